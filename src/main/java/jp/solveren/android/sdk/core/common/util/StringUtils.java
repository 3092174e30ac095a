package jp.solveren.android.sdk.core.common.util;

import java.util.Locale;

public final class StringUtils {

    /**
     * Formats in a fixed locale, so digits and separators do not change with the device's language.
     */
    public static String format(String format, Object... args) {
        return String.format(Locale.US, format, args);
    }

    /**
     * Splits at "\r\n", "\r" or "\n". Empty lines, trailing ones included, are kept.
     */
    public static String[] splitLines(String text) {
        return text.split("\r\n|\r|\n", -1);
    }
}

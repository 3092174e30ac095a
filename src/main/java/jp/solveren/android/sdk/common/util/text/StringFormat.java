/*
 * Forwards formatting to StringUtils.format, which always formats in the US locale.
 */
package jp.solveren.android.sdk.common.util.text;

import jp.solveren.android.sdk.core.common.util.StringUtils;

public final class StringFormat {

    public static String format(String format, Object... args) {
        return StringUtils.format(format, args);
    }
}

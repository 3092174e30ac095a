/*
 * Maps colour command tokens to 24-bit RGB values and marks which colours need premium. Each
 * constant pairs its colour with that flag. parse matches a token against the lower-cased constant
 * names.
 */
package jp.solveren.android.sdk.domain.comment;

import java.util.Locale;

/**
 * The colour commands. The second set (ending in 2) is for premium members only.
 */
public enum CommentColor {
    WHITE(0xFFFFFF, false),
    RED(0xFF0000, false),
    PINK(0xFF8080, false),
    ORANGE(0xFFC000, false),
    YELLOW(0xFFFF00, false),
    GREEN(0x00FF00, false),
    CYAN(0x00FFFF, false),
    BLUE(0x0000FF, false),
    PURPLE(0xC000FF, false),
    BLACK(0x000000, false),
    WHITE2(0xCCCC99, true),
    RED2(0xCC0033, true),
    PINK2(0xFF33CC, true),
    ORANGE2(0xFF6600, true),
    YELLOW2(0x999900, true),
    GREEN2(0x00CC66, true),
    CYAN2(0x00CCCC, true),
    BLUE2(0x3399FF, true),
    PURPLE2(0x6633CC, true),
    BLACK2(0x666666, true);

    /**
     * Plain 0xRRGGBB with no alpha byte: RED is 0xFF0000.
     */
    private final int rgb;
    private final boolean premiumOnly;

    CommentColor(int rgb, boolean premiumOnly) {
        this.rgb = rgb;
        this.premiumOnly = premiumOnly;
    }

    /**
     * Returns null when the token is no colour command.
     */
    public static CommentColor parse(String mail) {
        // The constant name is lower-cased but the token is not, so "red2" gives RED2 while "Red"
        // gives null; a null token also gives null, because equals(null) is false.
        for (CommentColor color : values()) {
            if (color.name().toLowerCase(Locale.US).equals(mail)) {
                return color;
            }
        }
        return null;
    }

    public int getRgb() {
        return rgb;
    }

    public boolean isPremiumOnly() {
        return premiumOnly;
    }
}

/*
 * The text attributes TextRenderer reads: whether a shadow is wanted, the color and the text size
 * in pixels.
 */
package jp.solveren.android.sdk.infrastructure.patch;

public interface TextStyle {

    boolean hasShadow();

    int getColor();

    int getTextSize();
}

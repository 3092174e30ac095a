/*
 * Immutable TextStyle whose color, text size and shadow flag are fixed by the constructor; each
 * getter returns its value unchanged, with no range checks on color or size.
 */
package jp.solveren.android.sdk.infrastructure.patch;

public final class BasicTextStyle implements TextStyle
{
    private final int color;
    private final int textSize;
    private final boolean shadow;

    public BasicTextStyle( int color, int textSize, boolean shadow )
    {
        this.color = color;
        this.textSize = textSize;
        this.shadow = shadow;
    }

    @Override
    public boolean hasShadow()
    {
        return shadow;
    }

    @Override
    public int getColor()
    {
        return color;
    }

    @Override
    public int getTextSize()
    {
        return textSize;
    }
}

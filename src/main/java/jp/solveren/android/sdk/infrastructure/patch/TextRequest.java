/*
 * Immutable pair of text and style that is queued in TextRenderer2, rendered into a sprite, and
 * handed back to the listener with the outcome.
 */
package jp.solveren.android.sdk.infrastructure.patch;

public final class TextRequest
{
    private final TextStyle style;
    private final String text;

    public TextRequest( String text, TextStyle style )
    {
        this.style = style;
        this.text = text;
    }

    public final TextStyle getStyle()
    {
        return style;
    }

    public final String getText()
    {
        return text;
    }
}

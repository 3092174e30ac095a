/*
 * Rect2 that also records the texture it belongs to, built either from four edges or from a
 * Margin's edges.
 */
package jp.solveren.android.sdk.infrastructure.patch;

/**
 * A rectangle of a GL texture.
 */
public class PackRegion<P> extends Rect2<P>
{
    private final int texture;

    public PackRegion( P parent, int texture, int left, int top, int right, int bottom )
    {
        super( parent, left, top, right, bottom );
        this.texture = texture;
    }

    public PackRegion( P parent, int texture, Margin margin )
    {
        super( parent, margin );
        this.texture = texture;
    }

    public final int getTexture()
    {
        return texture;
    }

    /**
     * Returns the same field as getTexture; the two never differ.
     */
    public final int getTextureId()
    {
        return texture;
    }
}

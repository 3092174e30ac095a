/*
 * Atlas-row region that records which source bounds of the sprite it holds; PatchRenderData maps
 * those bounds back to screen rects.
 */
package jp.solveren.android.sdk.infrastructure.patch;

public final class PatchPart extends PackRegion<AtlasNode>
{
    private final PatchBounds source;

    public PatchPart( AtlasNode node, PatchBounds source, int size, Margin margin )
    {
        super( node, size, margin );
        this.source = source;
    }

    public final PatchBounds getSource()
    {
        return source;
    }
}

/*
 * Whole-sprite rectangle at the origin, sized to its sprite and without a parent, that cuts itself
 * into slices once, at construction, with the given slicer.
 */
package jp.solveren.android.sdk.infrastructure.patch;

import java.util.List;

import jp.solveren.android.sdk.infrastructure.Logger;

public class PatchFrame extends Rect2<PatchFrame>
{
    private static final String TAG = PatchFrame.class.getSimpleName();
    private final LabeledBitmap sprite;
    private final List<PatchSlice> slices;

    public PatchFrame( LabeledBitmap sprite, Slicer slicer )
    {
        super( null, 0, 0, sprite.getWidth(), sprite.getHeight() );
        this.sprite = sprite;
        // Must follow the sprite assignment, because each PatchSlice built from this frame reads
        // getSprite() in its constructor.
        this.slices = slicer.slice( this );
        Logger.i( TAG, String.format( "w=%d, h=%d, slices=%d", sprite.getWidth(), sprite.getHeight(), slices.size() ) );
    }

    public final LabeledBitmap getSprite()
    {
        return sprite;
    }

    public final List<PatchSlice> getSlices()
    {
        return slices;
    }

}

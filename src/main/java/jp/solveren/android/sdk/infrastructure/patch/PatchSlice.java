/*
 * Rectangle within a frame that also keeps the frame's sprite, read at construction, so the
 * frame's sprite must be set before its slices are built.
 */
package jp.solveren.android.sdk.infrastructure.patch;

public final class PatchSlice extends Rect2<PatchFrame>
{
    private final LabeledBitmap sprite;

    public PatchSlice( PatchFrame frame, int left, int top, int right, int bottom )
    {
        super( frame, left, top, right, bottom );
        this.sprite = frame.getSprite();
    }

    public PatchSlice( PatchFrame frame, Margin margin )
    {
        super( frame, margin );
        this.sprite = frame.getSprite();
    }

    public final LabeledBitmap getSprite()
    {
        return sprite;
    }
}

package jp.solveren.android.sdk.infrastructure.patch;

/**
 * Where a slice's pixels lie in the bitmap it was rendered into.
 */
public final class PatchBounds extends Rect2<PatchSlice>
{
    public PatchBounds( PatchSlice slice, int left, int top, int right, int bottom )
    {
        super( slice, left, top, right, bottom );
    }
}

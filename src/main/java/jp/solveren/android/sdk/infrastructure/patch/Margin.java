package jp.solveren.android.sdk.infrastructure.patch;

/**
 * A rectangle's edges, made by RectFactory.createMargin in the coordinates of the rectangle it
 * was measured from.
 */
public final class Margin extends Rect2<Void>
{
    Margin( int left, int top, int right, int bottom )
    {
        super( null, left, top, right, bottom );
    }
}

package jp.solveren.android.sdk.infrastructure.patch;

public final class RectFactory
{
    /**
     * Edges given relative to the reference's top-left: 0, 0, 10, 20 on a reference at 100, 40
     * give 100, 40, 110, 60.
     */
    public static Margin createMargin( int left, int top, int right, int bottom, Rect2 reference )
    {
        return new Margin( reference.getLeft() + left, reference.getTop() + top,
                reference.getLeft() + right, reference.getTop() + bottom );
    }

    /**
     * The point x, y of the rectangle, in the coordinates the rectangle is kept in.
     */
    public static Position toAbsolute( int x, int y, Rect2 rect )
    {
        return new Position( rect.getLeft() + x, rect.getTop() + y );
    }
}

package jp.solveren.android.sdk.infrastructure.patch;

/**
 * A rectangle's edges, made by RectFactory.createMargin in the coordinates of the rectangle it
 * was measured from.
 */
public final class Margin
{
    private final int left;
    private final int top;
    private final int right;
    private final int bottom;

    Margin( int left, int top, int right, int bottom )
    {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    public final int getLeft()
    {
        return left;
    }

    public final int getTop()
    {
        return top;
    }

    public final int getRight()
    {
        return right;
    }

    public final int getBottom()
    {
        return bottom;
    }
}

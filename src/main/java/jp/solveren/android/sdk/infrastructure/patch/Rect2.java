package jp.solveren.android.sdk.infrastructure.patch;

/**
 * An integer rectangle with a parent. Every rectangle of one atlas, or of one sprite, is kept in
 * that atlas's (or sprite's) coordinates; the parent only says which rectangle it belongs to.
 */
public class Rect2<P>
{
    private final P parent;
    private final int left;
    private final int top;
    private final int right;
    private final int bottom;

    public Rect2( P parent, int left, int top, int right, int bottom )
    {
        this.parent = parent;
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    public Rect2( P parent, Margin margin )
    {
        this( parent, margin.getLeft(), margin.getTop(), margin.getRight(), margin.getBottom() );
    }

    public final P getParent()
    {
        return parent;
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

    public final int getWidth()
    {
        return right - left;
    }

    public final int getHeight()
    {
        return bottom - top;
    }

    /**
     * Where this rectangle's 0,0 lies.
     */
    public final int getOriginX()
    {
        return left;
    }

    public final int getOriginY()
    {
        return top;
    }
}

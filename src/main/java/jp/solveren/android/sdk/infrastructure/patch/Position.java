/*
 * Immutable float point; PatchSurface adds its x and y to every rect of a patch to place that
 * patch.
 */
package jp.solveren.android.sdk.infrastructure.patch;

public final class Position
{
    private final float x;
    private final float y;

    public Position( float x, float y )
    {
        this.x = x;
        this.y = y;
    }

    public final float getX()
    {
        return x;
    }

    public final float getY()
    {
        return y;
    }
}

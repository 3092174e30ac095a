package jp.solveren.android.sdk.infrastructure.patch;

import java.util.ArrayList;
import java.util.List;

/**
 * The patches to draw in one frame, each at its place in the surface's bounds.
 */
public class PatchState
{
    final List<PatchRenderData> patches = new ArrayList<PatchRenderData>();
    final List<Position> positions = new ArrayList<Position>();

    public final void add( PatchRenderData patch, float x, float y )
    {
        patches.add( patch );
        positions.add( new Position( x, y ) );
    }
}

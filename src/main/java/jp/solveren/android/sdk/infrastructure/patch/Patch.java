package jp.solveren.android.sdk.infrastructure.patch;

import java.util.ArrayList;
import java.util.List;

/**
 * A rendered frame and the placements of its slices in the texture sheets.
 */
public class Patch
{
    private final PatchFrame frame;
    private final List<PatchSliceResult> results = new ArrayList<PatchSliceResult>();

    public Patch( PatchFrame frame )
    {
        this.frame = frame;
    }

    public final PatchFrame getFrame()
    {
        return frame;
    }

    public final List<PatchSliceResult> getResults()
    {
        return results;
    }

    public final void addResult( PatchSliceResult result )
    {
        results.add( result );
    }

    /**
     * Complete once every slice of the frame has a complete placement.
     */
    public final boolean isComplete()
    {
        return results.size() == frame.getSlices().size();
    }

    /**
     * Frees the places of all slices in their sheets; the patch can no longer be drawn.
     */
    public final void disposeResults()
    {
        for ( PatchSliceResult result : results )
        {
            result.dispose();
        }
    }

    public final void clear()
    {
        results.clear();
    }
}

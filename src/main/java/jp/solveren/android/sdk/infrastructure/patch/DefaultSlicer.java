package jp.solveren.android.sdk.infrastructure.patch;

import java.util.ArrayList;
import java.util.List;

/**
 * Cuts a frame into a grid of slices at most maxSliceWidth wide and maxSliceHeight high, row by
 * row, left to right; the last column and row take what is left.
 */
public class DefaultSlicer implements Slicer
{
    private final int maxSliceHeight;
    private final int maxSliceWidth;

    public DefaultSlicer( int maxSliceHeight, int maxSliceWidth )
    {
        this.maxSliceHeight = maxSliceHeight;
        this.maxSliceWidth = maxSliceWidth;
    }

    @Override
    public List<PatchSlice> slice( PatchFrame frame )
    {
        List<PatchSlice> slices = new ArrayList<PatchSlice>();
        for ( int top = 0; top < frame.getHeight(); top += maxSliceHeight )
        {
            for ( int left = 0; left < frame.getWidth(); left += maxSliceWidth )
            {
                slices.add( new PatchSlice( frame, left, top,
                        Math.min( left + maxSliceWidth, frame.getWidth() ),
                        Math.min( top + maxSliceHeight, frame.getHeight() ) ) );
            }
        }
        return slices;
    }
}

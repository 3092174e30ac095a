/*
 * Records where the pieces of one slice were placed in the atlas. Each part is filed under the row
 * that holds it, and part widths are summed until they cover the slice width, which marks the
 * result complete. When a slice only partly fits, createRemainder gives the uncovered right-hand
 * part; dispose frees the slice from every row used.
 */
package jp.solveren.android.sdk.infrastructure.patch;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import jp.solveren.android.sdk.infrastructure.Logger;

public class PatchSliceResult
{
    private static final String TAG = PatchSliceResult.class.getSimpleName();
    private final PatchSlice slice;
    /**
     * Sum of the widths of the added parts, measured from the slice's left edge.
     */
    private int coveredWidth;
    private final Map<AtlasNode, Set<PatchPart>> rows = new HashMap<AtlasNode, Set<PatchPart>>();
    private boolean complete;

    public PatchSliceResult( PatchSlice slice )
    {
        this.slice = slice;
    }

    public static void logUsing()
    {
        Logger.i( TAG, "using result." );
    }

    public final PatchSlice getSlice()
    {
        return slice;
    }

    /**
     * Once complete, further parts are logged and dropped. For a 300-wide slice, parts of 200 then
     * 100 reach 300 and set complete, and a third part would be ignored. Completion is checked
     * before filing, so the part that completes the slice is still stored.
     */
    public final void addResult(AtlasNode row, PatchPart part )
    {
        if( complete )
        {
            Logger.postReleaseWarn( "trying to add result after complete state" );
        }
        else
        {
            coveredWidth += part.getWidth();
            if( coveredWidth >= slice.getWidth() )
            {
                complete = true;
                Logger.i( TAG, "patching completed." );
            }
            if( rows.containsKey( row ) )
            {
                rows.get( row ).add( part );
            }
            else
            {
                Set<PatchPart> set = new HashSet<PatchPart>();
                set.add( part );
                rows.put( row, set );
            }
        }
    }

    public final Map<AtlasNode, Set<PatchPart>> getRows()
    {
        return rows;
    }

    /**
     * A slice spanning 10 to 400 with 200 covered yields a slice from 210 to 400, with the same
     * top and bottom.
     */
    public final PatchSlice createRemainder()
    {
        return new PatchSlice
        (
                slice.getParent(),
                slice.getLeft() + coveredWidth,
                slice.getTop(),
                slice.getRight(),
                slice.getBottom()
        );
    }

    public final boolean isComplete()
    {
        return complete;
    }

    /**
     * Rows stay in the map afterwards, so getRows still lists them after disposal.
     */
    public final void dispose()
    {
        Logger.i( TAG, "disposing result." );
        for( AtlasNode row : rows.keySet() )
        {
            row.removePatch( this.slice );
            row.finish();
        }
    }

    @Override
    public String toString()
    {
        String result = String.format
        (
                "PatchSliceResult orig(%d, %d, %d, %d)",
                slice.getLeft(), slice.getTop(), slice.getRight(), slice.getBottom()
        );
        for( AtlasNode row : rows.keySet() )
        {
            result = String.format
            (
                    "%s\t\nRow[%d, %d] on tex(%d):",
                    result,
                    row.getRect().getStart(), row.getRect().getEnd(),
                    row.getTextureId()
            );

            for( PatchPart part : rows.get( row ) )
            {
                PatchBounds bounds = part.getSource();
                result = String.format
                (
                        "%s\n-\tpart(%d, %d, %d, %d) -> (%d, %d, %d, %d)",
                        result,
                        bounds.getLeft(), bounds.getTop(), bounds.getRight(), bounds.getBottom(),
                        part.getLeft(), part.getTop(), part.getRight(), part.getBottom()
                );
            }
        }
        return result;
    }
}

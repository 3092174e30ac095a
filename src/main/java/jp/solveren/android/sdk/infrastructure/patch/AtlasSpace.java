package jp.solveren.android.sdk.infrastructure.patch;

import java.util.ArrayList;
import java.util.List;

/**
 * One texture sheet, size by size pixels, split into horizontal bands (AtlasNode) that are
 * allocated from top to bottom as slices need them. A band is at least bandHeight high. A band
 * that something was removed from takes no more slices; once it is empty its rows are free
 * again, and a shared sheet whose rows are all free is released.
 */
public class AtlasSpace extends PackRegion<Void> implements AtlasNode.Listener, RectAllocator.Listener
{
    private final int size;
    private final int bandHeight;
    private final Listener listener;
    private final boolean shared;
    private final RectAllocator allocator;
    private final List<AtlasNode> nodes = new ArrayList<AtlasNode>();
    private int depth;

    public AtlasSpace( int textureId, int size, int bandHeight, Listener listener, boolean shared )
    {
        super( null, textureId, 0, 0, size, size );
        this.size = size;
        this.bandHeight = bandHeight;
        this.listener = listener;
        this.shared = shared;
        this.allocator = new RectAllocator( size, this );
    }

    public final int getSize()
    {
        return size;
    }

    public final boolean canPlace( PatchSlice slice )
    {
        return findNode( slice ) != null
                || ( slice.getWidth() <= size && allocator.hasRangeAtLeast( bandHeightFor( slice ) ) );
    }

    /**
     * Places the slice in the first band that has room for it, or in a new band.
     */
    public final void place( PatchSliceResult result )
    {
        AtlasNode node = findNode( result.getSlice() );
        if ( node == null )
        {
            Range band = allocator.allocate( bandHeightFor( result.getSlice() ) );
            if ( band == null )
            {
                return;
            }
            node = new AtlasNode( depth++, this, band, this );
            nodes.add( node );
        }
        node.patch( result );
    }

    private AtlasNode findNode( PatchSlice slice )
    {
        for ( AtlasNode node : nodes )
        {
            if ( node.canPatch( slice ) )
            {
                return node;
            }
        }
        return null;
    }

    private int bandHeightFor( PatchSlice slice )
    {
        return Math.max( bandHeight, slice.getHeight() );
    }

    @Override
    public final void onReset()
    {
    }

    /**
     * The band's last slice is gone: its rows are free again.
     */
    @Override
    public final void onEmptied( AtlasNode atlas )
    {
        nodes.remove( atlas );
        allocator.free( atlas.getRect() );
    }

    @Override
    public final void onPatch( AtlasNode atlas )
    {
    }

    @Override
    public final void onEmpty( RectAllocator allocator )
    {
        if ( shared )
        {
            listener.onSheetReleased( this );
        }
    }

    public interface Listener
    {
        void onSheetReleased( AtlasSpace sheet );
    }
}

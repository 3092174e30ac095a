/*
 * Turns a laid-out Patch into per-texture draw data. For each part placed in an atlas row, it
 * records the part's source rect relative to the sprite origin and four texture coordinates scaled
 * to the sheet size. build first counts parts per texture id so each sheet's vertex array is sized
 * exactly, then fills the arrays in a second pass over the same results. Callers look up rects and
 * vertices by texture id and walk getTextureIds, which keeps the order in which textures were
 * first met.
 */
package jp.solveren.android.sdk.infrastructure.patch;

import android.graphics.Rect;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public final class PatchRenderData
{
    private final Patch patch;
    private int rectCount;
    private int sheetCount;
    /**
     * Distinct texture ids in first-seen order; the contains check keeps duplicates out.
     */
    private final List<Integer> textureIds;
    private final SparseArray<TextureSheet> sheetsByTexture;
    private final int width;
    private final int height;

    private PatchRenderData
    (
            Patch patch,
            List<Integer> textureIds,
            SparseArray<TextureSheet> sheetsByTexture
    )
    {
        this.patch = patch;
        this.textureIds = textureIds;
        this.sheetsByTexture = sheetsByTexture;
        width = patch.getFrame().getWidth();
        height = patch.getFrame().getHeight();
    }

    /**
     * Each part adds one rect and one 8-float block together, so rect i of a sheet uses floats 8i
     * to 8i+7. Every part met here already has a slot, because buildSheets counted the same row
     * sets.
     */
    public static PatchRenderData build( Patch patch )
    {
        List<Integer> textureIds = new ArrayList<Integer>();
        SparseArray<TextureSheet> sheets = buildSheets( patch );

        for ( PatchSliceResult result : patch.getResults() )
        {
            for ( AtlasNode row : result.getRows().keySet() )
            {

                Set<PatchPart> parts = result.getRows().get( row );
                int textureId = row.getTextureId();
                if ( !textureIds.contains( textureId ) )
                {
                    textureIds.add( textureId );
                }

                for ( PatchPart part : parts )
                {
                    PatchBounds bounds = part.getSource();
                    LabeledBitmap sprite = patch.getFrame().getSprite();

                    TextureSheet sheet = sheets.get( textureId );
                    final float[] vertices = sheet.getVertices();
                    final int beg = sheet.getVertexOffset();

                    // The cast throws ClassCastException if a row's parent is not an AtlasSpace.
                    // Its size turns pixels into 0..1 texture coordinates; for example, a part
                    // left of 256 on a 1024 sheet gives 0.25.
                    float sheetSize = (( AtlasSpace ) row.getParent()).getSize();
                    int originX = sprite.getOriginX();
                    int originY = sprite.getOriginY();
                    // Source bounds are shifted by the sprite origin; for example, left 30 with
                    // origin x 10 gives a rect starting at 20.
                    int left = bounds.getLeft() - originX;
                    int right = bounds.getRight() - originX;
                    int top = bounds.getTop() - originY;
                    int bottom = bounds.getBottom() - originY;
                    sheet.addRect( new Rect( left, top, right, bottom ) );
                    // The four corners are stored as (u, v) pairs in the order top-left,
                    // bottom-left, bottom-right, top-right.
                    vertices[ beg + 0x0 ] = part.getLeft() / sheetSize;
                    vertices[ beg + 0x1 ] = part.getTop() / sheetSize;

                    vertices[ beg + 0x2 ] = part.getLeft() / sheetSize;
                    vertices[ beg + 0x3 ] = part.getBottom() / sheetSize;

                    vertices[ beg + 0x4 ] = part.getRight() / sheetSize;
                    vertices[ beg + 0x5 ] = part.getBottom() / sheetSize;

                    vertices[ beg + 0x6 ] = part.getRight() / sheetSize;
                    vertices[ beg + 0x7 ] = part.getTop() / sheetSize;
                    // Moves to the next 8-float block; without this, every part would overwrite
                    // the sheet's first quad.
                    sheet.advanceVertexOffset();
                }
            }
        }
        return new PatchRenderData( patch, textureIds, sheets );
    }

    /**
     * Counts parts per texture id across all slice results, then creates one TextureSheet per id
     * with room for that many quads. For example, two rows on texture 5 holding 3 and 2 parts give
     * a 40-float array.
     */
    private static SparseArray<TextureSheet> buildSheets( Patch patch )
    {
        SparseArray<SheetCounter> sheets = new SparseArray<SheetCounter>();
        SparseArray<TextureSheet> result = new SparseArray<TextureSheet>();

        for ( PatchSliceResult slice : patch.getResults() )
        {
            for ( AtlasNode row : slice.getRows().keySet() )
            {
                Set<PatchPart> parts = slice.getRows().get( row );
                if ( sheets.indexOfKey( row.getTextureId() ) >= 0 )
                {
                    SheetCounter counter = sheets.get( row.getTextureId() );
                    counter.count += parts.size();
                }
                else
                {
                    sheets.put( row.getTextureId(), new SheetCounter( parts.size() ) );
                }
            }
        }
        for ( int i = 0; i < sheets.size(); ++i )
        {
            int textureId = sheets.keyAt( i );
            SheetCounter s = sheets.get( textureId );
            result.put( textureId, new TextureSheet( textureId, s.count ) );
        }

        return result;
    }

    public final Patch getPatch()
    {
        return patch;
    }

    /**
     * build never sets this; it stays 0 until a caller stores a value, and the same holds for
     * sheetCount.
     */
    public final void setRectCount( int rectCount )
    {
        this.rectCount = rectCount;
    }

    public final int getRectCount()
    {
        return rectCount;
    }

    public final void setSheetCount( int sheetCount )
    {
        this.sheetCount = sheetCount;
    }

    public final int getSheetCount()
    {
        return sheetCount;
    }

    /**
     * SparseArray.get yields null for an unknown id, so this throws unless hasSheet is true; the
     * same applies to getVertices.
     */
    public final List<Rect> getRects( int textureId )
    {
        return sheetsByTexture.get( textureId ).getRects();
    }

    public final int getWidth()
    {
        return width;
    }

    public final float[] getVertices( int textureId )
    {
        return sheetsByTexture.get( textureId ).getVertices();
    }

    public final int getHeight()
    {
        return height;
    }

    public final boolean hasSheet( int textureId )
    {
        return sheetsByTexture.indexOfKey( textureId ) >= 0;
    }

    public final List<Integer> getTextureIds()
    {
        return textureIds;
    }

    /**
     * Per-texture accumulator in which vertices holds 8 floats per part and rects one entry per
     * part, both filled in the same order.
     */
    private static final class TextureSheet
    {
        private final int textureId;
        private final float[] vertices;
        private List<Rect> rects;
        private int vertexOffset;

        public TextureSheet( int textureId, int count )
        {
            this.textureId = textureId;
            vertices = new float[ 8 * count ];
            rects = new ArrayList<Rect>( count );
        }

        public final void advanceVertexOffset()
        {
            vertexOffset += 8;
        }

        public final void addRect( Rect rect )
        {
            rects.add( rect );
        }

        public final List<Rect> getRects()
        {
            return rects;
        }

        public final float[] getVertices()
        {
            return vertices;
        }

        public final int getVertexOffset()
        {
            return vertexOffset;
        }

    }

    /**
     * A mutable count lets parts on the same texture but in different rows add to one entry.
     */
    private static final class SheetCounter
    {
        int count = 0;

        public SheetCounter( int initial )
        {
            count = initial;
        }
    }
}

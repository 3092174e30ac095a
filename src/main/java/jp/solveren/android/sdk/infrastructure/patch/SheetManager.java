/*
 * Places each slice of a patch into atlas sheets backed by GL textures. For every slice, it takes
 * the first sheet that can hold it, and when none can it creates a new texture-backed sheet, up to
 * three. A slice whose placement covers its full width is added to the patch; any other is left
 * out. Sheets report back through onSheetReleased, which deletes their texture. Every method
 * issues GL calls and needs a current GL context on the calling thread.
 */
package jp.solveren.android.sdk.infrastructure.patch;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import java.util.ArrayList;
import java.util.List;

import jp.solveren.android.sdk.infrastructure.Logger;

public class SheetManager implements AtlasSpace.Listener
{
    private static final String TAG = SheetManager.class.getSimpleName();

    private final List<AtlasSpace> sheets = new ArrayList<AtlasSpace>();
    /**
     * Only the width and height are used, to size each new texture and each sheet's width; the
     * pixels are not read here.
     */
    private final Bitmap bitmap;
    private final int maxSheets = 3;
    /**
     * Height in pixels given to each new AtlasSpace, while its texture is as tall as the bitmap.
     */
    private final int sheetHeight = 40;

    public SheetManager( Bitmap bitmap )
    {
        this.bitmap = bitmap;
    }

    public final void release()
    {
        for ( AtlasSpace s : sheets )
        {
            GLES20.glDeleteTextures( 1, new int[]{ s.getTextureId() }, 0 );
            GLES20.glFlush();
        }
        sheets.clear();
    }

    /**
     * Each slice gets one fresh result and is tried against the sheets in list order. After a
     * sheet is created the search repeats, possibly adding more sheets up to the limit. The loop
     * then moves to the next slice whether or not the result is complete.
     */
    public final void layoutSlices( Patch patch )
    {
        layoutSlice:
        for ( PatchSlice slice : patch.getFrame().getSlices() )
        {
            PatchSliceResult result = new PatchSliceResult( slice );
            while ( true )
            {
                AtlasSpace sheet = null;
                for ( AtlasSpace s : sheets )
                {
                    if ( s.canPlace( slice ) )
                    {
                        sheet = s;
                        break;
                    }
                }

                if ( sheet == null )
                {
                    if ( sheets.size() < maxSheets )
                    {
                        // Only the first sheet is created with shared set to false.
                        boolean shared = sheets.size() > 0;

                        int[] ids = new int[ 1 ];
                        int[] oldTex = new int[ 1 ];
                        int[] oldActive = new int[ 1 ];

                        GLES20.glGenTextures( 1, ids, 0 );

                        // The active unit and the texture bound on unit 0 are saved and restored
                        // below, so creating a sheet leaves the caller's GL bindings as they were.
                        GLES20.glGetIntegerv( GLES20.GL_ACTIVE_TEXTURE, oldActive, 0 );
                        GLES20.glActiveTexture( GLES20.GL_TEXTURE0 );
                        GLES20.glGetIntegerv( GLES20.GL_TEXTURE_BINDING_2D, oldTex, 0 );

                        GLES20.glBindTexture( GLES20.GL_TEXTURE_2D, ids[ 0 ] );
                        GLES20.glPixelStorei( GLES20.GL_UNPACK_ALIGNMENT, 1 );

                        GLES20.glTexParameteri
                        (
                                GLES20.GL_TEXTURE_2D,
                                GLES20.GL_TEXTURE_MIN_FILTER,
                                GLES20.GL_LINEAR
                        );
                        GLES20.glTexParameteri
                        (
                                GLES20.GL_TEXTURE_2D,
                                GLES20.GL_TEXTURE_MAG_FILTER,
                                GLES20.GL_LINEAR
                        );
                        GLES20.glTexParameteri
                        (
                                GLES20.GL_TEXTURE_2D,
                                GLES20.GL_TEXTURE_WRAP_S,
                                GLES20.GL_CLAMP_TO_EDGE
                        );
                        GLES20.glTexParameteri
                        (
                                GLES20.GL_TEXTURE_2D,
                                GLES20.GL_TEXTURE_WRAP_T,
                                GLES20.GL_CLAMP_TO_EDGE
                        );

                        // Passing null allocates storage of the bitmap's size without uploading
                        // pixels, so the texture starts with undefined contents.
                        GLES20.glTexImage2D
                        (
                                GLES20.GL_TEXTURE_2D,
                                0,
                                GLES20.GL_RGBA,
                                bitmap.getWidth(),
                                bitmap.getHeight(), 0,
                                GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE,
                                null
                        );
                        GLES20.glBindTexture( GLES20.GL_TEXTURE_2D, oldTex[ 0 ] );
                        GLES20.glActiveTexture( oldActive[ 0 ] );

                        AtlasSpace newSheet = new AtlasSpace
                        (
                                ids[ 0 ],
                                bitmap.getWidth(),
                                sheetHeight,
                                this,
                                shared
                        );
                        sheets.add( newSheet );
                        Logger.i( TAG, String.format( "new sheet on tex(%d) created sheets.size=%d", newSheet.getTextureId(), sheets.size() ) );
                        // search again, now including the new sheet
                        continue;
                    }
                    else
                    {
                        // When three sheets exist and none can hold the slice, nothing is placed,
                        // the result stays incomplete and the slice is not added to the patch.
                        sheet = null;
                        Logger.postReleaseError( "no sheet available returning null" );
                    }
                }

                if ( sheet != null )
                {
                    sheet.place( result );
                }

                if ( result.isComplete() )
                {
                    patch.addResult( result );
                }
                continue layoutSlice;
            }
        }
    }

    /**
     * Called by an AtlasSpace on release. It deletes that sheet's texture and drops the sheet from
     * the list, so later slices no longer try it.
     */
    @Override
    public final void onSheetReleased( AtlasSpace sheet )
    {
        GLES20.glDeleteTextures( 1, new int[]{ sheet.getTextureId() }, 0 );
        GLES20.glFlush();

        sheets.remove( sheet );
        Logger.i( TAG, String.format( "deleted tex(%d)", sheet.getTextureId() ) );
    }

}

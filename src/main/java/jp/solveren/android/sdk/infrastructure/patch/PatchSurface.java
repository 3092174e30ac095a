/*
 * Keeps a GL viewport in bottom-up pixels and a drawing bounds in top-down pixels. draw builds the
 * shader program on its first call and keeps it, then sends one indexed batch of quads for each
 * patch in a PatchState and each texture that patch uses. Rect corners, offset by the patch's
 * Position, are mapped from bounds into clip space by put and paired with the patch's texture
 * coordinates in the same corner order. The bounds need a nonzero width and height before draw, as
 * put divides by both.
 */
package jp.solveren.android.sdk.infrastructure.patch;

import android.graphics.Rect;
import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.List;

/**
 * Draws the patches of a PatchState as textured quads with GLES20, into the viewport and over
 * the bounds that PatchManager sets. Needs the thread with the GL context.
 */
public class PatchSurface
{
    private static final String VERTEX_SHADER =
            "attribute vec2 aPosition;\n"
            + "attribute vec2 aTexCoord;\n"
            + "varying vec2 vTexCoord;\n"
            + "void main() {\n"
            + "  gl_Position = vec4(aPosition, 0.0, 1.0);\n"
            + "  vTexCoord = aTexCoord;\n"
            + "}\n";
    private static final String FRAGMENT_SHADER =
            "precision mediump float;\n"
            + "uniform sampler2D uTexture;\n"
            + "varying vec2 vTexCoord;\n"
            + "void main() {\n"
            + "  gl_FragColor = texture2D(uTexture, vTexCoord);\n"
            + "}\n";

    private final Rect viewport = new Rect();
    private final Rect bounds = new Rect();
    /**
     * Zero until the first draw; GL never names a program 0, so zero marks it as not yet built.
     */
    private int program;

    /**
     * x, y, width and height are in screen pixels from the top; GL counts from the bottom of a
     * screen screenHeight high.
     */
    public final void setViewport( int x, int y, int width, int height, int screenHeight )
    {
        // Example: y 0 and height 100 on a screen 800 high give top 700 and bottom 800; glViewport
        // takes viewport.top as its lower edge, so the area covers the topmost 100 rows.
        viewport.set( x, screenHeight - y - height, x + width, screenHeight - y );
    }

    public final void setBounds( int x, int y, int width, int height )
    {
        bounds.set( x, y, x + width, y + height );
    }

    public final Rect getBounds()
    {
        return bounds;
    }

    public final void draw( PatchState state )
    {
        if ( program == 0 )
        {
            program = GLES20.glCreateProgram();
            GLES20.glAttachShader( program, compile( GLES20.GL_VERTEX_SHADER, VERTEX_SHADER ) );
            GLES20.glAttachShader( program, compile( GLES20.GL_FRAGMENT_SHADER, FRAGMENT_SHADER ) );
            GLES20.glLinkProgram( program );
        }
        GLES20.glViewport( viewport.left, viewport.top, viewport.width(), viewport.height() );
        GLES20.glUseProgram( program );
        GLES20.glEnable( GLES20.GL_BLEND );
        // Source factor GL_ONE takes the texture colors as already multiplied by their alpha.
        GLES20.glBlendFunc( GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA );
        GLES20.glActiveTexture( GLES20.GL_TEXTURE0 );
        // The sampler reads unit 0, where each batch binds its texture.
        GLES20.glUniform1i( GLES20.glGetUniformLocation( program, "uTexture" ), 0 );
        int position = GLES20.glGetAttribLocation( program, "aPosition" );
        int texCoord = GLES20.glGetAttribLocation( program, "aTexCoord" );
        GLES20.glEnableVertexAttribArray( position );
        GLES20.glEnableVertexAttribArray( texCoord );

        // PatchState.add fills patches and positions together, so index i pairs a patch with its
        // place.
        for ( int i = 0; i < state.patches.size(); ++i )
        {
            PatchRenderData data = state.patches.get( i );
            Position at = state.positions.get( i );
            for ( int textureId : data.getTextureIds() )
            {
                List<Rect> rects = data.getRects( textureId );
                // Eight floats per rect, x and y for each of its four corners; six indices per
                // rect, for two triangles.
                float[] corners = new float[ rects.size() * 8 ];
                short[] indices = new short[ rects.size() * 6 ];
                for ( int r = 0; r < rects.size(); ++r )
                {
                    Rect rect = rects.get( r );
                    // Same corner order as the texture coordinates: left-top, left-bottom,
                    // right-bottom, right-top.
                    put( corners, r * 8, at.getX() + rect.left, at.getY() + rect.top );
                    put( corners, r * 8 + 2, at.getX() + rect.left, at.getY() + rect.bottom );
                    put( corners, r * 8 + 4, at.getX() + rect.right, at.getY() + rect.bottom );
                    put( corners, r * 8 + 6, at.getX() + rect.right, at.getY() + rect.top );
                    // Two triangles per quad.
                    short first = ( short ) ( r * 4 );
                    // Example: rect 1 has first 4 and adds indices 4, 5, 6 and 4, 6, 7.
                    System.arraycopy( new short[]{ first, ( short ) ( first + 1 ), ( short ) ( first + 2 ),
                            first, ( short ) ( first + 2 ), ( short ) ( first + 3 ) }, 0, indices, r * 6, 6 );
                }
                GLES20.glBindTexture( GLES20.GL_TEXTURE_2D, textureId );
                GLES20.glVertexAttribPointer( position, 2, GLES20.GL_FLOAT, false, 0, buffer( corners ) );
                // getVertices must give four corners per rect in the same order as corners, or
                // texels land on the wrong corners.
                GLES20.glVertexAttribPointer( texCoord, 2, GLES20.GL_FLOAT, false, 0, buffer( data.getVertices( textureId ) ) );
                // Two bytes per short, in a direct buffer in native byte order, since GL reads
                // client memory.
                ByteBuffer indexBuffer = ByteBuffer.allocateDirect( indices.length * 2 ).order( ByteOrder.nativeOrder() );
                indexBuffer.asShortBuffer().put( indices );
                GLES20.glDrawElements( GLES20.GL_TRIANGLES, indices.length, GLES20.GL_UNSIGNED_SHORT, indexBuffer );
            }
        }
        GLES20.glDisableVertexAttribArray( position );
        GLES20.glDisableVertexAttribArray( texCoord );
    }

    /**
     * A point of the bounds, in GL's -1..1 with y up.
     */
    private void put( float[] corners, int index, float x, float y )
    {
        // Example: bounds 100 to 300 wide and x 150 give 50 / 200 * 2 - 1 = -0.5; y at bounds.top
        // gives 1 and y at bounds.bottom gives -1, so y is flipped to point up.
        corners[ index ] = ( x - bounds.left ) / bounds.width() * 2 - 1;
        corners[ index + 1 ] = 1 - ( y - bounds.top ) / bounds.height() * 2;
    }

    private static FloatBuffer buffer( float[] values )
    {
        FloatBuffer buffer = ByteBuffer.allocateDirect( values.length * 4 ).order( ByteOrder.nativeOrder() ).asFloatBuffer();
        // Position goes back to 0 after put so GL reads from the first value.
        buffer.put( values ).position( 0 );
        return buffer;
    }

    private static int compile( int type, String source )
    {
        int shader = GLES20.glCreateShader( type );
        GLES20.glShaderSource( shader, source );
        GLES20.glCompileShader( shader );
        return shader;
    }
}

/*
 * Static per-frame coordinator for patch rendering, with all state shared by every caller.
 * initialize sets up the surface once. update then runs each frame: it resets retired text
 * renderers, advances the tracker and draws its current state, lays out finished render jobs, and
 * fires a pending refresh. toggleActive starts or stops a TextRenderer2 whose background thread
 * turns submitted TextRequests into sprites. A stopped renderer is queued and reset on the next
 * update, so its GL textures are deleted on the thread that calls update.
 */
package jp.solveren.android.sdk.infrastructure.patch;

import android.graphics.Rect;
import android.opengl.GLES20;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import jp.solveren.android.sdk.infrastructure.NativeUtil;

public class PatchManager
{
    private static final String TAG = PatchManager.class.getSimpleName();
    private static boolean initialized = false;

    private static boolean active = false;
    private static int maxTextureSize = 1024;
    private static int width;
    private static int height;
    private static long lastUpdateTime;
    private static boolean applyResults = true;
    private static boolean refreshPending = false;

    private static final Queue<TextRenderer2> retiredRenderers = new ConcurrentLinkedQueue<TextRenderer2>();

    private static PatchTracker tracker;
    private static PatchSurface surface;


    private static TextRenderer2 textRenderer;

    private static TextRenderer2.Listener workerListener = new LoggingRenderListener();
    private static Callback callback;

    public static void update()
    {
        if ( PatchManager.callback != null )
        {
            callback.onBeforeFrame();
        }

        while ( !retiredRenderers.isEmpty() )
        {
            TextRenderer2 renderer = retiredRenderers.poll();
            if ( renderer != null )
            {
                renderer.reset();
            }
        }

        if ( tracker != null )
        {
            tracker.update( System.currentTimeMillis() - lastUpdateTime );
        }

        if ( surface != null && active && tracker != null )
        {
            PatchState state = tracker.getCurrent();
            if ( state != null )
            {
                if ( applyResults )
                {
                    surface.draw( state );
                }
            }
        }

        if ( textRenderer != null )
        {
            // TextRenderer2 lays out at most one finished job per call, so a backlog drains one
            // job per frame.
            textRenderer.processJobs();
        }

        lastUpdateTime = System.currentTimeMillis();

        // The refresh runs after drawing; onRefresh is called only when a callback is set.
        if ( refreshPending )
        {
            // Cleared before onRefresh, so invalidateRect calls made from inside the callback are
            // no longer ignored.
            refreshPending = false;
            if ( PatchManager.callback != null )
            {
                callback.onRefresh();
            }
        }
    }

    /**
     * Width and height are stored on every call, but native setup, the surface and the texture
     * limit happen only on the first, and later calls do not re-apply the viewport. Needs a
     * current GL context, since it queries GL_MAX_TEXTURE_SIZE.
     */
    public static void initialize( int width, int height )
    {
        PatchManager.width = width;
        PatchManager.height = height;

        if ( !initialized )
        {
            initialized = true;
            NativeUtil.initialize();
            surface = new PatchSurface();

            invalidateRect( 0, 0, width, height );
            lastUpdateTime = System.currentTimeMillis();
            int[] texSize = new int[ 1 ];
            GLES20.glGetIntegerv( GLES20.GL_MAX_TEXTURE_SIZE, texSize, 0 );
            // Capped at 4096, so a reported limit of 8192 gives renderer bitmaps of at most 4096
            // pixels; until this runs the value stays 1024.
            maxTextureSize = Math.min( texSize[ 0 ], 4096 );
        }
    }

    /**
     * Ignored before initialize and while a refresh is pending. On a 720-wide screen, a rect
     * spanning the full width such as (0, 100, 720, 200) keeps the full-screen viewport and
     * becomes the bounds. Any other rect, such as (100, 100, 200, 50), becomes the viewport
     * itself, with bounds (0, 0, 200, 50).
     */
    public static void invalidateRect( int x, int y, int width, int height )
    {
        if ( surface != null )
        {
            if ( refreshPending )
            {
                return;
            }
            if ( x <= 0 && x + width >= PatchManager.width )
            {
                surface.setViewport( 0, 0, PatchManager.width, PatchManager.height, PatchManager.height );
                surface.setBounds( x, y, width, height );
            }
            else
            {
                surface.setViewport( x, y, width, height, PatchManager.height );
                surface.setBounds( 0, 0, width, height );
            }
        }
    }

    /**
     * Read only when toggleActive creates a renderer, so set it before activating; a running
     * renderer keeps the listener it was built with.
     */
    public static void setWorkerListener( TextRenderer2.Listener workerListener )
    {
        PatchManager.workerListener = workerListener;
    }

    public static void setCallback( Callback callback )
    {
        PatchManager.callback = callback;
    }

    public static void setApplyResults( boolean applyResults )
    {
        PatchManager.applyResults = applyResults;
    }

    /**
     * Returns false and drops the request while no renderer exists, that is, while inactive.
     */
    public static boolean submitRequest( TextRequest request )
    {
        if ( textRenderer == null )
        {
            return false;
        }
        else
        {
            textRenderer.addRequest( request );
            return true;
        }
    }

    /**
     * Activating creates and starts a renderer sized by maxTextureSize. Deactivating stops its
     * thread and queues it, so its queues and textures are cleared on the next update. The active
     * flag flips in both cases.
     */
    public static void toggleActive()
    {
        if ( textRenderer == null )
        {
            textRenderer = new TextRenderer2( maxTextureSize, workerListener );
            textRenderer.start();
        }
        else
        {
            textRenderer.stop();
            retiredRenderers.add( textRenderer );
            textRenderer = null;
        }
        active = !active;
    }

    public static boolean isActive()
    {
        return active;
    }

    /**
     * Requires initialize to have run, because the surface is created there.
     */
    public static Rect getSurfaceBounds()
    {
        return surface.getBounds();
    }

    /**
     * The current renderer keeps running but is queued for reset, so its pending requests, jobs
     * and sheet textures are dropped on the next update before onRefresh fires.
     */
    public static void requestRefresh()
    {
        refreshPending = true;
        if ( textRenderer != null )
        {
            retiredRenderers.add( textRenderer );
        }
    }

    public static boolean isRefreshPending()
    {
        return refreshPending;
    }

    public static void invalidateAll()
    {
        invalidateRect( 0, 0, width, height );
    }

    public static int getWidth()
    {
        return width;
    }

    public static int getHeight()
    {
        return height;
    }

    public static void setTracker( PatchTracker tracker )
    {
        PatchManager.tracker = tracker;
    }

    public interface Callback
    {
        void onBeforeFrame();

        void onRefresh();
    }
}

/*
 * Two-thread text-to-atlas pipeline. addRequest queues texts for RenderThread, which draws them
 * into one shared bitmap and queues sliced frames as jobs. processJobs, called from the frame
 * loop, lays each job out into GL sheets and reports the outcome to the listener. jobLock keeps
 * the render thread from reusing the bitmap until every job is taken, and requestLock lets it
 * sleep until a request arrives. The listener is called from both threads, since RenderThread
 * reports render failures itself.
 */
package jp.solveren.android.sdk.infrastructure.patch;

import android.graphics.Bitmap;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import jp.solveren.android.sdk.common.util.text.StringFormat;
import jp.solveren.android.sdk.infrastructure.Logger;

public class TextRenderer2
{
    public interface Listener
    {
        void onFailed(TextRequest request);

        void onCompleted(TextRequest request, Patch patch );
    }

    final class Job
    {
        private final PatchFrame frame;
        private final TextRequest request;

        public Job( TextRequest request, PatchFrame frame )
        {
            this.frame = frame;
            this.request = request;
        }

        public final PatchFrame getFrame()
        {
            return frame;
        }

        public final TextRequest getRequest()
        {
            return request;
        }
    }

    final static String tag = TextRenderer2.class.getSimpleName();
    private final Thread thread;
    private boolean started;
    boolean stopped;
    /**
     * With processJobs counting from 1, a value of 1 handles one job per call.
     */
    private int maxJobsPerPass = 1;
    final Object requestLock = new Object();
    final Object jobLock = new Object();

    /**
     * Filled by RenderThread and drained by processJobs, which run on different threads.
     */
    final Queue<Job> jobs = new ConcurrentLinkedQueue<Job>();
    final Queue<TextRequest> requests = new ConcurrentLinkedQueue<TextRequest>();

    final Listener listener;
    Bitmap bitmap;
    final Slicer slicer;
    private final SheetManager textureManager;

    /**
     * Tries a square bitmap of maxSize and, after each OutOfMemoryError, shrinks by a sixteenth of
     * maxSize while the size is at least 1024; for example, 4096 tries 4096, 3840, 3584 and so on.
     * A maxSize below 1024 makes no attempt, so bitmap stays null. The slicer receives the final
     * size and a quarter of it.
     */
    public TextRenderer2( int maxSize, Listener listener )
    {
        thread = new RenderThread( this );
        this.listener = listener;
        int size = maxSize;
        while ( size >= 1024 && bitmap == null )
        {
            try
            {
                Logger.i( tag, "try to create bitmap size=" + size );
                bitmap = Bitmap.createBitmap( size, size, Bitmap.Config.ARGB_8888 );
                bitmap.eraseColor( 0 );
            }
            catch ( OutOfMemoryError e )
            {
                size -= maxSize / 16;
                Logger.postReleaseWarn( StringFormat.format( "down sizing size=%d", size ) );
            }
        }
        if ( bitmap == null )
        {
            Logger.postReleaseError( "failed to create bitmap" );
        }

        maxSize = size;
        slicer = new DefaultSlicer( maxSize, maxSize / 4 );
        //noinspection ConstantConditions
        textureManager = new SheetManager( bitmap );
    }

    /**
     * The thread starts only on the first call, and never once stop has run.
     */
    public final void start()
    {
        if ( !( started || stopped ) )
        {
            thread.start();
        }

        started = true;
    }

    /**
     * Wakes the render thread if it waits for requests.
     */
    public final void addRequest( TextRequest request )
    {
        requests.add( request );
        synchronized ( requestLock )
        {
            requestLock.notify();
        }
    }
    
    /**
     * Deletes the sheets' GL textures, so it must run where a GL context is current; PatchManager
     * calls it from update.
     */
    public final void reset()
    {
        jobs.clear();
        requests.clear();
        textureManager.release();
    }

    /**
     * Notifies both locks so the render thread leaves whichever wait it is in and ends its loop.
     */
    public final void stop()
    {
        stopped = true;
        synchronized ( jobLock )
        {
            jobLock.notify();
        }
        synchronized ( requestLock )
        {
            requestLock.notify();
        }
    }

    public final void processJobs()
    {
        int processed = 1;
        while ( processed <= maxJobsPerPass && !jobs.isEmpty() )
        {
            ++processed;
            // Taken only once laid out, as its pixels lie in the bitmap the render thread reuses.
            Job job = jobs.peek();
            if ( job == null )
            {
                Logger.postReleaseWarn( "job is null" );
                continue;
            }
            // If not every slice fit, the partial placements are freed and the patch is cleared
            // before the failure is reported.
            Patch patch = new Patch( job.getFrame() );
            textureManager.layoutSlices( patch );
            if ( !patch.isComplete() )
            {
                patch.disposeResults();
                patch.clear();
                listener.onFailed( job.getRequest() );
            }
            else
            {
                listener.onCompleted( job.getRequest(), patch );
            }
            jobs.poll();
        }
        // Once the jobs have run out, wakes the render thread, which may then reuse the bitmap.
        if ( jobs.isEmpty() )
        {
            synchronized ( jobLock )
            {
                jobLock.notify();
            }
        }
    }
}

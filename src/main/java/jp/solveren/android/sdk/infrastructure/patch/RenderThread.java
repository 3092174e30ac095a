/*
 * Background loop of a TextRenderer2. It waits until every job of the previous pass has been
 * taken, then waits for requests, then renders queued texts one below another into the shared
 * bitmap and turns each fitting sprite into a sliced PatchFrame job. It runs until stopped, then
 * recycles the bitmap.
 */
package jp.solveren.android.sdk.infrastructure.patch;

import jp.solveren.android.sdk.common.util.text.StringFormat;
import jp.solveren.android.sdk.infrastructure.Logger;

final class RenderThread extends Thread
{
    final TextRenderer2 renderer;

    RenderThread( TextRenderer2 renderer )
    {
        this.renderer = renderer;
    }

    @Override
    public final void run()
    {
        // TextRenderer2.stop sets this flag and notifies both locks, so neither wait blocks the
        // exit.
        while ( !this.renderer.stopped )
        {
            // The bitmap is reused only after update has taken every job of the previous pass.
            synchronized ( this.renderer.jobLock )
            {
                while ( !( this.renderer.jobs.isEmpty() || this.renderer.stopped ) )
                {
                    try
                    {
                        // An interrupt is only logged; the loop rechecks its condition and waits
                        // again.
                        this.renderer.jobLock.wait();
                    }
                    catch ( InterruptedException e )
                    {
                        Logger.postReleaseError( e.getMessage(), e );
                    }
                }
            }
            synchronized ( this.renderer.requestLock )
            {
                while ( this.renderer.requests.isEmpty() && !this.renderer.stopped )
                {
                    try
                    {
                        this.renderer.requestLock.wait();
                    }
                    catch ( InterruptedException e )
                    {
                        Logger.postReleaseError( e.getMessage(), e );
                    }
                }
            }
            // Each pass starts at the top of the bitmap, so this pass's sprites stack downwards
            // from row 0.
            int usedHeight = 0;
            while ( !this.renderer.requests.isEmpty() )
            {
                TextRequest req = this.renderer.requests.peek();
                LabeledBitmap sprite = TextRenderer.renderText
                (
                        this.renderer.bitmap,
                        usedHeight,
                        req.getText(),
                        req.getStyle()
                );
                // A request that renders to nothing is removed and reported as failed.
                if ( sprite == null )
                {
                    this.renderer.requests.poll();
                    this.renderer.listener.onFailed( req );
                    continue;
                }
                if ( sprite.getWidth() > this.renderer.bitmap.getWidth() )
                {
                    Logger.postReleaseError( "text sprite too wide" );
                }
                usedHeight += sprite.getHeight();
                // When a sprite overflows, its request stays at the head of the queue for the next
                // pass. If the sprite is taller than the whole bitmap, it can never fit and is
                // dropped as failed. For example, on a 1024 bitmap with 900 used, a 200-tall
                // sprite waits, while an 1100-tall one fails.
                if ( usedHeight > this.renderer.bitmap.getHeight() )
                {
                    if ( this.renderer.bitmap.getHeight() < sprite.getHeight() )
                    {
                        Logger.postReleaseError( StringFormat.format( "could not render text:%s", sprite.getLabel() ) );
                        this.renderer.requests.poll();
                        this.renderer.listener.onFailed( req );
                        break;
                    }
                    break;
                }
                this.renderer.requests.poll();
                PatchFrame frame = new PatchFrame( sprite, this.renderer.slicer );
                TextRenderer2.Job job = this.renderer.new Job( req, frame );
                this.renderer.jobs.add( job );
            }
        }

        this.renderer.bitmap.recycle();
        Logger.i( TextRenderer2.tag, "recycled bitmap" );
    }
}

/*
 * Default TextRenderer2 listener that only logs: a failed request is reported as a release error,
 * and a completed patch, which nothing keeps, as a warning.
 */
package jp.solveren.android.sdk.infrastructure.patch;

import jp.solveren.android.sdk.infrastructure.Logger;

final class LoggingRenderListener implements TextRenderer2.Listener
{
    @Override
    public final void onFailed( TextRequest request )
    {
        Logger.postReleaseError( "PatchWorker is failing..." );
    }

    @Override
    public final void onCompleted( TextRequest request, Patch patch )
    {
        Logger.postReleaseWarn( "PatchWorker result is not used by anyone!" );
    }
}

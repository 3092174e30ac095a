package jp.solveren.android.sdk.infrastructure.patch;

/**
 * Handed in by the caller through PatchManager.setTracker: it decides which patches are shown
 * where, and moves them on as time passes.
 */
public interface PatchTracker
{
    void update( long elapsedMillis );

    PatchState getCurrent();
}

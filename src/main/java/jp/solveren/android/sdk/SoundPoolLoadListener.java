package jp.solveren.android.sdk;

import android.media.SoundPool;

/**
 * Hands Android's load-complete calls on to a NicoNicoSoundPool listener, with the
 * NicoNicoSoundPool in place of Android's pool.
 */
public class SoundPoolLoadListener implements SoundPool.OnLoadCompleteListener {
    private final NicoNicoSoundPool soundPool;
    private final NicoNicoSoundPool.OnLoadCompleteListener listener;

    public SoundPoolLoadListener(NicoNicoSoundPool soundPool, NicoNicoSoundPool.OnLoadCompleteListener listener) {
        this.soundPool = soundPool;
        this.listener = listener;
    }

    @Override
    public void onLoadComplete(SoundPool pool, int sampleId, int status) {
        listener.onLoadComplete(soundPool, sampleId, status);
    }
}

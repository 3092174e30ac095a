/*
 * Public sound-effect pool that wraps a NicoSoundPoolItf created by AudioSystem from the given
 * context and stream limit. Every method passes its arguments unchanged to that wrapped pool, and
 * load and play return its int results as they are. The IDs and status values callers handle
 * therefore all come from the wrapped implementation. The only change made on the way is to the
 * load listener: it is wrapped, together with this object, in a SoundPoolLoadListener before being
 * registered.
 */
package jp.solveren.android.sdk;

import android.content.Context;

import jp.solveren.android.sdk.bindings.android.NicoSoundPoolItf;
import jp.solveren.android.sdk.infrastructure.audio.AudioSystem;

public class NicoNicoSoundPool {
    /**
     * Final and set only in the constructor, so one instance always drives the same underlying
     * pool.
     */
    private final NicoSoundPoolItf soundPool;

    public static interface OnLoadCompleteListener {
        public void onLoadComplete(NicoNicoSoundPool soundPool, int sampleId, int status);
    }

    public NicoNicoSoundPool(Context context, int maxStreams) {
        this.soundPool = AudioSystem.createNicoSoundPool(context, maxStreams);
    }

    public void autoPause() {
        soundPool.autoPause();
    }

    public void autoResume() {
        soundPool.autoResume();
    }

    public int load(String filepath) {
        return soundPool.load(filepath);
    }

    public void pause(int streamID) {
        soundPool.pause(streamID);
    }

    public int play(
            int soundID, float leftVolume, float rightVolume,
            int priority, int loop, float rate) {
        return soundPool.play(soundID, leftVolume, rightVolume, priority, loop, rate);
    }

    public void release() {
        soundPool.release();
    }

    public void resume(int streamID) {
        soundPool.resume(streamID);
    }

    public void setLoop(int streamID, int loop) {
        soundPool.setLoop(streamID, loop);
    }

    public void setOnLoadCompleteListener(final OnLoadCompleteListener listener) {
        // Each call builds a new adapter that holds this object and the given listener; null is
        // not checked here.
        soundPool.setOnLoadCompleteListener(new SoundPoolLoadListener(this, listener));
    }

    public void setPriority(int streamID, int priority) {
        soundPool.setPriority(streamID, priority);
    }

    public void setRate(int streamID, float rate) {
        soundPool.setRate(streamID, rate);
    }

    public void setVolume(int streamID, float leftVolume, float rightVolume) {
        soundPool.setVolume(streamID, leftVolume, rightVolume);
    }

    public void stop(int streamID) {
        soundPool.stop(streamID);
    }

    public void unload(int soundID) {
        soundPool.unload(soundID);
    }
}

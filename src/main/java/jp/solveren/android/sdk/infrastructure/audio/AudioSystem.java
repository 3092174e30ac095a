/*
 * Builds a NicoSoundPoolItf backed by one Android SoundPool, with every interface method
 * forwarding to the matching pool call. The caller owns the returned object and must call release
 * when done. Sound ids from load feed play. Stream ids from play feed the per-stream controls.
 */
package jp.solveren.android.sdk.infrastructure.audio;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.SoundPool;

import jp.solveren.android.sdk.SoundPoolLoadListener;
import jp.solveren.android.sdk.bindings.android.NicoSoundPoolItf;

public final class AudioSystem {

    /**
     * A pool over Android's SoundPool, playing as game audio.
     */
    public static NicoSoundPoolItf createNicoSoundPool(Context context, int maxStreams) {
        // maxStreams caps how many sounds can play at once; the usage attribute marks the audio as
        // game sound for the system.
        final SoundPool pool = new SoundPool.Builder().setMaxStreams(maxStreams)
                .setAudioAttributes(new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_GAME).build())
                .build();
        return new NicoSoundPoolItf() {
            public void autoPause() { pool.autoPause(); }
            public void autoResume() { pool.autoResume(); }
            // Loads at priority 1 and returns a sound id at once; the sound may not be playable
            // until the load-complete listener reports it.
            public int load(String filepath) { return pool.load(filepath, 1); }
            public void pause(int streamID) { pool.pause(streamID); }
            // Returns a stream id, or 0 when the sound could not be played; loop -1 repeats
            // forever and 0 plays once.
            public int play(int soundID, float leftVolume, float rightVolume, int priority, int loop, float rate) {
                return pool.play(soundID, leftVolume, rightVolume, priority, loop, rate);
            }
            // After release the pool cannot be used again, so no other method on this object
            // should follow it.
            public void release() { pool.release(); }
            public void resume(int streamID) { pool.resume(streamID); }
            public void setLoop(int streamID, int loop) { pool.setLoop(streamID, loop); }
            // SoundPoolLoadListener implements Android's OnLoadCompleteListener, so it is passed
            // to the pool as it is.
            public void setOnLoadCompleteListener(SoundPoolLoadListener listener) { pool.setOnLoadCompleteListener(listener); }
            public void setPriority(int streamID, int priority) { pool.setPriority(streamID, priority); }
            public void setRate(int streamID, float rate) { pool.setRate(streamID, rate); }
            public void setVolume(int streamID, float leftVolume, float rightVolume) { pool.setVolume(streamID, leftVolume, rightVolume); }
            public void stop(int streamID) { pool.stop(streamID); }
            public void unload(int soundID) { pool.unload(soundID); }
        };
    }
}

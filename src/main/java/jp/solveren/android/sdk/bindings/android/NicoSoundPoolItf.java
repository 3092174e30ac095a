/*
 * Declares the sound pool operations: loading and unloading sounds by id, playing a sound to get a
 * stream id, and controlling each stream's volume, rate, loop, priority and pause state. Load
 * completion is reported through a SoundPoolLoadListener.
 */
package jp.solveren.android.sdk.bindings.android;

import jp.solveren.android.sdk.SoundPoolLoadListener;

/**
 * The sound pool that NicoNicoSoundPool plays through.
 */
public interface NicoSoundPoolItf {
    void autoPause();
    void autoResume();
    int load(String filepath);
    void pause(int streamID);
    int play(int soundID, float leftVolume, float rightVolume, int priority, int loop, float rate);
    void release();
    void resume(int streamID);
    void setLoop(int streamID, int loop);
    void setOnLoadCompleteListener(SoundPoolLoadListener listener);
    void setPriority(int streamID, int priority);
    void setRate(int streamID, float rate);
    void setVolume(int streamID, float leftVolume, float rightVolume);
    void stop(int streamID);
    void unload(int soundID);
}

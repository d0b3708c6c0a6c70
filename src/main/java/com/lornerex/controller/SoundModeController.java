/*
 * Wraps AudioManager for the sound panel: the ringer mode behind the sound toggle, and the volume
 * of any stream for sliders. Controller.refreshSoundMode copies getSoundMode into the toggle item,
 * so the mode numbers here are what that item stores.
 */
package com.lornerex.controller;

import android.content.Context;
import android.media.AudioManager;

/**
 * Ringer mode (0 silent, 1 vibrate, 2 normal) and stream volumes. The volume keys act on the
 * ring stream and show the system volume panel.
 */
public class SoundModeController {

    private AudioManager mAudioManager;

    public SoundModeController(Context context) {
        mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    public int getSoundMode() {
        return mAudioManager.getRingerMode();
    }

    /**
     * Cycles silent, vibrate, normal.
     */
    public void changeSoundMode() {
        // Silent 0 goes to vibrate 1, vibrate 1 goes to normal 2, and normal 2 wraps to silent 0
        // through the modulo.
        mAudioManager.setRingerMode((mAudioManager.getRingerMode() + 1) % 3);
    }

    public void volumeUp() {
        mAudioManager.adjustStreamVolume(AudioManager.STREAM_RING, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
    }

    public void volumeDown() {
        mAudioManager.adjustStreamVolume(AudioManager.STREAM_RING, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
    }

    public void volumeMax() {
        // Sets the ring stream to its own maximum index rather than a fixed number, because the
        // top level differs between devices.
        mAudioManager.setStreamVolume(AudioManager.STREAM_RING, getMaxSound(AudioManager.STREAM_RING), AudioManager.FLAG_SHOW_UI);
    }

    public void volumeMute() {
        mAudioManager.setStreamVolume(AudioManager.STREAM_RING, 0, AudioManager.FLAG_SHOW_UI);
    }

    public void setSound(int stream, int value) {
        // Flag 0 changes the level without showing the system volume panel, unlike the ring-stream
        // helpers above.
        mAudioManager.setStreamVolume(stream, value, 0);
    }

    /**
     * Together with getCurSound, this gives a slider's range and position for the same stream
     * constant passed to setSound.
     */
    public int getMaxSound(int stream) {
        return mAudioManager.getStreamMaxVolume(stream);
    }

    public int getCurSound(int stream) {
        return mAudioManager.getStreamVolume(stream);
    }
}

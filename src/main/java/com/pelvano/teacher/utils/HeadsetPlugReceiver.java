/*
 * Reacts to broadcasts that carry an int "state" extra. State 0 puts audio into call mode and
 * turns the speakerphone on at maximum voice-call volume. State 1 turns the speakerphone off and
 * restores the voice-call volume saved earlier. That saved volume is kept in currVolume, so the
 * restore only returns a real value after OpenSpeaker has run on the same receiver instance.
 */
package com.pelvano.teacher.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;

/**
 * 有线耳机广播监听
 */
public class HeadsetPlugReceiver extends BroadcastReceiver {
    private static final String TAG = "HeadsetPlugReceiver";
    /**
     * Holds 0 until OpenSpeaker first runs.
     */
    private int currVolume;
    @Override
    public void onReceive(Context context, Intent intent) {
        // Broadcasts without a state extra are ignored, and values other than 0 or 1 also do
        // nothing.
        if(intent.hasExtra("state")){
            if(intent.getIntExtra("state", 0) == 0){
                //拔出耳机打开免提功能
                OpenSpeaker(context);
            }
            else if(intent.getIntExtra("state", 0) == 1){
                //插入耳机关闭免提功能,恢复原音量
                CloseSpeaker(context);
            }
        }
    }

    /**
     * 打开免提功能
     */
    public void OpenSpeaker(Context context) {
        try {
            AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            audioManager.setMode(AudioManager.MODE_IN_CALL);
            // The volume is saved on every call, even when the speaker is already on.
            currVolume = audioManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL);
            // The volume is only maxed when this call switches the speaker on, so a repeated state
            // 0 keeps the current volume.
            if (!audioManager.isSpeakerphoneOn()) {
                audioManager.setSpeakerphoneOn(true);
                audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL, audioManager
                        .getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL), 0);
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * 关闭免提功能
     */
    public void CloseSpeaker(Context context) {
        try {
            AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            if (audioManager != null) {
                if (audioManager.isSpeakerphoneOn()) {
                    audioManager.setSpeakerphoneOn(false);
                    // Writes back the volume saved by the most recent OpenSpeaker.
                    audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL, currVolume, 0);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}

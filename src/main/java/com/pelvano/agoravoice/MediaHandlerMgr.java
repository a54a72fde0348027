/*
 * Engine event handler that forwards each volume report's total volume to at most one listener,
 * which can be swapped or cleared with null at any time.
 */
package com.pelvano.agoravoice;

import io.agora.rtc.IRtcEngineEventHandler;

/**
 * 语音引擎的事件处理：把说话音量转给监听者
 */
public class MediaHandlerMgr extends IRtcEngineEventHandler {

    /** 音量变化（0~255） */
    public interface OnVolumeChangeListener {
        void onVolumeChange(int volume);
    }

    private OnVolumeChangeListener volumeListener;

    public void setOnVolumeListener(OnVolumeChangeListener listener) {
        this.volumeListener = listener;
    }

    @Override
    public void onAudioVolumeIndication(AudioVolumeInfo[] speakers, int totalVolume) {
        // Reads the field once so a concurrent setOnVolumeListener(null) cannot null it between
        // the check and the call.
        OnVolumeChangeListener listener = this.volumeListener;
        if (listener != null) {
            listener.onVolumeChange(totalVolume);
        }
    }
}

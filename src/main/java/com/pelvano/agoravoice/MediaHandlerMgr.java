package com.pelvano.agoravoice;

import io.agora.rtc.IRtcEngineEventHandler;

/**
 * 语音引擎的事件处理：把说话音量转给监听者
 */
public class MediaHandlerMgr extends IRtcEngineEventHandler {

    /** 音量变化（0~255） */
    public interface onVolumeChangeListener {
        void onVolumeChange(int volume);
    }

    private onVolumeChangeListener volumeListener;

    public void setOnVolumeListener(onVolumeChangeListener listener) {
        this.volumeListener = listener;
    }

    @Override
    public void onAudioVolumeIndication(AudioVolumeInfo[] speakers, int totalVolume) {
        onVolumeChangeListener listener = this.volumeListener;
        if (listener != null) {
            listener.onVolumeChange(totalVolume);
        }
    }
}

/*
 * Keeps one process-wide voice-call engine and routes its callbacks to a listener.
 * createRtcEngineInstance must run before joinChannel, or the join is only logged and dropped. The
 * engine is built with the shared MediaHandlerMgr, so a volume listener set through
 * setOnVolumeListener at any time receives the talk-volume reports.
 */
package com.pelvano.agoravoice;

import android.content.Context;
import android.util.Log;

import io.agora.rtc.RtcEngine;

/**
 * 语音通话（声网）：创建引擎、加入频道、音量回调
 */
public class BaseAgora {
    private static final String TAG = "BaseAgora";
    private static final String APP_ID = "YOUR_AGORA_APP_ID";
    private static BaseAgora instance;

    private RtcEngine rtcEngine;
    private final MediaHandlerMgr handlerMgr = new MediaHandlerMgr();

    public static synchronized BaseAgora getInstance() {
        if (instance == null) {
            instance = new BaseAgora();
        }
        return instance;
    }

    /** 创建语音引擎（已创建时不重复） */
    public void createRtcEngineInstance(Context context) {
        if (rtcEngine == null) {
            try {
                // Uses the application context so the long-lived engine holds no Activity; if
                // creation throws, rtcEngine stays null and a later call can try again.
                rtcEngine = RtcEngine.create(context.getApplicationContext(), APP_ID, handlerMgr);
            } catch (Exception e) {
                Log.e(TAG, "创建语音引擎失败：" + e.getMessage());
            }
        }
    }

    public void setOnVolumeListener(MediaHandlerMgr.OnVolumeChangeListener listener) {
        handlerMgr.setOnVolumeListener(listener);
    }

    /** 加入语音频道，并开启说话音量提示 */
    public void joinChannel(String channelName, String optionalInfo, int uid) {
        if (rtcEngine == null) {
            Log.e(TAG, "语音引擎未创建，无法加入频道：" + channelName);
            return;
        }
        // Asks for volume reports every 200 ms with smoothing factor 3, which the handler's
        // onAudioVolumeIndication passes on.
        rtcEngine.enableAudioVolumeIndication(200, 3);
        // The token argument is null, so the join relies on the app id alone.
        rtcEngine.joinChannel(null, channelName, optionalInfo, uid);
    }

    /** 语音引擎，未创建时为 null */
    public RtcEngine getAgoraRtcEngine() {
        return rtcEngine;
    }
}

/*
 * Stand-in for the Agora voice SDK's io.agora.rtc.RtcEngine, with only the calls the app's voice wrapper
 * (com.pelvano.agoravoice.BaseAgora / MediaHandlerMgr) and TestTeacherBlackboardActivity make. Plain: no
 * network, no audio. It keeps the state (channel, uid, local mute, volume indication interval) and calls the
 * handler as the real engine does, on its own callback thread ("RtcEngine-callbacks"):
 *   joinChannel  -> onJoinChannelSuccess(channel, uid, elapsedMs)   (uid 0 asks for a random uid)
 *   leaveChannel -> onLeaveChannel(stats)                            (only when in a channel)
 *   while in a channel with enableAudioVolumeIndication(interval > 0): onAudioVolumeIndication every interval ms;
 *     the volume is silence (0) unless a test sets simulateLocalVolume(0..255); a muted local stream reports 0.
 * Return codes as the SDK's: 0 = ok, -2 invalid argument, -7 engine destroyed, -17 join refused (already in a channel).
 * create() returns the one engine (a second create() swaps in the new handler); destroy() ends it.
 * Not in the SDK, for tests: current(), getChannel(), getUid(), isLocalAudioMuted(), getVolumeIndicationInterval(),
 * simulateLocalVolume(int).
 */
package io.agora.rtc;

import android.content.Context;

import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class RtcEngine {

    public static final int ERR_INVALID_ARGUMENT = 2;
    public static final int ERR_NOT_INITIALIZED = 7;
    public static final int ERR_JOIN_CHANNEL_REJECTED = 17;

    private static RtcEngine instance;

    private final Timer callbacks = new Timer("RtcEngine-callbacks", true);
    private volatile IRtcEngineEventHandler handler;
    private final String appId;
    private boolean destroyed;
    private String channel;
    private int uid;
    private long joinedAt;
    private boolean localAudioMuted;
    private int volumeInterval;
    private int volumeSmooth = 3;
    private TimerTask volumeTask;
    private volatile int simulatedLocalVolume;

    private RtcEngine(String appId, IRtcEngineEventHandler handler) {
        this.appId = appId;
        this.handler = handler;
    }

    public static synchronized RtcEngine create(Context context, String appId, IRtcEngineEventHandler handler) {
        if (instance == null) {
            instance = new RtcEngine(appId, handler);
        } else {
            instance.handler = handler;
        }
        return instance;
    }

    public static synchronized void destroy() {
        if (instance != null) {
            synchronized (instance) {
                instance.stopVolumeTask();
                instance.channel = null;
                instance.destroyed = true;
            }
            instance.callbacks.cancel();
            instance = null;
        }
    }

    /** The engine create() made, or null (stand-in only). */
    public static synchronized RtcEngine current() {
        return instance;
    }

    public synchronized int joinChannel(String key, String channelName, String optionalInfo, int optionalUid) {
        if (destroyed) return -ERR_NOT_INITIALIZED;
        if (channelName == null || channelName.isEmpty() || channelName.length() > 64) return -ERR_INVALID_ARGUMENT;
        if (channel != null) return -ERR_JOIN_CHANNEL_REJECTED;
        channel = channelName;
        uid = optionalUid != 0 ? optionalUid : 1 + new Random().nextInt(Integer.MAX_VALUE - 1);
        joinedAt = System.currentTimeMillis();
        final String ch = channel;
        final int u = uid;
        final long t0 = joinedAt;
        post(new Runnable() {
            public void run() {
                IRtcEngineEventHandler h = handler;
                if (h != null) h.onJoinChannelSuccess(ch, u, (int) (System.currentTimeMillis() - t0));
            }
        });
        startVolumeTask();
        return 0;
    }

    public synchronized int leaveChannel() {
        if (destroyed) return -ERR_NOT_INITIALIZED;
        if (channel == null) return 0;
        stopVolumeTask();
        final IRtcEngineEventHandler.RtcStats stats = new IRtcEngineEventHandler.RtcStats();
        stats.totalDuration = (int) ((System.currentTimeMillis() - joinedAt) / 1000);
        stats.users = 1;
        channel = null;
        post(new Runnable() {
            public void run() {
                IRtcEngineEventHandler h = handler;
                if (h != null) h.onLeaveChannel(stats);
            }
        });
        return 0;
    }

    public synchronized int muteLocalAudioStream(boolean muted) {
        if (destroyed) return -ERR_NOT_INITIALIZED;
        localAudioMuted = muted;
        return 0;
    }

    /** interval <= 0 turns the indication off; otherwise every interval ms while in a channel. */
    public synchronized int enableAudioVolumeIndication(int interval, int smooth) {
        if (destroyed) return -ERR_NOT_INITIALIZED;
        volumeInterval = interval <= 0 ? 0 : Math.max(interval, 10);
        volumeSmooth = smooth;
        stopVolumeTask();
        if (channel != null) startVolumeTask();
        return 0;
    }

    // ---- stand-in state, for tests ----

    public synchronized String getChannel() { return channel; }

    public synchronized int getUid() { return channel == null ? 0 : uid; }

    public synchronized boolean isLocalAudioMuted() { return localAudioMuted; }

    public synchronized int getVolumeIndicationInterval() { return volumeInterval; }

    public String getAppId() { return appId; }

    /** The local microphone level (0..255) reported from now on. */
    public void simulateLocalVolume(int volume) {
        simulatedLocalVolume = Math.max(0, Math.min(255, volume));
    }

    private void post(Runnable r) {
        final Runnable run = r;
        try {
            callbacks.schedule(new TimerTask() {
                public void run() { run.run(); }
            }, 0);
        } catch (IllegalStateException destroyedMeanwhile) {
            // engine destroyed: no more callbacks
        }
    }

    private void startVolumeTask() {
        if (volumeInterval <= 0 || channel == null) return;
        volumeTask = new TimerTask() {
            public void run() {
                int level;
                synchronized (RtcEngine.this) {
                    if (channel == null || volumeTask != this) return;
                    level = localAudioMuted ? 0 : simulatedLocalVolume;
                }
                IRtcEngineEventHandler.AudioVolumeInfo[] speakers = level > 0
                        ? new IRtcEngineEventHandler.AudioVolumeInfo[] {new IRtcEngineEventHandler.AudioVolumeInfo(0, level)}
                        : new IRtcEngineEventHandler.AudioVolumeInfo[0];
                IRtcEngineEventHandler h = handler;
                if (h != null) h.onAudioVolumeIndication(speakers, level);
            }
        };
        try {
            callbacks.schedule(volumeTask, volumeInterval, volumeInterval);
        } catch (IllegalStateException destroyedMeanwhile) {
            volumeTask = null;
        }
    }

    private void stopVolumeTask() {
        if (volumeTask != null) {
            volumeTask.cancel();
            volumeTask = null;
        }
    }
}

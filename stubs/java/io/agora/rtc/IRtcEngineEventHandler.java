/*
 * Stand-in for the Agora voice SDK's io.agora.rtc.IRtcEngineEventHandler (the callback side of RtcEngine).
 * Same shape as the SDK's: an abstract class whose callbacks do nothing until overridden. The stand-in
 * RtcEngine calls onJoinChannelSuccess, onLeaveChannel and onAudioVolumeIndication, on its own callback
 * thread as the real engine does; the other callbacks are there for handlers that override them.
 */
package io.agora.rtc;

public abstract class IRtcEngineEventHandler {

    /** One speaker in onAudioVolumeIndication: uid 0 = the local user; volume 0..255. */
    public static class AudioVolumeInfo {
        public int uid;
        public int volume;

        public AudioVolumeInfo() {
        }

        public AudioVolumeInfo(int uid, int volume) {
            this.uid = uid;
            this.volume = volume;
        }
    }

    /** Call statistics given to onLeaveChannel. */
    public static class RtcStats {
        public int totalDuration;   // seconds in the channel
        public int txBytes;
        public int rxBytes;
        public int users;
    }

    public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
    }

    public void onRejoinChannelSuccess(String channel, int uid, int elapsed) {
    }

    public void onLeaveChannel(RtcStats stats) {
    }

    public void onUserJoined(int uid, int elapsed) {
    }

    public void onUserOffline(int uid, int reason) {
    }

    public void onUserMuteAudio(int uid, boolean muted) {
    }

    public void onAudioVolumeIndication(AudioVolumeInfo[] speakers, int totalVolume) {
    }

    public void onConnectionLost() {
    }

    public void onWarning(int warn) {
    }

    public void onError(int err) {
    }
}

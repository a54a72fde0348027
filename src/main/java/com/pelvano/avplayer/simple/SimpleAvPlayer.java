/*
 * Plays one piece of media at a time in a VideoView added over the Activity's content. play sets
 * the source and starts it from a given second, pause and stop change playback, and each of them
 * records the matching AvControlType state. resume does not restart playback itself; it hands the
 * current URL to the callback. stop resets the URL, the prepared flag and the state together.
 */
package com.pelvano.avplayer.simple;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.VideoView;

import com.android.mc.common.ParseUtils;
import com.pelvano.avplayer.utils.PlayerCallback;
import com.pelvano.common.FileDownloader;
import com.pelvano.libs.im.model.domain.AvPlayer;
import com.pelvano.libs.im.model.enums.AvControlType;

/**
 * 录播里老师放过的音视频：盖在界面上的 w×h 播放窗，从命令给的秒数开始放；状态为 AvControlType 的值
 */
public class SimpleAvPlayer {

	private final VideoView videoView;
	private final PlayerCallback callback;
	private String avUrl = "";
	private String state = AvControlType.STOP;
	private boolean prepared;

	public SimpleAvPlayer(Activity activity, int width, int height, PlayerCallback callback) {
		this.callback = callback;
		videoView = new VideoView(activity);
		videoView.setVisibility(View.GONE);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
		// Added once at construction and kept for the player's lifetime; it stays hidden until
		// playback starts.
		activity.addContentView(videoView, params);
	}

	public void play(AvPlayer avPlayer) {
		avUrl = avPlayer.getAvUrl();
		videoView.setVideoPath(FileDownloader.toAbsoluteUrl(avUrl));
		// Set as soon as a path is given, before the video has actually loaded.
		prepared = true;
		playFrom(avPlayer.getStartTime());
	}

	/** seconds 为 null 时从停下的地方接着放 */
	public void playFrom(String seconds) {
		if (seconds != null) {
			// Converts seconds to milliseconds, for example "90" becomes seekTo(90000).
			videoView.seekTo(ParseUtils.toInt(seconds) * 1000);
		}
		videoView.setVisibility(View.VISIBLE);
		videoView.start();
		state = AvControlType.PLAY;
	}

	public void pause() {
		videoView.pause();
		state = AvControlType.PAUSE;
	}

	/** 界面回到前台：放着的请回放界面按进度接着放 */
	public void resume() {
		// Does nothing after stop or before the first play, and when no callback was given.
		if (prepared && callback != null) {
			callback.onContinuePlay(avUrl);
		}
	}

	public void hide() {
		videoView.setVisibility(View.GONE);
	}

	/**
	 * Also hides the view and clears the URL, so getAvUrl returns "" and isPrepared returns false
	 * afterwards.
	 */
	public void stop() {
		videoView.stopPlayback();
		videoView.setVisibility(View.GONE);
		prepared = false;
		avUrl = "";
		state = AvControlType.STOP;
	}

	public String getAvUrl() {
		return avUrl;
	}

	public String getState() {
		return state;
	}

	public boolean isPrepared() {
		return prepared;
	}
}

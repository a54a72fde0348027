/*
 * A callback that asks the playback screen to resume the given stream URL.
 */
package com.pelvano.avplayer.utils;

/**
 * SimpleAvPlayer 回到前台后，请回放界面按当前进度接着播放
 */
public interface PlayerCallback {
	void onContinuePlay(String avUrl);
}

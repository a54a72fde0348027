/*
 * Warms the Universal Image Loader cache for one image at a given display size, after making its
 * URL absolute with FileDownloader.
 */
package com.pelvano.rab.helper;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.pelvano.common.FileDownloader;

/**
 * 录播回放的绘图辅助
 */
public class DrawHelper {

	/** 按显示大小预先把插图载入图片缓存 */
	public static void preload(String url, int width, int height) {
		// The request is skipped when the loader is not initialised or either size is not
		// positive; the listener ignores the result.
		if (ImageLoader.getInstance().isInited() && width > 0 && height > 0) {
			ImageLoader.getInstance().loadImage(FileDownloader.toAbsoluteUrl(url), new ImageSize(width, height), new SimpleImageLoadingListener());
		}
	}
}

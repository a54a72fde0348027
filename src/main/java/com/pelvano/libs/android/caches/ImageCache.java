/*
 * Declares only the two callbacks for image loads; in onLoaded, w and h are in thousandths of the
 * page size, so 500 means half the page.
 */
package com.pelvano.libs.android.caches;

import android.graphics.Bitmap;

/**
 * 图片缓存：按地址取得或加载图片，异步加载的结果由两个监听器告知
 */
public abstract class ImageCache {

	/**
	 * 图片加载成功
	 * w、h 为图片适配页面后的大小，以页面宽、高的千分之一计
	 */
	public interface OnImageLoaded {
		void onLoaded(String url, Bitmap bitmap, int w, int h);
	}

	/**
	 * 图片加载失败
	 */
	public interface OnImageFailed {
		void onFailed(String url, String errorMsg, Exception e);
	}
}

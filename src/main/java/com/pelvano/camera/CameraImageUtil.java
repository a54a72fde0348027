/*
 * Sets up the global ImageLoader once per process.
 */
package com.pelvano.camera;

import android.content.Context;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * 图片加载配置
 */
public class CameraImageUtil {

	/** 初始化 ImageLoader（已初始化时不重复） */
	public static void initImageLoader(Context context) {
		if (!ImageLoader.getInstance().isInited()) {
			// The application context avoids holding on to an Activity; the loader uses three
			// threads and keeps only one size of each image in the memory cache.
			ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(context.getApplicationContext())
					.threadPoolSize(3).denyCacheImageMultipleSizesInMemory().build());
		}
	}
}

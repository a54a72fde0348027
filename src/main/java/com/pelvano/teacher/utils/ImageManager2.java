/*
 * Shows remote images in image views through Universal Image Loader. The global loader is set up
 * once with its default configuration. from returns one lazily created instance. displayImage
 * builds new display options on each call, caching in memory and on disc and decoding to RGB_565.
 */
package com.pelvano.teacher.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * 网络图片显示（交给 Universal Image Loader；解码尺寸按 ImageView 的大小）
 */
public class ImageManager2 {

    private static ImageManager2 instance;
    private final ImageLoader imageLoader = ImageLoader.getInstance();

    private ImageManager2(Context context) {
        if (!imageLoader.isInited()) {
            // The loader is set up with the application context rather than the caller's, so it
            // keeps no Activity reference.
            imageLoader.init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
        }
    }

    public static synchronized ImageManager2 from(Context context) {
        if (instance == null) {
            instance = new ImageManager2(context);
        }
        return instance;
    }

    /**
     * @param url 图片地址，为空时只显示默认图
     * @param defaultResId 加载中、无地址、失败时显示的图，0 表示不显示
     */
    public void displayImage(ImageView imageView, String url, int defaultResId, int width, int height) {
        DisplayImageOptions.Builder options = new DisplayImageOptions.Builder().cacheInMemory().cacheOnDisc()
                .bitmapConfig(Bitmap.Config.RGB_565);
        if (defaultResId != 0) {
            options.showStubImage(defaultResId).showImageForEmptyUri(defaultResId).showImageOnFail(defaultResId);
        } else {
            // With no default image, the view is cleared before loading, so a recycled view does
            // not keep showing its old picture.
            options.resetViewBeforeLoading();
        }
        imageLoader.displayImage(url, imageView, options.build());
    }
}

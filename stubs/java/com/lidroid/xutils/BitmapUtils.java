// Stand-in for lidroid xUtils 2's BitmapUtils: keeps the configured bitmap config and
// max size, and hands display(...) on to Universal Image Loader's loadImage, then calls
// the callback on the main thread as xUtils does. No caching is asked of UIL (the app
// recycles the bitmaps it gets), so a loaded bitmap is reported as read from the uri.
// Call display from the main thread.
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.lidroid.xutils.bitmap.callback.DefaultBitmapLoadCallBack;
import com.lidroid.xutils.bitmap.core.BitmapSize;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;

public class BitmapUtils {
    private final Context context;
    private Bitmap.Config bitmapConfig = Bitmap.Config.ARGB_8888;
    private BitmapSize maxSize;

    public BitmapUtils(Context context) {
        Context app = context.getApplicationContext();
        this.context = app != null ? app : context;
    }

    public BitmapUtils configDefaultBitmapConfig(Bitmap.Config config) {
        bitmapConfig = config;
        return this;
    }

    public BitmapUtils configDefaultBitmapMaxSize(BitmapSize size) {
        maxSize = size;
        return this;
    }

    public <T extends View> void display(final T container, final String uri,
            final DefaultBitmapLoadCallBack<T> callBack) {
        final BitmapDisplayConfig config = new BitmapDisplayConfig();
        if (TextUtils.isEmpty(uri)) {
            callBack.onLoadFailed(container, uri, null);
            return;
        }
        ImageLoader loader = ImageLoader.getInstance();
        if (!loader.isInited()) {
            loader.init(ImageLoaderConfiguration.createDefault(context));
        }
        // xUtils takes plain file paths; UIL wants a scheme.
        String uilUri = uri.startsWith("/") ? "file://" + uri : uri;
        ImageSize size = maxSize == null ? null : new ImageSize(maxSize.getWidth(), maxSize.getHeight());
        DisplayImageOptions options = new DisplayImageOptions.Builder().bitmapConfig(bitmapConfig).build();
        loader.loadImage(uilUri, size, options, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
                if (bitmap == null) {
                    callBack.onLoadFailed(container, uri, null);
                } else {
                    callBack.onLoadCompleted(container, uri, bitmap, config, BitmapLoadFrom.URI);
                }
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                callBack.onLoadFailed(container, uri, null);
            }
        });
    }
}

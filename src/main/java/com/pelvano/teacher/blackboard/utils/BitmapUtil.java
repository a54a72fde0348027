/*
 * Reads an image resource as a bitmap in a reduced pixel format.
 */
package com.pelvano.teacher.blackboard.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

/**
 * 图片工具
 */
public class BitmapUtil {

    /** 以省内存的方式读取图片资源 */
    public static Bitmap readBitmap(Context context, int resId) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // RGB_565 uses two bytes per pixel instead of four, but it drops alpha.
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        InputStream in = context.getResources().openRawResource(resId);
        try {
            // Returns null if the data cannot be decoded; the stream is closed either way.
            return BitmapFactory.decodeStream(in, null, options);
        } finally {
            try {
                in.close();
            } catch (IOException e) {
                // 已读完
            }
        }
    }
}

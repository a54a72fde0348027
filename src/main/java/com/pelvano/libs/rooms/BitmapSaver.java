/*
 * Scales a bitmap only when its size differs from the target, then writes it as a JPEG at quality
 * 90.
 */
package com.pelvano.libs.rooms;

import android.graphics.Bitmap;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 把图片按给定宽高存成 JPEG 文件
 */
public class BitmapSaver {

    /**
     * The source bitmap is not changed; when its size already matches, it is compressed directly
     * without making a copy.
     */
    public static void saveBitmap(Bitmap bitmap, String path, int width, int height) throws IOException {
        Bitmap scaled = bitmap.getWidth() == width && bitmap.getHeight() == height ? bitmap
                : Bitmap.createScaledBitmap(bitmap, width, height, true);
        // try-with-resources closes the file even if compress throws.
        try (FileOutputStream out = new FileOutputStream(path)) {
            scaled.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }
}

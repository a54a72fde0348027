// Stand-in for lidroid xUtils 2's BitmapSize: a width and height, as returned by
// BitmapCommonUtils.getScreenSize and given to BitmapUtils.configDefaultBitmapMaxSize.
package com.lidroid.xutils.bitmap.core;

public class BitmapSize {
    private final int width;
    private final int height;

    public BitmapSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public BitmapSize scaleDown(int factor) {
        return new BitmapSize(width / factor, height / factor);
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}

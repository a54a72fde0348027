// Stand-in for lidroid xUtils 2's BitmapDisplayConfig: the app only receives it in
// DefaultBitmapLoadCallBack.onLoadCompleted and hands it back to super, so it is empty.
package com.lidroid.xutils.bitmap;

/**
 * Empty here; the xUtils class carries display options such as the loading and failure drawables.
 */
public class BitmapDisplayConfig {
}

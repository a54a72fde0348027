// Stand-in for lidroid xUtils 2's BitmapLoadFrom: where a displayed bitmap came from.
// The stand-in BitmapUtils caches nothing, so it only ever reports URI.
package com.lidroid.xutils.bitmap.callback;

public enum BitmapLoadFrom {
    /**
     * The xUtils enum also reports loads from its memory and disk caches.
     */
    URI
}

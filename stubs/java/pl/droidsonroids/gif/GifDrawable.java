/*
 * Stand-in for android-gif-drawable's pl.droidsonroids.gif.GifDrawable (its native GIF decoder does not load on
 * a JVM / Robolectric). It reads the whole GIF: header, logical screen size, frames, per-frame delays and the
 * NETSCAPE2.0 loop count, so a missing or bad file throws IOException as the real one does; getDuration() is the
 * sum of the frame delays (a delay of 0 or 1 centisecond counts as 100 ms, as in the real decoder). It does not
 * animate: it draws the first frame, decoded by android.graphics.BitmapFactory, scaled to its bounds.
 * Used by TestTeacherBlackboardActivity.playExpression: new GifDrawable(path), getDuration(), set on a GifImageView.
 */
package pl.droidsonroids.gif;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class GifDrawable extends Drawable implements Animatable {

    private final int width, height, loopCount;
    private final int[] frameDurations;
    private final int duration;
    private Bitmap firstFrame;
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);
    private volatile boolean running = true;

    public GifDrawable(String filePath) throws IOException {
        this(new File(filePath));
    }

    public GifDrawable(File file) throws IOException {
        this(readAll(new FileInputStream(file)));
    }

    /**
     * Any stream is accepted and read to its end, while the real library throws
     * IllegalArgumentException for a stream without mark support.
     */
    public GifDrawable(InputStream stream) throws IOException {
        this(readAll(stream));
    }

    public GifDrawable(Resources res, int id) throws Resources.NotFoundException, IOException {
        this(readAll(res.openRawResource(id)));
    }

    public GifDrawable(byte[] bytes) throws IOException {
        if (bytes == null) throw new NullPointerException("Source is null");
        int p = 0;
        if (bytes.length < 13 || !new String(bytes, 0, 6, "ISO-8859-1").matches("GIF8[79]a")) {
            throw new IOException("Not a GIF file (bad header)");
        }
        width = u16(bytes, 6);
        height = u16(bytes, 8);
        if (width == 0 || height == 0) throw new IOException("GIF has an invalid screen size " + width + "x" + height);
        int packed = bytes[10] & 0xff;
        p = 13 + ((packed & 0x80) != 0 ? 3 * (2 << (packed & 7)) : 0);
        List<Integer> delays = new ArrayList<Integer>();
        int pendingDelay = 0, loops = 1;
        try {
            parse:
            while (true) {
                int block = bytes[p++] & 0xff;
                switch (block) {
                    case 0x21: {                                   // extension
                        int label = bytes[p++] & 0xff;
                        if (label == 0xF9 && (bytes[p] & 0xff) >= 4) {
                            int d = u16(bytes, p + 2);
                            pendingDelay = d > 1 ? d * 10 : 100;
                        } else if (label == 0xFF && (bytes[p] & 0xff) == 11
                                && new String(bytes, p + 1, 11, "ISO-8859-1").equals("NETSCAPE2.0")
                                && (bytes[p + 12] & 0xff) >= 3 && bytes[p + 13] == 1) {
                            loops = u16(bytes, p + 14);
                        }
                        p = skipSubBlocks(bytes, p);
                        break;
                    }
                    case 0x2C: {                                   // image descriptor
                        int fp = bytes[p + 8] & 0xff;
                        p += 9 + ((fp & 0x80) != 0 ? 3 * (2 << (fp & 7)) : 0);
                        p++;                                       // LZW minimum code size
                        p = skipSubBlocks(bytes, p);
                        delays.add(pendingDelay);
                        pendingDelay = 0;
                        break;
                    }
                    case 0x3B:                                     // trailer
                        break parse;
                    default:
                        throw new IOException("GIF has a bad block 0x" + Integer.toHexString(block) + " at " + (p - 1));
                }
            }
        } catch (IndexOutOfBoundsException truncated) {
            if (delays.isEmpty()) throw new IOException("GIF is truncated before its first frame");
        }
        if (delays.isEmpty()) throw new IOException("GIF has no frames");
        frameDurations = new int[delays.size()];
        int sum = 0;
        for (int i = 0; i < frameDurations.length; i++) sum += frameDurations[i] = delays.get(i);
        duration = sum;
        loopCount = loops;
        Bitmap b = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        // An image that BitmapFactory cannot decode gets a blank, fully transparent bitmap of the
        // screen size, where the real native decoder renders the frame itself.
        firstFrame = b != null ? b : Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    }

    private static int u16(byte[] b, int i) {
        return (b[i] & 0xff) | (b[i + 1] & 0xff) << 8;
    }

    private static int skipSubBlocks(byte[] b, int p) {
        int n;
        while ((n = b[p++] & 0xff) != 0) {
            p += n;
            if (p > b.length) throw new IndexOutOfBoundsException("GIF is truncated");
        }
        return p;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            return out.toByteArray();
        } finally {
            in.close();
        }
    }

    /** Length of one loop in ms (sum of the frame delays). */
    public int getDuration() { return duration; }

    public int getNumberOfFrames() { return frameDurations.length; }

    /** NETSCAPE2.0 loop count: 0 = forever, 1 when the GIF has none. */
    public int getLoopCount() { return loopCount; }

    public int getFrameDuration(int index) {
        if (index < 0 || index >= frameDurations.length) throw new IndexOutOfBoundsException("Frame index out of bounds: " + index);
        return frameDurations[index];
    }

    /**
     * Fixed at 0 in this stub, while the real one reports the playback position in milliseconds.
     */
    public int getCurrentPosition() { return 0; }

    /**
     * Fixed at 0, unlike the real one, which reports the index of the frame shown now.
     */
    public int getCurrentFrameIndex() { return 0; }

    /** The frame drawn now (always the first one here). */
    public Bitmap getCurrentFrame() { return firstFrame; }

    public void recycle() {
        running = false;
        if (firstFrame != null) firstFrame.recycle();
    }

    public boolean isRecycled() { return firstFrame == null || firstFrame.isRecycled(); }

    @Override
    public void start() { running = true; }

    @Override
    public void stop() { running = false; }

    @Override
    public boolean isRunning() { return running; }

    /**
     * Does nothing in this stub, while the real reset rewinds the animation to its first frame.
     */
    public void reset() { }

    @Override
    public int getIntrinsicWidth() { return width; }

    @Override
    public int getIntrinsicHeight() { return height; }

    @Override
    public void draw(Canvas canvas) {
        if (!isRecycled()) canvas.drawBitmap(firstFrame, null, getBounds(), paint);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public int getAlpha() { return paint.getAlpha(); }

    @Override
    public void setColorFilter(ColorFilter cf) {
        paint.setColorFilter(cf);
        invalidateSelf();
    }

    @Override
    public int getOpacity() { return PixelFormat.TRANSLUCENT; }
}

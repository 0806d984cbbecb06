/*
 * Stand-in for glide-transformations' BlurTransformation (jp.wasabeef): the served 1.0.6 has no
 * (Context, int) constructor and blurs through RenderScript's native code, and 4.x is for Glide 4.
 * A Glide 3 transformation that blurs in plain Java: a box blur of the given radius, across the
 * rows and then down the columns.
 */
package jp.wasabeef.glide.transformations;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

public class BlurTransformation extends BitmapTransformation {

    private final int mRadius;

    public BlurTransformation(Context context, int radius) {
        super(context);
        mRadius = radius;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        int width = toTransform.getWidth();
        int height = toTransform.getHeight();
        int[] pixels = new int[width * height];
        int[] rows = new int[width * height];
        toTransform.getPixels(pixels, 0, width, 0, 0, width, height);
        for (int y = 0; y < height; y++) {
            blur(pixels, rows, y * width, 1, width);
        }
        for (int x = 0; x < width; x++) {
            blur(rows, pixels, x, width, height);
        }
        Bitmap result = pool.get(width, height, Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }
        result.setPixels(pixels, 0, width, 0, 0, width, height);
        return result;
    }

    /** Averages each pixel of one line with mRadius pixels on either side (edges repeated). */
    private void blur(int[] in, int[] out, int start, int step, int length) {
        int window = mRadius * 2 + 1;
        int a = 0;
        int r = 0;
        int g = 0;
        int b = 0;
        for (int i = -mRadius; i <= mRadius; i++) {
            int pixel = in[start + clamp(i, length) * step];
            a += pixel >>> 24;
            r += (pixel >> 16) & 0xff;
            g += (pixel >> 8) & 0xff;
            b += pixel & 0xff;
        }
        for (int i = 0; i < length; i++) {
            out[start + i * step] = (a / window) << 24 | (r / window) << 16 | (g / window) << 8 | (b / window);
            int added = in[start + clamp(i + mRadius + 1, length) * step];
            int removed = in[start + clamp(i - mRadius, length) * step];
            a += (added >>> 24) - (removed >>> 24);
            r += ((added >> 16) & 0xff) - ((removed >> 16) & 0xff);
            g += ((added >> 8) & 0xff) - ((removed >> 8) & 0xff);
            b += (added & 0xff) - (removed & 0xff);
        }
    }

    private static int clamp(int index, int length) {
        return Math.max(0, Math.min(length - 1, index));
    }

    @Override
    public String getId() {
        return "BlurTransformation(radius=" + mRadius + ")";
    }
}

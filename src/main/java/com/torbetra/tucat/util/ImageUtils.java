/*
 * Returns a filtered copy with each side divided by four and never below 1 pixel, e.g. 100x30
 * becomes 25x7 and 3x3 becomes 1x1.
 */
package com.torbetra.tucat.util;

import android.graphics.Bitmap;

/**
 * Bitmap helpers.
 */
public class ImageUtils {

    /**
     * 缩小到原图的 1/4 边长（至少 1 像素）的新图，原图不变
     */
    public static Bitmap getSmallBitmaps(Bitmap bitmap) {
        int width = Math.max(1, bitmap.getWidth() / 4);
        int height = Math.max(1, bitmap.getHeight() / 4);
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }
}

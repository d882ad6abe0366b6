/*
 * Defines a contract keyed by arbitrary objects: dimensions are requested per key and a bitmap is
 * applied to a key, with ImageDimens carrying width, height and scale.
 */
package com.jalvidor.unified.ui;

import android.graphics.Bitmap;

public interface BitmapLoader {

    void requestDimens(Object key, ImageDimens dims);

    int getMaxSize();

    void applyBitmap(Bitmap bitmap, Object key);

    void reset();

    class ImageDimens {

        public static final float SCALE_FULL = 1.0f;
        public static final float SCALE_HALF = 0.5f;
        public static final float SCALE_QUARTER = 0.25f;

        public int width;
        public int height;
        public float scale;

        public ImageDimens() {}

        public ImageDimens(int width, int height, float scale) {
            this.width = width;
            this.height = height;
            this.scale = scale;
        }

        @Override
        public String toString() {
            // The text shows width and height only; scale is left out.
            return String.format("Dimens [%d x %d]", width, height);
        }
    }
}

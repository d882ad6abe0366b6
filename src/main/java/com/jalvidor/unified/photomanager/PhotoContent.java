package com.jalvidor.unified.photomanager;

import android.graphics.Bitmap;

/** A loaded photo (null when the contact has none) with its size; -1 when the size is not known. */
public class PhotoContent {

    public final Bitmap bitmap;
    public final int width;
    public final int height;

    public PhotoContent(Bitmap bitmap, int width, int height) {
        this.bitmap = bitmap;
        this.width = width;
        this.height = height;
    }
}

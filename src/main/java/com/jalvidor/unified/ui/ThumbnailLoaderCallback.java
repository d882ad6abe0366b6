/*
 * Declares what thumbnail loading needs from its host: a context and content resolver, the target
 * width and height, a way to deliver the bitmap, whether one is already loaded, and calls to start
 * or cancel loading.
 */
package com.jalvidor.unified.ui;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;

public interface ThumbnailLoaderCallback {
    public Context getContext();

    public ContentResolver getContentResolver();

    public void setThumbnail(Bitmap thumbnail);

    public boolean isThumbnailLoaded();

    public int getThumbnailWidth();

    public int getThumbnailHeight();

    public void loadThumbnail();

    public void cancelLoad();
}

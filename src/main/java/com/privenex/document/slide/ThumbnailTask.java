/*
 * Asks the engine for a square page thumbnail, 212 dp per side converted to pixels, delivered to
 * the activity's thumbnailCallback.
 */
package com.privenex.document.slide;

import com.privenex.util.Utils;

public final class ThumbnailTask implements Runnable {

    public final SlideShowActivity activity;

    public ThumbnailTask(SlideShowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        int thumbSize = Utils.dipToPixel(activity.getApplicationContext(), 212.0F);
        activity.evInterface.IGetPageThumbnail(1, 1, thumbSize, thumbSize, activity.thumbnailCallback);
    }
}

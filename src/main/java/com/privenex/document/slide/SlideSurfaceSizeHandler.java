/*
 * Handler that, for message 0 when the surface view has non-zero width and height, logs the
 * surface size beside its bitmap's size. Other messages and zero sizes are only passed to the base
 * Handler.
 */
package com.privenex.document.slide;

import android.os.Handler;
import android.os.Message;

import com.privenex.util.CMLog;

public final class SlideSurfaceSizeHandler extends Handler {
    public final SlideShowSurfaceView view;

    public SlideSurfaceSizeHandler(SlideShowSurfaceView surfaceView) {
        this.view = surfaceView;
    }

    @Override
    public final void handleMessage(Message msg) {
        if (msg.what == 0 && (this.view.surfaceWidth != 0) && 0 != this.view.surfaceHeight) {
            CMLog.d("SlideShowSurfaceView", "bitmap sizes are different" + " mWidth=" + this.view.surfaceWidth + " mHeight=" + this.view.surfaceHeight + " bitmapW=" + this.view.bitmap.getWidth() + " bitmapH=" + this.view.bitmap.getHeight());
        }

        super.handleMessage(msg);
    }
}

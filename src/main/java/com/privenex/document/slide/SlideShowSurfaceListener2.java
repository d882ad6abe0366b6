/*
 * Reacts to slide show surface events by sending messages to the activity's main handler and
 * resizing the engine screen. Every path is skipped once the activity is closing. Creation posts
 * message 3, plus message 6 when the text engine reports a modification. A change posts message 6
 * under the same condition, resizes the screen and sets isSurfaceChanged. Destruction does
 * nothing.
 */
package com.privenex.document.slide;

import com.privenex.office.evengine.EvInterface;

import unnamed.LogFormatter2;
import unnamed.TextEngineApi;

public final class SlideShowSurfaceListener2 implements SlidePreviewFocusCallback {
    public final SlideShowActivity activity;

    public SlideShowSurfaceListener2(SlideShowActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void surfaceCreated(int width, int height) {
        LogFormatter2.logFormatted(width, "SlideShowSurfaceViewListener::onSurfaceCreated() width = ", height, "height = ", "SlideShowActivity");
        // Nothing is sent after closing starts, so a late surface event cannot queue work for an
        // activity that is going away.
        if (!this.activity.isClosing) {
            this.activity.mainHandler.sendEmptyMessage(3);
            if (TextEngineApi.getInstance().isModified()) {
                this.activity.mainHandler.sendEmptyMessage(6);
            }
        }

    }

    @Override
    public final void surfaceChanged(int width, int height) {
        LogFormatter2.logFormatted(width, "SlideShowSurfaceViewListener::onSurfaceChanged() width = ", height, "height = ", "SlideShowActivity");
        if (!this.activity.isClosing) {
            SlideShowActivity slideShow;
            if (TextEngineApi.getInstance().isModified()) {
                slideShow = this.activity;
                slideShow.mainHandler.sendEmptyMessage(6);
            }

            slideShow = this.activity;
            EvInterface evInterface = slideShow.evInterface;
            // The resize goes out only when the current interface handle equals both the engine
            // handle and the slide engine handle; a null interface skips it.
            if (evInterface != null && evInterface.getJNIInterfaceHandleValue() == slideShow.getEngineHandle()) {
                if (slideShow.evInterface.getJNIInterfaceHandleValue() == slideShow.slideEngineHandle) {
                    slideShow.evInterface.IChangeScreen(1, width, height);
                }
            }

            slideShow = this.activity;
            // The flag is set even when the resize was skipped, provided the activity is not
            // closing.
            slideShow.isSurfaceChanged = true;
        }

    }

    @Override
    public final void surfaceDestroyed() {
    }
}

/*
 * Surface callbacks for the slide show. Creation sets the selected index animation for
 * selectedSlideIndex, tells the engine the surface size and starts the renderer at that size. A
 * size change records that it happened and resizes the engine, pausing the renderer around the
 * resize once the show has started. Destruction does nothing.
 */
package com.privenex.document.slide;

import com.privenex.util.CMLog;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import unnamed.LogFormatter2;
import unnamed.SlideShowGLRenderer;

public final class SlideShowSurfaceListener implements SlideShowSurfaceCallback {
    public final SlideShowActivity activity;

    public SlideShowSurfaceListener(SlideShowActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void surfaceCreated(int width, int height) {
        LogFormatter2.logValues(width, "SlideShowGLSurfaceViewListener::onSurfaceCreated() width = ", height, "height = ", "SlideShowActivity");

        this.activity.evInterface.ISetSelectedIndexAnimation(this.activity.selectedSlideIndex, 1);
        this.activity.evInterface.IChangeScreen(1, width, height);

        SlideShowGLRenderer renderer  = this.activity.glSurfaceView.renderer;
        CMLog.d("SlideShowGLRenderer", "[onStartSlideShow] width : " + width + ", height : " + height);
        renderer.status = 1;
        renderer.surfaceWidth = width;
        renderer.surfaceHeight = height;

        this.activity.glSurfaceView.requestRender();
    }

    @Override
    public final void surfaceChanged(int oldWidth, int newWidth) {
        CMLog.d("SlideShowActivity", "SlideShowGLSurfaceViewListener::onSurfaceChanged()");
        this.activity.surfaceSizeChanged = true;

        if (this.activity.slideShowStarted) {
            // The renderer stays paused from here until after IChangeScreen.
            this.activity.glSurfaceView.renderer.paused = true;
            // Wait (at most 500 ms) until the GL thread has handled the queued events
            CountDownLatch mLatch = new CountDownLatch(1);
            // queueEvent runs countDown on the GL thread after the events already queued, so the
            // await returns early once they are done. After 500 ms it goes on regardless, and an
            // interrupt restores the thread's flag.
            this.activity.glSurfaceView.queueEvent(mLatch::countDown);

            try {
                mLatch.await(500L, TimeUnit.MILLISECONDS);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }

            this.activity.evInterface.IChangeScreen(1, oldWidth, newWidth);
            this.activity.glSurfaceView.renderer.paused = false;
            this.activity.glSurfaceView.requestRender();
        } else {
            // Before the show starts, the engine is resized without pausing or redrawing.
            this.activity.evInterface.IChangeScreen(1, oldWidth, newWidth);
        }
    }

    @Override
    public final void surfaceDestroyed() {
    }
}

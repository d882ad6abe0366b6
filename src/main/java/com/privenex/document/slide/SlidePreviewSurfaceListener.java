/*
 * Surface callbacks for the preview. On creation, the engine is set to the start page's animation
 * and the surface size, then the GL renderer is put in status 1 with that size and a frame is
 * requested. Size changes and destruction only log.
 */
package com.privenex.document.slide;

import com.privenex.util.CMLog;

import unnamed.AnimationController;
import unnamed.LogFormatter2;
import unnamed.SlideShowGLRenderer;

public final class SlidePreviewSurfaceListener implements SlideShowSurfaceCallback {
    public final SlidePreviewActivity activity;

    public SlidePreviewSurfaceListener(SlidePreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void surfaceChanged(int oldWidth, int newWidth) {
        LogFormatter2.logValues(oldWidth, "[onSurfaceChanged] oldHeight : ", newWidth, ", newHeight : ", "SlidePreviewActivity");
    }

    @Override
    public final void surfaceDestroyed() {
        CMLog.d("SlidePreviewActivity", "[onSurfaceDestroyed]");
    }

    @Override
    public final void surfaceCreated(int width, int height) {
        LogFormatter2.logValues(width, "[onSurfaceCreated] width : ", height, ", height : ", "SlidePreviewActivity");
        // The effect id is read from AnimationController's current effect at the moment the
        // surface is created.
        this.activity.evInterface.ISetSelectedIndexAnimation(this.activity.startPage, AnimationController.getInstance().currentEffectId);
        this.activity.evInterface.IChangeScreen(1, width, height);

        SlideShowGLRenderer renderer = this.activity.glSurfaceView.renderer;
        CMLog.d("SlideShowGLRenderer", "[onStartSlideShow] width : " + width + ", height : " + height);
        // The renderer fields are set before requestRender, so the requested frame sees status 1
        // and the new size.
        renderer.status = 1;
        renderer.surfaceWidth = width;
        renderer.surfaceHeight = height;

        this.activity.glSurfaceView.requestRender();
    }
}

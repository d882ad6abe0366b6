/*
 * Preview surface callbacks that log each event under the SlidePreviewActivity tag. Only creation
 * does more, making the activity's GL surface view visible once the surface exists.
 */
package com.privenex.document.slide;

import android.view.View;

import com.privenex.util.CMLog;

import unnamed.LogFormatter2;

public final class SlidePreviewFocusListener implements SlidePreviewFocusCallback {
    public final SlidePreviewActivity activity;

    public SlidePreviewFocusListener(SlidePreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void surfaceChanged(int oldWidth, int newWidth) {
        LogFormatter2.logValues(oldWidth, "[onSurfaceChanged] width : ", newWidth, ", height : ", "SlidePreviewActivity");
    }

    @Override
    public final void surfaceDestroyed() {
        CMLog.d("SlidePreviewActivity", "[onWindowFocusChanged]");
    }

    @Override
    public final void surfaceCreated(int width, int height) {
        LogFormatter2.logValues(width, "[onSurfaceCreated] width : ", height, ", height : ", "SlidePreviewActivity");
        // Showing the GL view waits until this point, when a surface with a known size exists.
        this.activity.glSurfaceView.setVisibility(View.VISIBLE);
    }
}

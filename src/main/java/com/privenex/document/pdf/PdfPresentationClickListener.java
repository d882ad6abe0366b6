/*
 * Handles taps on the presentation's previous and next controls, each of which has both a button
 * and a touch area. Each tap restarts the auto-hide countdown while mode 9 is shown, then asks the
 * page controller to move one page back or forward.
 */
package com.privenex.document.pdf;

import android.view.View;

import unnamed.AnimationStatsHolder;
import unnamed.TextEngineApi;

/**
 * pdf presentation click listener
 */
public final class PdfPresentationClickListener implements View.OnClickListener
{
    public PdfPresentationClickListener(final PdfPresentationActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        // Cancelling first makes the countdown start over from its full length. In any mode other
        // than 9, the countdown stays stopped.
        activity.autoHideTimer.cancel();
        if (activity.currentMode == 9)
            activity.autoHideTimer.start();

        // Views other than these four controls only affect the timer.
        if (v == activity.prevButton || v == activity.prevTouchArea)
            ((AnimationStatsHolder) TextEngineApi.getInstance()).pageController.movePage(2, 1, false);
        else if (v == activity.nextButton || v == activity.nextTouchArea)
            ((AnimationStatsHolder) TextEngineApi.getInstance()).pageController.movePage(1, 1, false);
    }

    public final PdfPresentationActivity activity;
}

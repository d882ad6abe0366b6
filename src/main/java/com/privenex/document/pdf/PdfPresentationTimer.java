/*
 * Three-second countdown that switches the presentation to mode 1 when it runs out; the click and
 * seek listeners restart it while mode 9 is shown.
 */
package com.privenex.document.pdf;

import android.os.CountDownTimer;

public final class PdfPresentationTimer extends CountDownTimer
{
    public PdfPresentationTimer(final PdfPresentationActivity activity)
    {
        // It ticks every second, but onTick is empty, so only the end of the countdown has an
        // effect.
        super(3000, 1000);
        this.activity = activity;
    }

    @Override
    public void onFinish()
    {
        activity.autoHideTimer.cancel();
        activity.changeMode(1);
    }

    @Override
    public void onTick(long millisUntilFinished)
    {
    }

    public final PdfPresentationActivity activity;
}

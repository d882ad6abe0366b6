/*
 * Detects a horizontal swipe on the presentation view. A rightward move of more than 40 pixels
 * between press and release opens the presentation, and a leftward move of more than 40 pixels
 * closes it.
 */
package com.privenex.document.pdf;

import android.view.MotionEvent;
import android.view.View;

/**
 * pdf presentation view swipe lister
 */
public final class PdfPresentationSwipeListener implements View.OnTouchListener
{
    public PdfPresentationSwipeListener(final PdfPresentationActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
        switch (event.getAction())
        {
            case MotionEvent.ACTION_DOWN:
                // downX keeps the press position until the matching release.
                downX = event.getX();
                break;

            case MotionEvent.ACTION_UP:
                final float upX = event.getX();
                final float deltaX = upX - downX;

                // Example: pressing at 100 and releasing at 150 gives a deltaX of 50, which opens
                // the presentation. A move of 40 or less in either direction does nothing.
                if (deltaX > 40)
                    activity.openPresentation(false);
                else if (deltaX < -40)
                    activity.closePresentation();
                break;
        }

        // Returning false leaves every event available for other handling.
        return false;
    }

    public float downX;
    public final PdfPresentationActivity activity;
}

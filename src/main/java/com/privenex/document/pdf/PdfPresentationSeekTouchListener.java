/*
 * Moves the presentation to the page picked on the seek bar when the finger lifts. The auto-hide
 * countdown is kept running only in mode 9.
 */
package com.privenex.document.pdf;

import android.view.MotionEvent;
import android.view.View;

import com.privenex.engine.api.edit.EditAPI;
import com.privenex.engine.api.edit.MovePage;

/**
 * pdf presentation seek touch listener
 */
public final class PdfPresentationSeekTouchListener implements View.OnTouchListener
{
    public PdfPresentationSeekTouchListener(final PdfPresentationActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
        activity.autoHideTimer.cancel();
        // With one page or none, the event is consumed, so the bar cannot be dragged, and the
        // timer stays cancelled.
        if (activity.pageCount <= 1)
            return true;

        if (activity.currentMode == 9)
            activity.autoHideTimer.start();

        if (event.getAction() == MotionEvent.ACTION_UP)
        {
            // Map the seek progress to a page within 1..pageCount
            int pageNumber = (int)(activity.pageCount * (activity.pageSeekBar.getProgress() / 100f)) + 1;
            // Progress is read as a percentage. With 10 pages, progress 50 gives 5 + 1 = 6, while
            // progress 100 gives 11, which is clamped here to 10.
            if (pageNumber < 1)
                pageNumber = 1;
            else if (pageNumber > activity.pageCount)
                pageNumber = activity.pageCount;
            // pageNumber counts from the start of the presentation, so startPage - 1 is added.
            // With startPage 3, page 6 becomes page 8.
            EditAPI.getInstance().setMovePage(MovePage.SETPAGE, pageNumber + activity.startPage - 1);
        }
        // Returning false lets the seek bar handle the touch itself.
        return false;
    }

    public final PdfPresentationActivity activity;
}

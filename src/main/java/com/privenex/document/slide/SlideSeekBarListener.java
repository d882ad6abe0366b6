/*
 * Listens to the slide show's page seek bar and acts only when the user lets go. It restarts the
 * hide timer unless controls are pinned, maps the 0 to 100 progress onto a page between startPage
 * and endPage, and moves the bar to that page's position, or back to the current page's position
 * when the target slide is hidden.
 */
package com.privenex.document.slide;

import android.widget.SeekBar;

public final class SlideSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    public final SlideShowActivity activity;

    public SlideSeekBarListener(SlideShowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (!activity.controlsPinned) {
            activity.hideTimer.start();
        }
        int nCurPageNum = activity.evInterface.IGetConfig().nCurPage;

        //seekbar poistion change

        float percent = (float) (activity.pageSeekBar.getProgress()) / 100;
        int divisionValue = activity.endPage - activity.startPage;
        int destPageNum = ((int) (divisionValue * percent)) + activity.startPage;
        boolean isTick = true ? (percent > 0) : false;

        // isTick is true for any progress above 0, so only the very start of the bar maps without
        // the extra page.
        if (isTick) {
            destPageNum++;
        }

        // Clamping absorbs overshoot from the tick: progress 100 with pages 1 to 11 yields 12,
        // which becomes 11.
        destPageNum = destPageNum < activity.startPage ? activity.startPage
                : destPageNum > activity.endPage ? activity.endPage : destPageNum;
        // For a hidden target the bar returns to the current page's position; otherwise it is
        // moved only when the target page differs from the current one.
        if (activity.evInterface.IGetIsSlideHide(destPageNum)) {
            int curProgress = activity.pageToProgress(nCurPageNum);
            activity.pageSeekBar.setProgress(curProgress);
        } else {
            if (nCurPageNum != destPageNum) {
                int gotoProgress = activity.pageToProgress(destPageNum);
                activity.pageSeekBar.setProgress(gotoProgress);
            }
        }
    }

}

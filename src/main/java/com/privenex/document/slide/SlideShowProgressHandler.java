/*
 * Handler that sets the activity's progress bar from the engine's current page on each message. It
 * pins the ends to 0 and 100 and asks calculateProgress for the pages in between.
 */
package com.privenex.document.slide;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

public final class SlideShowProgressHandler extends Handler {
    public final WeakReference activityRef;

    public SlideShowProgressHandler(SlideShowActivity activity) {
        this.activityRef = new WeakReference<>(activity);
    }

    @Override
    public final void handleMessage(Message msg) {
        SlideShowActivity ownerActivity = (SlideShowActivity) this.activityRef.get();

        if (ownerActivity != null) {
            int curPage = ownerActivity.evInterface.IGetConfig().nCurPage;

            // With rangeMode 0, page 1 always gives 0, even when it is also lastPage, because that
            // check comes first.
            if (ownerActivity.rangeMode == 0) {
                if (curPage == 1) {
                    ownerActivity.progressBar.setProgress(0);

                    return;
                } else if (curPage == ownerActivity.lastPage) {
                    ownerActivity.progressBar.setProgress(100);
                } else {
                    ownerActivity.progressBar.setProgress(ownerActivity.calculateProgress(curPage));
                }
            } else if (curPage == ownerActivity.lastPage || ownerActivity.lastPage == 0) {
                ownerActivity.progressBar.setProgress(100);

                return;
            } else if (curPage == ownerActivity.firstPage) {
                ownerActivity.progressBar.setProgress(0);

                return;
            } else {
                ownerActivity.progressBar.setProgress(ownerActivity.calculateProgress(curPage));
            }
        }
    }
}

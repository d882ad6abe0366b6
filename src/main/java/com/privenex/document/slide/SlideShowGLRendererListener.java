/*
 * Receives the renderer's start, stop and navigation callbacks and turns them into slide
 * controller calls and handler messages on the shared SlideShowActivity. On start it flags the
 * renderer as started, may post a toast about a hidden first slide, and starts the show with a
 * bounds object carrying the surface size, the current slide and a start mode. Stop calls
 * stopShow. A range start only posts message 0 to the progress handler. A navigation callback
 * moves between slides unless progress mode is in use.
 */
package com.privenex.document.slide;

import com.privenex.common.toast.ToastManager;
import com.privenex.branovex.R;
import com.privenex.porting.B2BConfig;

import unnamed.AnimationStatsHolder;
import unnamed.ItemBounds;
import unnamed.MarkerRangeListener;
import unnamed.LogFormatter2;
import unnamed.TextEngineApi;

public final class SlideShowGLRendererListener implements MarkerRangeListener {
    public final SlideShowActivity activity;

    public SlideShowGLRendererListener(SlideShowActivity activity) {
    this.activity = activity;
   }

    @Override
    public final void onRangeStartAt(int width, int height) {
        LogFormatter2.logFormatted(width, "SlideShowGLRendererListener::onStart() width = ", height, "height = ", "SlideShowActivity");
        SlideShowActivity slideShow = this.activity;
        slideShow.isRendererStarted = true;
        int currentSlide = slideShow.currentSlide;
        // A current slide below 1 is treated as slide 1, so 0 or -1 becomes 1; bounds.right below
        // still receives the raw value.
        int last_slide_index = currentSlide < 1 ? 1 : currentSlide;
        // The hidden-slide check runs only when the clamped index is 1, which means a current
        // slide of 1 or less.
        if(last_slide_index == 1)
        {
            if(slideShow.evInterface.IGetIsSlideHide(last_slide_index))
                this.activity.mainHandler.post( () -> ToastManager.INSTANCE.onMessage(this.activity, R.string.toastpopup_slide_hide_warning, 0)
                );
        }

        TextEngineApi.getInstance();
        ItemBounds bounds = new ItemBounds();
        bounds.left = width;
        bounds.top = height;
        bounds.right = this.activity.currentSlide;
        // The start mode stored in bottom comes from the activity flags; resume is checked before
        // reverse, so it wins when both are set.
        if(this.activity.isResumeStart)
            bounds.bottom = 2;
        else if(this.activity.isReverseStart)
            bounds.bottom = 6;
        else
            bounds.bottom = 0;

        bounds.visible = true;
        ((AnimationStatsHolder)TextEngineApi.getInstance()).slideController.startShow(bounds);
    }

    @Override
    public final void onRangeEnd() {
        ((AnimationStatsHolder)TextEngineApi.getInstance()).slideController.stopShow();
    }

    @Override
    public final void onRangeStart() {
        this.activity.progressHandler.sendEmptyMessage(0);
    }

    @Override
    public final void onRangeEndAt(int nNextCommandID, int nIdx) {
        // Navigation is skipped when the progress-slideshow config is on and the activity is in
        // progress mode.
        if (!B2BConfig.USE_SlideShowProgress() || !SlideShowActivity.isProgressMode) {
            // Commands 1 and 2 both mark the slide as changing, jump only while playback is
            // active, and then post progress message 0.
            if (1 == nNextCommandID) {
                this.activity.setSlideChanging(true);
                if (this.activity.playbackState.isActive) {
                    ((AnimationStatsHolder)TextEngineApi.getInstance()).slideController.gotoSlide(1, nIdx, false);
                }

                this.activity.progressHandler.sendEmptyMessage(0);
            } else if (2 == nNextCommandID) {
                this.activity.setSlideChanging(true);
                if (this.activity.playbackState.isActive) {
                    ((AnimationStatsHolder)TextEngineApi.getInstance()).slideController.gotoSlide(2, nIdx, false);
                }

                this.activity.progressHandler.sendEmptyMessage(0);
            } else if (5 == nNextCommandID && this.activity.evInterface.IGetConfig().nCurPage != nIdx) {
                this.activity.setSlideChanging(true);
                if (this.activity.playbackState.isActive) {
                    ((AnimationStatsHolder)TextEngineApi.getInstance()).slideController.gotoSlide(5, nIdx, false);
                }
            }

        }
    }
}

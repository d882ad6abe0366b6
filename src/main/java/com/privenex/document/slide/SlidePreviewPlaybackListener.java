/*
 * Range-marker listener that relays preview playback events to the slide show engine reached
 * through TextEngineApi. A range start builds the start request, a range end continues the show,
 * and an end at play type 2 plays a slide; the remaining event only logs.
 */
package com.privenex.document.slide;

import com.privenex.util.CMLog;

import unnamed.AnimationStatsHolder;
import unnamed.ItemBounds;
import unnamed.LogFormatter2;
import unnamed.MarkerRangeListener;
import unnamed.TextEngineApi;

public final class SlidePreviewPlaybackListener implements MarkerRangeListener {
    public final SlidePreviewActivity activity;

    public SlidePreviewPlaybackListener(SlidePreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onRangeEndAt(int playType, int page) {
        LogFormatter2.logValues(playType, "[onPlay] playType : ", page, ", page : ", "SlidePreviewActivity");
        // Only play type 2 triggers playSlide; any other type is just logged.
        if(playType == 2){
            AnimationStatsHolder tE = (AnimationStatsHolder)TextEngineApi.getInstance();
            tE.slideShowEngine.playSlide(2, 1, false);
        }
    }

    @Override
    public final void onRangeEnd() {
        CMLog.d("SlidePreviewActivity", "[onContinue]");
        AnimationStatsHolder tE = (AnimationStatsHolder)TextEngineApi.getInstance();
        tE.slideShowEngine.continueSlideShow();
    }

    @Override
    public final void onRangeStartAt(int animCount, int slideIndex) {
        LogFormatter2.logValues(animCount, "[onStart] width : ", slideIndex, ", height : ", "SlidePreviewActivity");
        // bitmapEnabled is set before the engine is asked to start.
        this.activity.bitmapEnabled = true;
        TextEngineApi.getInstance();
        // ItemBounds carries the start arguments: left holds the animation count, top the slide
        // index, right the activity's startPage and bottom the fixed value 6, with visible set.
        ItemBounds info = new ItemBounds();
        info.left = animCount;
        info.top = slideIndex;
        info.right = this.activity.startPage;
        info.bottom = 6;
        info.visible = true;
        AnimationStatsHolder tE = (AnimationStatsHolder)TextEngineApi.getInstance();
        tE.slideShowEngine.startSlideShow(info);
    }

    @Override
    public final void onRangeStart() {
        CMLog.d("SlidePreviewActivity", "[onUpdateSeekBar]");
    }
}

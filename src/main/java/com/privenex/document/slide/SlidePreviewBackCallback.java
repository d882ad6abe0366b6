/*
 * Back-press callback, enabled from construction, that forwards back presses to the slide show
 * engine as event 4 through the TextEngineApi instance.
 */
package com.privenex.document.slide;

import o.BackPressCallback;

import unnamed.AnimationStatsHolder;
import unnamed.TextEngineApi;

public final class SlidePreviewBackCallback extends BackPressCallback {
    public SlidePreviewBackCallback(SlidePreviewActivity activity) {
        super(true);
    }

    @Override
    public final void handleOnBackPressed() {
        AnimationStatsHolder tE = (AnimationStatsHolder)TextEngineApi.getInstance();
        tE.slideShowEngine.handleEvent(4);
    }
}

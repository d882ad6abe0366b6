/*
 * Holds a reference to the slide show activity so that it can be handed wherever a DrawableMarker
 * is expected.
 */
package com.privenex.document.slide;

import unnamed.DrawableMarker;

public final class SlideShowCallbacks implements DrawableMarker {
    public final SlideShowActivity activity;

    public SlideShowCallbacks(SlideShowActivity activity) {
        this.activity = activity;
    }
}

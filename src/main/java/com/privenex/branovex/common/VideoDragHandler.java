/*
 * Drag listener that removes the video controls on every drag event it receives and returns false,
 * declining the rest of that drag.
 */
package com.privenex.branovex.common;

import android.view.DragEvent;
import android.view.View;

public final class VideoDragHandler implements View.OnDragListener {
    public final VideoFrameLayout layout;

    public VideoDragHandler(VideoFrameLayout layout) {
        this.layout = layout;
    }

    @Override
    public final boolean onDrag(View v, DragEvent event) {
        this.layout.removeVideoCtrl();
        return false;
    }
}

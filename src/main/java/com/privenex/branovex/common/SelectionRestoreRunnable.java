/*
 * Second stage after a resize. It applies the position that a selection call stored while the view
 * had no usable height, jumping there without animation.
 */
package com.privenex.branovex.common;

public final class SelectionRestoreRunnable implements Runnable {
    public final ScrollHeightRunnable owner;

    public SelectionRestoreRunnable(ScrollHeightRunnable owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        WheelScrollVertical scroll = this.owner.scrollView;
        int position = scroll.pendingPosition;
        // -1 means no selection is waiting.
        if (position != -1) {
            scroll.setSelectionDirect(position);
        }
    }
}

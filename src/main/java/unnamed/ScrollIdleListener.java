/*
 * Scroll listener that, each time the RecyclerView becomes idle, asks the owning
 * SlideThumbnailManager to schedule its auto-hide with a delay of 0.
 */
package unnamed;

import androidx.recyclerview.widget.RecyclerView;

public final class ScrollIdleListener extends RecyclerView.OnScrollListener {
    public final SlideThumbnailManager owner;

    public ScrollIdleListener(SlideThumbnailManager owner) {
        this.owner = owner;
    }

    @Override
    public final void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        recyclerView.getClass();
        super.onScrollStateChanged(recyclerView, newState);
        // 0 is the idle scroll state
        if (newState == 0) {
            // Dragging and settling states do not schedule anything, so hiding waits until
            // scrolling stops.
            owner.scheduleAutoHide(0L);
        }
    }
}

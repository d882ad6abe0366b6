/*
 * Asks the owning thumbnail manager to schedule its hide with no delay each time the RecyclerView
 * scroll settles to idle.
 */
package unnamed;

import androidx.recyclerview.widget.RecyclerView;

public final class ScrollStateListener extends RecyclerView.OnScrollListener {
    public final SlideThumbnailManager owner;

    public ScrollStateListener(SlideThumbnailManager owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void onScrollStateChanged( RecyclerView recyclerView, int newState) {
        recyclerView.getClass();
        super.onScrollStateChanged(recyclerView, newState);
        // 0 is RecyclerView.SCROLL_STATE_IDLE; dragging and settling states do nothing.
        if (newState == 0) {
            owner.scheduleHide(0L);
        }
    }
}

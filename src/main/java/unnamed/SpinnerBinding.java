/*
 * Scroll listener that makes the PDF thumbnail manager schedule an update 250 ms after the
 * thumbnail list stops scrolling, ignoring other scroll-state changes.
 */
package unnamed;

import androidx.recyclerview.widget.RecyclerView;

public final class SpinnerBinding extends RecyclerView.OnScrollListener {
    public final PdfThumbnailManager thumbnailManager;

    public SpinnerBinding(PdfThumbnailManager manager) {
        super();
        this.thumbnailManager = manager;
    }

    @Override
    public final void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        recyclerView.getClass();

        super.onScrollStateChanged(recyclerView, newState);

        // Once scrolling stops, ask for an update after a short delay
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            thumbnailManager.scheduleUpdate(250L);
        }
    }
}

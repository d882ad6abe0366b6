/*
 * Reorders page thumbnails by long-press drag in a RecyclerView through ItemTouchHelper, with
 * swiping turned off. Each onMove shifts the item inside the adapter's list and records the latest
 * target in adapter.movedPosition. isLongPressDragEnabled compares that value with the adapter's
 * selectedPage to decide whether a drag may start.
 */
package unnamed;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.privenex.office.evengine.EvInterface;

public abstract class SheetReorderCallback extends ItemTouchHelper.SimpleCallback {
    public boolean moved;
    public final ThumbnailAdapter adapter;

    public SheetReorderCallback(int dragDirs, ThumbnailAdapter adapter) {
        // Swipe directions are 0, so onSwiped is never triggered by a swipe.
        super(dragDirs, 0);
        adapter.getClass();
        this.adapter = adapter;
    }

    @Override
    public final boolean onMove( RecyclerView recyclerView,  RecyclerView.ViewHolder source,  RecyclerView.ViewHolder target) {
        recyclerView.getClass();
        source.getClass();
        target.getClass();
        int selectedIndex = source.getBindingAdapterPosition();
        // Marks that a drag has moved at least once; clearView resets it when the drag ends.
        if (!this.moved) {
            this.moved = true;
        }
        int targetIndex = target.getBindingAdapterPosition();
        ThumbnailAdapter thumbnailAdapter = this.adapter;
        ThumbnailItem thumbnailItem = thumbnailAdapter.items.get(selectedIndex);
        // Remove then insert shifts the items in between: moving from 2 to 0 turns A,B,C into
        // C,A,B.
        thumbnailAdapter.items.remove(selectedIndex);
        thumbnailAdapter.items.add(targetIndex, thumbnailItem);
        thumbnailAdapter.notifyItemMoved(selectedIndex, targetIndex);
        this.adapter.movedPosition = targetIndex;
        return true;
    }

    @Override
    public final void onSwiped( RecyclerView.ViewHolder viewHolder, int direction) {
        viewHolder.getClass();
    }

    @Override
    public void clearView( RecyclerView recyclerView,  RecyclerView.ViewHolder viewHolder) {
        recyclerView.getClass();
        viewHolder.getClass();
        super.clearView(recyclerView, viewHolder);
        this.moved = false;
    }

    @Override
    public final int interpolateOutOfBoundsScroll( RecyclerView recyclerView, int viewSize, int viewSizeOutOfBounds, int totalSize, long msSinceStartScroll) {
        recyclerView.getClass();
        // Auto-scroll speed ignores elapsed time and size: any overflow gives 20 or -20 pixels per
        // step, and no overflow gives 0.
        return (int) Math.signum(viewSizeOutOfBounds) * 20;
    }

    @Override
    public final boolean isLongPressDragEnabled() {
        // If the recorded move target differs from the selected page, the engine is told to move
        // with the 1-based page number, and dragging is refused for this check.
        if (this.adapter.movedPosition != adapter.selectedPage) {
            EvInterface evInterface = EvInterface.getInterface();
            int targetPosition = adapter.selectedPage;
            evInterface.IMovePage(6, targetPosition + 1);
            return false;
        }

        // Thumbnail drag is disabled in view mode
        if (adapter.host.isViewMode()) {
            // In view mode the result follows isPassWord() instead of allowing the drag.
            return adapter.host.isPassWord();
        }

        return true;
    }

}

/*
 * Finishes a slide thumbnail drag. When the drag moved a slide, the engine's slide list is
 * updated, and then the list refreshes.
 */
package unnamed;

import androidx.recyclerview.widget.RecyclerView;

import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;

public final class PptSlideScrollListener extends SheetReorderCallback {

    public final SlideThumbnailManager manager;

    public PptSlideScrollListener(SlideThumbnailManager manager, ThumbnailListAdapter adapter) {
        super(12, (ThumbnailAdapter) adapter);
        adapter.getClass();
        this.manager = manager;
    }

    @Override
    public final void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        recyclerView.getClass();
        viewHolder.getClass();
        // Only a drag that moved the item notifies the engine, passing the adapter's selected
        // position plus one, so position 2 sends 3.
        if (moved) {
            EV.PPTSLIDE_PAGE_LIST pptslidePageList = EvInterface.getInterface().EV().getPptslidePageList();
            pptslidePageList.getClass();
            EvInterface.getInterface().ISlideManage(5, manager.getAdapter().selectedPosition + 1, 7, 0, 0,
                    pptslidePageList);
        }
        super.clearView(recyclerView, viewHolder);
        // The refresh is scheduled 250 ms after the parent's cleanup, while the adapter redraws at
        // once.
        manager.scheduleRefresh(250L);
        manager.getAdapter().notifyDataSetChanged();
    }
}

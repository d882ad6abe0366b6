/*
 * Reorder callback for the slide thumbnail list. When a drag ends after an item moved, it asks the
 * engine to apply the move for the selected slide; it then runs the base clean-up, schedules a
 * dismissal after 250 ms and refreshes the whole list.
 */
package unnamed;

import androidx.recyclerview.widget.RecyclerView;

import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;

public final class SheetItemAnimator extends SheetReorderCallback {
    public final SlideThumbnailManager owner;

    public SheetItemAnimator(SlideThumbnailManager slideThumbnailManager, ThumbnailListAdapter adapter) {
        super(3, adapter);
        this.owner = slideThumbnailManager;
    }

    @Override
    public final void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        if (this.moved) {
            EV.PPTSLIDE_PAGE_LIST szBufPageService = EvInterface.getInterface().EV().getPptslidePageList();
            // The engine gets the selected position plus one, e.g. position 0 is sent as 1.
            EvInterface.getInterface().ISlideManage(5, this.owner.getThumbnailAdapter().selectedPosition + 1, 7, 0, 0, szBufPageService);
        }
        super.clearView(recyclerView, viewHolder);
        this.owner.scheduleDismiss(250L);
        // The full refresh runs even when nothing moved.
        this.owner.getThumbnailAdapter().notifyDataSetChanged();
    }
}

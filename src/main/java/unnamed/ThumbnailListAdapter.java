/*
 * Base RecyclerView adapter for thumbnails, holding the items, a selected position, a listener and
 * an LruCache sized 100.
 */
package unnamed;

import android.content.Context;
import android.util.LruCache;

import androidx.recyclerview.widget.RecyclerView;

import com.privenex.branovex.R;

import java.util.ArrayList;

public abstract class ThumbnailListAdapter extends RecyclerView.Adapter {

    public Context context;
    public int itemLayoutRes = R.layout.thumbnail_item_paper_land;
    public final ArrayList items = new ArrayList();
    public final LruCache thumbnailCache = new LruCache(100);
    public int selectedPosition;
    public OnSelectListener listener;

    @Override
    public final int getItemCount() {
        return this.items.size();
    }

    @Override
    public final int getItemViewType(int position) {
        ThumbnailItem itemItem = (ThumbnailItem) this.items.get(position);
        // Selected items get view type 0 and all others 1, so a change in selection changes the
        // view type.
        return (itemItem.selected ? 0 : 1);
    }

    public void addItem(int position, MenuState item) {
        // Inserts without notifying the adapter, so the caller must send the notification.
        this.items.add(position, item);
    }
}

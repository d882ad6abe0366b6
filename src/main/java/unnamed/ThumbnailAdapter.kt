/*
 * Supplies page thumbnails to a RecyclerView. Each thumbnail is bound through bindExtras with the
 * cache, the selected position, the listener and this adapter as callback. View type 0 inflates a
 * landscape layout and any other type a portrait one.
 */
package unnamed

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.privenex.branovex.R
import java.util.Objects

class ThumbnailAdapter(@JvmField val host: ThumbnailHost) : ThumbnailListAdapter(), ViewerCallback {
    @JvmField
    var pageIndex = 0
    @JvmField
    var showPageNumbers = false
    @JvmField
    val callback: ThumbnailAdapter = this

    override fun addItem(position: Int, item: MenuState) {
        // Each added item takes the current showPageNumbers value; items already in the list keep
        // their own.
        item.showPageNumber = showPageNumbers
        items.add(position, item)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val thumbnailHolder = holder as ThumbnailViewHolder
        // Skips -1, the value RecyclerView uses for no position.
        if (position == -1) return
        thumbnailHolder.bindExtras(
            thumbnailHolder, items[position] as ThumbnailItem,
            this.thumbnailCache,
            selectedPosition, mlistener,
            this.callback, context)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        itemLayoutRes = if (viewType == 0) R.layout.thumbnail_item_paper_land else R.layout.thumbnail_item_paper_port
        val context = parent.getContext()
        // Kept for onBindViewHolder, which passes it on to bindExtras.
        this.context = context
        return ThumbnailViewHolder2(Objects.requireNonNull(
            LayoutInflater.from(parent.getContext()).inflate(
                this.itemLayoutRes, parent, false)))
    }
}

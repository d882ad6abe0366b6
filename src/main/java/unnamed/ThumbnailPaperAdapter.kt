/*
 * Binds paper thumbnails in a RecyclerView and chooses a landscape or portrait item layout per
 * view type.
 */
package unnamed

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.privenex.branovex.R

class ThumbnailPaperAdapter : ThumbnailListAdapter() {
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val vh = holder as ThumbnailViewHolder
        if (position == RecyclerView.NO_POSITION) {
            return
        }
        vh.bind(
            vh, items[position] as ThumbnailItem,
            thumbnailCache, selectedPosition, mlistener, context
        )
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // viewType 0 selects the landscape layout and any other value selects the portrait one.
        // The parent's context is stored for later bind calls.
        itemLayoutRes = if (viewType == 0)  R.layout.thumbnail_item_paper_land else R.layout.thumbnail_item_paper_port
        context = parent.context
        return  ViewWrapper(LayoutInflater.from(
            parent.context).inflate(itemLayoutRes, parent, false))
    }
}

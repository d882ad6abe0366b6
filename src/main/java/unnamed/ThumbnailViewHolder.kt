/*
 * Binds one page thumbnail to a RecyclerView row: image, page number, selection state and clicks.
 * bind prefers the item's bitmap over the LruCache entry for the row's position and stores that
 * bitmap in the cache. It shows a placeholder when the item has no bitmap and reports clicks to
 * the OnSelectListener. bindExtras is an empty hook for subclasses, and bind does not call it.
 */
package unnamed

import android.content.Context
import android.graphics.Bitmap
import android.util.LruCache
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.privenex.branovex.R

/**
 * ViewHolder for thumbnail items in the RecyclerView.
 * Holds references to all UI components and handles selection and click events.
 */
abstract class ThumbnailViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    val frameLayout: FrameLayout = view.findViewById(R.id.thumbnail_frame_layout)
    val thumbnailImage: ImageView = view.findViewById(R.id.thumbnail_image)
    val pageNumberView: TextView = view.findViewById(R.id.thumbnail_number)

    open fun bindExtras(
        holder: ThumbnailViewHolder,
        item: ThumbnailItem,
        cache: LruCache<Int, Bitmap>,
        position: Int,
        listener: OnSelectListener,
        adapter: ThumbnailAdapter,
        context: Context?
    ) {
        // Override this in subclasses to bind extra info
    }

    /**
     * Binds the thumbnail item to the view, handling selection and click events.
     */
    fun bind(
        holder: ThumbnailViewHolder,
        item: ThumbnailItem,
        cache: LruCache<Int, Bitmap>,
        selectedPosition: Int,
        listener: OnSelectListener,
        context: Context?
    ) {
        var thumbnail: Bitmap? = cache.get(bindingAdapterPosition)
        // A cache entry that differs from the item's bitmap is overwritten. An item without a
        // bitmap leaves the cache as it is, but still shows the placeholder.
        if (thumbnail == null || thumbnail != item.thumbnail) {
            if (item.thumbnail != null)
                cache.put(bindingAdapterPosition, item.thumbnail)
            thumbnail = item.thumbnail
        }
        if (thumbnail != null)
            holder.thumbnailImage.setImageBitmap(thumbnail)

        // Without a bitmap, the placeholder is drawn centered and unscaled; with one, the image is
        // fitted inside the frame.
        if (item.thumbnail == null) {
            holder.thumbnailImage.scaleType = ImageView.ScaleType.CENTER
            holder.thumbnailImage.setImageResource(R.drawable.p7_ed_img_bi)
        } else {
            holder.thumbnailImage.scaleType = ImageView.ScaleType.FIT_CENTER
        }

        // Page numbers are one-based, so position 0 shows 1.
        holder.pageNumberView.text = (bindingAdapterPosition + 1).toString()
        holder.frameLayout.isSelected = bindingAdapterPosition == selectedPosition

        // Notify the listener when the item is clicked
        holder.frameLayout.setOnClickListener {
            handleItemClick(listener, holder, this)
        }

        // Set accessibility content description
        holder.frameLayout.contentDescription = holder.pageNumberView.text

        // Without a context, the page number keeps its current text color.
        if(context == null) {
            return
        }
        holder.pageNumberView.setTextColor(context.getColor(R.color.thumbnail_page_num_text))
    }

    /**
     * The position is read when the click happens, not at bind time, so it reflects any moves
     * since binding.
     */
    private fun handleItemClick(listener: OnSelectListener, holder: ThumbnailViewHolder, thumbnailViewHolder: ThumbnailViewHolder) {
        listener.onSelect(holder.itemView, thumbnailViewHolder.bindingAdapterPosition)
    }
}

/*
 * Shows a list of BannerData in a RecyclerView, with one BannerCardView per view holder. Lists
 * submitted through the ListAdapter base are diffed with BannerDiffCallback, so only items whose
 * id or contents changed are rebound. On each bind, the two public click callbacks are wrapped
 * into closures for that one item and handed to the card.
 */
package banner

import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import annotation2.Keep2
import app.log2.Logger2
import com.lanrilor.pelmetra.ui.components.banner.BannerCardView
import com.lanrilor.pelmetra.ui.components.banner.BannerData

/**
 * A [ListAdapter] that binds a list of [BannerData] items to [BannerCardView] views
 * using RecyclerView for optimized, generic reuse.
 */
class BannerListAdapter : ListAdapter<BannerData, BannerListAdapter.BannerViewHolder>(BannerDiffCallback()) {

    /**
     * These are read at bind time, not at click time, so a callback assigned after an item is
     * bound reaches that item only once it is bound again.
     */
    var primaryClickCallback: ((BannerData) -> Unit)? = null
    var secondaryClickCallback: ((BannerData) -> Unit)? = null

    private val TAG = "BannerListAdapter"

    class BannerViewHolder(val bannerCardView: BannerCardView) : RecyclerView.ViewHolder(bannerCardView)

    @Keep2
    class BannerDiffCallback : DiffUtil.ItemCallback<BannerData>() {

        override fun areItemsTheSame(oldItem: BannerData, newItem: BannerData): Boolean {
            // Identity is the bannerId alone, so two items with the same id but a different body
            // count as one changed item, not as a removal plus an insertion.
            return oldItem.bannerId == newItem.bannerId
        }

        override fun areContentsTheSame(oldItem: BannerData, newItem: BannerData): Boolean {
            // Since BannerData is a data class, structural equality is used.
            return oldItem == newItem
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BannerViewHolder {
        val context = parent.context
        val bannerCardView = BannerCardView(context)

        // Full width and content height make each card span the list and grow with its content.
        bannerCardView.layoutParams = RecyclerView.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )

        val viewHolder = BannerViewHolder(bannerCardView)
        Logger2.error(TAG,  "Creating BannerViewHolder $viewHolder")
        return viewHolder
    }

    override fun onBindViewHolder(holder: BannerViewHolder, position: Int) {
        val bannerData = getItem(position)
        Logger2.error(TAG,  "Binding BannerViewHolder ${holder} at position $position with id=${bannerData.bannerId}")

        // closure to invoke primaryActionButtonClickCallback with the current item
        val onPrimaryActionClicked: (() -> Unit)? = primaryClickCallback?.let { callback ->
            {
                Logger2.error(tag = TAG, message = "invoking primary action click callback for BannerData id=${bannerData.bannerId}")
                // bannerData is captured during this bind, so a click reports the item the holder
                // showed when it was last bound.
                callback.invoke(bannerData)
            }
        }

        // closure to invoke secondaryActionButtonClickCallback with the current item
        val onSecondaryActionClicked: (() -> Unit)? = secondaryClickCallback?.let { callback ->
            {
                Logger2.error(tag = TAG, message = "invoking secondary action click callback for BannerData id=${bannerData.bannerId}")
                callback.invoke(bannerData)
            }
        }

        // A null callback yields a null closure, so the card gets no handler for that action.
        holder.bannerCardView.bind(
            bannerData = bannerData,
            primaryActionButtonClickCallback = onPrimaryActionClicked,
            secondaryActionButtonClickCallback = onSecondaryActionClicked
        )
    }
}

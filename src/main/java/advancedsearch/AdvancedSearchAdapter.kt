/*
 * Feeds recent searches into a RecyclerView and adds one footer row after the items whenever the
 * list is non-empty. Item rows get the shared click and delete listeners when they are created,
 * and RecentSearchViewHolder.bind later tags the views so those listeners can tell which search
 * was touched.
 */
package advancedsearch

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.RecentSearchFooterBinding
import app.ui.binding.RecentSearchItemBinding
import com.jalvidor.email.R
import com.jalvidor.unified.ui.advancedsearch.AdvancedSearchObject

class AdvancedSearchAdapter(
    private var items: List<AdvancedSearchObject>,
    private val clickListener: View.OnClickListener,
    private val deleteListener: View.OnClickListener
) : RecyclerView.Adapter<RecentSearchViewHolder>() {

    /**
     * An empty list shows nothing, not even the footer; three searches give four rows.
     */
    override fun getItemCount(): Int = if (items.isEmpty()) {
        0
    } else {
        items.size + 1
    }

    /**
     * The row at index items.size is the footer, e.g. position 3 when there are three searches.
     */
    override fun getItemViewType(position: Int): Int = if (position == items.size) {
        R.layout.item_recent_search_footer
    } else {
        R.layout.item_recent_search
    }

    override fun onBindViewHolder(holder: RecentSearchViewHolder, position: Int) {
        // The footer position has no backing item, so nothing is bound there.
        if (position < items.size) holder.bind(items[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecentSearchViewHolder =
        when (viewType) {
            R.layout.item_recent_search -> RecentSearchViewHolder(
                RecentSearchItemBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                ).apply {
                    root.setOnClickListener(clickListener)
                    closeIcon.setOnClickListener(deleteListener)
                }
            )
            R.layout.item_recent_search_footer -> RecentSearchViewHolder(
                RecentSearchFooterBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
            )
            else -> throw IllegalArgumentException("Invalid view type")
        }

    /**
     * Swaps in the new list and redraws every row, with no diffing.
     */
    fun updateItems(items: List<AdvancedSearchObject>) {
        this.items = items

        notifyDataSetChanged()
    }
}

/*
 * Shows a list of SearchScope filters in a RecyclerView and highlights the row whose filterMode
 * equals the adapter's selectedMode. Each view holder reads that shared selectedMode in bind to
 * pick its background and text color. When a row is tapped, its holder writes the row's mode back
 * into selectedMode, passes the item to onFilterSelected, and then has every row rebound so the
 * highlight moves to the tapped row.
 */
package search.filter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.jalvidor.email.R

class SearchFilterAdapter(private var selectedMode: Int, private var items: List<SearchScope>) : 
        RecyclerView.Adapter<SearchFilterAdapter.FilterViewHolder>() {

    /** Called with the chosen filter when the user taps an item. */
    var onFilterSelected: ((SearchScope) -> Unit)? = null

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: FilterViewHolder, position: Int) {
        val item = items[position]
        holder.bind(item)
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): FilterViewHolder {
        val v = LayoutInflater.from(viewGroup.context).inflate(R.layout.search_filter_simple_list_item, viewGroup, false)
        return FilterViewHolder(v)
    }

    inner class FilterViewHolder (itemView: View) : RecyclerView.ViewHolder(itemView) {

        val nameText: TextView
        var item: SearchScope? = null

        /**
         * Does nothing if the holder has not been bound yet. If the item's filterMode is null, the
         * previous selection stays in place, but the tap is still reported.
         */
        private fun onItemClick(holder: FilterViewHolder, adapter: SearchFilterAdapter, view: View) {
            if (holder.item != null) {
                // Set the new state
                holder.item?.filterMode?.let {
                    adapter.selectedMode = it
                }
                adapter.onFilterSelected?.invoke(holder.item!!)
                // Every row must be rebound because the previously highlighted row also has to
                // redraw as unselected.
                adapter.notifyDataSetChanged()
            }
        }

        fun bind (item: SearchScope) {
            this.item = item
            // selectedMode is a non-null Int, so an item with a null filterMode never matches and
            // always gets the unselected style.
            if (selectedMode == item.filterMode) {
                // Color the whole thing
                itemView.setBackgroundResource(R.drawable.search_filter_selected_bg)
                nameText.setTextColor(itemView.resources.getColor(R.color.toolbarBackground))
            } else {
                itemView.setBackgroundResource(R.drawable.search_filter_not_selected_bg)
                nameText.setTextColor(itemView.resources.getColor(R.color.boxer_blue))
            }
            nameText.text = item.displayName
        }

        init {
            nameText = itemView.findViewById(R.id.search_filter_simple_list_item_name_text)
            itemView.setOnClickListener { view ->
                onItemClick(this, this@SearchFilterAdapter, view)
            }
        }
    }
}

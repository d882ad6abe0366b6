/*
 * Binds one recent-search row by showing its query summary and tagging the row with the search and
 * the close icon with its id; footer bindings are left untouched.
 */
package advancedsearch

import androidx.annotation.VisibleForTesting
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import app.ui.binding.RecentSearchItemBinding
import com.jalvidor.unified.ui.advancedsearch.AdvancedSearchObject

@VisibleForTesting
class RecentSearchViewHolder(
    @VisibleForTesting val binding: ViewBinding
) : RecyclerView.ViewHolder(binding.root) {

    fun bind(item: AdvancedSearchObject) {
        if (binding is RecentSearchItemBinding) {
            binding.textView.text = item.buildQuerySummary(binding.root.context)
            itemView.tag = item
            binding.closeIcon.tag = item.id
        }
    }
}

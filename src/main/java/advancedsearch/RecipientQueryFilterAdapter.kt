/*
 * Recipient suggestion adapter whose filter ignores the constraint passed by the widget and always
 * filters and publishes using queryText, so queryText must be set before filtering runs.
 */
package advancedsearch

import android.content.Context
import android.widget.Filter
import com.android.ex.chips.c_2
import com.android.ex.chips.k_2
import com.jalvidor.unified.compose.AccountRecipientAdapter
import com.jalvidor.unified.providers.Account

class RecipientQueryFilterAdapter(
    context: Context,
    account: Account,
    queryModes: List<k_2.c_2>
) : AccountRecipientAdapter(context, account, queryModes) {
    var queryText = ""

    init {
        super.S(false)
    }

    /**
     * A new filter is created on each call.
     */
    override fun getFilter(): Filter {
        return RecipientFilter()
    }

    // Filters on queryText instead of the constraint handed in by the widget
    inner class RecipientFilter : c_2.a_2() {
        override fun performFiltering(constraint: CharSequence?): FilterResults = super.performFiltering(queryText)

        override fun publishResults(constraint: CharSequence?, results: FilterResults?) {
            super.publishResults(queryText, results)
        }
    }
}

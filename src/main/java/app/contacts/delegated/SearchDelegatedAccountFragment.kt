/*
 * Shows a telescope empty state with the delegated-access headline and subhead as the search
 * prompt, and turns search on for this list of contact items.
 */
package app.contacts.delegated

import android.view.View
import com.jalvidor.contacts.ui.AttendeeTORTERO
import com.jalvidor.contacts.views.ContactListItemView
import com.jalvidor.email.R

class SearchDelegatedAccountFragment : AttendeeTORTERO<ContactListItemView>() {

    companion object {
        const val TAG = "SearchDelegatedAccountFragment"
    }

    override fun showSearchPrompt(view: View) {
        showEmptyState(R.string.delegated_access_search_headline,
                R.string.delegated_access_search_subhead,
                R.drawable.ic_telescope,
                view)
    }

    /**
     * Fixed true, so search is on for every instance.
     */
    override fun isSearchEnabled(): Boolean {
        return true
    }
}

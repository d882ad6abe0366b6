/*
 * Shows the user's recent searches in a list, with an empty-state view when there are none. Both
 * view models are scoped to the hosting activity in onAttach, so they exist before the view is
 * built. onViewCreated sets up the adapter with a tap handler that applies the tapped search and a
 * delete handler that removes it. It then observes the recent-search LiveData and asks the view
 * model to load.
 */
package advancedsearch

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.annotation.VisibleForTesting
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import app.ui.binding.FragmentRecentSearchBinding
import com.jalvidor.email.R
import com.jalvidor.unified.ui.ConversationListHost
import com.jalvidor.unified.ui.advancedsearch.AdvancedSearchObject

class RecentSearchFragment : Fragment(R.layout.fragment_recent_search) {

    /**
     * Bound lazily through requireView(), so it must not be read before onViewCreated.
     */
    @VisibleForTesting
    val binding by lazy(LazyThreadSafetyMode.NONE) {
        FragmentRecentSearchBinding.bind(requireView())
    }
    private lateinit var recentSearchViewModel: RecentSearchViewModel
    @VisibleForTesting
    lateinit var advancedSearchViewModel: AdvancedSearchViewModel

    companion object {

        @JvmField
        val TAG = RecentSearchFragment::class.simpleName

        @JvmStatic
        fun newInstance(): RecentSearchFragment = RecentSearchFragment()
    }

    fun clearRecentSearches() {
        binding.empty.resetMargins()
    }

    @VisibleForTesting
    fun deleteRecentSearch(id: Long) = context?.let {
        recentSearchViewModel.deleteSearch(
            it,
            id
        )
    }

    fun applySearchFilters(filters: AdvancedSearchObject) {
        advancedSearchViewModel.applySearchObject(filters)

        // The query summary is passed on only when the context is a ConversationListHost that has
        // a search controller.
        context?.let {
            (it as? ConversationListHost)?.searchController?.shouldHandleQuery(filters.buildQuerySummary(it).toString())
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // The cast throws ClassCastException if the host is not an AppCompatActivity.
        val provider = ViewModelProvider(context as AppCompatActivity)
        recentSearchViewModel = provider.get(RecentSearchViewModel::class.java)
        advancedSearchViewModel = provider.get(AdvancedSearchViewModel::class.java)
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)

        binding.empty.configure(
            R.string.mail_advanced_search_empty_recent_header,
            R.string.mail_advanced_search_empty_recent_content,
            R.drawable.ic_telescope
        )

        // The two-pane layout is detected by the presence of this view id in the activity, and in
        // that case the empty view's margins are reset.
        if (activity?.findViewById<View>(R.id.two_pane_activity) != null)
            clearRecentSearches()

        // The handlers read the tags set by RecentSearchViewHolder.bind: the row view holds the
        // AdvancedSearchObject and the close icon holds its id as a Long.
        val adapter = AdvancedSearchAdapter(
            listOf(),
            { applySearchFilters(it.tag as AdvancedSearchObject) },
            { deleteRecentSearch(it.tag as Long) }
        )

        with(binding.list) {
            this.adapter = adapter
            this.layoutManager = LinearLayoutManager(this.context, LinearLayoutManager.VERTICAL, false)
            this.addItemDecoration(
                DividerItemDecoration(
                    this.context,
                    LinearLayoutManager.VERTICAL
                )
            )
        }

        val liveData = recentSearchViewModel.recentSearches

        liveData.observe(viewLifecycleOwner) {
            adapter.updateItems(it)

            // The empty state is only shown when there are no recent searches
            binding.empty.isVisible = it.isEmpty()
        }

        // Loading is started after the observer is registered, so the list and the empty state
        // follow each emitted result.
        recentSearchViewModel.loadRecentSearches(requireContext())
    }

}

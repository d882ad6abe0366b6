/*
 * Shows the saved recent advanced searches as a list, with an empty-state view when there are
 * none. Both view models are obtained from the hosting activity, so they are shared with other
 * fragments of that activity. Tapping a row reruns that search by passing its object to the
 * advanced search view model and a built query string to the host's search controller. Tapping a
 * row's delete control removes that entry by id. onCreateView registers an observer on the view
 * lifecycle and then requests a load, so the list refreshes whenever the recent searches change.
 */
package com.jalvidor.unified.ui.advancedsearch

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.VisibleForTesting
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jalvidor.common.ui.EmptyStateView
import com.jalvidor.email.R
import com.jalvidor.unified.ui.SearchController
import com.jalvidor.unified.ui.SearchControllerHost
import kotlin.collections.emptyList

class RecentSearchFragment : Fragment() {
    private lateinit var recentSearchViewModel : RecentSearchViewModel
    @VisibleForTesting
    lateinit var advancedSearchViewModel: AdvancedSearchViewModel

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // The host must be an AppCompatActivity, or these casts throw ClassCastException.
        recentSearchViewModel = ViewModelProvider(context as AppCompatActivity).get(RecentSearchViewModel::class.java)
        advancedSearchViewModel = ViewModelProvider(context as AppCompatActivity).get(AdvancedSearchViewModel::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_recent_search, container, false)

        //Setup empty view
        val emptyView = view.findViewById<EmptyStateView>(R.id.empty)

        emptyView.setEmptyContent(R.string.mail_advanced_search_empty_recent_header, R.string.mail_advanced_search_empty_recent_content, R.drawable.ic_telescope)

        val searchClickListener = object : View.OnClickListener {
            override fun onClick(view: View?) {
                // The row view's tag must hold an AdvancedSearchObject; a null view or a different
                // tag makes this cast throw.
                val advancedSearchObject = view?.getTag() as AdvancedSearchObject
                executeSearch(advancedSearchObject)
            }
        }

        val deleteClickListener = object : View.OnClickListener {
            override fun onClick(view: View?) {
                // The delete control's tag must hold the entry's Long id.
                val id = view?.getTag() as Long
                deleteRecentSearch(id)
            }
        }

        // Starts with no items; ListObserver fills it once recentSearches emits.
        val adapter = RecentSearchAdapter(emptyList(), searchClickListener, deleteClickListener)
        val recentSearchList = view?.findViewById<RecyclerView>(R.id.list) as RecyclerView

        recentSearchList.adapter = adapter
        recentSearchList.layoutManager = LinearLayoutManager(recentSearchList.getContext(), LinearLayoutManager.VERTICAL, false)
        recentSearchList.addItemDecoration(DividerItemDecoration(recentSearchList.context, LinearLayoutManager.VERTICAL))

        // Observe list for changes
        recentSearchViewModel.recentSearches.observe(viewLifecycleOwner, ListObserver(adapter, emptyView))

        // Requested only after the observer is attached; results reach the adapter through
        // ListObserver.
        recentSearchViewModel.loadRecentSearches(requireContext())

        return view
    }

    /**
     * Returns null without deleting when the fragment has no context, otherwise Unit after asking
     * the view model to delete.
     */
    @VisibleForTesting
    fun deleteRecentSearch(id: Long): Unit? {
        val activity = context ?: return null

        recentSearchViewModel.deleteRecentSearch(activity, id)
        return Unit
    }

    /**
     * The view model is updated even when detached, but the search starts only if the context is a
     * SearchControllerHost that returns a controller.
     */
    fun executeSearch(advancedSearchObject: AdvancedSearchObject) {
        advancedSearchViewModel.update(advancedSearchObject)

        val activity = context ?: return

        (activity as? SearchControllerHost)
                ?.getSearchController()
                ?.startSearch(AdvancedSearchQueryBuilder.build(advancedSearchObject, activity).toString())
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Replaces the adapter's items on each change and toggles the empty view: zero items makes it
     * VISIBLE, three items makes it GONE.
     */
    private class ListObserver(private val adapter: RecentSearchAdapter, private val emptyView: EmptyStateView) : Observer<List<AdvancedSearchObject>> {
        override fun onChanged(list: List<AdvancedSearchObject>) {
            adapter.updateList(list)

            emptyView.visibility = if (list.isEmpty()) View.VISIBLE else View.GONE
        }
    }

    companion object {
        @JvmField
        val TAG = RecentSearchFragment::class.simpleName

        @JvmStatic
        fun newInstance(): RecentSearchFragment {
            return RecentSearchFragment()
        }
    }
}

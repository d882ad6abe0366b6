/*
 * Lists the entries of one local-storage repository on top of ContentListFragment. onCreate reads
 * the repository id from the arguments, and initPresenter hands it to ContentListPresenter. The
 * adapter starts empty and is filled through showEntities(). Count and selection texts are fixed
 * strings, and the footer and "more items" text stay hidden. An empty result hides the whole view
 * when the chip container is gone.
 */
package com.lanrilor.contentuiframework.localStorageContent

import android.annotation.SuppressLint
import android.app.Activity
import android.os.Bundle
import android.view.View
import androidx.annotation.VisibleForTesting
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.repository.FileListAdapter
import com.lanrilor.contentuiframework.R
import com.lanrilor.contentuiframework.contentList.ContentListFragment
import com.lanrilor.contentsdk.entities.IEntity
import android.content.Context
import storage.ContentListPresenter
import java.lang.ref.WeakReference

@SuppressLint("ParcelCreator")
class LocalStorageContentListFragment : ContentListFragment() {

    /**
     * Stays 0 until onCreate runs, and also when the arguments or the key are absent.
     */
    private var repoId = 0L

    override fun getRecyclerView(): RecyclerView {
        return recyclerView
    }

    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    fun getRecyclerViewFooterView(): View
    {
        return footer
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Footer and "more items" text stay hidden for local storage. showEntities() hides the text again
        // after every update.
        setFooterVisible(false)
        moreItemsText.visibility = View.GONE
    }


    /**
     * Ignores all three counts and always returns the same text. As a side effect, it hides both
     * dividers each time it is called.
     */
    override fun buildItemCountText(numFiles: Int, hits: Int, limit: Int): String {
        topDivider.visibility = View.GONE
        bottomDivider.visibility = View.GONE
        return getString(R.string.local_storage_item_count_text)
    }

    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    override fun formatSelectedCount(entities: List<*>): String {
         return getString(R.string.local_storage_selected_count_text)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Assigned before super.onCreate, so repoId is already set if the base onCreate builds the
        // presenter.
        repoId = arguments?.getLong(ARG_REPO_ID) ?: 0L
        super.onCreate(savedInstanceState)
    }

    override fun initPresenter() {
        // The presenter holds the activity and this fragment only through weak references.
        val activityRef = WeakReference<Activity>(activity)
        // Only the first call creates a presenter; later calls keep the existing one and its
        // repoId.
        if (presenter == null) {
            presenter = ContentListPresenter(activityRef, repoId, WeakReference<Fragment>(this))
        }
    }

    override fun initAdapter() {
        // The adapter starts empty. Rows arrive through showEntities().
        val localStorageList = emptyList<IEntity<*>>()
        val activityWeakReference = WeakReference<Context>(activity)
        adapter = FileListAdapter(activityWeakReference, localStorageList, this, this, fileManagerMode)
    }

    // A single-entry result is shown as an empty list
    override fun showEntities(entities: MutableList<Any?>) {
        // Example: a one-item list is cleared and shown as empty, while lists of 0 or 2+ items
        // pass through unchanged. The caller's list is modified in place.
        if (entities.size == 1) {
            entities.clear()
        }
        super.showEntities(entities)
        // Hidden again after each update, whatever the base call set.
        moreItemsText.visibility = View.GONE
    }

    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    fun setAdapterForTest(mockAdapter: FileListAdapter<*>) {
        adapter = mockAdapter
    }



    override fun isDefaultListMode(): Boolean = true

    override fun showEmptyState() {
        if (chipContainer.visibility == View.GONE) {
            // Chip container hidden: hide the whole fragment view
            view?.visibility = View.GONE
        } else {
            super.showEmptyState()
        }
    }

    fun onPlaceholderHidden() {
        // Intentionally empty
    }

    override fun onDestroyView() {
        // The adapter is detached before the base teardown.
        recyclerView.adapter = null
        super.onDestroyView()
    }

    companion object {
        const val VIEW_MODE_DEFAULT = 1
        const val ARG_REPO_ID = "arg_repo_id"

        /**
         * The loader later adds its fragment tag to this same Bundle.
         */
        fun newInstance(fileManagerMode: Int, contentListMode: Int, repoId: Long): LocalStorageContentListFragment {
            val fragment = LocalStorageContentListFragment()
            val args = Bundle()
            args.putInt("file_manager_mode_key", fileManagerMode)
            args.putInt("content_list_mode_key", contentListMode)
            args.putLong(ARG_REPO_ID, repoId)
            fragment.arguments = args
            return fragment
        }
    }
}

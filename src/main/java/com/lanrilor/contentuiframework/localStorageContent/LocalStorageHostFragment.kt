/*
 * Hosts one child list fragment per local-storage repository and relays item events to the hosting
 * context. onCreate reads the two modes and builds a LocalStorageRepositoryLoader. onCreateView
 * starts the loader, which calls initializeFragment() on an IO thread once per repository. Each
 * fragment is then posted to the main looper and added to R.id.fragment_container with a
 * back-stack entry. Events reach the context only if it implements CalendarEvent2 and are dropped
 * otherwise.
 */
package com.lanrilor.contentuiframework.localStorageContent

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.VisibleForTesting
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import base.CalendarEvent2
import app.repository.RepositoryListView
import app.ui.binding2.ContentPanelBinding
import com.lanrilor.contentsdk.entities.FileEntity
import com.lanrilor.contentsdk.entities.IEntity
import com.lanrilor.contentuiframework.common.FragmentTypes
import com.lanrilor.contentuiframework.R
import contract.AipLabelViewModel
import contract.AttendeeCPAPI
import loading.LoadingIndicator

open class LocalStorageHostFragment : Fragment(), AttendeeCPAPI<IEntity<*>?>,
    CalendarEvent2 {
    @VisibleForTesting
    var fileManagerMode = 0
    @VisibleForTesting
    var contentListMode = 0
    @VisibleForTesting
    lateinit var binding: ContentPanelBinding
    /**
     * Created once in onCreate; onCreateView dereferences it with !!.
     */
    private var controller: AipLabelViewModel? = null
    private var listener: CalendarEvent2? = null
    /**
     * Passed only to RepositoryListView children shown after it is set; children already added
     * never receive it.
     */
    private var childListener: LoadingIndicator? = null


    @VisibleForTesting
    fun showChildFragment(fragment: Fragment) {

        // This is the repository name that the loader stored in the arguments, or null if the
        // fragment carries no such entry.
        val tag = fragment.requireArguments().getString(LocalStorageRepositoryLoader.fragmentTagKey)
        childFragmentManager.beginTransaction().remove(fragment).setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).add(R.id.fragment_container, fragment, tag).addToBackStack(tag).commit()

        if (fragment is RepositoryListView<*> && childListener != null) {
            (fragment as RepositoryListView<*>).showDetails(childListener!!)
        }
    }

    // Runs the fragment transaction on the main thread
    @VisibleForTesting
    fun postAttachFragment(fragment: Fragment) {
        // initializeFragment() runs on the loader's IO thread, so posting moves the transaction
        // onto the main thread.
        Handler(Looper.getMainLooper()).post(Runnable {
            showChildFragment(
                fragment
            )
        })
    }


    override fun onAttach(context: Context) {
        super.onAttach(requireContext())
        // Only a context that implements CalendarEvent2 becomes the listener.
        if (context is CalendarEvent2) {
            listener = context
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (arguments != null) {
            contentListMode = requireArguments().getInt("content_list_mode_key")
            fileManagerMode = requireArguments().getInt("file_manager_mode_key")
        }
        // Must come after the mode reads, because the loader copies both modes when it is
        // constructed.
        createController()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = ContentPanelBinding.inflate(inflater, container, false)
        // Runs on every view creation, so a recreated view starts a fresh repository load that
        // adds new child fragments.
        controller!!.load()
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // binding exists only from onCreateView on, so the footer update waits until here.
        updateFooterVisibility()
    }

    override fun onFileItemClick(fileEntity: FileEntity, v: View) {
        if (listener != null) {
            listener!!.onFileItemClick(fileEntity, v)
        }
    }

    override fun onFileEntitySelected(fileEntity: FileEntity) {
        if (listener != null) listener!!.onFileEntitySelected(fileEntity)
    }

    override fun onRefreshRequested() {
        if (listener != null) listener!!.onRefreshRequested()
    }

    override fun onEntityChanged(entity: IEntity<*>?) {
        if (listener != null) listener!!.onEntityChanged(entity)
    }

    override fun onTimerTick(timer: String) {}
    @VisibleForTesting
    override fun initializeFragment(fragment: Fragment, fragmentType: FragmentTypes) {
        when (fragmentType) {
            // Called from the loader's IO thread; any other fragment type throws there.
            FragmentTypes.LOCAL_STORAGE_CONTENT_LIST_FRAGMENT -> postAttachFragment(fragment)
            else -> throw IllegalArgumentException("Wrong fragment to initialize")
        }
    }

    override fun setChildListener(listener: LoadingIndicator) {
        childListener = listener
    }

    override fun onEntitySelected(entity: IEntity<*>) {
        if (listener != null) {
            listener!!.onEntitySelected(entity)
        }
    }


    private fun createController() {
        if (controller == null) {
            controller = LocalStorageRepositoryLoader(
                this, fileManagerMode,
                contentListMode
            )
        }
    }

    fun updateFooterVisibility() {
        // Example: fileManagerMode 2 shows contentView, while 0, 1 or any other value hides it.
        if (fileManagerMode == 2) {
            binding.contentView.visibility = View.VISIBLE

        } else {
            binding.contentView.visibility = View.GONE
        }
    }

    companion object {
        fun newInstance(fileManagerMode: Int, contentListMode: Int): LocalStorageHostFragment {
            val fragment = LocalStorageHostFragment()
            val args = Bundle()
            args.putInt("file_manager_mode_key", fileManagerMode)
            args.putInt("content_list_mode_key", contentListMode)
            fragment.arguments = args
            return fragment
        }
    }
}

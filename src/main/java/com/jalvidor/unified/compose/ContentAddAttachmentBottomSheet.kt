/*
 * Shows attachment choices in a bottom-sheet dialog that opens expanded: a Boxer-file button, an
 * optional browse button and a recent-files preview. newInstance stores the selection listener and
 * the browse flag before the sheet is shown. onCreateView inflates the layout, wires the clicks
 * and restores any saved listener. It then passes the listener to RecentFilesAttacher, which calls
 * back through FragmentTypeListener to put a recent-files fragment into the preview container.
 * Each click forwards to the listener and then dismisses the sheet. The listener is saved as a
 * Parcelable across state saves.
 */
package com.jalvidor.unified.compose

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.annotation.IdRes
import androidx.annotation.VisibleForTesting
import androidx.fragment.app.Fragment
import com.lanrilor.contentuiframework.common.FragmentTypes
import com.lanrilor.contentuiframework.common.IAttachFileItemSelectedListener
import com.lanrilor.ui.widget.AWTextView
import com.jalvidor.common.logging.LogUtils
import com.jalvidor.email.R
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import attachments.RecentFilesAttacher
import attachments.ComposeAddAttachmentView

class ContentAddAttachmentBottomSheet : com.google.android.material.bottomsheet.BottomSheetDialogFragment(), View.OnClickListener {
    val logTag = "ContentAddAttachmentBottomSheet"

    internal lateinit var recentFileContainer: LinearLayout
    internal lateinit var boxerFileContainer: LinearLayout
    internal lateinit var browserContainer: LinearLayout

    internal lateinit var browserTitle: AWTextView

    @VisibleForTesting
    internal var attachFileItemSelectedListener: com.lanrilor.contentuiframework.common.IAttachFileItemSelectedListener? = null
    @VisibleForTesting
    val attachFileItemSelectedListenerKey = "attachFileItemSelectedListenerKey"

    /**
     * Defaults to showing the button. Only newInstance changes it, and it is not written to saved
     * state.
     */
    internal var shouldShowBrowseButton = true

    /**
     * The fragment is removed and then placed in the container within one transaction. The
     * transaction is pushed to the child back stack under the given tag and committed
     * asynchronously.
     */
    private fun commitFragmentTransaction(fragment: Fragment, @IdRes containerId: Int, tag: String) {
        childFragmentManager.beginTransaction()
                .remove(fragment)
                .replace(containerId, fragment, tag)
                .addToBackStack(tag)
                .commit()
    }

    /**
     * The Boxer-file button asks the listener for a new item, and the browse button calls
     * onSelectionCancelled. Views with any other id reach only the dismiss.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.boxer_file_container -> {
                LogUtils.log(logTag, "Boxer-file button clicked")
                attachFileItemSelectedListener?.onNewItemRequested()
            }
            R.id.browser_container -> {
                LogUtils.log(logTag, "browse button clicked")
                attachFileItemSelectedListener?.onSelectionCancelled()
            }
        }
        dismiss()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The cast holds because BottomSheetDialogFragment builds a BottomSheetDialog. The show
        // listener makes the sheet open fully expanded.
        val dialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog
        dialog.setOnShowListener(BottomSheetShowListener)
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val layout = inflater.inflate(R.layout.compose_add_attachment_bottom_sheet_enable_content, container)

        boxerFileContainer = layout.findViewById(R.id.boxer_file_container)
        recentFileContainer = layout.findViewById(R.id.recent_file_preview_container)
        boxerFileContainer.setOnClickListener(this)

        browserContainer = layout.findViewById(R.id.browser_container)
        browserTitle = layout.findViewById(R.id.browser_title)
        // The click listener is attached only when the browse row is visible, so a hidden row
        // never reaches onClick.
        if (shouldShowBrowseButton) {
            browserContainer.visibility = View.VISIBLE
            browserTitle.visibility = View.VISIBLE
            browserContainer.setOnClickListener(this)
        } else {
            browserContainer.visibility = View.GONE
            browserTitle.visibility = View.GONE
        }

        val fragmentTypeListener = FragmentTypeListener()
        val contentUiFacade = RecentFilesAttacher(fragmentTypeListener, 2)

        // Restore the listener saved in onSaveInstanceState
        savedInstanceState?.let {
            // This replaces any listener from newInstance. It runs before showRecentFiles so that
            // the attacher receives the restored listener.
            attachFileItemSelectedListener = it.getParcelable(attachFileItemSelectedListenerKey)
        }

        contentUiFacade.showRecentFiles(attachFileItemSelectedListener)

        return layout
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // When no listener was set, null is stored, and a later restore yields null.
        outState.putParcelable(attachFileItemSelectedListenerKey, attachFileItemSelectedListener)
    }

    /**
     * This is an inner class so that it can reach the outer sheet's container and transaction
     * helper. Only RECENT_FILES_FRAGMENT is handled, and every other fragment type is ignored.
     */
    inner class FragmentTypeListener : ComposeAddAttachmentView {
        override fun showFragment(fragment: Fragment, fragmentTypes: com.lanrilor.contentuiframework.common.FragmentTypes) {
            when (fragmentTypes) {
                FragmentTypes.RECENT_FILES_FRAGMENT -> {
                    // The preview container is made visible before the fragment transaction is
                    // queued.
                    recentFileContainer.visibility = View.VISIBLE
                    commitFragmentTransaction(fragment, R.id.recent_file_preview_container, "RecentFilesFragment")
                }
                else -> {
                }
            }
        }
    }

    companion object {
        @JvmField
        val TAG: String = "ContentAddAttachmentBottomSheet"

        @JvmStatic
        fun newInstance(listener: com.lanrilor.contentuiframework.common.IAttachFileItemSelectedListener, shouldShowBrowseButton: Boolean): ContentAddAttachmentBottomSheet {
            val fragment = ContentAddAttachmentBottomSheet()
            fragment.attachFileItemSelectedListener = listener
            fragment.shouldShowBrowseButton = shouldShowBrowseButton
            return fragment
        }
    }
}

/*
 * Shows a bottom sheet for adding an attachment to a message. It has an Acme-file row, an optional
 * browse row and a preview area for recent files. newInstance stores the selection listener and
 * the browser flag on plain fields, and onCreateView reads them to build the view. The listener is
 * also written to and read back from the instance-state Bundle, so a recreated sheet keeps it. A
 * click on either row notifies the listener and then dismisses the sheet, while recent files come
 * through RecentFilesAttacher, which is given an inner callback that hosts the recent-files
 * fragment in a child container.
 */
package com.jalvidor.unified.compose

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import attachments.ComposeAddAttachmentView
import attachments.RecentFilesAttacher
import com.lanrilor.contentuiframework.common.FragmentTypes
import com.lanrilor.contentuiframework.common.IAttachFileItemSelectedListener
import com.lanrilor.ui.widget.AWTextView
import com.jalvidor.email.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import app.extensions.applyPaddingForEdgeToEdge
import app.logging11.Logger2
import v.d0_2
import v.k1_2

class AddAttachmentBottomSheet : BottomSheetDialogFragment(), View.OnClickListener {
    companion object {
        @JvmField
        val TAG = "ContentAddAttachmentBottomSheet"

        /**
         * Both values are set on fields, not arguments, so after recreation only the listener
         * comes back (through onSaveInstanceState) and showBrowser reverts to its default of true.
         */
        @JvmStatic
        fun newInstance(listener: IAttachFileItemSelectedListener,
                        showBrowser: Boolean): AddAttachmentBottomSheet {
            val addFileBottomSheetFragment = AddAttachmentBottomSheet()
            addFileBottomSheetFragment.attachFileItemSelectedListener = listener
            addFileBottomSheetFragment.showBrowser = showBrowser
            return addFileBottomSheetFragment
        }
    }

    @k1_2
    lateinit var boxerFileContainer: LinearLayout
    @k1_2
    lateinit var recentFileContainer: LinearLayout
    lateinit var browser_container: LinearLayout
    lateinit var browser_title: AWTextView
    /**
     * Every call on it uses ?., so with no listener a click still dismisses the sheet but notifies
     * nobody.
     */
    var attachFileItemSelectedListener: IAttachFileItemSelectedListener? = null
    val logTag: String
    var showBrowser: Boolean = true

    /**
     * Bundle key that onSaveInstanceState writes the listener under and onCreateView reads it back
     * from.
     */
    val listenerKey: String


    init {
        this.listenerKey = "attachFileItemSelectedListenerKey"
        this.logTag = "ContentAddAttachmentBottomSheet"
    }

    /**
     * Shared handler for both rows; any other view id skips the when and only dismisses.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.boxer_file_container -> {
                Logger2.info(logTag, "Acme-file button clicked")
                attachFileItemSelectedListener?.onNewItemRequested()
            }

            R.id.browser_container -> {
                Logger2.info(logTag, "browse button clicked")
                attachFileItemSelectedListener?.onSelectionCancelled()
            }
        }
        dismiss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(BottomSheetDialogFragment.STYLE_NORMAL, R.style.AppBottomSheetDialogTheme)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog
        // Once the dialog is shown, the sheet's frame is found by the Material id and its behavior
        // set to expanded, so the whole sheet opens at once rather than at a peek height.
        dialog.setOnShowListener { dialogInterface ->
            val bottomSheetDialog = dialogInterface as BottomSheetDialog
            val bottomSheet = bottomSheetDialog.findViewById<FrameLayout>(R.id.design_bottom_sheet)
            if (bottomSheet != null) {
                BottomSheetBehavior.from(bottomSheet)?.state = BottomSheetBehavior.STATE_EXPANDED
            }
        }
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.compose_add_attachment_bottom_sheet_enable_content, container)

        boxerFileContainer = view.findViewById(R.id.boxer_file_container)
        recentFileContainer = view.findViewById(R.id.recent_file_preview_container)
        boxerFileContainer.setOnClickListener(this)

        browser_container = view.findViewById(R.id.browser_container)
        browser_title = view.findViewById(R.id.browser_title)
        // When showBrowser is false, the row and its title are hidden and get no click listener,
        // so the browse branch of onClick is never reached.
        if (showBrowser) {
            browser_container.visibility = View.VISIBLE
            browser_title.visibility = View.VISIBLE
            browser_container.setOnClickListener(this)
        } else {
            browser_container.visibility = View.GONE
            browser_title.visibility = View.GONE
        }
        val recentFilesAttacher = RecentFilesAttacher(FragmentSwitchListener(),
                2)
        // Restore the listener saved in onSaveInstanceState
        if (savedInstanceState != null) {
            attachFileItemSelectedListener = savedInstanceState
                    .getParcelable(listenerKey)
        }

        // Runs after the restore above, so on a recreated sheet the attacher gets the saved
        // listener rather than null.
        recentFilesAttacher.showRecentFiles(attachFileItemSelectedListener)
        view.applyPaddingForEdgeToEdge()
        return view
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // putParcelable takes a Parcelable, so the listener type must be one; a null listener is
        // stored as null.
        outState.putParcelable(listenerKey, attachFileItemSelectedListener)
    }

    /**
     * Removes the fragment, then puts it into viewId under tag, replacing what was there, and
     * records the step on the child back stack. commit() is asynchronous, so the fragment is
     * attached later, not on return.
     */
    private fun addFragment(fragment: Fragment, @d0_2 viewId: Int, tag: String) {
        this@AddAttachmentBottomSheet
                .childFragmentManager
                .beginTransaction()
                .remove(fragment)
                .replace(viewId, fragment, tag)
                .addToBackStack(tag)
                .commit()
    }

    /**
     * Callback handed to RecentFilesAttacher: for RECENT_FILES_FRAGMENT it makes the preview
     * container visible before hosting the fragment in it. Any other FragmentTypes value is
     * ignored.
     */
    private inner class FragmentSwitchListener : ComposeAddAttachmentView {
        override fun showFragment(fragment: Fragment, fragmentTypes: FragmentTypes) {
            when (fragmentTypes) {
                FragmentTypes.RECENT_FILES_FRAGMENT -> {
                    recentFileContainer.visibility = View.VISIBLE
                    addFragment(fragment,
                            R.id.recent_file_preview_container, "RecentFilesFragment")
                }
                else -> {
                }
            }
        }
    }


}

/*
 * Shows a bottom sheet that lists the files picked for attachment and lets the user drop one file,
 * drop all of them, or confirm all of them. The file list and both listeners live in the companion
 * object, so newInstance must run before the fragment builds its view, and every instance shares
 * that state. The sheet hands itself to its list adapter as the cancel listener. Each removal
 * edits the shared list in place and reports to the file-checked listener, while confirm and
 * remove-all report an empty checked list before dismissing.
 */
package com.lanrilor.contentuiframework.attachment

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.lanrilor.contentsdk.entities.FileEntity
import com.lanrilor.contentuiframework.R
import com.lanrilor.contentuiframework.files.FileCheckedListener
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class AttachedFilesBottomSheet: BottomSheetDialogFragment(), IAttachedSelectionCancelledListener {

    companion object {
        /**
         * Holds the caller's list reference rather than a copy, so removals and clears here change
         * the caller's list too; reading it before newInstance has run throws, since it is
         * lateinit.
         */
        lateinit var attachedFiles: MutableList<FileEntity>
        private var attachedSelectedConfirmedListener: AttachedSelectedConfirmedListener? = null
        private var fileCheckedListener: FileCheckedListener? = null
        private val TAG = "AttachedFilesBottomSheet"
        private val INTENT_KEY = "ATTACHED_FILES_INTENT"

        /**
         * Fetches the key used to extract files param from intent
         * @return [String]
         */
        fun getIntentKey(): String {
            return INTENT_KEY;
        }

        /**
         * Fetches the tag used to identify the attached bottom sheet fragment
         * @return [String]
         */
        fun getTag(): String {
            return TAG
        }

        /**
         * Creates a new instance of the AttachedFilesBottomSheet Fragment
         * @param [MutableList<FileEntity>] fileEntities The list of files we want to show in attached files list
         * @param [AttachedSelectedConfirmedListener] attachedSelectedConfirmedListener callback when user presses `Attach`
         * @param [FileCheckedListener] fileCheckedListener callback listener when trying to uncheck file present in listview
         * @return [AttachedFilesBottomSheet]
         */
        fun newInstance(fileEntities: MutableList<FileEntity>, attachedSelectedConfirmedListener: AttachedSelectedConfirmedListener,
                        fileCheckedListener: FileCheckedListener): AttachedFilesBottomSheet {
            attachedFiles = fileEntities
            this.attachedSelectedConfirmedListener = attachedSelectedConfirmedListener
            this.fileCheckedListener = fileCheckedListener

            return AttachedFilesBottomSheet()
        }
    }

    private var attachedFilesAdapter: AttachedFilesAdapter? = null
    private var attachedFileLayoutManager: LinearLayoutManager? = null

    /**
     * Removes the file, reports it as unchecked and passes on the remaining list. With three
     * files, removing one relabels the header as two selected, while removing the last file
     * dismisses the sheet instead of relabelling.
     */
    override fun onAttachedSelectionCancelled(fileEntity: FileEntity) {
        attachedFiles.remove(fileEntity)
        fileCheckedListener!!.onFileUnchecked(fileEntity)
        fileCheckedListener!!.onCheckedFilesChanged(attachedFiles)

        if(attachedFiles.size == 0) {
            dismiss()
        } else {
            val numOfFiles = attachedFiles.size
            // The count picks the plural form and also fills in the number shown in the text.
            requireView().findViewById<TextView>(R.id.num_files_selected).text =
                String.format(resources.getQuantityString(R.plurals.selected_files, numOfFiles, attachedFiles.size))
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog
        // Expands the sheet fully once the dialog is shown, so the list is not cut off at the
        // collapsed height.
        dialog.setOnShowListener {
            val bottomSheetDialog = it as BottomSheetDialog
            // design_bottom_sheet is the Material library's container for the sheet content; the
            // null-safe let skips expansion if that view is absent.
            val bottomSheet = bottomSheetDialog.findViewById<FrameLayout>(R.id.design_bottom_sheet)
            bottomSheet?.let {
                val sheetBehavior: BottomSheetBehavior<*> = BottomSheetBehavior.from(it)
                sheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED)
            }
        }
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_attached_files, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Passing this makes the sheet the adapter's cancel listener, and the adapter works on the
        // same list instance held in the companion.
        attachedFilesAdapter = AttachedFilesAdapter(attachedFiles, this)
        val numOfFiles = attachedFiles.size
        view.findViewById<TextView>(R.id.num_files_selected).text =
            String.format(resources.getQuantityString(R.plurals.selected_files, numOfFiles, numOfFiles))

        // Closes the sheet without reporting any change, leaving the selection as it is.
        view.findViewById<LinearLayout>(R.id.attach_files)!!.setOnClickListener {
            dismiss()
        }

        view.findViewById<TextView>(R.id.attach_all)!!.setOnClickListener {
            // Confirms the whole list first, then reports an empty checked list so the selection
            // resets after attaching.
            attachedSelectedConfirmedListener!!.onAttachedSelectionConfirmed(attachedFiles)
            fileCheckedListener!!.onCheckedFilesChanged(mutableListOf())
            dismiss()
        }

        view.findViewById<TextView>(R.id.remove_all)!!.setOnClickListener {
            // Clearing in place empties the adapter's list and the caller's list as well, since
            // all three share one instance.
            attachedFiles.clear()
            fileCheckedListener!!.uncheckAllFiles()
            // Sets all the attached files to nothing and dismisses the attached bottom sheet
            fileCheckedListener!!.onCheckedFilesChanged(mutableListOf())
            dismiss()
        }

        // Uses the host activity as the layout manager's context, giving a vertical single-column
        // list.
        attachedFileLayoutManager = LinearLayoutManager(activity)
        val attachedFileListView = view.findViewById<RecyclerView>(R.id.attachedFilesListView)
        attachedFileListView.layoutManager = attachedFileLayoutManager
        attachedFileListView.adapter = attachedFilesAdapter
    }

}

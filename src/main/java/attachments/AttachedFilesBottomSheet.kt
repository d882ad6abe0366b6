/*
 * Shows the attached files in a bottom sheet that opens fully expanded, with a plural count header
 * and buttons to close, confirm or clear the selection. newInstance stores the list and both
 * listeners in companion fields, which every instance shares, so it must run before the view is
 * created. onViewCreated hands the same list object to AttachedFilesAdapter. When a row is
 * removed, the adapter calls back into onFileRemoved, which updates the FileListView and either
 * refreshes the count or closes the sheet when no files are left. Confirm and clear each notify
 * the listeners and then dismiss.
 */
package attachments

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.lanrilor.contentsdk.entities.FileEntity
import com.lanrilor.contentuiframework.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import app.ui.binding2.ScrollRecyclerBinding
import kotlin.math.max
import app.repository.FileListView

class AttachedFilesBottomSheet : BottomSheetDialogFragment(), FileRemovalListener {

    companion object {
        val TAG = "AttachedFilesBottomSheet"
        val INTENT_KEY = "ATTACHED_FILES_INTENT"

        /**
         * This is static state. Reading it before newInstance has run throws
         * UninitializedPropertyAccessException.
         */
        lateinit var attachedFiles: MutableList<FileEntity>
        private var confirmListener: AttachedSelectionConfirmListener? = null
        private var checkedListener: FileListView? = null

        /**
         * Each call overwrites the shared list and listeners, which also changes them for any
         * sheet that is still showing.
         */
        fun newInstance(
                fileEntities: MutableList<FileEntity>,
                attachedSelectedConfirmedListener: AttachedSelectionConfirmListener,
                fileCheckedListener: FileListView
        ): AttachedFilesBottomSheet {
            attachedFiles = fileEntities
            confirmListener = attachedSelectedConfirmedListener
            checkedListener = fileCheckedListener

            return AttachedFilesBottomSheet()
        }
    }

    private lateinit var binding: ScrollRecyclerBinding
    private var adapter: AttachedFilesAdapter? = null
    private var layoutManager: LinearLayoutManager? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.l)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The cast holds because BottomSheetDialogFragment builds a BottomSheetDialog.
        val dialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog
        dialog.setOnShowListener { expandOnShow(it) }
        return dialog
    }

    // Opens the sheet fully expanded once it is shown.
    private fun expandOnShow(di: DialogInterface) {
        val d = di as BottomSheetDialog
        // If no view with this id is found, the sheet keeps its default state.
        val bottomSheet = d.findViewById<FrameLayout>(R.id.Q)
        if (bottomSheet != null) {
            BottomSheetBehavior.from(bottomSheet).state = BottomSheetBehavior.STATE_EXPANDED
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = ScrollRecyclerBinding.inflate(inflater, container, false)

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The adapter gets the same list object, so removals made in the adapter are visible here
        // too.
        adapter = AttachedFilesAdapter(attachedFiles, this)
        val selectAttachedFiles = attachedFiles.size
        // The quantity picks the plural form, and the same count fills the placeholder.
        binding.textA.text = resources
                .getQuantityString(R.plurals.d, selectAttachedFiles, selectAttachedFiles)
        binding.layoutA.setOnClickListener { v: View -> closeSheet(v) }
        binding.titleText.setOnClickListener { v: View -> confirmSelection(v) }
        binding.textB.setOnClickListener { v: View -> clearSelection(v) }
        layoutManager = LinearLayoutManager(activity)
        binding.recyclerList.layoutManager = layoutManager
        binding.recyclerList.adapter = adapter

        ViewCompat.setOnApplyWindowInsetsListener(view) { v: View, insets: WindowInsetsCompat ->
            applyWindowInsets(v, insets)
        }
    }

    private fun closeSheet(view: View) {
        dismiss()
    }

    private fun confirmSelection(view: View) {
        // The listeners are called in a fixed order: the confirm listener gets the current list
        // first, and the FileListView is then given an empty list.
        confirmListener!!.onSelectionConfirmed(attachedFiles)
        checkedListener!!.addFiles(emptyList())
        dismiss()
    }

    private fun clearSelection(view: View) {
        // The list is emptied before the FileListView is told to drop everything, so nothing
        // holding the shared list still sees files.
        attachedFiles.clear()
        checkedListener!!.removeAll()
        checkedListener!!.addFiles(emptyList())
        dismiss()
    }

    // Keeps the content clear of the system bars and display cutouts at the sides and bottom.
    private fun applyWindowInsets(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
        val displayCutouts = insets.getInsets(WindowInsetsCompat.Type.displayCutout())
        // Each side takes the larger of the bar and cutout insets. For example, a left bar of 0
        // and a left cutout of 80 give a left padding of 80. The top padding is always 0, and the
        // bottom uses only the system bar.
        view.setPadding(
                max(systemBars.left, displayCutouts.left),
                0,
                max(systemBars.right, displayCutouts.right),
                systemBars.bottom
        )
        // Returning the insets unchanged lets child views still receive them.
        return insets
    }

    /**
     * The FileListView first gets the removed file through addFile and then the remaining list
     * through addFiles. If that leaves no files the sheet closes; otherwise the header is redrawn.
     * For example, removing one of 3 files shows the plural text for 2.
     */
    override fun onFileRemoved(fileEntity: com.lanrilor.contentsdk.entities.FileEntity) {
        attachedFiles.remove(fileEntity)
        checkedListener!!.addFile(fileEntity)
        checkedListener!!.addFiles(attachedFiles)
        if (attachedFiles.size == 0)
            dismiss()
        else {
            val filesCount = attachedFiles.size
            binding.textA.text = resources.getQuantityString(R.plurals.d, filesCount, filesCount)
        }
    }
}

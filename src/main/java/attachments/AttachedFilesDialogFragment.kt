/*
 * Shows the attached files in a dialog pinned near the bottom of the screen, with a fixed width
 * and a list capped at three visible rows. It shares the same flow as the bottom sheet variant.
 * newInstance stores the list and listeners in companion fields, and the fragment passes that list
 * to AttachedFilesAdapter. Removals come back through onFileRemoved to update the FileListView and
 * the count. The window position is set while the dialog is created, and the width is set only
 * once the dialog is shown.
 */
package attachments

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.lanrilor.contentsdk.entities.FileEntity
import com.lanrilor.contentuiframework.R
import app.ui.binding2.ScrollRecyclerBinding
import app.repository.FileListView

class AttachedFilesDialogFragment : DialogFragment(), FileRemovalListener {

    companion object {
        /**
         * This is the most rows the list shows before it scrolls; it is also used to size the list
         * height.
         */
        private const val MAX_VISIBLE_ROWS = 3

        /**
         * This companion state is separate from the bottom sheet's, and it also has to be set by
         * newInstance before the view is created.
         */
        lateinit var attachedFiles: MutableList<FileEntity>
        private var confirmListener: AttachedSelectionConfirmListener? = null
        private var checkedListener: FileListView? = null

        fun newInstance(
                fileEntities: MutableList<FileEntity>,
                attachedSelectedConfirmedListener: AttachedSelectionConfirmListener,
                fileCheckedListener: FileListView
        ): AttachedFilesDialogFragment {
            attachedFiles = fileEntities
            confirmListener = attachedSelectedConfirmedListener
            checkedListener = fileCheckedListener

            return AttachedFilesDialogFragment()
        }
    }

    private lateinit var binding: ScrollRecyclerBinding
    private var adapter: AttachedFilesAdapter? = null
    private var layoutManager: LinearLayoutManager? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // The window attributes are changed before the dialog is returned, so they already apply
        // when it first appears.
        configureDialogPosition(dialog)
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = ScrollRecyclerBinding.inflate(inflater, container, false)

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        adapter = AttachedFilesAdapter(attachedFiles, this)
        val selectAttachedFiles = attachedFiles.size
        binding.textA.text = resources
                .getQuantityString(R.plurals.d, selectAttachedFiles, selectAttachedFiles)

        binding.layoutA.setOnClickListener { v: View -> closeDialog(v) }
        binding.titleText.setOnClickListener { v: View -> confirmSelection(v) }
        binding.textB.setOnClickListener { v: View -> clearSelection(v) }

        layoutManager = LinearLayoutManager(activity)
        binding.recyclerList.layoutManager = layoutManager
        binding.recyclerList.adapter = adapter

        // Caps the list height so that at most MAX_VISIBLE_ROWS rows are visible.
        if (selectAttachedFiles > MAX_VISIBLE_ROWS) {
            val params = binding.recyclerList.layoutParams

            // The height is the row dimension times three. With 5 files the list is three rows
            // tall and the rest scroll; with 3 or fewer files the layout params stay unchanged.
            val height = resources.getDimension(R.dimen.B3).toInt() * MAX_VISIBLE_ROWS
            params.height = height
        }
    }

    private fun closeDialog(view: View) {
        dismiss()
    }

    private fun confirmSelection(view: View) {
        confirmListener!!.onSelectionConfirmed(attachedFiles)
        checkedListener!!.addFiles(emptyList())
        dismiss()
    }

    private fun clearSelection(view: View) {
        attachedFiles.clear()
        checkedListener!!.removeAll()
        checkedListener!!.addFiles(emptyList())
        dismiss()
    }

    // Anchors the dialog at the bottom and lifts it by an offset derived from the screen height.
    private fun configureDialogPosition(dialog: Dialog) {
        val dm = DisplayMetrics()
        // The metrics give the display height in pixels, and the offset below is computed from
        // that height.
        dialog.window!!.windowManager.defaultDisplay.getMetrics(dm)
        val height = dm.heightPixels
        val wmlp = dialog.window!!.attributes
        wmlp.gravity = Gravity.BOTTOM
        // With bottom gravity, y lifts the window up from the bottom edge. For example, a height
        // of 2000, R.dimen.a of 400 and R.dimen.k2 of 100 give 1000 − 200 − 100 = 700.
        wmlp.y = height / 2 - (resources.getDimension(R.dimen.a)).toInt() /2 - (resources.getDimension(R.dimen.k2)).toInt()
        dialog.window!!.attributes = wmlp

        // The width is applied only once the dialog is shown, through applyDialogLayoutParams.
        dialog.setOnShowListener { dialogInterface: DialogInterface -> applyDialogLayoutParams(dialog, this, dialogInterface) }
    }

    private fun applyDialogLayoutParams(dialog: Dialog, fragment: AttachedFilesDialogFragment, di: DialogInterface) {
        // This replaces the container's layout params with a width from R.dimen.c, a wrap-content
        // height and zero margins. It throws if the view with this id is missing.
        val bottomSheet = dialog.findViewById<FrameLayout>(R.id.Q)
        val params = FrameLayout.LayoutParams(
                fragment.resources.getDimension(R.dimen.c).toInt(),
                FrameLayout.LayoutParams.WRAP_CONTENT
        )
        params.setMargins(0, 0, 0, 0)
        bottomSheet!!.layoutParams = params
    }

    /**
     * The FileListView gets the removed file and then the remaining list. The dialog closes when
     * the last file is gone; otherwise the plural count text is updated.
     */
    override fun onFileRemoved(fileEntity: FileEntity) {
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

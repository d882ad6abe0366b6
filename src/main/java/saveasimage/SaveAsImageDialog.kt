/*
 * A dialog fragment that lists save-as-image options from a string array and sends the chosen one
 * to the parent fragment manager under the key "save_as_image". onCreateDialog inflates the common
 * layout and calls onViewCreated itself. onViewCreated then finds the list view and calls
 * onPreDisplay, which attaches the adapter and click listener. Changes to the UI mode or title
 * refresh the adapter that already exists.
 */
package saveasimage

import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.widget.ListView
import app.dialog.AlertDialogBuilder
import com.privenex.branovex.R
import com.privenex.util.Utils
import dialog.BaseDialog
import unnamed.DialogListAdapter

class SaveAsImageDialog : BaseDialog() {
    private var adapter: DialogListAdapter? = null
    private var listView: ListView? = null

    override fun getLayoutResId(): Int {
        // This returns a string resource, not a layout; onCreateDialog passes it to setTitle.
        return R.string.save_as_image
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        listView = view.findViewById(R.id.common_dialog_list_view)
        onPreDisplay()
    }

    override fun onUiModeChanged() {
        super.onUiModeChanged()
        adapter?.notifyDataSetChanged()
    }

    private fun buildOptionList(): List<String> {
        val values = resources.getStringArray(R.array.save_as_image)
        return arrayListOf<String>().also { items ->
            items.addAll(values)
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val builder = AlertDialogBuilder.DialogBuilder(
            requireContext(),
            Utils.getAlertDialogTheme(styleType)
        ).setTitle(layoutResId)

        val contentView = requireActivity().layoutInflater.inflate(
            R.layout.common_dialog,
            null,
            false
        )
        setContentView(contentView)
        // onViewCreated runs only if setContentView left a contentView, so the list is wired
        // before the dialog is built.
        this.contentView?.let {
            onViewCreated(it, null)
        }
        builder.setView(this.contentView)
        return builder.create()
    }

    override fun updateTitleAndButtons(title: Int, messageRes: Int?, layoutId: Int?) {
        super.updateTitleAndButtons(title, messageRes, layoutId)
        adapter?.let { listAdapter ->
            listAdapter.items = buildOptionList()
            listAdapter.notifyDataSetChanged()
        }
    }

    override fun onPreDisplay() {
        adapter = DialogListAdapter(
            requireContext(),
            buildOptionList()
        )

        listView?.adapter = adapter

        listView?.setOnItemClickListener { _, _, position, _ ->
            parentFragmentManager.setFragmentResult(
                "save_as_image",
                Bundle().apply {
                    // Only the second item (position 1) sends true; position 0 or any other
                    // position sends false.
                    putBoolean("save_as_image_option", position == 1)
                }
            )
            dismiss()
        }
        // The dialog can be cancelled, in which case no result is sent.
        isCancelable = true
    }
}

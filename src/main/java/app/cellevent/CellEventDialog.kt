/*
 * Shows a list dialog of cell actions, with the entries and the title picked by an integer action
 * type that onCreate reads from the fragment arguments. onCreateDialog inflates the content view
 * and calls onViewCreated itself, which finds the list and runs onPreDisplay to build an
 * InsertCellAdapter over loadCellItems and bind item clicks. A click sends a Handler message
 * holding the action type and the chosen position, then dismisses the dialog. setHandler must be
 * called before a click, or no message is sent.
 */
package app.cellevent

import android.app.Dialog
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.AdapterView
import android.widget.ListView
import androidx.annotation.StringRes
import app.dialog.AlertDialogBuilder
import com.privenex.branovex.R
import com.privenex.util.Utils
import dialog.BaseDialog
import unnamed.InsertCellAdapter
import unnamed.TextViewHolder

class CellEventDialog : BaseDialog() {
    /**
     * Set only in onCreate and 0 by default. With 0, the list is empty and the title is
     * dm_insert_cells.
     */
    private var actionType = 0
    private var handler: Handler? = null
    private var adapter: InsertCellAdapter? = null
    private var listView: ListView? = null

    /**
     * Public entry point that only delegates to applyItemState, so code outside the dialog can
     * change a row's state.
     */
    fun forwardItemState(itemView: View?, holder: TextViewHolder, enabled: Boolean) {
        applyItemState(itemView, holder, enabled)
    }

    /**
     * A null itemView is skipped, but the holder's text view is still updated.
     */
    private fun applyItemState(itemView: View?, holder: TextViewHolder, enabled: Boolean) {
        if (itemView != null) {
            itemView.isEnabled = enabled
            itemView.isClickable = !enabled
        }
        holder.textView?.isEnabled = enabled
    }

    /**
     * The message comes from the handler itself: what holds actionType and arg1 holds the clicked
     * position. With no handler, nothing is sent, but the dialog is still dismissed.
     */
    private fun onCellItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        val message = handler?.obtainMessage()
        if (message != null) {
            message.what = actionType
            message.arg1 = position
            handler?.sendMessage(message)
        }
        dismiss()
    }

    fun setHandler(handler: Handler) {
        this.handler = handler
    }

    /**
     * For example, codes 50 and 59 share the insert_cell_to_table array. Any unlisted code,
     * including the default 0, gives an empty list, never null.
     */
    fun loadCellItems(): List<String> {
        val selectedItems = when (actionType) {
            14 -> resources.getStringArray(R.array.insert_cell)
            19 -> resources.getStringArray(R.array.delete_cell)
            50, 59 -> resources.getStringArray(R.array.insert_cell_to_table)
            58 -> resources.getStringArray(R.array.select_table_cell)
            else -> null
        }

        val actionItems = ArrayList<String>()
        if (selectedItems != null) {
            actionItems.addAll(listOf(*selectedItems))
        }
        return actionItems
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Missing arguments or a missing key fall back to 0.
        actionType = arguments?.getInt("cell_event_type") ?: 0
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val builder = AlertDialogBuilder(requireContext(), Utils.getAlertDialogTheme(styleType))
        builder.setTitle(getLayoutResId())

        contentView = requireActivity().layoutInflater.inflate(
            R.layout.cell_event_dialog,
            null,
            false
        )

        // The view is handed to onViewCreated directly so the list and adapter are bound before
        // builder.setView.
        contentView?.let { onViewCreated(it, null) }

        builder.setView(contentView)
        return builder.create()
    }

    override fun onStart() {
        super.onStart()
        dialog?.setCanceledOnTouchOutside(true)
    }

    override fun onUiModeChanged() {
        super.onUiModeChanged()
        // Rebinds the rows so they show the new UI mode.
        adapter?.notifyDataSetChanged()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        listView = view.findViewById(R.id.cell_event_list_view)
        onPreDisplay()
    }

    /**
     * Returns a string resource used as the dialog title in onCreateDialog. For example, 50 and 59
     * both give ribbon_category_tab_insert, and unknown codes give dm_insert_cells.
     */
    @StringRes
    override fun getLayoutResId(): Int {
        return when (actionType) {
            14 -> R.string.dm_insert_cells
            19 -> R.string.cm_delete_cells
            50 -> R.string.ribbon_category_tab_insert
            58 -> R.string.ribbon_select
            59 -> R.string.ribbon_category_tab_insert
            else -> R.string.dm_insert_cells
        }
    }

    override fun onPreDisplay() {
        // Each call builds a new adapter for the current action type and replaces the previous
        // one.
        adapter = InsertCellAdapter(this, requireContext(), actionType, loadCellItems())
        listView?.adapter = adapter
        listView?.setOnItemClickListener { parent, view, position, id ->
            onCellItemClick(parent, view, position, id)
        }
    }

    override fun updateTitleAndButtons(layoutId: Int, titleResId: Int?, actionResId: Int?) {
        super.updateTitleAndButtons(layoutId, titleResId, actionResId)
        // If onPreDisplay has not run yet, the adapter is null and this block is skipped.
        adapter?.apply {
            items = host.loadCellItems()
            notifyDataSetChanged()
        }
    }
}

/*
 * Shows the given strings as a vertical list in a themed dialog, with one AlriRelAdapter row per
 * item. onCreateDialog inflates the content view and calls onViewCreated itself, which creates the
 * adapter, finds the RecyclerView and runs onPreDisplay to attach a layout manager and the
 * adapter. All of this happens before the view is handed to the builder. The PDF style type is set
 * in onCreate, which runs before onCreateDialog.
 */
package alrirel

import android.annotation.SuppressLint
import android.app.Dialog
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.dialog.AlertDialogBuilder
import com.privenex.common.control.GUIStyleInfo
import com.privenex.branovex.R
import dialog.BaseDialog
import unnamed.AlriRelAdapter
import unnamed.PositionCallback

class AlriRelDropdownDialog(
    private val itemIndex: Int,
    private val sessionId: Long,
    private val items: MutableList<String>,
    private val selectListener: PositionCallback
) : BaseDialog() {

    /**
     * Both are null until onViewCreated runs, so the later steps reach them through safe calls.
     */
    private var recyclerView: RecyclerView? = null
    private var adapter: AlriRelAdapter? = null

    /**
     * Returns a string resource ID, which onCreateDialog passes to the builder.
     */
    override fun getLayoutResId() = R.string.ribbon_select

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val builder = AlertDialogBuilder.DialogBuilder(
            requireContext(),
            R.style.PolarisAlertDialogTheme_Pdf
        )
        builder.J(getLayoutResId())

        contentView = requireActivity().layoutInflater.inflate(
            R.layout.pdf_widget_layout,
            null,
            false
        )
        // Called with a null saved state so that the adapter and the list are wired up before the
        // content view reaches the builder.
        contentView?.let {
            onViewCreated(it, null)
        }

        builder.M(contentView)
        return builder.a()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        styleType = GUIStyleInfo.StyleType.ePDF
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun onUiModeChanged() {
        super.onUiModeChanged()
        // Rebinds every row so that the items pick up the colors of the new UI mode.
        adapter?.notifyDataSetChanged()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The adapter gets the caller's mutable list itself, so rows reflect its contents at bind
        // time.
        adapter = AlriRelAdapter(
            dialog = this,
            context,
            items
        )

        recyclerView =  view.findViewById(R.id.pdf_widget_list_view)

        onPreDisplay()
    }

    override fun onPreDisplay() {
        recyclerView?.layoutManager = LinearLayoutManager(context)
        recyclerView?.adapter = adapter
    }

    /**
     * Adds nothing beyond the superclass behavior.
     */
    override fun updateTitleAndButtons(titleId: Int, positiveId: Int?, negativeId: Int?) {
        super.updateTitleAndButtons(titleId, positiveId, negativeId)
    }
}

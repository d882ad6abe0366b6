/*
 * Shows a dialog in which the user picks whether to export the whole document or only the current
 * page, and passes that choice on. onCreateDialog inflates the layout, finds the radio buttons
 * through onViewCreated and onPreDisplay, and adds Cancel and OK buttons. Radio clicks update
 * selectedRange. OK then calls onDone, which posts an "export" fragment result through the
 * listener's dialog and dismisses that dialog. No result is sent unless setPrintListener has
 * supplied a listener first.
 */
package app.export

import alertdialog.CustomAlertDialog
import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.widget.RadioButton
import com.privenex.common.control.GUIStyleInfo
import com.privenex.branovex.R
import com.privenex.util.Utils
import dialog.BaseDialog
import unnamed.ExportRangeListener
import unnamed.ExportRangeResultListener

internal class ExportRangeDialog : BaseDialog(), View.OnClickListener {
    private var allRadio: RadioButton? = null
    private var currentRadio: RadioButton? = null
    // 1 = whole document, 2 = current page
    private var selectedRange = 1
    private var listener: ExportRangeListener? = null

    /**
     * This string resource is used as the dialog title in onCreateDialog.
     */
    override val layoutResId: Int
        get() = R.string.dm_export_range

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        styleType = GUIStyleInfo.StyleType.ePDF
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val builder = CustomAlertDialog.Builder(requireContext(), Utils.getAlertDialogTheme(styleType))
        builder.setTitle(layoutResId)
        builder.setNegativeButton(R.string.cm_btn_cancel) { di: DialogInterface, which: Int -> this.onCancelClick(di, which) }
        builder.setPositiveButton(R.string.cm_btn_ok) { di: DialogInterface, which: Int -> this.onOkClick(di, which) }
        val layout = requireActivity().layoutInflater.inflate(R.layout.export_popup, null, false)
        // contentView is set before onViewCreated is called by hand, because this method builds
        // the view itself and onViewCreated needs the inflated layout to find the radio buttons.
        contentView = layout
        val contentView = contentView
        if (contentView != null) {
            onViewCreated(contentView, null)
        }
        builder.setView(this.contentView)
        return builder.create()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        allRadio = view.findViewById(R.id.print_all)
        currentRadio = view.findViewById(R.id.print_current)
        onPreDisplay()
    }

    /**
     * Colors are applied again when the UI mode changes. Nothing happens while the fragment has no
     * context.
     */
    override fun onUiModeChanged() {
        super.onUiModeChanged()
        val context = context
        if (context != null) {
            allRadio?.buttonTintList = context.getColorStateList(R.color.export_range_radio_btn_selector)
            allRadio?.setTextColor(context.getColor(R.color.common_btn_text))
            currentRadio?.buttonTintList = context.getColorStateList(R.color.export_range_radio_btn_selector)
            currentRadio?.setTextColor(context.getColor(R.color.common_btn_text))
        }
    }

    override fun onPreDisplay() {
        allRadio?.setOnClickListener(this)
        currentRadio?.setOnClickListener(this)
    }

    /**
     * Each click clears the other radio button so that only one stays checked. selectedRange
     * always follows the last button clicked: print_all gives 1 and print_current gives 2.
     */
    override fun onClick(view: View) {
        val id = view.id
        if (id == R.id.print_all) {
            currentRadio?.setChecked(false)
            selectedRange = 1
        } else if (id == R.id.print_current) {
            allRadio?.setChecked(false)
            selectedRange = 2
        }
    }

    private fun onCancelClick(di: DialogInterface, which: Int) {
        di.dismiss()
    }

    private fun onOkClick(dialogInterface: DialogInterface, i: Int) {
        onDone();
    }

    /**
     * When no listener is set, nothing is sent and nothing is dismissed.
     */
    private fun onDone() {
        val listener = listener
        if (listener != null) {
            val range = selectedRange
            // The listener must be an ExportRangeResultListener; otherwise this cast throws.
            val resultListener = listener as ExportRangeResultListener
            // Hand the chosen range to the parent fragment, then close the export dialog
            resultListener.dialog.parentFragmentManager.setFragmentResult(
                "export",
                ExportDialog.createExportResult(resultListener.dialog, range)
            )
            resultListener.dialog.dismiss()
        }
    }

    /**
     * After the base class updates the title and buttons, the radio labels are set again.
     */
    override fun updateTitleAndButtons(titleBinding: Int, positiveButton: Int?, neutralBinding: Int?) {
        super.updateTitleAndButtons(titleBinding, positiveButton, neutralBinding)
        currentRadio?.setText(R.string.dm_print_current)
        allRadio?.setText(R.string.ribbon_word_page_layout_option_apply_to_whole_document)
    }

    /**
     * This must be called before OK is pressed, or onDone sends no result.
     */
    fun setPrintListener(listener: ExportRangeListener) {
        this.listener = listener
    }

}

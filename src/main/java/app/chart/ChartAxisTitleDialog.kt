/*
 * Shows a dialog where the user switches the chart's X and Y axis titles on or off and edits their
 * text. onCreateDialog builds an alert with Cancel and OK buttons, inflates the layout and calls
 * onViewCreated itself. onViewCreated binds the views and runs onPreDisplay, which fills the
 * fields from the editor's current axis state and only then attaches listeners. Toggling a switch
 * enables its field and rechecks the OK button, which stays disabled while any switched-on axis
 * has a blank title. OK hands both titles to the chart's series info, sending an empty string for
 * each axis that is switched off.
 */
package app.chart

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.text.InputFilter
import android.view.View
import android.widget.CompoundButton
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.SwitchCompat

import com.privenex.branovex.R
import com.privenex.branovex.common.ClearEditText
import com.privenex.util.Utils

import app.dialog.AlertDialogBuilder

import java.util.Objects

import dialog.BaseDialog

import unnamed.ChartDataProvider
import unnamed.FileEntry
import unnamed.ChartNameWatcher
import unnamed.PresentationEditorBase
import unnamed.ChartNameWatcher2
import unnamed.CharLayoutBuffer

import x6c.StringUtils2

class ChartAxisTitleDialog : BaseDialog() {
    private var xAxisLabel: TextView? = null
    private var yAxisLabel: TextView? = null
    private var xAxisSwitch: SwitchCompat? = null
    private var yAxisSwitch: SwitchCompat? = null
    private var xAxisEdit: ClearEditText? = null
    private var yAxisEdit: ClearEditText? = null
    /**
     * Set to true only when docType is 2, and nothing in this class sets it back to false. Its
     * negation is passed to getAxisTitles.
     */
    private var isSpecialMode = false

    /**
     * Static helpers that take the dialog as an explicit argument; the getters expose the private
     * views outside the instance.
     */
    companion object {
        @JvmStatic
        fun setOkButtonEnabled(d: ChartAxisTitleDialog, z: Boolean) = d.setPositiveButtonEnabled(z)

        @JvmStatic
        fun getXAxisEdit(d: ChartAxisTitleDialog): ClearEditText? = d.xAxisEdit

        @JvmStatic
        fun getXAxisSwitch(d: ChartAxisTitleDialog): SwitchCompat? = d.xAxisSwitch

        @JvmStatic
        fun getYAxisEdit(d: ChartAxisTitleDialog): ClearEditText? = d.yAxisEdit

        @JvmStatic
        fun getYAxisSwitch(d: ChartAxisTitleDialog): SwitchCompat? = d.yAxisSwitch

        @JvmStatic
        private fun dismissDialog(di: DialogInterface, i: Int) = di.dismiss()

        /**
         * The DialogInterface and index are ignored. Closing the dialog is left to AlertDialog's
         * default handling of the positive button.
         */
        @JvmStatic
        fun onOkClicked(d: ChartAxisTitleDialog, di: DialogInterface, i: Int) {
            d.submitTitles()
        }

        /**
         * Both switches share this handler, and the button id picks which field to enable.
         * Example: X on with "Sales" and Y on with a blank field gives OK disabled; switching Y
         * off then enables OK.
         */
        @JvmStatic
        fun onSwitchChanged(d: ChartAxisTitleDialog, button: CompoundButton, z: Boolean) {
            val id = button.id
            if (id == R.id.switch_layout_x_axis_title) {
                d.xAxisEdit?.isEnabled = z
            } else if (id == R.id.switch_layout_y_axis_title) {
                d.yAxisEdit?.isEnabled = z
            }
            // An enabled axis title must not be blank
            if (d.xAxisSwitch?.isChecked == true && StringUtils2.isBlank(d.xAxisEdit?.text.toString())) {
                d.setPositiveButtonEnabled(false)
                return
            }
            // Reaching here means X is switched off or has text, so only the Y check can still
            // clear the flag.
            var z2 = true
            if (d.yAxisSwitch?.isChecked == true && StringUtils2.isBlank(d.yAxisEdit?.text.toString())) {
                z2 = false
            }
            d.setPositiveButtonEnabled(z2)
        }
    }

    /**
     * Bit 4 of widths[0] covers the X axis and bit 4 of widths[1] covers the Y axis; for example,
     * widths[0] = 5 gives 5 and 4 = 4, so X is shown. A shown axis with a null or empty stored
     * title gets the default title string. A hidden axis keeps any stored text but shows an empty
     * field when none is stored.
     */
    fun populateFromSettings() {
        val zk: CharLayoutBuffer = PresentationEditorBase.getInstance().getSlideManager()
        // X text comes from path and Y text from subtitle. The flag is negated, so docType 2
        // requests with false.
        val rm: FileEntry = PresentationEditorBase.getInstance().getAxisTitles(!this.isSpecialMode)
        // Flag 4 marks the axis title as shown
        if (zk.widths[0] and 4 != 0) {
            xAxisSwitch?.isChecked = true
            xAxisEdit?.isEnabled = true
            val c: String? = rm.path
            if (c != null) {
                if (c.compareTo("") == 0) {
                    xAxisEdit?.setText(R.string.cm_chart_axis_title)
                } else {
                    xAxisEdit?.setText(rm.path)
                }
            } else {
                xAxisEdit?.setText(R.string.cm_chart_axis_title)
            }
        } else {
            xAxisSwitch?.isChecked = false
            xAxisEdit?.isEnabled = false
            val c2: String? = rm.path
            if (c2 != null) {
                if (c2.compareTo("") == 0) {
                    xAxisEdit?.setText("")
                } else {
                    xAxisEdit?.setText(rm.path)
                }
            } else {
                xAxisEdit?.setText("")
            }
            // The hint color is set only when the axis is hidden, because its field may be left
            // empty there.
            xAxisEdit?.setHintTextColor(resources.getColor(R.color.cm_edit_text_hint, null))
        }
        if (zk.widths[1] and 4 != 0) {
            yAxisSwitch?.isChecked = true
            yAxisEdit?.isEnabled = true
            val c3: String? = rm.subtitle
            if (c3 != null) {
                if (c3.compareTo("") == 0) {
                    yAxisEdit?.setText(R.string.cm_chart_axis_title)
                } else {
                    yAxisEdit?.setText(rm.subtitle)
                }
            } else {
                yAxisEdit?.setText(R.string.cm_chart_axis_title)
            }
        } else {
            yAxisSwitch?.isChecked = false
            yAxisEdit?.isEnabled = false
            val c4: String? = rm.subtitle
            if (c4 != null) {
                if (c4.compareTo("") == 0) {
                    yAxisEdit?.setText("")
                } else {
                    yAxisEdit?.setText(rm.subtitle)
                }
            } else {
                yAxisEdit?.setText("")
            }
            yAxisEdit?.setHintTextColor(resources.getColor(R.color.cm_edit_text_hint, null))
        }
    }

    /**
     * Text typed into a switched-off field is dropped. Example: X on with "Revenue" and Y off with
     * "Cost" submits ("Revenue", "").
     */
    fun submitTitles() {
        val k: String = if (xAxisSwitch?.isChecked == true) xAxisEdit?.text.toString() else ""
        val m: String = if (yAxisSwitch?.isChecked == true) yAxisEdit?.text.toString() else ""
        val dataProvider: ChartDataProvider = PresentationEditorBase.getInstance() as ChartDataProvider
        dataProvider.seriesInfo.setAxisTitles(k, m)
    }

    /**
     * Runs after populateFromSettings, so the switches and text set during populating do not reach
     * these listeners.
     */
    fun setupListeners() {
        val switchListener = CompoundButton.OnCheckedChangeListener { button, z -> onSwitchChanged(this, button, z) }
        val xTitleWatcher = ChartNameWatcher(this)
        val yTitleWatcher = ChartNameWatcher2(this)
        xAxisSwitch?.setOnCheckedChangeListener(switchListener)
        yAxisSwitch?.setOnCheckedChangeListener(switchListener)
        // Assigning filters replaces the field's whole filter array. Input is capped at 31
        // characters and also passes through the filter from Utils.getEmojiFilter.
        xAxisEdit?.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(31), Utils.getEmojiFilter())
        xAxisEdit?.addTextChangedListener(xTitleWatcher)
        yAxisEdit?.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(31), Utils.getEmojiFilter())
        yAxisEdit?.addTextChangedListener(yTitleWatcher)
    }

    /**
     * The view is inflated here rather than in onCreateView, which is why onViewCreated is called
     * by hand before setView.
     */
    override fun onCreateDialog(bundle: Bundle?): Dialog {
        val dialogBuilder: AlertDialog.Builder = AlertDialogBuilder.Builder(Objects.requireNonNull(requireContext()), Utils.getAlertDialogTheme(styleType))
        // getLayoutResId returns a string resource here, and that string becomes the dialog title.
        dialogBuilder.setTitle(getLayoutResId())
        dialogBuilder.setNegativeButton(R.string.cm_btn_cancel) { di, i -> dismissDialog(di, i) }
        dialogBuilder.setPositiveButton(R.string.cm_btn_ok) { di, i -> onOkClicked(this, di, i) }
        this.contentView = requireActivity().layoutInflater.inflate(R.layout.chart_axis_title_dialog, null, false)
        this.contentView?.let { onViewCreated(it, null) }
        dialogBuilder.setView(contentView)
        val dialog = dialogBuilder.create()
        return dialog
    }

    /**
     * Reapplies the theme colors after a UI mode change. Each lookup is guarded because context is
     * null while the fragment is detached.
     */
    override fun onUiModeChanged() {
        super.onUiModeChanged()
        context?.let {
            val intColor = it.getColor(R.color.fm_dialog_subtitle_text)
            xAxisLabel?.setTextColor(intColor)
        }
        context?.let {
            val intColor2 = it.getColor(R.color.fm_dialog_subtitle_text)
            yAxisLabel?.setTextColor(intColor2)
        }
        applySwitchTint(xAxisSwitch)
        applySwitchTint(yAxisSwitch)

        // The text uses a color state list, so the color can differ between enabled and disabled
        // fields.
        context?.getColorStateList(R.color.fm_dialog_edit_text)?.let {
            xAxisEdit?.setTextColor(it)
        }
        context?.getColor(R.color.fm_dialog_edit_hint_text)?.let {
            xAxisEdit?.setHintTextColor(it)
        }
        xAxisEdit?.onUiModeChanged()

        context?.getColorStateList(R.color.fm_dialog_edit_text)?.let {
            yAxisEdit?.setTextColor(it)
        }
        context?.getColor(R.color.fm_dialog_edit_hint_text)?.let {
            yAxisEdit?.setHintTextColor(it)
        }
        yAxisEdit?.onUiModeChanged()
    }

    /**
     * The views must be bound before onPreDisplay, because populating and listener setup act on
     * these fields.
     */
    override fun onViewCreated(view: View, bundle: Bundle?) {
        xAxisLabel = view.findViewById<TextView>(R.id.chart_x_axis_text_view)
        yAxisLabel = view.findViewById<TextView>(R.id.chart_y_axis_text_view)
        xAxisSwitch = view.findViewById<SwitchCompat>(R.id.switch_layout_x_axis_title)
        yAxisSwitch = view.findViewById<SwitchCompat>(R.id.switch_layout_y_axis_title)
        xAxisEdit = view.findViewById<ClearEditText>(R.id.x_axis_more_edit)
        yAxisEdit = view.findViewById<ClearEditText>(R.id.y_axis_more_edit)
        onPreDisplay()
    }

    override fun getLayoutResId(): Int = R.string.cm_chart_axis_title

    /**
     * Mode is set before populating because populateFromSettings reads isSpecialMode when fetching
     * titles.
     */
    override fun onPreDisplay() {
        if (2 == docType) {
            isSpecialMode = true
        }
        populateFromSettings()
        setupListeners()
    }

    /**
     * After the base update, sets the axis labels and uses the same hint for both fields.
     */
    override fun updateTitleAndButtons(i: Int, integer: Int?, integer1: Int?) {
        super.updateTitleAndButtons(i, integer, integer1)
        xAxisLabel?.setText(R.string.string_chart_axis_title_xaxis)
        xAxisEdit?.setHint(R.string.ribbon_empty)
        yAxisLabel?.setText(R.string.string_chart_axis_title_yaxis)
        yAxisEdit?.setHint(R.string.ribbon_empty)
    }
}

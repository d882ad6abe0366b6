/*
 * Collects the value or values for one conditional-formatting rule and hands them back to the
 * parent fragment manager as a fragment result. The rule type comes from the fragment arguments
 * and decides, in onPreDisplay, which fields are visible, which input type they use and which
 * numeric range they get. The dialog is built with AlertDialogBuilder, so onCreateDialog inflates
 * the content itself and calls onViewCreated by hand before the dialog is created. OK runs onDone,
 * which packs the type and the non-empty field texts under the "cell_conditional_formatting" key
 * and dismisses.
 */
package chart

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.InputType
import android.text.TextUtils
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import app.dialog.AlertDialogBuilder
import com.privenex.branovex.R
import com.privenex.branovex.common.ExEditText
import com.privenex.util.Utils
import com.branovex.enterprise.extensions.getDrawableFromAttr
import dialog.BaseDialog
import unnamed.NumberRangeInputFilter
import unnamed.TextLengthWatcher

class SheetCFDialog : BaseDialog(), View.OnClickListener {
    private var subTitleView: AppCompatTextView? = null
    private var firstSignView: AppCompatImageView? = null
    private var firstValueView: ExEditText? = null
    private var secondSignView: AppCompatImageView? = null
    private var secondValueView: ExEditText? = null
    private var separatorView: AppCompatTextView? = null
    /**
     * String resource ids read from the arguments; 0 when the argument is missing.
     */
    private var subTitleRes: Int = 0
    private var titleRes: Int = 0
    /**
     * Current range passed to the input filters; onPreDisplay sets it from the fixed bounds below
     * for each numeric rule type.
     */
    private var minValue: Int = 0
    private var maxValue: Int = 0
    /**
     * Lower bounds for the item and percent rule types; they stay 0 in the shown code, so those
     * ranges are 0..1000 and 0..100.
     */
    private var itemsMin: Int = 0
    private var percentMin: Int = 0
    /**
     * Rule type key from the arguments; it selects the branch in onPreDisplay and is echoed back
     * as "type" in the result.
     */
    private var ruleType = ""

    private val defaultMin = -65565
    private val defaultMax = 65565
    private val itemsMax = 1000
    private val percentMax = 100

    companion object {
        private fun updateDoneButton(dialog: SheetCFDialog, enable: Boolean) {
            dialog.setPositiveButtonEnabled(enable)
        }

        // The OK button is enabled only when both value fields hold text.
        private fun refreshDoneButtonState(dialog: SheetCFDialog) {
            val firstEnabled = !TextUtils.isEmpty(dialog.firstValueView?.text)
            val secondEnabled = !TextUtils.isEmpty(dialog.secondValueView?.text)
            updateDoneButton(dialog, firstEnabled && secondEnabled)
        }

        /**
         * Adapter for the Cancel button; the button index is ignored.
         */
        private fun dismissDialog(dialog: DialogInterface, which: Int) {
            dialog.dismiss()
        }

        /**
         * Adapter for the OK button that forwards to the dialog instance's onDone.
         */
        private fun onDoneClicked(dialog: SheetCFDialog, which: DialogInterface, button: Int) {
            dialog.onDone()
        }
    }

    private fun onDone() {
        // The result always carries "type", even when both fields are empty.
        val args = Bundle().apply {
            putString("type", ruleType)
        }

        // Only non-empty fields are added, so a single-field rule yields a one-element array and a
        // hidden, empty second field adds nothing.
        val values = mutableListOf<String>()

        if (!TextUtils.isEmpty(firstValueView?.text)) {
            values.add(firstValueView?.text.toString())
        }

        if (!TextUtils.isEmpty(secondValueView?.text)) {
            values.add(secondValueView?.text.toString())
        }

        // With no text in either field the "value" key is left out rather than sent as an empty
        // array.
        if (values.size > 0) {
            args.putStringArray("value", values.toTypedArray())
        }

        // The result is set before dismiss so the listener registered under this key receives it.
        parentFragmentManager.setFragmentResult("cell_conditional_formatting", args)
        dismiss()
    }

    /**
     * Each sign button negates the number in its own field; clicks from any other view are
     * ignored.
     */
    override fun onClick(v: View?) {
        val target = when (v) {
            firstSignView -> firstValueView
            secondSignView -> secondValueView
            else -> return
        }

        target?.let {
            val value = it.text.toString()
            if (!TextUtils.isEmpty(value)) {
                // The sign is flipped by parsing and negating: "12" becomes "-12" and "-12"
                // becomes "12".
                val newValue = -value.toInt()
                it.setText(newValue.toString())
                // The cursor is moved to the end, because setText would otherwise leave it at the
                // start.
                it.setSelection(it.text.toString().length)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Arguments are read in onCreate because onCreateDialog needs titleRes before any view
        // exists.
        titleRes = arguments?.getInt("title") ?: 0
        subTitleRes = arguments?.getInt("sub-title") ?: 0
        ruleType = arguments?.getString("type") ?: ""
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val theme = Utils.getAlertDialogTheme(getStyleType())
        val builder = AlertDialogBuilder.DialogBuilder(requireContext(), theme).apply {
            setTitle(titleRes)
            setNegativeButton(R.string.cm_btn_cancel) { dialog, which ->
                dismissDialog(dialog, which)
            }
            setPositiveButton(R.string.cm_btn_ok) { dialog, which ->
                onDoneClicked(this@SheetCFDialog, dialog, which)
            }

            // The layout is inflated with no parent since the builder, not a container, hosts it.
            setContentView(requireActivity().layoutInflater.inflate(R.layout.sheet_cf_dialog, null, false))
            // The view is bound here by calling onViewCreated directly, which also runs
            // onPreDisplay, so the fields are set up before setView and create.
            getContentView()?.let { onViewCreated(it, null) }
            setView(getContentView())
        }

        return builder.create()
    }

    /**
     * Reapplies the theme-dependent colors and backgrounds to every bound view after a UI mode
     * switch.
     */
    override fun onUiModeChanged() {
        super.onUiModeChanged()

        context?.let { ctx ->
            subTitleView?.setTextColor(ctx.getColor(R.color.fm_dialog_edit_hint_text))
        }

        firstSignView?.setImageResource(R.drawable.p7_ed_btn_plusminus)

        context?.let { ctx ->
            firstValueView?.setTextColor(ctx.getColor(R.color.fm_dialog_edit_text))
        }

        // The background is resolved from a theme attribute, so it follows the new mode; it
        // becomes null when there is no context.
        firstValueView?.background = context?.let { it.getDrawableFromAttr(R.attr.dialogEditTextBackground) }

        context?.let { ctx ->
            separatorView?.setTextColor(ctx.getColor(R.color.fm_dialog_subtitle_text))
        }

        secondSignView?.setImageResource(R.drawable.p7_ed_btn_plusminus)

        context?.let { ctx ->
            secondValueView?.setTextColor(ctx.getColor(R.color.fm_dialog_edit_text))
        }

        secondValueView?.background = context?.let { it.getDrawableFromAttr(R.attr.dialogEditTextBackground) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Stores the views in fields so onClick, onDone, onPreDisplay and onUiModeChanged can
        // reach them later.
        view?.apply {
            subTitleView = findViewById(R.id.cell_conditional_formatting_fragment_sub_title)
            firstSignView = findViewById(R.id.cell_conditional_formatting_fragment_first_sign)
            firstValueView = findViewById(R.id.cell_conditional_formatting_fragment_first_value)
            separatorView = findViewById(R.id.cell_conditional_formatting_fragment_separator)
            secondSignView = findViewById(R.id.cell_conditional_formatting_fragment_second_sign)
            secondValueView = findViewById(R.id.cell_conditional_formatting_fragment_second_value)

            subTitleView?.setText(subTitleRes)

            // Both sign buttons share this dialog as their listener; onClick tells them apart by
            // identity.
            firstSignView?.apply {
                setOnClickListener(this@SheetCFDialog)
            }
            secondSignView?.apply {
                setOnClickListener(this@SheetCFDialog)
            }
        }

        onPreDisplay()
    }

    // Configures the value fields and their allowed range for the current rule type.
    override fun onPreDisplay() {
        when (ruleType) {
            "bottom-ten-items", "top-ten-items" -> {
                firstValueView?.inputType = InputType.TYPE_CLASS_NUMBER
                minValue = itemsMin
                maxValue = itemsMax
                firstValueView?.run {
                    filters = arrayOf(NumberRangeInputFilter(this@SheetCFDialog, this@SheetCFDialog.minValue, this@SheetCFDialog.maxValue, this))
                }

                firstSignView?.visibility = View.GONE
                separatorView?.visibility = View.GONE
                secondSignView?.visibility = View.GONE
                secondValueView?.visibility = View.GONE
            }
            "bottom-ten-percent", "top-ten-percent" -> {
                firstValueView?.inputType = InputType.TYPE_CLASS_NUMBER
                minValue = percentMin
                maxValue = percentMax
                firstValueView?.run {
                    filters = arrayOf(NumberRangeInputFilter(this@SheetCFDialog, this@SheetCFDialog.minValue, this@SheetCFDialog.maxValue, this))
                }

                firstSignView?.visibility = View.GONE
                separatorView?.visibility = View.GONE
                secondSignView?.visibility = View.GONE
                secondValueView?.visibility = View.GONE
            }
            "greater-than", "less-than" -> {
                firstValueView?.inputType = InputType.TYPE_CLASS_NUMBER
                minValue = defaultMin
                maxValue = defaultMax
                firstValueView?.run {
                    filters = arrayOf(NumberRangeInputFilter(this@SheetCFDialog, this@SheetCFDialog.minValue, this@SheetCFDialog.maxValue, this))
                }

                separatorView?.visibility = View.GONE
                secondSignView?.visibility = View.GONE
                secondValueView?.visibility = View.GONE
            }
            "between" -> {
                firstValueView?.inputType = InputType.TYPE_CLASS_NUMBER
                minValue = defaultMin
                maxValue = defaultMax
                firstValueView?.run {
                    filters = arrayOf(NumberRangeInputFilter(this@SheetCFDialog, this@SheetCFDialog.minValue, this@SheetCFDialog.maxValue, this))
                }

                separatorView?.visibility = View.VISIBLE
                secondSignView?.visibility = View.VISIBLE
                secondValueView?.run {
                    visibility = View.VISIBLE
                    inputType = InputType.TYPE_CLASS_NUMBER
                    filters = arrayOf(NumberRangeInputFilter(this@SheetCFDialog, this@SheetCFDialog.minValue, this@SheetCFDialog.maxValue, this))
                }
            }
            "equal-to" -> {
                firstValueView?.inputType = InputType.TYPE_CLASS_NUMBER
                minValue = defaultMin
                maxValue = defaultMax
                firstValueView?.run {
                    filters = arrayOf(NumberRangeInputFilter(this@SheetCFDialog, this@SheetCFDialog.minValue, this@SheetCFDialog.maxValue, this))
                }

                separatorView?.visibility = View.GONE
                secondSignView?.visibility = View.GONE
                secondValueView?.visibility = View.GONE
            }
            "contain-text" -> {
                firstValueView?.run {
                    inputType = InputType.TYPE_CLASS_TEXT
                    addTextChangedListener(TextLengthWatcher(this@SheetCFDialog))
                }

                firstSignView?.visibility = View.GONE
                separatorView?.visibility = View.GONE
                secondSignView?.visibility = View.GONE
                secondValueView?.visibility = View.GONE
            }
        }

        // Posting puts the button refresh after the current main-thread task, which still has
        // builder.create() to run in onCreateDialog.
        Handler(Looper.getMainLooper()).post {
            refreshDoneButtonState(this)
        }
    }

    /**
     * The title argument is ignored: the stored titleRes is always reapplied, and the subtitle is
     * set again with it.
     */
    override fun updateTitleAndButtons(title: Int, positiveString: Int?, negativeString: Int?) {
        super.updateTitleAndButtons(titleRes, positiveString, negativeString)
        subTitleView?.setText(subTitleRes)
    }
}

/*
 * Shows a dialog for setting an object's width, height, optional aspect-ratio lock and optional
 * rotation angle, in centimetres or inches. onCreate reads the starting size and flags from the
 * fragment arguments, and onCreateDialog inflates the content view and wires it through
 * onViewCreated into onPreDisplay. onPreDisplay fills the fields, computes the allowed size range
 * and sets input-length filters. updateOkState and showValidationError check input against that
 * range. onDone converts the values back to tenths of a centimetre and posts them, with change
 * flags, as the "size_rotate" fragment result.
 */
package mibetor

import android.app.Dialog
import android.icu.text.DecimalFormatSymbols
import android.os.Bundle
import android.text.InputFilter
import android.text.TextUtils
import android.view.View
import android.widget.CheckedTextView
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import app.dialog.AlertDialogBuilder
import com.privenex.common.toast.ToastManager
import com.privenex.office.evengine.EvInterface
import com.privenex.branovex.R
import com.privenex.branovex.common.ExEditText
import com.privenex.polariswidget.utils.Utils
import com.privenex.porting.B2BConfig
import com.privenex.util.CMLog
import com.branovex.enterprise.extensions.getDrawableFromAttr
import dialog.BaseDialog
import java.math.BigDecimal
import java.math.RoundingMode
import java.util.Locale
import kotlin.math.floor
import kotlin.math.roundToInt
import unnamed.BundleFactory
import unnamed.DegreeInputWatcher
import unnamed.NumericTextWatcher

/**
 * Sizes are held in the display unit: centimetres, or inches when inchUnit is set. The min and max
 * fields are recomputed by computeLimits.
 */
class MibeTorObjectDialog : BaseDialog() {
    private var minWidth = 0f
    private var previousHeight = 0f
    private var previousWidth = 0f
    private var type = 0
    /**
     * -1 is the "not read yet" marker that onCreate checks before loading the size from the
     * arguments.
     */
    private var originalWidth = -1f
    private var canRotate: Boolean? = false
    private var inchUnit = false
    private var useDotDecimal = true
    private var lockAspectRatio = false
    private var multiObjects = false
    private var rotateLabel: TextView? = null
    private var rotateEditText: EditText? = null
    /**
     * Angle text as first shown, compared in onDone to detect whether the user changed the
     * rotation.
     */
    private var initialAngleText: String? = null
    private var widthLabel: TextView? = null
    private var widthEditText: ExEditText? = null
    private var heightLabel: TextView? = null
    private var heightEditText: ExEditText? = null
    private var retainRatioCheck: CheckedTextView? = null
    private var angle = 0
    private var maxHeight = 0f
    private var maxWidth = 0f
    private var minHeight = 0f
    /**
     * Lengths below are in centimetres. Inch limits are derived by dividing by this factor.
     */
    private val cmPerInch = 2.54f
    private val maxTotalLength = 55.8f
    /**
     * Per-row or per-column minimum used for tables in computeLimits.
     */
    private val minStep = 0.4f
    private val minLength = 0.2f
    private var originalHeight = -1f
    private val commaSeparator = ','
    private val rotateWatcher = DegreeInputWatcher(this)
    private val sizeWatcher = NumericTextWatcher(this)

    /**
     * The size is read only while both originals still hold -1, so values already set on this
     * instance are kept. Example: width argument 254 becomes 25.4 cm, or 10.0 inches when inchUnit
     * is set.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        inchUnit = B2BConfig.USE_INCH_UNIT(activity)
        if (originalWidth == -1f && originalHeight == -1f) {
            originalWidth = arguments?.getInt("width", 0)?.div(10f) ?: 0f
            originalHeight = arguments?.getInt("height", 0)?.div(10f) ?: 0f
            if (inchUnit) {
                originalWidth /= cmPerInch
                originalHeight /= cmPerInch
            }
        }
        type = arguments?.getInt("type", 0) ?: 0
        // No default is given, so a missing key leaves canRotate false or null. Null hides nothing
        // in onViewCreated but still disables the angle field in onPreDisplay.
        canRotate = arguments?.getBoolean("can_rotate")
        lockAspectRatio = arguments?.getBoolean("lock-aspect-ratio", false) ?: false
        angle = arguments?.getInt("angle", 0) ?: 0
        multiObjects = arguments?.getBoolean("multi-objects", false) ?: false
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val builder = AlertDialogBuilder(
            requireContext(),
            com.privenex.util.Utils.getAlertDialogTheme(styleType)
        )
        builder.J(getLayoutResId())
        builder.r(R.string.cm_btn_cancel) { dialog, _ -> dialog.dismiss() }
        builder.B(R.string.cm_btn_ok) { _, _ -> onDone() }
        // The content view is inflated here and handed to onViewCreated directly, so the view
        // lookups and onPreDisplay finish before the dialog is built from it.
        contentView = requireActivity().layoutInflater.inflate(R.layout.size_rotate_object_dialog, null, false)
        contentView?.let { onViewCreated(it, null) }
        builder.M(contentView)
        return builder.a()
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.setSoftInputMode(16)
    }

    /**
     * Reapplies text colours, the multiplication icon and theme-attribute drawables so the open
     * dialog follows a UI-mode change.
     */
    override fun onUiModeChanged() {
        super.onUiModeChanged()
        context?.getColor(R.color.fm_dialog_subtitle_text)?.let { widthLabel?.setTextColor(it) }
        context?.getColor(R.color.fm_dialog_subtitle_text)?.let { heightLabel?.setTextColor(it) }
        context?.getColor(R.color.fm_dialog_path_text)?.let { retainRatioCheck?.setTextColor(it) }
        context?.getColor(R.color.fm_dialog_subtitle_text)?.let { rotateLabel?.setTextColor(it) }
        contentView?.let {
            val multipleImageView = it.findViewById<ImageView>(R.id.size_multiple_image_view)
            multipleImageView?.setImageResource(R.drawable.p7_pop_ico_multiplication)
        }
        context?.getColor(R.color.fm_dialog_edit_text)?.let { widthEditText?.setTextColor(it) }
        context?.getColor(R.color.fm_dialog_edit_text)?.let { heightEditText?.setTextColor(it) }
        context?.getColor(R.color.fm_dialog_edit_text)?.let { rotateEditText?.setTextColor(it) }
        widthEditText?.setBackground(context?.getDrawableFromAttr(x.a_2.b_2.r1))
        heightEditText?.setBackground(context?.getDrawableFromAttr(x.a_2.b_2.r1))
        rotateEditText?.setBackground(context?.getDrawableFromAttr(x.a_2.b_2.r1))
        retainRatioCheck?.setCheckMarkDrawable(context?.getDrawableFromAttr(android.R.attr.listChoiceIndicatorMultiple))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        widthLabel = view.findViewById(R.id.size_width_text_view)
        widthEditText = view.findViewById(R.id.size_width_edit_text)
        heightLabel = view.findViewById(R.id.size_height_text_view)
        heightEditText = view.findViewById(R.id.size_height_edit_text)
        retainRatioCheck = view.findViewById(R.id.size_retain_ratio_text_view)
        rotateLabel = view.findViewById(R.id.size_rotate_text_view)
        rotateEditText = view.findViewById(R.id.size_rotate_edit_text)
        // Only an explicit false hides the rotation controls. A null canRotate keeps them visible.
        if (canRotate == false) {
            rotateLabel?.visibility = View.GONE
            rotateEditText?.visibility = View.GONE
        }
        onPreDisplay()
    }

    /**
     * Posts no result when either size field is empty or blank, because parseFloatValue returns -1
     * for those. The error toast then shows the width range.
     */
    private fun onDone() {
        val widthFloat = parseFloatValue(widthEditText?.text.toString())
        val heightFloat = parseFloatValue(heightEditText?.text.toString())
        if (widthFloat < 0.0f || heightFloat < 0.0f) {
            showValidationError(true)
            return
        }
        // Compared against the values parsed in onPreDisplay, so the flag is true only when a
        // value differs from the initial text.
        val resizeSet =  previousWidth != widthFloat || previousHeight != heightFloat
        val widthMm: Int
        val heightMm: Int
        if (inchUnit) {
            // Converts back to tenths of a centimetre. Example: 10.00 inches gives 2.54 × 10 × 10
            // = 254.
            heightMm = (cmPerInch * heightFloat * 10.0f).roundToInt()
            widthMm = (cmPerInch * widthFloat * 10.0f).roundToInt()
        } else {
            heightMm = (heightFloat * 10.0f).roundToInt()
            widthMm = (widthFloat * 10.0f).roundToInt()
        }
        val lockAspectRatio = retainRatioCheck?.isChecked ?: false
        val resultBundle = BundleFactory.createBundle("resize_set", resizeSet)
        resultBundle.putInt("width", widthMm)
        resultBundle.putInt("height", heightMm)
        resultBundle.putBoolean("lock-aspect-ratio", lockAspectRatio)
        resultBundle.putInt("type", type)
        // Empty or non-integer angle text is logged and sent as 0. angle_set still reports whether
        // the text changed.
        var angle = 0
        try {
            angle = rotateEditText?.text.toString().toInt()
        } catch (e: NumberFormatException) {
            CMLog.trace(e.stackTrace)
        }
        resultBundle.putBoolean("angle_set", initialAngleText != rotateEditText?.text.toString())
        resultBundle.putInt("angle", angle)
        parentFragmentManager.setFragmentResult("size_rotate", resultBundle)
    }

    /**
     * Normalises a field before ratio locking. Empty text, or a lone quote in inch mode, becomes
     * "0", and inch mode appends a trailing quote. The cursor goes before that quote: "12" becomes
     * "12\"" with the cursor at 2.
     */
    fun formatField(field: EditText?) {
        var value = field?.text.toString()
        if (value.isEmpty() || inchUnit && TextUtils.equals(value, "\"")) {
            value = "0"
        }
        if (inchUnit && !value.endsWith("\"")) {
            value += "\""
        }
        field?.setText(value)
        var cursor = (field?.text?.length ?: 0) - if (inchUnit) 1 else 0
        if (cursor < 0) cursor = 0
        field?.setSelection(cursor)
    }

    /**
     * Returns -1 for null, empty or all-blank input, and callers treat any negative result as
     * invalid. Otherwise the trimmed text, with every quote removed, goes to Utils.getFloatValue,
     * so " 3.5\" " is parsed as "3.5".
     */
    fun parseFloatValue(input: String?): Float {
        if (input.isNullOrEmpty()) return -1f
        // Trim leading and trailing whitespace and control characters
        var start = 0
        var end = input.length - 1
        var trimStart = true
        // One index walks forward past characters at or below a space, then the other walks back.
        // This matches String.trim-style trimming.
        while (start <= end) {
            val index = if (trimStart) start else end
            val blank = input[index] <= ' '
            if (trimStart) {
                if (!blank) trimStart = false else start++
            } else {
                if (!blank) break
                end--
            }
        }
        val trimmed = input.substring(start, end + 1).replace("\"", "")
        if (trimmed.isEmpty()) return -1f
        return Utils.getFloatValue(trimmed)
    }

    /**
     * Caps each field's length at the width of its maximum printed with two decimals, plus one for
     * the inch quote. Example: 55.8 prints as "55.80", giving 5 characters, or 6 in inch mode.
     */
    fun applyLengthFilters() {
        val maxWidthLength = String.format(
            Locale.getDefault(),
            "%.2f",
            maxWidth
        ).length
        val maxHeightLength = String.format(
            Locale.getDefault(),
            "%.2f",
            maxHeight
        ).length
        val unitExtraLength = if (inchUnit) 1 else 0
        val filters = arrayOf<InputFilter>(InputFilter.LengthFilter(maxWidthLength + unitExtraLength))
        widthEditText?.filters = filters
        filters[0] = InputFilter.LengthFilter(maxHeightLength + unitExtraLength)
        heightEditText?.filters = filters
    }

    /**
     * With the ratio kept, the longer side gets the fixed 55.8 maximum and the shorter side the
     * fixed 0.2 minimum. The other bounds scale by the original ratio. Example, 10 × 20 cm:
     * maxHeight 55.8, maxWidth 27.9, minWidth 0.2, minHeight 0.4. With float division, a zero
     * original dimension gives an infinite or NaN bound rather than an exception.
     */
    fun computeLimits() {
        val keepRatio = retainRatioCheck
        val keepRatioChecked = keepRatio != null && keepRatio.isChecked
        if (keepRatioChecked && originalWidth < originalHeight) {
            if (inchUnit) {
                minWidth = minLength / cmPerInch
                maxHeight = maxTotalLength / cmPerInch
                maxWidth = originalWidth * maxTotalLength / originalHeight / cmPerInch
                minHeight = minLength * originalHeight / originalWidth / cmPerInch
            } else {
                minWidth = minLength
                maxHeight = maxTotalLength
                maxWidth = originalWidth * maxTotalLength / originalHeight
                minHeight = minLength * originalHeight / originalWidth
            }
        } else if (keepRatioChecked) {
            if (inchUnit) {
                minHeight = minLength / cmPerInch
                maxWidth = maxTotalLength / cmPerInch
                maxHeight = originalHeight * maxTotalLength / originalWidth / cmPerInch
                minWidth = minLength * originalWidth / originalHeight / cmPerInch
            } else {
                minHeight = minLength
                maxWidth = maxTotalLength
                maxHeight = originalHeight * maxTotalLength / originalWidth
                minWidth = minLength * originalWidth / originalHeight
            }
        } else {
            if (inchUnit) {
                minWidth = minLength / cmPerInch
                minHeight = minLength / cmPerInch
                maxWidth = maxTotalLength / cmPerInch
                maxHeight = maxTotalLength / cmPerInch
            } else {
                minHeight = minLength
                minWidth = minLength
                maxWidth = maxTotalLength
                maxHeight = maxTotalLength
            }
        }
        // Tables replace both minimums with 0.4 cm per entry of the engine-filled array. Index 1
        // drives width and index 0 drives height, so [3, 5] gives minWidth 2.0 and minHeight 1.2
        // cm.
        if (type == OBJECT_TYPE_TABLE) {
            val sizes = IntArray(2)
            EvInterface.getInterface().IGetCurrentTableMaxRowColInfo_Editor(sizes)
            if (inchUnit) {
                minWidth = minStep * sizes[1] / cmPerInch
                minHeight = minStep * sizes[0] / cmPerInch
            } else {
                minWidth = sizes[1].toFloat() * minStep
                minHeight = sizes[0].toFloat() * minStep
            }
        }
        if (inchUnit) {
            // Both minimums take the rounded minimum width, both maximums the rounded maximum width
            minWidth = BigDecimal(minWidth.toDouble()).setScale(2, RoundingMode.HALF_UP).toFloat()
            minHeight = minWidth
            maxWidth = BigDecimal(maxWidth.toDouble()).setScale(2, RoundingMode.HALF_UP).toFloat()
            maxHeight = maxWidth
        }
    }

    /**
     * OK is enabled only when both fields parse and each value lies inside its inclusive min and
     * max.
     */
    fun updateOkState() {
        val widthValue = parseFloatValue(widthEditText?.text.toString())
        val heightValue = parseFloatValue(heightEditText?.text.toString())
        if (widthValue < 0.0f || heightValue < 0.0f) {
            setPositiveButtonEnabled(false)
            return
        }
        setPositiveButtonEnabled(widthValue <= maxWidth && minWidth <= widthValue && heightValue <= maxHeight && minHeight <= heightValue)
    }

    fun updateUnitLabels() {
        val unit = resources.getString(if (inchUnit) R.string.str_unit_inch else R.string.str_unit_cm_ab).lowercase(Locale.getDefault())
        widthLabel?.text = String.format(resources.getString(R.string.dm_width_unit), unit)
        heightLabel?.text = String.format(resources.getString(R.string.dm_height_unit), unit)
    }

    /**
     * Bounds are floored to two decimals for display, so 21.9685 is shown as 21.96. The OK state
     * is then recomputed against the current text.
     */
    fun showValidationError(isWidth: Boolean) {
        val minBound = (floor((if (isWidth) minWidth else minHeight).toDouble() * 100.0) / 100.0).toFloat()
        val maxBound = (floor((if (isWidth) maxWidth else maxHeight).toDouble() * 100.0) / 100.0).toFloat()
        ToastManager.onMessageCenter(activity, String.format(resources.getString(R.string.dm_value_field_err_float2), minBound, maxBound))
        updateOkState()
    }

    override fun getLayoutResId(): Int {
        // Returns a string resource, not a layout. canRotate true selects the size-and-rotate
        // title, and false or null selects the size-only title.
        return if (canRotate == true) R.string.ribbon_object_size_rotate else R.string.ribbon_size
    }

    override fun onPreDisplay() {
        // Once a comma decimal separator is seen, useDotDecimal stays false for this instance.
        if (commaSeparator == DecimalFormatSymbols.getInstance().decimalSeparator) {
            useDotDecimal = false
        }
        updateUnitLabels()
        // Type 113 skips prefilling, which leaves the size fields as inflated.
        if (type != 113) {
            if (inchUnit) {
                widthEditText?.setText(String.format(Locale.getDefault(), "%.2f%s", originalWidth, "\""))
                // In inch mode the cursor goes before the trailing quote, so typing edits the
                // number.
                widthEditText?.let { it.setSelection(it.length() - 1) }
                heightEditText?.setText(String.format(Locale.getDefault(), "%.2f%s", originalHeight, "\""))
                heightEditText?.let { it.setSelection(it.length() - 1) }
            } else {
                widthEditText?.setText(String.format(Locale.getDefault(), "%.1f", originalWidth))
                widthEditText?.let { it.setSelection(it.length()) }
                heightEditText?.setText(String.format(Locale.getDefault(), "%.1f", originalHeight))
                heightEditText?.let { it.setSelection(it.length()) }
            }
        }
        // Deferred with post, so it runs after the current pass rather than inside view setup. OK
        // starts disabled if either size field is empty, and a missing field counts as filled.
        widthEditText?.post {
            setPositiveButtonEnabled((widthEditText?.let {it.length() != 0} ?: true) && (heightEditText?.let{it.length() != 0} ?: true))
        }
        when (type) {
            OBJECT_TYPE_TABLE -> {
                retainRatioCheck?.visibility = View.GONE
                retainRatioCheck?.visibility = View.GONE
            }
            5, 0 -> {
                retainRatioCheck?.isChecked = true
            }
        }
        // This assignment runs after the type switch, so the argument value is the checkbox state
        // that is finally shown.
        retainRatioCheck?.isChecked = lockAspectRatio
        // The click handler toggles the check itself. When locking turns on, it normalises
        // whichever size field holds input focus.
        retainRatioCheck?.setOnClickListener {
            retainRatioCheck?.toggle()
            if (retainRatioCheck?.isChecked == true) {
                if (widthEditText?.isInputMethodTarget == true) {
                    formatField(widthEditText)
                } else if (heightEditText?.isInputMethodTarget == true) {
                    formatField(heightEditText)
                }
            }
        }
        // The watchers are attached after the initial setText calls, so prefilling does not
        // trigger them.
        widthEditText?.addTextChangedListener(sizeWatcher)
        heightEditText?.addTextChangedListener(sizeWatcher)
        // Limits depend on the checkbox state and type set above, and the length filters depend on
        // those limits, so this order matters.
        computeLimits()
        applyLengthFilters()
        previousWidth = parseFloatValue(widthEditText?.text.toString())
        previousHeight = parseFloatValue(heightEditText?.text.toString())
        rotateEditText?.isEnabled = canRotate == true
        // Several objects with angle -1 show an empty angle field rather than a number.
        if (multiObjects && angle == -1) {
            rotateEditText?.setText("")
        } else {
            rotateEditText?.setText(String.format(Locale.getDefault(), "%d", angle))
            rotateEditText?.selectAll()
        }
        // Captured after the angle is filled and before the watcher is attached, giving onDone an
        // exact baseline.
        initialAngleText = rotateEditText?.text.toString()
        rotateEditText?.addTextChangedListener(rotateWatcher)
        // This deferred call sets OK from the angle field alone: disabled only when that field
        // exists and is empty.
        rotateEditText?.post { this.setPositiveButtonEnabled(!(rotateEditText?.let { it.length() == 0 } ?: false)) }
    }

    /**
     * Reloads the unit labels and the checkbox and rotate captions whenever the base class
     * refreshes the title and buttons.
     */
    override fun updateTitleAndButtons(titleResId: Int, positiveButtonResId: Int?, negativeButtonResId: Int?) {
        super.updateTitleAndButtons(titleResId, positiveButtonResId, negativeButtonResId)
        updateUnitLabels()
        retainRatioCheck?.setText(R.string.dm_keep_ratio)
        rotateLabel?.setText(R.string.dm_rotate)
    }

    companion object {
        /**
         * Type value that gives tables per-row and per-column minimums and hides the ratio
         * checkbox.
         */
        private const val OBJECT_TYPE_TABLE = 4
    }
}

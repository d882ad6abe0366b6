/*
 * Watches the width and height fields of a size dialog. It allows at most two fraction digits and
 * one decimal separator, clamps the focused value to the dialog's limits and, when the ratio box
 * is checked, rewrites the other field. beforeTextChanged takes a snapshot and decides whether an
 * append would add too many digits, and onTextChanged flags a second separator. afterTextChanged
 * then either restores the snapshot or validates and normalizes the text. Every programmatic write
 * goes through setTextSafely, which detaches this watcher so the write does not re-enter these
 * callbacks.
 */
package unnamed

import android.icu.text.DecimalFormatSymbols
import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import com.privenex.branovex.common.ExEditText
import mibetor.MibeTorObjectDialog
import java.util.Locale

class NumericTextWatcher(private val dialog: MibeTorObjectDialog) : TextWatcher {

    /**
     * Normalized snapshot from beforeTextChanged that a rejected edit is rolled back to; in inch
     * mode it always ends with the " mark.
     */
    private var previousText = ""
    /**
     * Read from the default locale once at construction; the separator-count and fraction-digit
     * checks compare against this character.
     */
    private val decimalSeparator = DecimalFormatSymbols.getInstance().decimalSeparator
    /**
     * Set in beforeTextChanged or onTextChanged and read in afterTextChanged to decide whether to
     * restore previousText.
     */
    private var reformatPending = false

    // Swaps '.' and the dialog's comma separator so the text uses the separator the dialog expects
    fun normalizeSeparator(text: String): String {
        return text.replace(
            if (dialog.useDotDecimal) dialog.commaSeparator else '.',
            if (dialog.useDotDecimal) '.' else dialog.commaSeparator,
        )
    }

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
        // Cleared on each edit so that a flag left by an earlier keystroke cannot roll back this
        // one.
        reformatPending = false
        previousText = normalizeSeparator(s.toString())

        // Only edits at the end of the text are checked, and in inch mode the end is just before
        // the " mark; edits elsewhere return with the flag cleared.
        if (dialog.isInchUnit) {
            if (!previousText.endsWith("\"")) {
                previousText = previousText + "\""
            }
            if (previousText.length - 1 > start) {
                return
            }
        } else {
            if (previousText.length > start) {
                return
            }
        }

        // The fraction part includes the " in inch mode, so 3 characters there still means two
        // digits. Example: for 12.50" the part after the separator is 50", of length 3, so typing
        // a digit (count 0 < after 1) sets the flag, while deleting one (count 1 > after 0) does
        // not.
        val digits = if (dialog.isInchUnit && previousText.endsWith("\"")) 3 else 2

        if (previousText.contains(decimalSeparator)) {
            val afterDecimalSeparator = previousText.substring(previousText.indexOf(decimalSeparator) + 1)
            if (afterDecimalSeparator.length >= digits) {
                reformatPending = count < after
            }
        }
    }

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        val text = normalizeSeparator(s.toString())

        // A second separator, whether typed or pasted and wherever it lands, marks the edit for
        // rollback.
        if (text.indexOf(decimalSeparator) != text.lastIndexOf(decimalSeparator)) {
            reformatPending = true
        }
    }

    /**
     * Detaching first keeps setText from firing this watcher again. In inch mode the cursor goes
     * before the closing " so that typing continues inside the number.
     */
    fun setTextSafely(editText: EditText?, text: String, moveCursorToEnd: Boolean) {
        editText?.removeTextChangedListener(this)
        editText?.setText(text)
        if (moveCursorToEnd) {
            if (dialog.isInchUnit && text.endsWith("\"")) {
                editText?.setSelection(text.length - 1)
            } else {
                editText?.setSelection(text.length)
            }
        }
        editText?.addTextChangedListener(this)
    }

    override fun afterTextChanged(s: Editable) {
        // The field that holds the input method counts as the one being edited, and the other
        // field is treated as the dependent one.
        val isWidthTarget = dialog.widthEditText?.isInputMethodTarget ?: false
        if (isWidthTarget) {
            // Returns when the changed text is not the focused field's, so changes arriving for
            // the other field do nothing here.
            if (dialog.widthEditText?.editableText.toString() != s.toString()) {
                return
            }
            if (reformatPending) {
                setTextSafely(dialog.widthEditText, previousText, true)
                return
            }
        } else {
            if (dialog.heightEditText?.editableText.toString() != s.toString()) {
                return
            }
            if (reformatPending) {
                setTextSafely(dialog.heightEditText, previousText, true)
                return
            }
        }

        val widthValue = dialog.parseLength(dialog.widthEditText?.text.toString())
        val heightValue = dialog.parseLength(dialog.heightEditText?.text.toString())

        // A negative result from parseLength counts as invalid. An emptied field is refilled with
        // 0, plus " in inch mode, so that it is not left blank.
        if (widthValue < 0f || heightValue < 0f) {
            dialog.showValidationError(isWidthTarget)
            dialog.setOkButtonEnabled(false)
            if (s.isEmpty()) {
                setTextSafely(
                    if (isWidthTarget) dialog.widthEditText else dialog.heightEditText,
                    "0" + if (dialog.isInchUnit) "\"" else "",
                    true,
                )
            }
            return
        }

        // The min and max fields read just below are used only after computeLimits has run.
        dialog.computeLimits()

        if (isWidthTarget) {
            clampTextWithMinLimit(
                dialog.widthEditText,
                true,
                widthValue,
                dialog.minWidth,
                dialog.maxWidth,
            )
            // Width drives height here with scale1 = originalWidth and scale2 = originalHeight,
            // and the else branch swaps both roles.
            updateDependentText(dialog.heightEditText, widthValue, dialog.minHeight, dialog.maxHeight, dialog.originalWidth, dialog.originalHeight)
        } else {
            clampTextWithMinLimit(
                dialog.heightEditText,
                false,
                heightValue,
                dialog.minHeight,
                dialog.maxHeight,
            )
            updateDependentText(dialog.widthEditText, heightValue, dialog.minWidth, dialog.maxWidth, dialog.originalHeight, dialog.originalWidth)
        }

        var currentString = normalizeSeparator(s.toString())
        // Example: 007 becomes 7, and in inch mode 00" becomes 0". Text that contains a separator,
        // such as 0.5, is left alone.
        if (currentString.startsWith("0") && !currentString.contains(decimalSeparator.toString())) {
            // Strip leading zeros while keeping at least one digit (plus the inch mark)
            while (currentString.startsWith("0") && if (dialog.isInchUnit) {
                    currentString.length > 2
                } else {
                    currentString.length > 1
                }
            ) {
                currentString = currentString.replaceFirst("0", "")
            }
        }

        if (dialog.isInchUnit && !currentString.endsWith("\"")) {
            currentString = "$currentString\""
        }
        // Writes only when normalization changed the text, because setTextSafely also moves the
        // cursor to the end.
        if (currentString != s.toString()) {
            setTextSafely(if (isWidthTarget) dialog.widthEditText else dialog.heightEditText, currentString, true)
        }

        dialog.updateOkState()
    }

    /**
     * Acts only while retain ratio is checked: dependent = value * scale1 / scale2, clamped to
     * [min, max]. Example: value 10, scale1 3 and scale2 2 give 15, or max if 15 is above it. The
     * result gets two decimals and " in inch mode, or one decimal otherwise, and the cursor is not
     * moved.
     */
    fun updateDependentText(
        editText: ExEditText?,
        value: Float,
        min: Float,
        max: Float,
        scale1: Float,
        scale2: Float,
    ) {
        if (dialog.retainRatioCheck?.isChecked == true) {
            var dependentValue = value * scale1 / scale2
            dependentValue = when {
                dependentValue < min -> min
                dependentValue > max -> max
                else -> dependentValue
            }

            val formattedValue = if (dialog.isInchUnit) {
                String.format(Locale.getDefault(), "%.2f%s", dependentValue, "\"")
            } else {
                String.format(Locale.getDefault(), "%.1f", dependentValue)
            }

            setTextSafely(editText, formattedValue, false)
        }
    }

    /**
     * Only a nonzero value outside [min, max] is touched, so 0 and in-range values pass unchanged.
     * Above max, the field is overwritten with max. Below min, it is rewritten to min only when
     * getType() is not 4 and min exceeds 10 (10 / cmPerInch in inch mode), or when cm text starts
     * with 0. Example: in cm with min 5, the text 3 stays 3 so the user can keep typing toward 30,
     * while with min 12 the text 3 becomes 12.0.
     */
    fun clampTextWithMinLimit(
        editText: ExEditText?,
        isEditTextHasFocues: Boolean,
        value: Float,
        min: Float,
        max: Float,
    ) {
        if ((value < min || value > max) && value != 0f) {
            dialog.showValidationError(isEditTextHasFocues)
            dialog.setOkButtonEnabled(false)

            var currentValue = value
            if (currentValue > max) {
                currentValue = max
                val formattedValue = if (dialog.isInchUnit) {
                    String.format(Locale.getDefault(), "%.2f%s", currentValue, "\"")
                } else {
                    String.format(Locale.getDefault(), "%.1f", currentValue)
                }
                setTextSafely(editText, formattedValue, true)
            }

            if (currentValue < min && dialog.getType() != 4) {
                var formattedValue = editText?.text.toString()

                if (dialog.isInchUnit) {
                    if (min > 10.0f / dialog.cmPerInch) {
                        formattedValue = String.format(Locale.getDefault(), "%.2f%s", min, "\"")
                    }
                } else {
                    if (min > 10.0f || formattedValue.startsWith("0")) {
                        formattedValue = String.format(Locale.getDefault(), "%.1f", min)
                    }
                }

                setTextSafely(editText, formattedValue, true)
            }
        }
    }
}

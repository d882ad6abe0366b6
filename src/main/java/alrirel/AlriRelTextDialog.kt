/*
 * Lets the user edit the text of one PDF annotation item and returns the result to the caller.
 * onCreateDialog builds the dialog with cancel and OK actions and then calls onViewCreated
 * directly, which finds the field and runs onPreDisplay. onPreDisplay derives the keyboard input
 * type from nEditTextType, the multi-line flag and an optional SDK value, then fills in and
 * selects the current contents. For type 5 it also adds a length limit, a mask hint and a
 * ReplaceTextWatcher. Confirming runs onDone, which passes pAnnot and the final text to
 * callback.onEntry.
 */
package alrirel

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.text.InputFilter
import android.text.InputType
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import app.dialog.AlertDialogBuilder
import com.privenex.common.control.GUIStyleInfo
import com.privenex.office.evengine.EV
import com.privenex.office.evengine.EvInterface
import com.privenex.branovex.R
import com.privenex.branovex.common.ClearEditText
import com.privenex.porting.B2BConfig
import com.privenex.sdk.IUserCustomValue
import com.privenex.sdk.InterfaceManager
import dialog.BaseDialog
import unnamed.FileEventCallback
import unnamed.ReplaceTextWatcher
import unnamed.TextSelectionActionModeCallback

class AlriRelTextDialog(
    private val annotItem: EV.PDF_ANNOT_ITEM,
    private val callback: FileEventCallback
) : BaseDialog() {

    /**
     * editText stays null until onViewCreated. maxLength keeps 0, meaning no limit was applied,
     * unless onPreDisplay meets type 5 with a known subtype.
     */
    private var editText: ClearEditText? = null
    private var maxLength = 0

    override fun getLayoutResId() = R.string.ribbon_enter_text

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val builder = AlertDialogBuilder.DialogBuilder(
            requireContext(),
            R.style.PolarisAlertDialogTheme_Pdf
        )
        builder.J(R.string.ribbon_enter_text)
        builder.r(R.string.cm_btn_cancel) { dialog: DialogInterface, _ ->
            dialog.dismiss()
        }
        // The OK handler does not dismiss anything itself; it only runs onDone.
        builder.B(R.string.cm_btn_ok) { _: DialogInterface, _: Int ->
            onDone()
        }
        contentView = requireActivity().layoutInflater.inflate(R.layout.common_edit_text_dialog, null, false)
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

    private fun onDone() {
        // When the field or its text is null, the method returns without calling the callback at
        // all.
        var text = editText?.text?.let {
            editText?.text.toString()
        } ?: return

        // For type 2, an empty entry is sent as "0": a cleared field gives onEntry "0". Type 1
        // sends the empty string unchanged.
        if (annotItem.nEditTextType == 2
            && TextUtils.isEmpty(text)
        ) {
            text = "0"
        }

        callback.onEntry(annotItem.pAnnot, text)
    }

    override fun onUiModeChanged() {
        super.onUiModeChanged()
        // Nothing happens when the dialog is detached and context is null. Note that the hint is
        // reset to the general hint color here, even where onPreDisplay set the mask hint color.
        context?.let {
            editText?.setTextColor(it.getColor(R.color.alert_dialog_theme_text_color))
            editText?.setHintTextColor(it.getColor(R.color.fm_dialog_edit_hint_text))
            editText?.onUiModeChanged()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        editText = view.findViewById(R.id.common_edit_text)

        onPreDisplay()
    }

    override fun onPreDisplay() {
        val text = annotItem.szContents
        // Every class and flag below is OR-ed onto this no-suggestions base.
        var defaultEditTextInputType = InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS

        // The SDK custom value must be an Int, or the cast throws. Its bits are combined with the
        // base rather than replacing it.
        if (B2BConfig.USE_KeyInputTypeInEditText()) {
            val inputType = InterfaceManager.getInstance()
                .sdkInterface
                .mIUserCustomValue.onGetCustomValue(IUserCustomValue.VALUE_TYPE.TEXTEDIT_INPUTTYPE) as Int
            defaultEditTextInputType = defaultEditTextInputType or inputType
        }

        // Types 1 and 2 allow signed decimal numbers, type 5 allows plain digits, and every other
        // type gets the text class.
        when (annotItem.nEditTextType) {
            1, 2 -> {
                defaultEditTextInputType =
                    defaultEditTextInputType or (InputType.TYPE_NUMBER_FLAG_DECIMAL or
                            InputType.TYPE_NUMBER_FLAG_SIGNED or InputType.TYPE_CLASS_NUMBER)
            }
            5 -> {
                defaultEditTextInputType =
                    defaultEditTextInputType or InputType.TYPE_CLASS_NUMBER
            }
            else -> {
                defaultEditTextInputType =
                    defaultEditTextInputType or InputType.TYPE_CLASS_TEXT
            }
        }

        // Only a multi-line form field gets the multi-line flag; otherwise the field is forced to
        // a single line.
        val editTextType = if (annotItem.formTextMultiLine) {
            defaultEditTextInputType or InputType.TYPE_TEXT_FLAG_MULTI_LINE
        } else {
            editText?.setSingleLine()
            defaultEditTextInputType
        }

        editText?.let {
            it.inputType = editTextType
            it.imeOptions = it.imeOptions
            it.setTextColor(requireContext().getColor(R.color.cm_edit_text_normal))
            it.setText(text)
        }
        // Selects all of the prefilled text so that typing replaces it. TextUtils.isEmpty also
        // covers null, which keeps length from being read on a null value.
        if (!TextUtils.isEmpty(annotItem.szContents)) {
            editText?.setSelection(0, annotItem.szContents.length)
        }

        // Special formats get a length limit and a mask shown as hint
        if (annotItem.nEditTextType == 5) {
            maxLength = 0
            var mask = ""
            // The limit counts only the '#' digit slots of each mask, not its punctuation. For
            // example, subtype 2's mask "(###) ###-####" has 10 slots, so maxLength is 10. An
            // unknown subtype leaves maxLength at 0.
            when (annotItem.nEditTextType_ex) {
                0 -> {
                    maxLength = 5
                    mask = "#####"
                }
                1 -> {
                    maxLength = 9
                    mask = "#####-####"
                }
                2 -> {
                    maxLength = 10
                    mask = "(###) ###-####"
                }
                3 -> {
                    maxLength = 9
                    mask = "###-##-####"
                }
            }
            // The filter, hint color and watcher are installed only for a recognized subtype.
            if (maxLength != 0) {
                editText?.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(maxLength))
                editText?.hint = mask
                context?.let {
                    editText?.setHintTextColor(it.getColor(R.color.cm_edit_text_hint))
                }
                editText?.addTextChangedListener(ReplaceTextWatcher(this))
            }
        }

        // Focus is requested at the end, once the type, text and filters are all in place.
        editText?.isFocusable = true
        editText?.requestFocus()
        editText?.customSelectionActionModeCallback = TextSelectionActionModeCallback()

        // Swallows Ctrl+C and Ctrl+X when the document does not allow copying
        editText?.setOnKeyListener { _, keyCode, event ->
            !EvInterface.getInterface().IIsPDFCopyAble() && event.action == KeyEvent.ACTION_DOWN
                    && event.isCtrlPressed && keyCode in listOf(KeyEvent.KEYCODE_C, KeyEvent.KEYCODE_X)
        }
    }
}

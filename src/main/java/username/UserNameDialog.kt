/*
 * Dialog for editing the document author name. onCreateDialog inflates the layout and calls
 * onViewCreated itself, which binds the edit text and attaches the length watcher and the keyboard
 * listener. onStart then fills in the stored author, cut to MAX_NAME_LENGTH, and sets the length
 * and emoji filters. Confirming through OK or the keyboard's Done action runs onDone, which
 * rejects an empty name with a toast and otherwise saves it to preferences and passes it to the
 * document engine.
 */
package username

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.text.InputFilter
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import com.privenex.common.config.RuntimeConfig
import com.privenex.common.toast.ToastManager
import com.privenex.office.evengine.EvInterface
import com.privenex.branovex.R
import com.privenex.branovex.common.ClearEditText
import com.privenex.porting.B2BConfig
import com.privenex.util.Utils
import dialog.BaseDialog
import fragmentkit.CustomAlertDialog
import java.util.Objects
import unnamed.FileNameLengthWatcher

class UserNameDialog : BaseDialog() {

    companion object {
        /**
         * Both the input length filter and the cut of the prefilled author in onStart use this
         * limit.
         */
        const val MAX_NAME_LENGTH = 52
    }

    private var nameEditText: ClearEditText? = null

    private val textWatcher: TextWatcher = FileNameLengthWatcher(this)

    override fun onUiModeChanged() {
        super.onUiModeChanged()
        // context is null while the fragment is detached, and then the recolor is skipped.
        this.context?.let {
            nameEditText?.setTextColor(it.getColor(R.color.fm_dialog_edit_text))
        }
        nameEditText?.onUiModeChanged()
    }

    private fun applyInputFilters() {
        // Assigning the array replaces any filters the view already had with exactly these two.
        nameEditText?.filters = arrayOf(InputFilter.LengthFilter(MAX_NAME_LENGTH), Utils.getEmojiFilter())
    }

    private fun onDone() {
        val name = nameEditText?.text.toString()
        if (TextUtils.isEmpty(name)) {
            ToastManager.onMessage(context, context?.resources?.getString(R.string.cm_input_error))
            return
        }
        RuntimeConfig.getInstance().setStringPreference(context, "key_setting_user_name", name)
        EvInterface.getInterface().ISetDocAuthor(name)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val builder = CustomAlertDialog.Builder(Objects.requireNonNull(requireContext()), Utils.getAlertDialogTheme(styleType))
        builder.J(layoutResId)
        builder.r(R.string.cm_btn_cancel) { dialog: DialogInterface, _: Int -> dialog.dismiss() }
        builder.B(R.string.cm_btn_ok) { _: DialogInterface, _: Int -> onDone() }
        contentView = requireActivity().layoutInflater.inflate(R.layout.user_name_dialog, null, false)
        // Called by hand because the view is inflated here rather than by the fragment, so
        // nameEditText and its listeners are ready before the builder receives the view.
        contentView?.let { onViewCreated(it, null) }
        builder.M(contentView)
        return builder.a()
    }

    override fun onStart() {
        super.onStart()
        val userName = B2BConfig.Get_DocumentAuthor(context)
        // For example, a 60-character author becomes its first 52 characters, a 52-character one
        // is unchanged, and an empty or null one skips the cut.
        val correctName = if (!TextUtils.isEmpty(userName) && userName.length >= MAX_NAME_LENGTH)
            userName.substring(0, MAX_NAME_LENGTH) else userName
        nameEditText?.setText(correctName, TextView.BufferType.EDITABLE)
        // OK starts disabled when there is no prefilled name.
        setPositiveButtonEnabled(!TextUtils.isEmpty(nameEditText?.text.toString()))
        // The filters are set after setText, so the prefilled value does not pass through them;
        // the cut above enforces the length instead.
        applyInputFilters()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        nameEditText = view.findViewById(R.id.user_name_edit_text)
        onPreDisplay()
    }

    override fun getLayoutResId() = R.string.setting_title_user_name

    override fun onPreDisplay() {
        nameEditText?.addTextChangedListener(textWatcher)
        nameEditText?.setOnEditorActionListener { _: TextView?, actionId: Int, _: KeyEvent? ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                // The dialog is dismissed even when onDone rejected an empty name and only showed
                // the toast.
                onDone()
                dismiss()
            }
            // Returning false leaves the action unconsumed, so the default handling for it still
            // runs.
            false
        }
    }
}

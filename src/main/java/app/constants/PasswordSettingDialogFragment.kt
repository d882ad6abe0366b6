/*
 * Collects a current, a new and a confirmation password for protecting a document and returns them
 * through the fragment result API under "password_setting". The "type" argument picks between
 * setting the open password and the modify password. It drives the toolbar title and which stored
 * password is queried from the engine interface, and it is echoed in the result. When the document
 * has no password yet, the current field and the delete caution are hidden. A menu item click
 * checks the fields against the stored password and only then publishes the result and dismisses.
 */
package app.constants

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.privenex.common.toast.ToastManager
import com.privenex.office.evengine.EvInterface
import com.privenex.branovex.R
import com.privenex.util.CMLog
import com.branovex.enterprise.extensions.getDrawableFromAttr
import dialog2.BaseDialogFragment
import unnamed.MaxLengthTextWatcher

open class PasswordSettingDialogFragment : BaseDialogFragment() {

    private var currentPasswordEdit: TextInputEditText? = null
    private var newPasswordEdit: TextInputEditText? = null
    private var confirmPasswordEdit: TextInputEditText? = null
    private var currentPasswordLayout: TextInputLayout? = null
    private var newPasswordLayout: TextInputLayout? = null
    private var confirmPasswordLayout: TextInputLayout? = null

    private var forgotCautionView: TextView? = null
    private var limitCautionView: TextView? = null
    private var deleteCautionView: TextView? = null

    /**
     * Open so that subclasses can set a different limit.
     */
    open val maxLength: Int = 255
    val evInterface: EvInterface = EvInterface.getInterface()

    /**
     * Lazy so that arguments are read on first use, after the fragment has been given them.
     */
    val type: String by lazy { readTypeArgument() }

    /**
     * Falls back to "password_setting_open" when the key is missing but to an empty string when
     * there are no arguments; either way, any non-modify type counts as the open password below.
     */
    private fun readTypeArgument(): String =
        arguments?.getString("type", "password_setting_open") ?: ""

    private fun onDone() {
        // All three fields are sent as typed, together with the type, so the receiver can tell
        // which password to change.
        val bundle = Bundle()
        bundle.putString(
            "password_current",
            currentPasswordEdit?.text.toString()
        )
        bundle.putString(
            "password_new",
            newPasswordEdit?.text.toString()
        )
        bundle.putString(
            "password_new_confirm",
            confirmPasswordEdit?.text.toString()
        )
        bundle.putString("type", type)
        parentFragmentManager.setFragmentResult("password_setting", bundle)
        dismiss()
    }

    override fun onContentReady() {
        // Any type other than the modify type queries the open password.
        val isOpen = "password_setting_modify" != type
        val passwordStr = evInterface.IGetDocumentPassword(isOpen)
        val isEmptyPassword = passwordStr.isEmpty()

        // With no stored password there is nothing to verify, so the current field is hidden and
        // stays empty.
        currentPasswordLayout?.visibility = if(isEmptyPassword) View.GONE else View.VISIBLE

        newPasswordEdit?.addPasswordWatcher()
        confirmPasswordEdit?.addPasswordWatcher()

        deleteCautionView?.visibility = if (isEmptyPassword) View.GONE else View.VISIBLE
    }

    fun TextInputEditText.addPasswordWatcher(){
        // The watcher is given both this fragment and the field it listens to.
        addTextChangedListener(MaxLengthTextWatcher(this@PasswordSettingDialogFragment, this))

    }

    /**
     * Checks run in order and stop at the first failure, each showing a toast. Example with stored
     * "abc": current "" fails as empty. Current "abd" with new and confirm both "x" fails as
     * wrong. Current "abc" with new "x" and confirm "y" fails as different.
     */
    private fun validatePasswords(): Boolean {
        val current = currentPasswordEdit?.text.toString()
        val newPassword = newPasswordEdit?.text.toString()
        val confirm = confirmPasswordEdit?.text.toString()

        val isModify =
            ("password_setting_modify" == type)
        val passwordStr =
            evInterface.IGetDocumentPassword(!isModify)

        if (current.isEmpty() && passwordStr.isNotEmpty()) {
            ToastManager.onMessage(
                this@PasswordSettingDialogFragment,
                R.string.pdf_pw_toast_empty
            )
            return false
        }
        // An empty new password is rejected only when there is no stored password; with one, empty
        // new and confirm fields pass this check.
        if (newPassword.isEmpty() && passwordStr.isEmpty()) {
            ToastManager.onMessage(
                this@PasswordSettingDialogFragment,
                R.string.pdf_pw_toast_empty
            )
            return false
        }
        if (newPassword != confirm) {
            ToastManager.onMessage(
                this@PasswordSettingDialogFragment,
                R.string.pdf_pw_toast_diff
            )
            return false
        }

        // With no stored password the hidden current field is empty, so "" equals "" and this
        // passes.
        if (current != passwordStr) {
            ToastManager.onMessage(
                this@PasswordSettingDialogFragment,
                R.string.pdf_pw_toast_wrong
            )
            return false
        }

        return true
    }

    final override fun getLayoutResId(): Int = R.layout.password_setting_dialog_fragment

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Relies on the base class to set rootView; if it is null, every view field stays null and
        // the later safe calls do nothing.
        super.onCreateView(inflater, container, savedInstanceState)

        currentPasswordEdit = rootView?.findViewById(R.id.password_current)
        newPasswordEdit = rootView?.findViewById(R.id.password_enter)
        confirmPasswordEdit = rootView?.findViewById(R.id.password_confirm)

        currentPasswordLayout = rootView?.findViewById(R.id.password_current_layout)
        newPasswordLayout = rootView?.findViewById(R.id.password_enter_layout)
        confirmPasswordLayout = rootView?.findViewById(R.id.password_confirm_layout)

        forgotCautionView = rootView?.findViewById(R.id.caution_forgot)
        limitCautionView = rootView?.findViewById(R.id.caution_limit)
        deleteCautionView = rootView?.findViewById(R.id.caution_delete)

        return rootView
    }

    override fun onLocaleChanged(localeType: Int) {
        super.onLocaleChanged(localeType)
        currentPasswordLayout?.setHint(R.string.password_hint_current)
        newPasswordLayout?.setHint(R.string.password_hint_enter)
        confirmPasswordLayout?.setHint(R.string.password_hint_confirm)

        forgotCautionView?.setHint(R.string.ribbon_protect_document_forget)
        limitCautionView?.setHint(R.string.ribbon_protect_document_limit)
        deleteCautionView?.setHint(R.string.ribbon_protect_document_delete)
    }

    override fun onMenuItemClick(menuItem: MenuItem?): Boolean {
        // Returns true in both cases so the click is consumed; on failure the dialog stays open
        // for correction.
        if (!validatePasswords()) {
            CMLog.e("PasswordSettingDialogFragment", "[onMenuItemClick] Password verification failed.")
            return true
        }
        onDone()
        return true
    }

    override fun onUiModeChanged() {
        super.onUiModeChanged()
        // Colors are re-read from resources so the fields follow a theme switch.
        val textColor = resources.getColor(R.color.fm_dialog_edit_text, null)
        currentPasswordEdit?.setTextColor(textColor)
        newPasswordEdit?.setTextColor(textColor)
        confirmPasswordEdit?.setTextColor(textColor)

        val hintTextColor = resources.getColorStateList(R.color.fm_dialog_edit_hint_text, null)
        currentPasswordLayout?.setHintTextColor(hintTextColor)
        newPasswordLayout?.setHintTextColor(hintTextColor)
        confirmPasswordLayout?.setHintTextColor(hintTextColor)

        currentPasswordLayout?.defaultHintTextColor = hintTextColor
        newPasswordLayout?.defaultHintTextColor = hintTextColor
        confirmPasswordLayout?.defaultHintTextColor = hintTextColor

        val colorEndIcon = resources.getColorStateList(R.color.cm_edit_text_hint, null)
        currentPasswordLayout?.endIconTintList = colorEndIcon
        newPasswordLayout?.endIconTintList = colorEndIcon
        confirmPasswordLayout?.endIconTintList = colorEndIcon

        requireContext().getDrawableFromAttr(R.attr.r1).let { bgDrawable ->
            currentPasswordEdit?.background = bgDrawable
            newPasswordEdit?.background = bgDrawable
            confirmPasswordEdit?.background = bgDrawable
        }

        val textViewColor = resources.getColor(R.color.common_popover_text, null)
        forgotCautionView?.setTextColor(textViewColor)
        limitCautionView?.setTextColor(textViewColor)
        deleteCautionView?.setTextColor(textViewColor)
    }

    override fun getToolbarTitleRes(): Int {
        // The modify type gets its own title; every other type, including an empty one, shows the
        // open-password title.
        return if ("password_setting_modify" == type)
            R.string.ribbon_protect_document_modify_password
        else
            R.string.ribbon_protect_document_open_password
    }
}

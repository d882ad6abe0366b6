/*
 * Shows a password prompt for an encrypted document and hands the typed password back through the
 * fragment result API under the key "password". Arguments read in onCreate pick the mode: open
 * mode asks for the open password, while write mode asks for a write password and adds a read-only
 * button. The password entered in open mode is kept in a companion field, so a later write-mode
 * dialog can send it along with the write password. Cancel and the back key send no result and
 * instead tell the hosting document screen to close.
 */
package app.constants

import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import app.dialog.AlertDialogBuilder
import com.privenex.document.baseframe.DocumentFragment
import com.privenex.document.slide.SlideShowActivity
import com.privenex.branovex.R
import com.privenex.branovex.common.ClearEditText
import com.privenex.porting.B2BConfig
import com.privenex.util.Utils
import dialog.BaseDialog
import o.BackPressCallback
import unnamed.BaseCloseActivity
import unnamed.DocumentHostActivity
import unnamed.KeyboardUtils
import unnamed.PasswordBackPressedCallback
import unnamed.SearchInputWatcher

/**
 * Opens a dialog prompting the user to enter a password to open a document.
 */
class PasswordDialog : BaseDialog() {
    /** Static variables */
    companion object {
        /**
         * Shared by every instance and kept after dismissal; written by an open-mode submission
         * and read back by a later write-mode submission as the open password.
         */
        private var openPassword: String? = null
        /**
         * Set by the positive or neutral button just before onDone; true means no write password
         * is sent.
         */
        private var readOnly = false
    }

    private var passwordEditText: ClearEditText? = null
    private var messageTextView: TextView? = null
    private var errorTextView: TextView? = null
    /**
     * Read from the "key_write_encrypted_doc" argument; it switches the message text, whether the
     * neutral button exists and how onDone fills the result.
     */
    private var writeEncryptedDoc = false
    /**
     * When true the error line is shown, telling the user that an earlier password was rejected.
     */
    private var authFailed = false
    lateinit var backButtonPressedCallback: BackPressCallback

    /**
     * Handles the back key pressed event.
     *
     * Notifies [DocumentFragment] that the back key was pressed and that the document
     * should close.
     */
    private fun onBackKeyPressed() {
        // The "exit" value under the open-password key marks this as a cancel rather than a
        // password.
        val data = Intent()
        data.putExtra("key_open_password", "exit")
        val fragment = requireActivity().supportFragmentManager.findFragmentById(R.id.fragment) as DocumentFragment?
        if (fragment != null) {
            // When B2BConfig.USE_FRAGMENT() is false, the exit Intent goes through the fragment's
            // result callback; otherwise the document fragment is closed directly, preferring the
            // one a DocumentHostActivity exposes.
            if (!B2BConfig.USE_FRAGMENT())
                fragment.onActivityResult(
                    30,
                    Activity.RESULT_OK,
                    data
                )
            else {
                if (activity is DocumentHostActivity) {
                    val activity = activity as DocumentHostActivity?
                    activity?.getDocumentFragment()?.finish()
                } else {
                    fragment.finish()
                }
            }
        } else if (activity is SlideShowActivity) {
            (activity as BaseCloseActivity).handleIntent(data)
        }
    }

    /**
     * Handles the OK button press event.
     */
    private fun onDone() {
        // Hides the soft keyboard on the activity window before the dialog goes away.
        requireActivity().window
            .setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE or WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
        val prev: String?
        var next: String? = null

        // Example: in open mode, typing "abc" sends open "abc" and write null, and stores "abc". A
        // later write-mode dialog with "xyz" and OK sends open "abc" and write "xyz". The
        // read-only button sends write null.
        if (writeEncryptedDoc) {
            prev = openPassword
            if (!readOnly) {
                next = passwordEditText?.text.toString()
            }
        } else {
            prev = passwordEditText?.text.toString()
            openPassword = prev
        }

        val bundle = Bundle()
        bundle.putString("key_open_password", prev)
        bundle.putString("key_write_password", next)
        bundle.putBoolean("key_write_encrypted_doc", this.writeEncryptedDoc)
        parentFragmentManager.setFragmentResult("password", bundle)
        dismiss()
    }

    /**
     * Disables or enables the OK button based on whether a password has been entered.
     */
    fun updateOkButton() {
        // Enabled first so that the empty check is the only case that disables it; a missing field
        // counts as length zero.
        setPositiveButtonEnabled(true)

        if ((passwordEditText?.length() ?: 0) <= 0)
            setPositiveButtonEnabled(false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        authFailed = arguments?.getBoolean("key_auth_fail", false) ?: false
        writeEncryptedDoc = arguments?.getBoolean("key_write_encrypted_doc", false) ?: false
        // Built here so it exists before onCreateDialog registers it with the dialog's back
        // dispatcher.
        backButtonPressedCallback = PasswordBackPressedCallback(this)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val callback = { _: DialogInterface, _: Int ->
            onBackKeyPressed()
        }

        val builder = AlertDialogBuilder.DialogBuilder(
                requireContext(),
                Utils.getAlertDialogTheme(styleType)
        ).apply {
            setTitle(getLayoutResId())
            setNegativeButton(R.string.cm_btn_cancel, callback)
            setPositiveButton(R.string.cm_btn_ok) { _: DialogInterface, _: Int ->
                readOnly = false
                onDone()
            }

            if (writeEncryptedDoc) {
                setNeutralButton(R.string.dialog_button_write_password_readonly) { _: DialogInterface, _: Int ->
                    readOnly = true
                    onDone()
                }
            }
        }
        // The builder-made dialog does not use the fragment's view path, so the layout is inflated
        // here. onViewCreated is then called by hand to bind the fields before setView.
        contentView =
                requireActivity().layoutInflater.inflate(R.layout.password_fragment, null, false)
        contentView?.let {
            onViewCreated(
                it, null
            )
        }
        builder.setView(contentView)

        val dialog = builder.create()
        // The fragment is the lifecycle owner, so the callback is removed when the fragment is
        // destroyed.
        dialog.onBackPressedDispatcher.addCallback(this, backButtonPressedCallback)
        return dialog
    }

    override fun onPause() {
        KeyboardUtils.hideKeyboard(activity, passwordEditText?.windowToken)
        super.onPause()
    }

    override fun onStart() {
        super.onStart()
        // Posting to the view's queue runs focus, keyboard and button state after onStart returns,
        // once the view is attached.
        passwordEditText?.post {
            passwordEditText?.requestFocus()
            KeyboardUtils.showKeyboardDelayed(passwordEditText)
            updateOkButton()
        }
    }

    /**
     * Re-reads the theme colors so the texts follow a day/night switch; each color is skipped when
     * the fragment has no context.
     */
    override fun onUiModeChanged() {
        super.onUiModeChanged()

        context?.let {
            messageTextView?.setTextColor(it.getColor(R.color.common_popover_title_text))
        }
        context?.let {
            errorTextView?.setTextColor(it.getColor(com.privenex.branovex.R.color.common_error_color))
        }
        context?.let {
            passwordEditText?.setTextColor(
                it.getColor(R.color.fm_dialog_edit_text))
        }
        context?.let {
            passwordEditText?.setHintTextColor(it.getColor(R.color.fm_dialog_edit_hint_text))
        }

        passwordEditText?.onUiModeChanged()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        messageTextView = view.findViewById(R.id.password_message_text_view)
        passwordEditText = view.findViewById(R.id.password_edit_text)
        errorTextView = view.findViewById(R.id.password_error_text_view)

        onPreDisplay()
    }

    override fun getLayoutResId(): Int {
        return R.string.str_password_title
    }

    override fun onPreDisplay() {
        passwordEditText?.addTextChangedListener(textWatcher)
        val resId: Int = if (writeEncryptedDoc) {
            R.string.str_write_password_required
        } else {
            R.string.str_open_password_required
        }

        messageTextView?.setText(resId)

        // Consumes the back key-down while the field has focus, so it gets the same close handling
        // as Cancel.
        passwordEditText?.setOnKeyListener { _, keyCode, event ->
            if (event.action == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
                onBackKeyPressed()
                return@setOnKeyListener true
            }
            return@setOnKeyListener false
        }

        // Reset to hidden first, so the error line shows only when authFailed is true.
        errorTextView?.visibility = View.GONE
        if (authFailed)
            errorTextView?.visibility = View.VISIBLE
    }

    /**
     * Initialized at construction, before onPreDisplay first runs, so the listener added there is
     * never null.
     */
    private val textWatcher: TextWatcher = SearchInputWatcher(this)

    override fun updateTitleAndButtons(
        resIdTitle: Int,
        resIdButton1: Int?,
        resIdButton2: Int?
    ) {
        super.updateTitleAndButtons(resIdTitle, resIdButton1, resIdButton2)

        // Reapplies the mode-specific message and the error text after the base class resets the
        // title and buttons.
        val resId =
            if (writeEncryptedDoc)
                R.string.str_write_password_required
            else {
                R.string.str_open_password_required
            }
        messageTextView?.setText(resId)
        errorTextView?.setText(R.string.fm_err_extract_password)
        (dialog as AlertDialog).getButton(DialogInterface.BUTTON_NEUTRAL)
            .setText(R.string.dialog_button_write_password_readonly)
    }
}

/*
 * Shows a dialog that collects a user name and password and reports them, or a cancel, to a host
 * that implements CredentialsCallback. onAttach captures that host, and onCreateView inflates the
 * binding, reads the failure flag and user name from the arguments, and wires the text watcher and
 * both buttons. Each text change re-checks whether OK may be enabled. Submitting passes the
 * password on as a char array and then clears both the field and the array. The binding exists
 * only between onCreateView and onDestroyView.
 */
package app.oauth

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import app.ui.binding.UserPassDialogBinding
import java.util.Arrays

class BasicAuthDialog : DialogFragment() {
    var binding: UserPassDialogBinding? = null
    private var listener: CredentialsCallback? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // If the host does not implement CredentialsCallback, the listener stays null, so submit
        // and cancel only dismiss the dialog.
        if (context is CredentialsCallback) {
            listener = context
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // Back presses and outside taps cannot close the dialog, so only the two buttons end it.
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = UserPassDialogBinding.inflate(inflater, container, false)

        // Enable the button only when text is input by user
        requireBinding().authUser.addTextChangedListener(textWatcher)
        // Both fields share one watcher, so editing either field re-checks both, for example user
        // "a" with an empty password keeps OK disabled.
        requireBinding().authPass.addTextChangedListener(textWatcher)

        // Show the error message if a previous login failed
        requireBinding().errorMsg.visibility = if (arguments?.getBoolean("hasLoginFailed", false) == true) View.VISIBLE else View.GONE

        // Pre-fill the user name if one was passed
        val providedUserName = arguments?.getString("userName", "")
        if (!providedUserName.isNullOrEmpty()) {
            requireBinding().authUser.setText(providedUserName)
        }

        requireBinding().authOk.setOnClickListener { submitCredentials() }
        requireBinding().authCancel.setOnClickListener { cancelDialog() }

        return requireBinding().root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // After this, requireBinding throws a NullPointerException.
        binding = null
    }

    val textWatcher: TextWatcher = object : TextWatcher {
        override fun beforeTextChanged(cs: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(cs: CharSequence?, start: Int, before: Int, count: Int) {}
        override fun afterTextChanged(editable: Editable?) {
            updateSubmitEnabled()
        }
    }

    fun updateSubmitEnabled() {
        val user = requireBinding().authUser.text?.toString()
        val pass = requireBinding().authPass.text?.toString()
        requireBinding().authOk.isEnabled = !TextUtils.isEmpty(user) && !TextUtils.isEmpty(pass)
    }

    fun cancelDialog() {
        listener?.onCancelled()
        dismiss()
    }

    fun requireBinding(): UserPassDialogBinding {
        return binding!!
    }

    fun submitCredentials() {
        val user = requireBinding().authUser.text.toString()
        val passChars = requireBinding().authPass.text.toString().toCharArray()

        // Wipe from UI ASAP
        requireBinding().authPass.setText(null)

        // The listener gets the same array that is zeroed just below, so it must copy the
        // characters before returning if it needs them later.
        listener?.onCredentialsSubmitted(user, passChars)

        // Wipe local copy
        Arrays.fill(passChars, '\u0000')
        dismiss()
    }
}

/*
 * Collects a user name and password and passes them to the host's CredentialsListener when OK is
 * pressed, or reports a cancel when Cancel is pressed. A shared TextWatcher on both fields enables
 * OK only while neither is empty. The dialog cannot be cancelled by the back key or an outside
 * touch, so only those two buttons close it. Two arguments shape the view: "hasLoginFailed" shows
 * the error text and "userName" prefills the user field. On submit, the password is copied into a
 * char array and the field is cleared before the callback runs, and the array is zeroed after it
 * returns.
 */
package com.jalvidor.email.activity.setup.oauth2

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import androidx.annotation.VisibleForTesting
import androidx.fragment.app.DialogFragment

import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick

import com.jalvidor.email.R
import com.jalvidor.account.setup.auth.credentials.CredentialsListener
import com.google.android.material.textfield.TextInputEditText

import java.util.Arrays

/**
 * A [DialogFragment] to prompt the user for a username and password in Basic Auth. <br></br>
 *
 * The dialog must be created from the activity that implements [CredentialsListener].
 */
class BasicAuthDialog : DialogFragment() {

    @BindView(R.id.auth_ok)
    lateinit var okBtn: Button

    @BindView(R.id.auth_user)
    lateinit var userName: TextInputEditText

    @BindView(R.id.auth_pass)
    lateinit var password: TextInputEditText

    @BindView(R.id.error_msg)
    lateinit var errorText: TextView

    /**
     * Stays null when the host does not implement CredentialsListener; the buttons then only
     * dismiss the dialog.
     */
    private var listener: CredentialsListener? = null

    @VisibleForTesting
    val textWatcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable?) {
            updateOkButtonState()
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
    }

    private fun updateOkButtonState() {
        val userNameString = userName.text?.toString()
        val passwordString = password.text?.toString()
        // For example, user "a" with an empty password disables OK, and typing one password
        // character enables it.
        okBtn.isEnabled = !TextUtils.isEmpty(userNameString) && !TextUtils.isEmpty(passwordString)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is CredentialsListener) {
            listener = context
        }
    }

    @OnClick(R.id.auth_cancel)
    internal fun onCancelled() {
        listener?.onLoginCancelled()
        dismiss()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // With both flags off, the OK and Cancel handlers are the only ways this dialog closes.
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val rootView = inflater.inflate(R.layout.user_pass_dialog, container, false)
        ButterKnife.bind(this, rootView)
        userName.addTextChangedListener(textWatcher)
        // Prefilling the user name below also passes through this watcher, so the OK state is
        // recomputed then.
        password.addTextChangedListener(textWatcher)
        // Missing arguments or a false or absent flag hide the error text.
        errorText.visibility = arguments?.let { if (it.getBoolean("hasLoginFailed", false)) View.VISIBLE else View.GONE } ?: View.GONE
        val email: String? = arguments?.getString("userName", "")
        // A null or empty "userName" argument leaves the user field as it is.
        if (email?.isNotEmpty() == true) {
            userName.setText(email)
        }

        return rootView
    }

    @OnClick(R.id.auth_ok)
    internal fun onCredsSubmitted() {
        val userNameString = userName.text.toString()
        val passwordCharArray = password.text.toString().toCharArray()
        // Clearing the field also triggers the watcher, which disables OK because the password is
        // now empty.
        password.setText(null)
        // The listener receives the same array that is zeroed once it returns, so it must copy the
        // characters if it needs them later.
        listener?.onCredentialsSubmitted(userNameString, passwordCharArray)
        // Wipe the password characters once they have been handed over
        Arrays.fill(passwordCharArray, '\u0000')
        dismiss()
    }
}

/*
 * Shows a modal prompt for a username and password for one host, prefilled from enrollment or
 * saved credentials, and reports the outcome through IADialogActionListener. Views and button
 * handlers are wired once in init, while show refreshes the headline, the username and the cleared
 * password each time it opens. Submit checks both fields, passes the password to onSave as a char
 * array and dismisses; cancel calls onCancel.
 */
package com.lanrilor.gateway.clients.utils

import android.app.Dialog
import android.content.Context
import android.text.TextUtils
import android.view.View
import android.view.Window
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import app.util.ByteUtil
import resources.R
import app.webauth.TrackerImpl

/**
 * To authenticate the user
 */
internal open class IAAuthDialog(
    private val ctx: Context,
    private val host: String,
    private val dialogActionListener: IADialogActionListener
) : Dialog(ctx) {

    private val tracker = TrackerImpl()

    init {
        initViews()
        // Tapping outside does not close the dialog, so it closes only through the buttons or the
        // back key, and the back key goes through the cancel listener.
        setCanceledOnTouchOutside(false)
    }

    private fun initViews() {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.ia_auth_dialog)

        this.setOnCancelListener { dialogActionListener.onCancel() }
        val submitBtn = this.findViewById<Button>(R.id.ia_auth_submit)!!
        val cancelBtn = this.findViewById<Button>(R.id.ia_auth_cancel)!!
        val uname = this.findViewById<EditText>(R.id.ia_auth_username)!!
        val password = this.findViewById<EditText>(R.id.ia_auth_password)!!

        cancelBtn.setOnClickListener {
            // dismiss, unlike cancel, does not fire the cancel listener set above, so onCancel
            // runs once.
            dialogActionListener.onCancel()
            dismiss()
        }

        submitBtn.setOnClickListener(View.OnClickListener {
            var hasErrors = false

            // The username is trimmed, so input of only spaces counts as empty; the password is
            // checked without trimming.
            val username = uname.text.toString().trim()
            if (TextUtils.isEmpty(username)) {
                uname.error = context.getString(R.string.ia_auth_username_required)
                hasErrors = true
            }

            val passwordText = password.text
            if (TextUtils.isEmpty(passwordText)) {
                password.error = context.getString(R.string.ia_auth_password_required)
                hasErrors = true
            }

            if (hasErrors) {
                return@OnClickListener
            }

            // The password reaches onSave as a char array built from the field text, not as a
            // String.
            val passwordArray = ByteUtil.toCharArray(passwordText, 101)
            dialogActionListener.onSave(username, passwordArray!!)
            dismiss()
        })
    }

    override fun show() {
        var headlineText = context.getString(R.string.ia_auth_headline_format)
        headlineText = String.format(headlineText, host)
        val headline = findViewById<View>(R.id.ia_auth_headline) as TextView
        headline.text = headlineText

        val username: String
        // Enrollment for this host takes priority over saved credentials for the host; with
        // neither, the field starts empty.
        if (tracker.isEnrolled() && tracker.hasEnrollmentFor(host)) {
            username = tracker.enrollmentUsername
        } else if (tracker.credentialsFor(host) != null) {
            username = tracker.credentialsFor(host).username
        } else {
            username = ""
        }

        val uname = findViewById<View>(R.id.ia_auth_username) as EditText
        uname.setText(username)
        val password = findViewById<View>(R.id.ia_auth_password) as EditText
        // The password field is cleared on every show, so a reopened dialog never shows an earlier
        // entry.
        password.setText("")

        super.show()
    }

    internal interface IADialogActionListener {
        fun onSave(username: String, password: CharArray)

        fun onCancel()
    }

}

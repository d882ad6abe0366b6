/*
 * Shows a title-less modal that asks for a user name and password for the proxy named in its
 * title. On submit, it passes the values, the proxy host and the proxy port to the tunnel manager,
 * then closes. The views and click handler are wired once in the constructor, but the title is
 * filled on every show call.
 */
package com.lanrilor.gateway.clients.utils

import android.app.Dialog
import android.content.Context
import android.view.Window
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import app.R
import app.preferences.secure.SDKContextHolder
import app.util.ByteUtil
import com.lanrilor.tunnel.TunnelManager

class ProxyAuthTunnelDialog(
    val mContext: Context, val mHost: String, var proxyHost: String, val proxyPort: Int
) :
    Dialog(mContext) {

    init {
        initViews()
        // Outside taps leave the dialog open, so it closes only by cancel or by the submit button.
        setCanceledOnTouchOutside(false)
    }

    fun initViews() {
        // Must come before setContentView, because Android rejects window feature requests once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.proxy_auth_tunnel_dialog)
        setOnCancelListener { dismiss() }
        val submitButton: Button = findViewById<Button>(R.id.submit_button)!!
        val username: EditText = findViewById<EditText>(R.id.username)!!
        val pin: EditText = findViewById<EditText>(R.id.password)!!
        submitButton.setOnClickListener {
            // Trimming removes leading and trailing characters at or below space, control
            // characters included, from the user name only; the password is kept exactly as typed.
            val user_name = username.text.toString().trim { it <= ' ' }
            val password = String(ByteUtil.getChars(pin.text, 101)!!)

            val tunnelManager = TunnelManager.Companion.resolve(SDKContextHolder.getSDKContext().context)
            tunnelManager.setProxyCredentials(proxyHost, proxyPort, user_name, password)
            dismiss()
        }
    }

    override fun show() {
        val title: Int = R.string.proxy_auth_title
        val formattedString = String.format(mContext.getString(title), proxyHost)
        val titleText: TextView = findViewById<TextView>(R.id.title_text)!!
        titleText.text = formattedString
        super.show()
    }
}

/*
 * Holds an account's signature as a preference value, adjusting its newlines to the current rich
 * text mode when it is stored and read back. setText keeps the raw text in plain mode and strips
 * newlines otherwise. getText turns newlines into <br> and, in plain mode, passes the result
 * through HtmlToText.concat with a closing div tag. Clicks open the stock edit dialog in plain
 * mode; otherwise they only set the fragment to SignatureFragment, which receives the account and
 * key through getExtras.
 */
package com.jalvidor.settings.fragments.signature

import android.content.Context
import android.os.Bundle
import android.util.AttributeSet
import android.widget.TextView

import androidx.annotation.VisibleForTesting
import androidx.preference.EditTextPreference
import androidx.preference.PreferenceViewHolder

import com.jalvidor.emailcommon.provider.Account
import com.jalvidor.unified.utils.RichTextModes

import app.archive.HtmlToText


import app.lifecycle.richTextMode

import signature.SignatureFragment

class SignatureEditPreference(context: Context, attrs: AttributeSet?) : EditTextPreference(context, attrs) {
    @VisibleForTesting
    var signature: String? = null
    lateinit var account: Account

    /**
     * account is lateinit, so it must be assigned before the extras are built, or this throws.
     */
    override fun getExtras(): Bundle {
        val extras = Bundle()
        extras.putParcelable(ACCOUNT_EXTRA, account)
        extras.putString(SIGNATURE_EXTRA, key)
        return extras
    }

    override fun getText(): String? {
        var transientSummary = signature?.replace("\n", "<br>")
        if (richTextMode() == RichTextModes.NO_RICH_TEXT_MODE) {
            // A null signature reaches concat as an empty string.
            transientSummary = HtmlToText.concat(transientSummary ?: "", "</div>")
        }

        return transientSummary
    }

    override fun setText(text: String?) {
        signature = when (richTextMode()) {
            RichTextModes.NO_RICH_TEXT_MODE -> text
            else -> {
                text?.replace("\n", "")
            }
        }

        super.setText(signature)
    }

    override fun onBindViewHolder(holder: PreferenceViewHolder) {
        super.onBindViewHolder(holder)
        val transientSummary = holder.findViewById(android.R.id.summary) as TextView?
        transientSummary?.run {
            maxLines = 1
            isVerticalScrollBarEnabled = false
        }
    }

    override fun onClick() {
        // rich text signatures are edited in their own fragment instead of the dialog
        when (richTextMode()) {
            RichTextModes.NO_RICH_TEXT_MODE -> super.onClick()
            else -> fragment = SignatureFragment::class.java.name
        }
    }


    companion object {
        private const val ACCOUNT_EXTRA = "account"
        private const val SIGNATURE_EXTRA = "key"
    }
}

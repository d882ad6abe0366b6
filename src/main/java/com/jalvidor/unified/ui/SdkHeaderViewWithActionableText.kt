/*
 * Adds an extra text line beneath the standard header, filled from a
 * CustomHeaderWithActionableText. The override of a calls the base binding first and then binds
 * the extra text. Any other header type is logged as an error, and the extra text view is left as
 * it was. bindActionableText hides the view when the description is null or empty. Otherwise it
 * sets the text, applies the optional tint, applies all-caps from isInsecure and shows the view.
 */
package com.jalvidor.unified.ui

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.annotation.VisibleForTesting
import com.lanrilor.login.ui.settings.model.CustomHeader
import com.lanrilor.login.ui.settings.views.SdkHeaderView
import com.lanrilor.ui.widget.AWTextView
import com.jalvidor.email.R
import app.logging11.Logger2
import strings.StringUtils2

internal class SdkHeaderViewWithActionableText : SdkHeaderView {

    @VisibleForTesting
    internal lateinit var actionableTextView: AWTextView

    @VisibleForTesting
    internal fun getSummaryForTest(): CharSequence {
        return c.getText()
    }

    @VisibleForTesting
    internal fun getTitleSetForTest(): CharSequence {
        return d.getText()
    }

    constructor(context: Context) : super(context, null)

    constructor(context: Context, attrSet: AttributeSet) : super(context, attrSet)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun a(header: CustomHeader) {
        super.a(header)

        if (header is CustomHeaderWithActionableText) {
            bindActionableText(header)
        } else {
            Logger2.error(LOG_TAG, "SdkHeaderViewWithActionableText must be used with a CustomHeaderWithActionableText")
        }
    }

    fun bindActionableText(data: CustomHeaderWithActionableText) {
        // The view is looked up again on every bind.
        actionableTextView = findViewById(R.id.actionable_text_view)
        val actionableText = data.description

        if (StringUtils2.isNullOrEmpty(actionableText)) {
            Logger2.debug(LOG_TAG, "Actionable text is empty")
            actionableTextView.visibility = View.GONE
        } else {

            actionableTextView.text = actionableText

            // A null tint leaves whatever text color the view already had.
            data.tintColor?.let {
                actionableTextView.setTextColor(it)
            }

            // Set on every bind, so a reused view loses all-caps when isInsecure is false.
            actionableTextView.isAllCaps = data.isInsecure

            actionableTextView.visibility = View.VISIBLE
        }
    }

    companion object {
        const val LOG_TAG = "SdkHeaderViewWEndText"
    }
}

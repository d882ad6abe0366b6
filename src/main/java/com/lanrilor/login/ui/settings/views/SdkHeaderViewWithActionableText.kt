/*
 * Extends a settings header view with one extra text view, whose text, optional color and all-caps
 * style come from a CustomHeaderWithActionableText. setHeader first lets the base view bind the
 * header. It then binds the extra text only when the header has that subtype, and otherwise just
 * logs an error. Test-only accessors expose the base view's title and summary text.
 */
package com.lanrilor.login.ui.settings.views

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import androidx.annotation.VisibleForTesting
import com.lanrilor.login.ui.settings.model.CustomHeader
import com.lanrilor.login.ui.settings.model.CustomHeaderWithActionableText
import com.lanrilor.ui.widget.AWTextView
import app.network.ResourceIds

class SdkHeaderViewWithActionableText : SdkHeaderView {

    @VisibleForTesting
    internal lateinit var actionableTextView: AWTextView

    constructor(context: Context): super(context, null)

    constructor(einstein: Context, mc2: AttributeSet) : super(einstein, mc2)

    constructor(einstein: Context, mc2: AttributeSet?, param : Int) : super(einstein, mc2, param)

    override fun setHeader(header: CustomHeader) {
        super.setHeader(header)
        (header as? CustomHeaderWithActionableText)?.run {
            bindActionableText(this)
        } ?: run {
            Log.e("SdkHeaderViewWEndText", "SdkHeaderViewWithActionableText must be used with a CustomHeaderWithActionableText")
        }
    }

    fun bindActionableText(header: CustomHeaderWithActionableText) {
        actionableTextView = findViewById(ResourceIds.Id.v0)

        actionableTextView.apply {
            text = header.text
            // When iconRes is null the text keeps its current color.
            header.iconRes?.let { setTextColor(it)}
            isAllCaps = header.isActionable
        }
    }

    @VisibleForTesting
    internal fun getTitleSetForTest() = titleView.text

    @VisibleForTesting
    internal fun getSummaryForTest() = summaryView.text
}

/*
 * A dismissible teaser card whose text and display decision come from an AipLabelViewModel built
 * when the layout finishes inflating. The card is listed only when the base view's
 * shouldShowTeaser() and the model's shouldDisplay() both hold. Dismissal is forwarded to the
 * model through setDismissed.
 */
package com.jalvidor.unified.ui.tutorial.onlinemeetings

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import com.lanrilor.ui.widget.AWTextView
import com.jalvidor.email.R
import com.jalvidor.unified.ui.tutorial.csdk.BaseTeaserView
import teasermodel.AipLabelViewModel
import teasermodel.AipLabelViewModelBuilder

class OnlineMeetingTeaserCardView : BaseTeaserView {
    private var teaserModel: AipLabelViewModel? = null
    override fun getShouldDisplayInList(): Boolean {
        // Before onFinishInflate the model is null, so the elvis operator yields false and the
        // card is not listed.
        return shouldShowTeaser() && teaserModel?.shouldDisplay() ?: false
    }

    @SuppressLint("CutPasteId")
    override fun onFinishInflate() {
        super.onFinishInflate()
        swipeableContent = findViewById<View>(R.id.swipeable_content)
        findViewById<Button>(R.id.button_got_it).setOnClickListener { dismiss() }
        teaserModel = AipLabelViewModelBuilder().build()
        findViewById<AWTextView>(R.id.tvTitle)?.text = teaserModel!!.title
        findViewById<AWTextView>(R.id.tvDescription)?.text = teaserModel!!.description
    }

    override fun setDismissed() {
        // This does nothing if the card has not finished inflating.
        teaserModel?.onDismiss()
    }

    /**
     * The three standard View constructors allow creation from code and from XML, with or without
     * a default style.
     */
    constructor(context: Context) : super(context) {}
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {}
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {}
}

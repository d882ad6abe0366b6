/*
 * Shows an empty-state banner: the binding is inflated into this layout at construction, configure
 * stores header, subheader and image resource ids and pushes them into the child views through
 * updateContent, and the view then becomes visible. The child views are looked up lazily from the
 * binding, so they are only resolved on first use. updateContent runs again on attach and after
 * any layout pass where a header id is set but its text is still blank. resetMargins separately
 * adjusts horizontal margins on the first child and on the inner empty-state child.
 */
package com.jalvidor.common.ui

import android.content.Context
import android.content.res.Configuration
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.VisibleForTesting
import logging.Logger
import app.ui.binding.EmptyStateBinding
import util.isTablet
import com.jalvidor.common.logging.LogTags
import com.jalvidor.email.R

/**
 * An empty state banner to be used for displaying info to the user.
 */

open class EmptyStateView : LinearLayout  {

    /**
     * Resource ids, where 0 means unset and updateContent leaves the matching text view unchanged.
     */
    @VisibleForTesting
    var headerText: Int = 0
    @VisibleForTesting
    var subheaderText: Int = 0
    @VisibleForTesting
    var image: Int = 0

    /**
     * Resolved on first access through the getters below; the !! throws if the id is not in the
     * inflated layout.
     */
    private val headingView = lazy { binding.emptyState.findViewById<TextView>(com.ws1.wha.R.id.header)!! }
    private val subheadingView = lazy { binding.emptyState.findViewById<TextView>(com.ws1.wha.R.id.subheader)!! }
    private val emptyStateImageView = lazy { binding.emptyState.findViewById<ImageView>(com.ws1.wha.R.id.image)!! }
    private val logTag: String = LogTags.prefixTag("EmptyStateView")

    private val binding: EmptyStateBinding = EmptyStateBinding.inflate(LayoutInflater.from(context), this, true)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {}

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {}

    constructor(context: Context) : super(context) {}

    /**
     * Order matters: the ids are stored before updateContent reads them, and the view is only made
     * visible once the content is applied.
     */
    fun configure(headerText: Int, subheaderText: Int, image: Int) {
        this.headerText = headerText
        this.subheaderText = subheaderText
        this.image = image
        updateContent()

        visibility = View.VISIBLE
    }

    fun updateContent() {
        if (Logger.isLoggable( Log.DEBUG)) {
            Logger.debug(logTag, "Configuring EmptyState with header: $headerText")
        }

        if (this.headerText != 0) {
            headingTextView.text = resources.getString(headerText)
        }

        if (this.subheaderText != 0) {
            subHeadingTextView.text = resources.getString(subheaderText)
        }

        // The image shows only for a non-zero id on a tablet or in portrait; a phone in landscape
        // with a valid id, or any device with id 0, gets GONE.
        if (image != 0 && (context.isTablet || resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT)) {
            emptyStateImage.setImageResource(image)
            emptyStateImage.visibility = View.VISIBLE
        } else {
            emptyStateImage.visibility = View.GONE
        }
    }

    @VisibleForTesting
    fun hasHeader(): Boolean {
        // True only when a header id is set but the heading text is still blank, i.e. the content
        // has not been applied yet.
        return headerText != 0 && headingTextView.text.toString().isBlank()
    }

    /**
     * Sets the margins of the first child to the default (8dp) and the margins of the
     * empty_state layout's inner child to 0.
     */
    fun resetMargins() {
        // Does nothing when this layout has no children.
        this.getChildAt(0)?.let { child ->
            val margin8 = resources.getDimensionPixelSize(R.dimen.margin_8dp)
            // The as? cast yields null for other params types, and those margins are then left as
            // they are.
            val containerLayoutParams = child.layoutParams as? ViewGroup.MarginLayoutParams

            containerLayoutParams?.let {
                it.setMarginStart(margin8)
                it.setMarginEnd(margin8)
                child.setLayoutParams(it)
            }

            //Set layout params for inner child
            val viewChild = binding.emptyState.getChildAt(0)
            val innerChildParams = viewChild?.layoutParams as? ViewGroup.MarginLayoutParams

            innerChildParams?.let {
                it.setMarginStart(0)
                it.setMarginEnd(0)
                viewChild?.layoutParams = it
                viewChild?.requestLayout()
            }
        }
    }

    @VisibleForTesting
    val emptyStateImage: ImageView
        get() = emptyStateImageView.value


    @VisibleForTesting
    public val headingTextView: TextView
        get() = headingView.value

    @VisibleForTesting
    val subHeadingTextView: TextView
        get() = subheadingView.value
    /**
     * Applies the content again in case the ids were set directly rather than through configure.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        updateContent()
    }

    public override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
        if (Logger.isLoggable(Log.DEBUG)) {
            Logger.debug(logTag, "onLayout for EmptyState with header: $headerText")
        }
        // For example, with headerText non-zero and an empty heading, this layout pass calls
        // updateContent to fill the text.
        if (hasHeader()) {
            if (Logger.isLoggable(Log.DEBUG)) {
                Logger.debug(logTag, "requesting layout for EmptyState with header: $headerText")
            }
            updateContent()
        }
    }
}

/*
 * A FrameLayout that inflates the banner layout into itself and exposes its info and action text
 * views. The init block reads the styled attributes, using resource defaults for the colours and
 * minimum height. It applies them to the inflated views and then sets the texts and the action
 * text visibility. The action text's content description is built from both texts. It is refreshed
 * by the infoText setter and by updateContentDescription, so changing the action text through
 * actionTextView needs an explicit updateContentDescription call.
 */
package com.jalvidor.unified.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.jalvidor.common.logging.LogTags
import com.jalvidor.email.R
import app.logging11.Logger2
import androidx.core.content.ContextCompat

/**
 * Simple view that encapsulates the layout, resources, and logic of a banner that shows an
 * informational text and an optional action text.
 */
open class BoxerBannerView @JvmOverloads constructor(activityContext: Context,
                                                attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : FrameLayout(activityContext, attrs, defStyleAttr) {

    /** Used to customize the [TextView] that displays informational text in the banner.  */
    val infoTextView : TextView

    /** Used to customize the [TextView] that displays the action text in the banner.  */
    val actionTextView : TextView

    /**
     * Declared above the init block so it is already set if init logs an unknown visibility.
     */
    val LOG_TAG = LogTags.prefixTag("BoxerBanner")

    /**
     * Reads and writes go straight to infoTextView; setting also rebuilds the action description,
     * since that description embeds the info text.
     */
    var infoText : CharSequence
        get() {
            return infoTextView.text
        }
        set(newText) {
            infoTextView.text = newText
            updateContentDescription()

        }

    var actionTextVisibility : Int
        get() {
            return actionTextView.visibility
        }
        set(visibility) {
            actionTextView.visibility = visibility
        }

    /**
     * The field only backs the getter; the listener that takes effect is the one on
     * actionTextView, and assigning null clears it.
     */
    var actionTextClickListener : OnClickListener? = null
        set(newListener) {
            field = newListener
            actionTextView.setOnClickListener(newListener)
        }

    init {
        val ta = context.obtainStyledAttributes(attrs, R.styleable.BoxerBannerView,
                0, 0)
        // Attributes are read by index into R.styleable.BoxerBannerView; the texts are null when
        // absent.
        val infoText = ta.getString(5)
        val actionText = ta.getString(0)
        // The default, View.VISIBLE, equals 0, so a banner without this attribute falls into the
        // visible case below.
        val actionTextVisiblity = ta.getInt(2,
                View.VISIBLE)
        val backgroundColor = ta.getColor(3,
                ContextCompat.getColor(context, R.color.banner_background_color))
        val infoTextColor = ta.getColor(6,
                ContextCompat.getColor(context, R.color.banner_info_text_color))
        val actionTextColor = ta.getColor(1,
                ContextCompat.getColor(context, R.color.banner_action_text_color))
        val bannerMinimumHeightPixels = ta.getDimensionPixelOffset(4,
                resources.getDimensionPixelOffset(R.dimen.banner_min_height))

        // Called after every read; only the local copies are used from here on.
        ta.recycle()

        val layoutInflater =
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

        // With attachToRoot true the returned view is this FrameLayout, and the lookups below
        // search its new children.
        val view = layoutInflater.inflate(R.layout.boxer_banner_view, this, true)
        
        // A layout missing any of these ids fails here with a NullPointerException during
        // construction.
        val bannerLayout = view.findViewById<ConstraintLayout>(R.id.banner_container)!!

        with(bannerLayout) {
            setBackgroundColor(backgroundColor)
            minHeight = bannerMinimumHeightPixels
        }

        infoTextView = view.findViewById<TextView>(R.id.info_text)!!
        infoTextView.setTextColor(infoTextColor)

        actionTextView = view.findViewById<TextView>(R.id.action_textview)!!
        actionTextView.setTextColor(actionTextColor)
        actionTextView.text = actionText
        updateContentDescription()

        infoTextView.text = infoText

        // Attribute values 0, 1 and 2 map to visible, invisible and gone; any other value is
        // logged and the layout's own visibility is kept.
        when (actionTextVisiblity) {
            0 /* visible */ -> actionTextView.visibility = View.VISIBLE
            1 /* invisible */ -> actionTextView.visibility = View.INVISIBLE
            2 /* gone */ -> actionTextView.visibility = View.GONE
            else -> Logger2.error(LOG_TAG, "Unknown visibility set")
        }
    }

    /**
     * Creates a content description for the action text, so that the intended meaning is not
     * lost on users utilizing a screen reader.
     */
    fun updateContentDescription() {
       // The action text is passed as the first format argument and the info text as the second.
       actionTextView.contentDescription = context.getString(R.string.accessibility_contact_subfolders_banner,
               actionTextView.text.toString(),
               infoTextView.text)
    }

}

/*
 * Banner view carrying an integer priority read from its layout attributes, so a collection of
 * these banners can be sorted by that priority in ascending order.
 */
package com.jalvidor.unified.ui.priority

import android.content.Context
import android.util.AttributeSet
import com.jalvidor.R
import com.jalvidor.unified.ui.BoxerBannerView
import logging.Logger

/**
 * Banner view that is ordered by the priority set in its layout attributes.
 */
class PriorityBoxerBannerView : BoxerBannerView, Comparable<PriorityBoxerBannerView> {

    private val defaultPriority = -1
    var priority: Int = defaultPriority

    @JvmOverloads
    constructor(activityContext: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : super(activityContext, attrs,
            defStyle) {


        val a = context.obtainStyledAttributes(attrs, R.styleable.PriorityBoxerBannerView, 0, 0)
        // Reads the first attribute of the PriorityBoxerBannerView styleable; a missing value
        // leaves -1, which only triggers a warning.
        priority = a.getInt(0, defaultPriority)
        if (priority == defaultPriority) {
            Logger.w(LOG_TAG, "priority not passed to PriorityBannerView")
        }
        // The TypedArray must be recycled once read.
        a.recycle()
    }

    fun setBannerVisibility(visibility: Int) {
        setVisibility(visibility)
    }

    override fun compareTo(other: PriorityBoxerBannerView): Int {
        // Lower priority sorts first: priorities 1 and 3 give -2, putting the first banner ahead.
        return priority - other.priority
    }

}

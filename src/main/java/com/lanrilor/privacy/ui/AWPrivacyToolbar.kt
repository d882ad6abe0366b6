/*
 * Toolbar subclass that recolors itself and its child views from the theme configured in
 * PrivacyManager, and keeps the toolbar_title TextView centered horizontally across the full
 * toolbar width. Both steps happen in onLayout, so they are applied again on every layout pass.
 */
package com.lanrilor.privacy.ui

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.util.AttributeSet
import android.widget.ImageButton
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.lanrilor.privacy.PrivacyManager
import com.lanrilor.privacy.R

class AWPrivacyToolbar : Toolbar {
    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context, attrs,
        defStyleAttr
    )

    /**
     * Does nothing when there is no privacy config or theme. Image buttons get their drawable
     * tinted with the title color, TextViews get the background color, and this toolbar's own
     * title color and background are set from the same values. A null color skips only its own
     * part.
     */
    fun applyThemeColors(toolbar: Toolbar) {
        PrivacyManager.privacyConfig?.theme?.let { theme ->
            for (i in 0..toolbar.childCount) {
                val view = toolbar.getChildAt(i)
                theme.navigationBarTitleColor
                    ?.let { navigationBarTitleColor ->
                        if (view is ImageButton) {
                            // SRC_ATOP keeps the drawable's shape and paints its visible pixels in
                            // the title color.
                            view.drawable.colorFilter =
                                PorterDuffColorFilter(
                                    navigationBarTitleColor!!,
                                    PorterDuff.Mode.SRC_ATOP
                                )
                        }
                        this.setTitleTextColor(navigationBarTitleColor!!)
                    }
                theme.navigationBarBackgroundColor
                    ?.let { navigationBarBackgroundColor ->
                        if (view is TextView) {
                            view.setBackgroundColor(navigationBarBackgroundColor!!)
                        }
                        this.setBackgroundColor(navigationBarBackgroundColor!!)

                    }
            }
        }
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        applyThemeColors(this)
        // Center the title manually after the underlying layout completes
        val titleView = findViewById<TextView>(R.id.toolbar_title) ?: return
        val titleWidth = titleView.measuredWidth
        val toolbarWidth = width
        // Example: a 1080-pixel-wide toolbar with a 300-pixel title gives startPos 390, so the
        // title spans 390 to 690 whatever the width of the navigation icon.
        val startPos = (toolbarWidth - titleWidth) / 2
        // Keeps the vertical position that the parent layout gave the title and only moves it
        // horizontally.
        titleView.layout(
            startPos, titleView.top,
            startPos + titleWidth, titleView.bottom
        )
    }
}

/*
 * Text view for a snackbar message that intercepts setPadding. It rewrites the two
 * vertical-padding combinations it recognises from the Material snackbar dimensions to a smaller
 * padding taken from the app's own dimension. Any other padding values pass through unchanged.
 */
package com.lanrilor.pelmetra.ui.components.snackbar

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.lanrilor.pelmetra.core.R

class SnackbarMessageView : AppCompatTextView {

    constructor(context: Context): super(context)
    constructor(context: Context, attrs: AttributeSet?): super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int): super(context, attrs, defStyleAttr)

    /**
     * Property initializers run after the superclass constructor, so any setPadding call made
     * during super construction sees these values as 0.
     */
    @SuppressLint("PrivateResource")
    private val defaultPadding: Int = resources.getDimensionPixelSize(com.google.android.material.R.dimen.design_snackbar_padding_vertical_2lines)

    @SuppressLint("PrivateResource")
    private val paddingDelta: Int = resources.getDimensionPixelSize(com.google.android.material.R.dimen.design_snackbar_padding_vertical)

    /**
     * The app's vertical padding, used in place of the Material default.
     */
    private val collapsedPadding: Int = resources.getDimensionPixelOffset(R.dimen.snackbar_vertical_padding)

    override fun setPadding(left: Int, top: Int, right: Int, bottom: Int) {
        // Replaces the default vertical padding set by the snackbar layout with the collapsed padding.
        var modifiedTop = top
        var modifiedBottom = bottom
        when {
            // Two-line case: top is the default and bottom is the default minus the delta. For
            // example, with a default of 24 and a delta of 14, a bottom of 10 matches; the top
            // becomes collapsedPadding and the bottom becomes 0.
            top == defaultPadding && bottom == (defaultPadding - paddingDelta) -> {
                modifiedTop = collapsedPadding
                modifiedBottom = 0
            }
            // Both sides are at the default, so both become collapsedPadding.
            top == defaultPadding && bottom == defaultPadding -> {
                modifiedTop =  collapsedPadding
                modifiedBottom =  collapsedPadding
            }
        }
        // Horizontal padding always passes through unchanged.
        super.setPadding(left, modifiedTop, right, modifiedBottom)
    }
}

package com.jalvidor.unified.ui

import android.content.Context
import android.util.AttributeSet
import com.lanrilor.ui.widget.AWTextView

/**
 * An [AWTextView] whose text can be set together with a matching content description, so that
 * accessibility services read out the same text.
 */
class AccessibilityTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null,
                                                 defStyleAttr: Int = 0)
    : AWTextView(context, attrs, defStyleAttr) {

    /**
     * Sets the text and uses it as the content description as well.
     */
    fun setTextWithContentDescription(text: String) {
        // Both come from the same string, so a screen reader announces exactly the displayed text.
        super.setText(text)
        super.setContentDescription(text)
    }

}

/*
 * An edit text that reports every drag event as not handled by itself, after passing the event and
 * a drop-permission check to AttendeeCPAPI.
 */
package com.jalvidor.unified.ui

import android.content.Context
import android.util.AttributeSet
import android.view.DragEvent
import androidx.annotation.VisibleForTesting
import com.jalvidor.common.ui.SecureEditText
import restrictions.AttendeeCPAPI
import restrictions.DepTypeE

/**
 * Secure edit text that does not take drops itself; drag events are handed to [AttendeeCPAPI].
 */
open class NonDropReceivableSecureEditTextView : SecureEditText {
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context) : super(context)
    override fun onDragEvent(event: DragEvent): Boolean {
        // The lambda itself is passed, not its result, so the handler decides when
        // isDropReceivable is evaluated.
        AttendeeCPAPI.handleDragEvent(this, event) { isDropReceivable() }
        // Returning false tells the view system this view did not consume the drag event.
        return false
    }

    /**
     * Open so subclasses can change the drop decision, which by default comes from DepTypeE.
     */
    @VisibleForTesting
    open fun isDropReceivable(): Boolean {
        return DepTypeE.isDropAllowed()
    }
}

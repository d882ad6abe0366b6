/*
 * Provides an autocomplete text field that passes each drag event to
 * AttendeeCPAPI.handleDragEvent, using isDropAllowed as the drop check. The view itself never
 * accepts the drag.
 */
package com.jalvidor.unified.ui

import android.content.Context
import android.util.AttributeSet
import android.view.DragEvent
import androidx.annotation.VisibleForTesting
import com.lanrilor.ui.widget.AWAutoCompleteTextView
import restrictions.AttendeeCPAPI
import restrictions.DepTypeE

open class NonDropReceivableAutoCompleteTextView : AWAutoCompleteTextView {

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context) : super(context)


    override fun onDragEvent(dragEvent: DragEvent): Boolean {
        AttendeeCPAPI.handleDragEvent(this, dragEvent, ::isDropAllowed)
        // Returning false tells the framework this view does not handle the event, so for a drag
        // start it receives no further events of that drag.
        return false
    }

    @VisibleForTesting
    open fun isDropAllowed(): Boolean {
        return DepTypeE.isDropAllowed()
    }
}

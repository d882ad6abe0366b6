package com.jalvidor.unified.compose

import android.content.Context
import android.os.Parcelable
import android.util.AttributeSet
import com.jalvidor.unified.ui.NonDropReceivableSecureEditTextView

/**
 * Extends [NonDropReceivableSecureEditTextView] in order to cause [ComposeViewEditText] objects
 * to implement the [ComposeEditorView] interface, which requires that the class implement a
 * destroy() method.
 */
class ComposeViewEditText : NonDropReceivableSecureEditTextView, ComposeEditorView {

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) :
            super(context, attrs, defStyle)

    /**
     * Nothing to release here.
     */
    override fun destroy() {
        // No-op.
    }

    /**
     * Saves instance state with the text cleared and puts the text back afterwards, so that the
     * text itself is not persisted.
     */
    override fun onSaveInstanceState(): Parcelable? {
        val oldText = text.toString()
        // The text is cleared before super saves state so it stays out of the saved bundle; it
        // must be restored before returning or the view would come back empty.
        setText("")
        val parcelable = super.onSaveInstanceState()
        setText(oldText)
        return parcelable
    }
}

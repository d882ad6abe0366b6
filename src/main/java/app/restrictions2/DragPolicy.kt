package app.restrictions2

import restrictions.DepTypeE

/**
 * Whether a drop into a copy-protected view is allowed (CopyProtectedWebView.isDragAllowed, the
 * gate it hands AttendeeCPAPI.handleDragEvent): the same drop gate the drop-refusing text views ask.
 */
object DragPolicy {

    @JvmStatic
    fun isAllowed(): Boolean = DepTypeE.isDropAllowed()
}

package app.restrictions2

/**
 * Whether content may be dragged out of a copy-protected view (CopyProtectedWebView.isDragAllowed,
 * the policy its drag handler consults).
 */
object DragPolicy {

    /** Stated nowhere in the tree; the closed answer. */
    @JvmStatic
    fun isAllowed(): Boolean = false
}

package p20

/**
 * The notice ContentInitializationHelper gives after it applies a content state.
 */
object AttendeeTORTERO {

    /** No listener of a content-state change stands in the tree, so there is nothing to tell. */
    @JvmStatic
    fun notifyContentChanged() {
    }
}

package app.notebook.tutorial

/**
 * A host activity of the notebook tutorial that may close as a whole once the user goes to the
 * store.
 */
interface AttendeeTORTERO {

    /** True if the activity finishes when the tutorial sends the user to the store. */
    fun shouldFinishActivity(): Boolean
}

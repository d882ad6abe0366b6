package app.feature

import androidx.fragment.app.Fragment

/**
 * The source of a local change of a feature's enablement (the switch the user flipped): the
 * change goes through when [confirm] is called and is undone when [cancel] is called.
 */
interface EnablementSource {
    /** The screen the change was made on, if it still has one. */
    val fragment: Fragment?

    /** Lets the requested change take effect. */
    fun confirm()

    /** Turns the requested change back. */
    fun cancel()
}

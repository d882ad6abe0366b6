package extensions

import android.view.View
import app.extensions.applyHorizontalPadding
import app.extensions.applyMarginsForEdgeToEdge
import app.extensions.applyVerticalPadding

/**
 * Edge-to-edge insets for Java screens (the compose screen): the view extensions of
 * app.extensions.EdgeToEdgeExt under the names those screens call.
 */
object EdgeToEdge {

    /** The system bar insets as top (and, if [setLeftRight], side) padding: [applyVerticalPadding]. */
    @JvmStatic
    fun applyVerticalInsets(view: View, setLeftRight: Boolean, includeDisplayCutout: Boolean) {
        view.applyVerticalPadding(setLeftRight, includeDisplayCutout)
    }

    /** The system bar insets as side padding: [applyHorizontalPadding]. */
    @JvmStatic
    fun applyHorizontalInsets(view: View, includeDisplayCutout: Boolean) {
        view.applyHorizontalPadding(includeDisplayCutout)
    }

    /** The navigation bar (and, if asked, keyboard) insets as margins: [applyMarginsForEdgeToEdge]. */
    @JvmStatic
    fun applyInsetMargins(view: View, setLeftRight: Boolean, includeDisplayCutout: Boolean, includeIme: Boolean) {
        view.applyMarginsForEdgeToEdge(setLeftRight, includeDisplayCutout, includeIme)
    }
}

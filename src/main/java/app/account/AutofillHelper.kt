/*
 * Hides a window's whole view tree, descendants included, from autofill when the activity says
 * autofill should be blocked; otherwise the window is left unchanged.
 */
package app.account

import android.view.View
import android.view.Window
import kotlin.jvm.JvmStatic

class AutofillHelper {
    companion object {
        @JvmStatic
        fun excludeFromAutofill(window: Window, activity: SecurableActivity) {
            if (activity.shouldBlockAutofill()) {
                window.decorView.importantForAutofill = View.IMPORTANT_FOR_AUTOFILL_NO_EXCLUDE_DESCENDANTS
            }
        }
    }
}

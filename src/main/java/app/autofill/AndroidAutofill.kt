/*
 * Forwards focus enter and exit events for a child node to the platform AutofillManager, always
 * reporting them against the host view with the node's id. Construction throws
 * IllegalStateException when the autofill service is unavailable, and marks the host view as
 * important for autofill. onViewEntered also sends the node's bounds, rounded to whole pixels.
 */
package app.autofill

import android.graphics.Rect
import android.os.Build
import android.view.View
import android.view.autofill.AutofillId
import android.view.autofill.AutofillManager
import androidx.annotation.RequiresApi
import debug.DebugLog
import contentcapture.compat.d_2

@RequiresApi(Build.VERSION_CODES.O)
internal class AndroidAutofill(
    val view: View,
    val autofillTree: Account2
) : AutofillCallbacks {

    val autofillManager = view.context.getSystemService(AutofillManager::class.java)
        ?: error("Autofill service could not be located.")

    init {
        // Set once at construction, so the framework considers the host view whatever its default
        // importance was.
        view.importantForAutofill = View.IMPORTANT_FOR_AUTOFILL_YES
    }

    var autofillId: AutofillId = d_2.a(view)?.a()
        ?: DebugLog.fail("Required value was null.")
        /**
         * Only code in the same module can replace this id.
         */
        internal set

    override fun onViewExited(syncDelegate: DraftsSyncDelegate) {
        autofillManager.notifyViewExited(view, syncDelegate.id())
    }

    override fun onViewEntered(syncDelegate: DraftsSyncDelegate) {
        // onViewEntered throws IllegalStateException if the node has no bounding box yet;
        // Math.round turns left 10.4 and right 99.5 into 10 and 100.
        val bounds = syncDelegate.boundingBox()
            ?: error("requestAutofill called before onChildPositioned()")
        autofillManager.notifyViewEntered(
            view,
            syncDelegate.id(),
            Rect(
                Math.round(bounds.left()),
                Math.round(bounds.top()),
                Math.round(bounds.right()),
                Math.round(bounds.bottom())
            )
        )
    }
}

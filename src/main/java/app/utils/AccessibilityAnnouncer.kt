/*
 * Reads a string resource aloud through the accessibility service as an announcement event.
 * announce is a shortcut for the analytics title, and nothing is sent while accessibility is off.
 */
package app.utils

import android.content.Context
import android.view.accessibility.AccessibilityEvent
import android.view.accessibility.AccessibilityManager
import com.lanrilor.privacy.R
import v.e1_2

internal object AccessibilityAnnouncer {

    fun announce(context: Context) {
        // The title of the opt-in dialog DataSharingFragment is about to show (its only caller).
        announceResource(context, R.string.analyticsTitle)
    }

    fun announceResource(context: Context, @e1_2 stringRes: Int) {
        val accessibilityManager =
            context.getSystemService(Context.ACCESSIBILITY_SERVICE) as AccessibilityManager
        // Returning early here skips building and sending an event when accessibility is disabled.
        if (!accessibilityManager.isEnabled) return

        val event = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_ANNOUNCEMENT)
        event.text.add(context.getString(stringRes))
        accessibilityManager.sendAccessibilityEvent(event)
    }
}

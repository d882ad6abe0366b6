package util

import android.app.ActivityManager

/**
 * Whether the application runs where the SDK must not start: driven by the UI exerciser monkey
 * or inside a test harness.
 */
object RuntimeCheck {

    @JvmStatic
    fun isRestricted(): Boolean =
        ActivityManager.isUserAMonkey() || ActivityManager.isRunningInTestHarness()
}

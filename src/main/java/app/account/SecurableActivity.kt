package app.account

/**
 * An activity that the app's lock watches over. The lock's flags have the values of an ordinary
 * secure screen unless the activity overrides them.
 */
interface SecurableActivity {
    fun isSecureScreen(): Boolean = true

    fun isSecure(): Boolean = isSecureScreen()

    fun isExemptFromLock(): Boolean = false

    fun isLockActivity(): Boolean = false

    fun shouldSkipLock(): Boolean = false

    fun isBackgroundAllowed(): Boolean = false

    /** A secure screen keeps its fields out of autofill. */
    fun shouldBlockAutofill(): Boolean = isSecure()
}

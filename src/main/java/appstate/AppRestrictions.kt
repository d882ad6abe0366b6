package appstate

/**
 * Told when the app's visibility changes (ServiceManagerPostOreo): the app came to the
 * foreground, went to the background, or its services should be brought up to date again.
 */
interface AppRestrictions {

    /** Brings the running services up to date again, e.g. after the registered set changed. */
    fun restart()

    /** The app became visible to the user. */
    fun onAppMovedToForeground()

    /** The app is no longer visible to the user. */
    fun onAppMovedToBackground()
}

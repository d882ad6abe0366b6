package app.compliance

/** What the compliance tasks ask of the application's lifecycle. */
interface AppLifecycleDelegate {
    /** Whether the app is ready for compliance tasks to run. */
    fun isReady(): Boolean

    fun isInForeground(): Boolean

    /** The wall-clock time (ms) at which the app last went to the background. */
    fun getAppPausedTime(): Long
}

package app.compliance

/** What the compliance tasks ask of the application's lifecycle. */
interface AppLifecycleDelegate {
    /** Whether the app is ready for compliance tasks to run. */
    fun isReady(): Boolean

    fun isInForeground(): Boolean
}

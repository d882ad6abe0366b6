package app.librarylog

/**
 * Whether logging through the logging library is turned on. The app's logger switches it
 * together with its own logging (Logger2.setLoggingEnabled).
 */
object LibraryLogSettings {

    @Volatile
    private var enabled: Boolean = true

    @JvmStatic
    fun setEnabled(enabled: Boolean) {
        this.enabled = enabled
    }

    @JvmStatic
    fun isEnabled(): Boolean = enabled
}

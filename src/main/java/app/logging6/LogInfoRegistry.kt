package app.logging6

/**
 * This is used to register a log provider.
 */
object LogInfoRegistry {
    lateinit var provider: LogProvider
        private set

    var enabled: Boolean = false

    /**
     * Check this before reading provider, which throws while uninitialized.
     */
    fun hasProvider(): Boolean = ::provider.isInitialized

    /**
     * A lower priority value wins. On equal priority the first registered provider is kept.
     */
    fun registerProvider(logInfoProvider: LogProvider) {
        // if provider exists, only replace it when the new one has a lower priority value
        if (!::provider.isInitialized || provider.priority > logInfoProvider.priority) {
            provider = logInfoProvider
        }
    }
}

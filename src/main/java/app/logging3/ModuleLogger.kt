package app.logging3

/**
 * The logger a module logs through; LogRegistry holds the one set at setup
 * (DelegatingModuleLogger, which hands each call to the app's Logger2).
 */
interface ModuleLogger {
    fun infoWithThrowable(tag: String, format: String, t: Throwable?, vararg args: Any?)

    fun errorWithThrowable(tag: String, format: String, t: Throwable?, vararg args: Any?)

    fun debugWithThrowable(tag: String, format: String, t: Throwable?, vararg args: Any?)

    fun warnWithThrowable(tag: String, format: String, t: Throwable?, vararg args: Any?)

    fun verboseWithThrowable(tag: String, format: String, t: Throwable?, vararg args: Any?)

    fun logWithThrowable(tag: String, format: String, t: Throwable?, vararg args: Any?)
}

package app.logging6

import app.audit.LogConfig

internal object AllowAllLogger : LogFilter {
    /**
     * Accepts every message whatever its priority, tag or throwable.
     */
    override fun isLoggable(priority: Int, tag: String, msg: String, throwable: Throwable?): Boolean = true

    /**
     * The config overload delegates to the LogFilter default, which decides as the overload
     * without the config.
     */
    override fun isLoggable(
        priority: Int,
        tag: String,
        msg: String,
        throwable: Throwable?,
        config: LogConfig,
    ): Boolean =
        super.isLoggable(priority, tag, msg, throwable, config)
}

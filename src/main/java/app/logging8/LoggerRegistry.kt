/*
 * Holds the single shared logger list that LogFacade reads. getLoggers returns that same list
 * rather than a copy.
 */
package app.logging8

object LoggerRegistry {
    private val loggers = mutableListOf<AipLabelViewModel>()

    fun getLoggers(): List<AipLabelViewModel> {
        return loggers
    }

    fun addLogger(logger: AipLabelViewModel) {
        loggers.add(logger)
    }

    fun removeLogger(logger: AipLabelViewModel): Boolean {
        return loggers.remove(logger)
    }
}

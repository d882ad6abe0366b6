package app.logfile

/** Where app.logging.LogWriter writes the formatted log lines when the file writer is on. */
interface LogFileSink {

    /** Appends one formatted entry. */
    fun write(text: String)

    /** Empties the log. */
    fun reset()
}

package eas.cmd.error

import java.net.HttpURLConnection

/**
 * The outcome of one executed Exchange command: the value it produced and the HTTP status it
 * ended with. A result is successful when its status is a 2xx code; subclasses add their own
 * failure conditions on top of that (EwsResult adds the EWS service error).
 *
 * @param R the type of the value the command produces
 */
abstract class CommandResult<R> {

    /** The value the command produced, or null when it produced none. */
    abstract fun getResult(): R?

    /** The HTTP status code the command ended with. */
    abstract fun getStatusCode(): Int

    /** Whether the command is still running. */
    abstract fun isLoading(): Boolean

    /** Whether the command succeeded without producing a value. */
    abstract fun isEmpty(): Boolean

    /** Whether a failed command may be run again. */
    abstract fun isRetryable(): Boolean

    /** Whether the value is out of date. */
    abstract fun isStale(): Boolean

    /** Whether the command ended with a 2xx status. */
    open val isSuccessful: Boolean
        get() {
            val status = getStatusCode()
            return status >= HttpURLConnection.HTTP_OK && status < HttpURLConnection.HTTP_MULT_CHOICE
        }
}

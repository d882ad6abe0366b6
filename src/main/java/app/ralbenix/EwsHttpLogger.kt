/*
 * Adapts the imported Logger interface onto Logger2, writing every message under the EWS API tag,
 * and keeps per-client counters of HTTP clients and requests that are logged under the delegate
 * tag. Single-message methods drop null or blank messages, while methods taking a throwable always
 * log and pass an empty string for a null message. There is no fatal or trace level of its own:
 * fatal goes to error and trace to info, and the matching enabled checks follow the same mapping.
 */
package app.ralbenix

import android.util.Log
import app.logging11.Logger2
import app.logging4.Logger2 as Logger
import com.google.common.util.concurrent.AtomicLongMap

/**
 * Implementation of EWS [Logger] that redirects the messages to our logger.
 */
class EwsHttpLogger : Logger {
    /**
     * Per client id, the total number of requests executed so far; only recordRequestExecuted
     * raises it and nothing here resets it, while AtomicLongMap keeps each update atomic across
     * threads.
     */
    val requestCounts: AtomicLongMap<String> = AtomicLongMap.create()
    /**
     * Per client id, clients created minus clients closed: two creates and one close leave 1.
     */
    val clientCounts: AtomicLongMap<String> = AtomicLongMap.create()


    override fun debug(message: String?) {
        if (!message.isNullOrBlank()) {
            Logger2.debug(EwsLogTags.getApiTag(), message)
        }
    }

    /**
     * Logs even with a null or blank message, so the throwable is still recorded.
     */
    override fun debug(message: String?, throwable: Throwable?) {
        Logger2.debugWithThrowable(EwsLogTags.getApiTag(), throwable, message ?: "")
    }

    override fun error(message: String?) {
        if (!message.isNullOrBlank()) {
            Logger2.error(EwsLogTags.getApiTag(), message)
        }
    }

    override fun error(throwable: Throwable?) {
        Logger2.errorWithThrowable(EwsLogTags.getApiTag(), throwable, "")
    }

    override fun error(message: String?, throwable: Throwable?) {
        Logger2.errorWithThrowable(EwsLogTags.getApiTag(), throwable, message ?: "")
    }

    override fun fatal(message: String?) {
        if (!message.isNullOrBlank()) {
            Logger2.error(EwsLogTags.getApiTag(), message)
        }
    }

    override fun fatal(message: String?, throwable: Throwable?) {
        Logger2.errorWithThrowable(EwsLogTags.getApiTag(), throwable, message ?: "")
    }

    override fun info(message: String?) {
        if (!message.isNullOrBlank()) {
            Logger2.info(EwsLogTags.getApiTag(), message)
        }
    }

    override fun info(message: String?, throwable: Throwable?) {
        Logger2.infoWithThrowable(EwsLogTags.getApiTag(), throwable, message ?: "")
    }

    override fun isDebugEnabled(): Boolean {
        return Logger2.isLoggable(Log.DEBUG)
    }

    override fun isErrorEnabled(): Boolean {
        return Logger2.isLoggable(Log.ERROR)
    }


    override fun isFatalEnabled(): Boolean {
        return Logger2.isLoggable(Log.ERROR)
    }

    override fun isInfoEnabled(): Boolean {
        return Logger2.isLoggable(Log.INFO)
    }

    override fun isTraceEnabled(): Boolean {
        return Logger2.isLoggable(Log.INFO)
    }

    override fun isWarnEnabled(): Boolean {
        return Logger2.isLoggable(Log.WARN)
    }

    /**
     * Written at info level, which is why isTraceEnabled checks INFO.
     */
    override fun trace(message: String?) {
        if (!message.isNullOrBlank()) {
            Logger2.info(EwsLogTags.getApiTag(), message)
        }
    }

    override fun trace(message: String?, throwable: Throwable?) {
        Logger2.infoWithThrowable(EwsLogTags.getApiTag(), throwable, message ?: "")
    }

    override fun warn(message: String?) {
        if (!message.isNullOrBlank()) {
            Logger2.warn(EwsLogTags.getApiTag(), message)
        }
    }

    override fun warn(message: String?, throwable: Throwable?) {
        Logger2.warnWithThrowable(EwsLogTags.getApiTag(), throwable, message ?: "")
    }

    /**
     * Log the creation of http clients or closing of http clients.
     */
    fun recordClientCreated(clientId: String): Long {
        val count = clientCounts.incrementAndGet(clientId)
        Logger2.debug(EwsLogTags.getDelegateTag(), "HttpClient $count under $clientId is created")
        return count
    }

    /**
     * The logged and returned count is the value after the decrement, so a close without a prior
     * create for that id yields -1.
     */
    fun recordClientClosed(clientId: String): Long {
        val count = clientCounts.decrementAndGet(clientId)
        Logger2.debug(EwsLogTags.getDelegateTag(), "HttpClient $count under $clientId is closed")
        return count
    }

    /**
     * Log the http request executed for the specified client.
     */
    fun recordRequestExecuted(clientId: String): Long {
        // Returns the running total for this client, e.g. 3 on its third recorded request.
        val count = requestCounts.incrementAndGet(clientId)
        Logger2.debug(EwsLogTags.getDelegateTag(), "Http request $count under $clientId is executed")
        return count
    }
}

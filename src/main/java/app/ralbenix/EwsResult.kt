package app.ralbenix

import annotation2.Keep2
import app.logging11.Logger2
import eas.cmd.error.CommandResult
import ews.command.EwsBaseCommand
import java.net.HttpURLConnection
import microsoft.exchange.webservices.data.core.enumeration.misc.error.ServiceError
import microsoft.exchange.webservices.data.core.exception.http.HttpErrorException
import microsoft.exchange.webservices.data.core.exception.service.remote.ServiceRequestException
import microsoft.exchange.webservices.data.core.exception.service.remote.ServiceResponseException

/**
 * A class that stores the result of EWSCommand execution results. Failures are recorded
 * as an error message, a service error or an HTTP status code, so the caller does not
 * have to handle the Throwable itself.
 */
class EwsResult<R> : CommandResult<R>() {
    var errorMessage: String? = null
    var value: R? = null

    @set:Keep2
    var serviceError: ServiceError = ServiceError.NoError
    /**
     * Starts at 200; failures with no HTTP status set it to EwsRespTags.noStatusCode.
     */
    var httpCode = HttpURLConnection.HTTP_OK



    override fun getResult() = value
    override fun getStatusCode() = httpCode
    override fun isLoading(): Boolean {
        return false
    }

    override fun isEmpty(): Boolean {
        return false
    }

    override fun isRetryable(): Boolean {
        return false
    }

    override fun isStale(): Boolean {
        return false
    }

    override val isSuccessful: Boolean
        // Requires both no service error and the base check, so a service error alone makes the
        // result fail.
        get() = serviceError === ServiceError.NoError && super.isSuccessful

    @Keep2
    fun logError(e: Exception, cmd: EwsBaseCommand<*>) {
        val cmdName = cmd.javaClass.simpleName
        Logger2.errorWithThrowable(EwsRespTags.getLogTag(), e,
                "Error occurred while executing $cmdName request!")
    }

    fun withError(e: Exception, cmd: EwsBaseCommand<*>) = apply {
        // Set first, then replaced by the cause's message when an HTTP error is unwrapped.
        errorMessage = e.message
        // Service response errors keep httpCode at its default and are not logged.
        when (e) {
            is ServiceResponseException -> withServiceError(e)
            is ServiceRequestException -> {
                // An HTTP error can be wrapped in a service request exception as well
                val cause = e.cause
                if (cause is HttpErrorException) {
                    errorMessage = cause.message
                    withHttpError(e.cause as HttpErrorException)
                } else {
                    httpCode = EwsRespTags.noStatusCode
                    logError(e, cmd)
                }
            }
            else -> {
                httpCode = EwsRespTags.noStatusCode
                logError(e, cmd)
            }
        }
    }

    fun withHttpError(e: HttpErrorException) = apply {
        this.httpCode = e.httpErrorCode
    }

    fun withServiceError(e: ServiceResponseException) = apply {
        serviceError = e.errorCode
    }
}

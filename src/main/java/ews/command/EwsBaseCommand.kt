/*
 * Base class for commands that run one EWS request for an account on a pooled Exchange service and
 * wrap the outcome in an EwsResult. execute calls the subclass's executeRequest, which gets the
 * service through getExchangeService; the first such call borrows it from the account's pool, and
 * execute's finally block hands it back. A ServiceRequestException becomes an error inside the
 * returned result, while any other exception is rethrown after a failure is recorded. Success and
 * failure reach the availability tracker only for accounts whose parent key is -1. Retry decisions
 * go through the lazily built SyncErrorHandler, and counters and the pause flag belong to each
 * command instance.
 */
package ews.command

import app.command.ErrorHandler
import app.command.ExecutableCommand
import app.di4.AppComponent
import logging.Logger
import app.ralbenix.EwsResult
import app.ralbenix.SyncErrorHandler
import app.routing.EwsAvailabilityTracker
import app.routing.EwsFailureClassifier
import com.jalvidor.common.logging.LogTags
import com.jalvidor.emailcommon.provider.Account
import eas.cmd.error.CommandResult
import email.exchange.sync.EwsExchangeService
import microsoft.exchange.webservices.data.core.enumeration.misc.error.ServiceError
import microsoft.exchange.webservices.data.core.exception.service.remote.ServiceRequestException
import microsoft.exchange.webservices.data.property.complex.FolderId
import java.io.IOException
import androidx.collection.ArrayMap

/**
 * [ExecutableCommand] implementation that provides a base abstraction for performing EWS
 * requests on a remote Exchange server.
 */
abstract class EwsBaseCommand<R : Any?>(
    protected val accountId: Long,
    private var priority: Int = 6,
    id: FolderId? = null
) : ExecutableCommand {

    /**
     * Built on first use, so the subclass's getType() is called after construction rather than
     * from the base constructor.
     */
    protected open val logTag by lazy { LogTags.prefixTag(type) }

    /**
     * Lazy for the same reason as logTag; it receives the optional folder id from the constructor
     * and serves both as the error handler and as the source of retry decisions.
     */
    private val dataContext: SyncErrorHandler by lazy {
        AppComponent.component().context.run {
            SyncErrorHandler(this, id, accountId, type)
        }
    }

    /** Used for account availability. */
    private val availability: EwsAvailabilityTracker by lazy {
        // Tracker told of each success or classified failure, keyed by the account's email
        // address.
        AppComponent.component().ewsAvailabilityTracker
    }

    /** Used for account availability. */
    private val account: Account? by lazy {
        // Looked up once per command; when it is null, the ?. chains make both availability
        // recorders do nothing.
        Account.findById(AppComponent.component().context, accountId)
    }

    /**
     * Per-key counters for incrementCount and getCount; a key never incremented reads as 0.
     */
    private val counts = ArrayMap<Int, Int>(5)

    /**
     * Set only inside getExchangeService; lateinit lets that method tell whether this command has
     * borrowed a service yet.
     */
    private lateinit var pooledService: EwsExchangeService

    /**
     * Only stored here; nothing in this class reads it besides isPaused.
     */
    private var paused = false

    /**
     * Executes this command and returns the result.
     */
    protected abstract fun executeRequest(): R?

    override fun isSilent(): Boolean = false

    override fun getPriority(): Int {
        return priority
    }

    override fun setPriority(priority: Int) {
        this.priority = priority
    }

    override fun getErrorHandler(): ErrorHandler = dataContext

    /**
     * Gets the [EwsExchangeService] borrowed from the account's service pool, borrowing it
     * on first use, with its anchor mailbox reset to [impersonationAddress].
     */
    protected fun getExchangeService(impersonationAddress: String? = null): EwsExchangeService {
        // Borrows at most once per command instance, so every later call reuses the same service.
        if (!this::pooledService.isInitialized) {
            this.pooledService =
                AppComponent.component().ewsServicePoolProvider.getOrCreatePool(accountId).borrowService()
        }
        // Runs on every call, so the anchor follows the latest caller's address, including the
        // null passed by service() and the service property.
        pooledService.resetAnchorMailbox(impersonationAddress)
        return this.pooledService
    }

    /** The account's service with no anchor mailbox, as [getExchangeService] gives it. */
    protected fun service(): EwsExchangeService = getExchangeService()

    /** The same, for the commands that read it as a property. */
    protected val service: EwsExchangeService
        get() = getExchangeService()

    protected open fun releaseService() {
        // Reads the lateinit field, so calling this before any service was borrowed throws
        // UninitializedPropertyAccessException.
        AppComponent.component().ewsServicePoolProvider.getOrCreatePool(accountId).discardService(this.pooledService)
    }

    override fun execute(): CommandResult<R> {
        return EwsResult<R>().let { result ->
            try {
                Logger.info(logTag, "About to execute EWS command $type")
                // The subclass may return null, since value is typed R?.
                result.value = executeRequest()
                recordAvailabilitySuccess()
            } catch (e: ServiceRequestException) {
                Logger.error(logTag, "Received exception $e while executing $type")
                // Only request failures caused by I/O discard the service; other server errors
                // keep it for reuse.
                if (e.cause is IOException) {
                    // If we caught an IO exception then we should discard the service and try fetching a new one.
                    releaseService()
                }
                // withError records the exception on the result, and the serviceError and status
                // code read next are taken from the result after that.
                result.withError(e, this)
                recordAvailabilityFailure(
                    result.serviceError,
                    result.getStatusCode()
                )
            } catch (e: Exception) {
                // A non-request exception carries no service error, so it is recorded with NoError
                // and status -1, then rethrown for the caller.
                recordAvailabilityFailure(ServiceError.NoError, -1)
                throw e
            } finally {
                // Runs on every path, including the rethrow; getExchangeService borrows a service
                // if executeRequest never did, and it clears the anchor mailbox before the service
                // goes back to the pool.
                AppComponent.component().ewsServicePoolProvider.getOrCreatePool(accountId)
                    .returnService(getExchangeService())
            }
            // Reached after success or a request failure; when another exception is rethrown,
            // nothing is returned.
            result
        }
    }

    /**
     * Open so subclasses can override; the base version asks the SyncErrorHandler whether the
     * given service error warrants a retry.
     */
    open fun shouldRetry(serviceError: ServiceError): Boolean {
        return dataContext.handleServiceError(serviceError)
    }

    /**
     * Returns true if the account has its parent key unset (-1).
     */
    private val isAvailabilityUnset
        get() = account?.parentKey == -1L

    /**
     * Exceptions are logged and swallowed so that availability bookkeeping cannot change the
     * command's result.
     */
    private fun recordAvailabilitySuccess() {
        try {
            if (isAvailabilityUnset) {
                account?.emailAddressValue?.let { availability.recordSuccess(it) }
            }
        } catch (ex: Exception) {
            Logger.warnWithThrowable(logTag, ex, "Unable to record EWS availability success")
        }
    }

    /**
     * Same guard as the success path; the classifier turns the service error and status code into
     * the failure passed to the tracker.
     */
    private fun recordAvailabilityFailure(serviceError: ServiceError, statusCode: Int) {
        try {
            if (isAvailabilityUnset) {
                account?.emailAddressValue?.let {
                    availability.addFailure(
                        it,
                        EwsFailureClassifier.classify(
                            serviceError,
                            statusCode
                        )
                    )
                }
            }
        } catch (ex: Exception) {
            Logger.warnWithThrowable(logTag, ex, "Unable to record EWS availability failure")
        }
    }

    override fun incrementCount(key: Int) {
        // For example, the first call for key 3 stores 1 and the second stores 2.
        counts.put(key, (counts[key] ?: 0) + 1)
    }

    override fun getCount(key: Int): Int {
        return counts[key] ?: 0
    }

    override fun onCleanup() {
        /* _no-op_*/
    }

    override fun isPaused(): Boolean {
        return paused
    }

    override fun setPaused(paused: Boolean) {
        this.paused = paused
    }
}

package app.ralbenix

import android.content.Context
import android.util.LongSparseArray
import annotation2.Blocking
import annotation2.Keep2
import app.logging11.Logger2
import eas.cmd.error.CommandScheduler
import ews.command.EwsBaseCommand
import scheduling.AipLabelViewModel
import scheduling.AttendeeCPAPI
import profiles.AppType
import javax.inject.Inject
import javax.inject.Singleton
import microsoft.exchange.webservices.data.core.exception.service.remote.ServiceResponseException
import n3c.z_2

/**
 * An executor of EWS commands. EWS commands are made up of classes of type [EwsBaseCommand].
 * Each account gets one [AipLabelViewModel] object, which are cached in a
 * [android.util.LongSparseArray] managed by the [schedulerFor] method.
 *
 * The [execute] method takes an [EwsBaseCommand] subtype and executes it on the
 * appropriate [AipLabelViewModel] object. It returns an [EwsResult] which can be used to
 * determine success or failure and process the result.
 *
 * If a [ServiceResponseException] carries an error code the command accepts as retryable,
 * the [execute] method will invoke that command again before it returns a failure.
 */
@Singleton
class EwsCommandExecutor @Inject constructor(
    private val context: Context
) : AttendeeCPAPI {

    /**
     * One scheduler per account id; it is read and written only inside the synchronized methods.
     */
    private val schedulers = LongSparseArray<AipLabelViewModel>()

    /**
     * Gets the currently cached [AipLabelViewModel] for the specified account id or creates and
     * caches one if none exists.
     * @param id The account id.
     * @return The [AipLabelViewModel] for the specified account.
     */
    @Synchronized
    override fun schedulerFor(id: Long): AipLabelViewModel {
        // Creation runs under the lock, so two threads asking for the same account never build two
        // schedulers, but calls for other accounts wait meanwhile.
        return schedulers.get(id) ?: createScheduler(id).apply {
            schedulers.put(id, this)
        }
    }

    @Keep2
    @Blocking
    fun createScheduler(accountId: Long): AipLabelViewModel {
        // This blocking lookup runs while schedulerFor holds the executor lock.
        val serverProfile = AppType.getServerProfile(context, accountId)
        Logger2.debug(EwsCmdMgrTags.getLogTag(),
                "Creating new scheduler for ews with server profile: $serverProfile, accountId: $accountId")
        return CommandScheduler(context, serverProfile, accountId)
    }

    /**
     * Indicates whether a particular exception can be retried.
     */
    fun <R> isRetryableError(command: EwsBaseCommand<R>, error: Throwable): Boolean {
        // Only service response errors are checked against the command; HTTP, request and other
        // failures are never treated as retryable here.
        return if (error is ServiceResponseException) {
            command.shouldRetry(error.errorCode)
        } else {
            false
        }
    }

    /**
     * Shuts down every [AipLabelViewModel] that has been cached.
     */
    @Synchronized
    fun shutdownAll() {
        // Entries stay cached after shutdown, so later schedulerFor calls return the same
        // shut-down instances.
        for (i in 0 until schedulers.size()) {
            schedulers.valueAt(i).shutdown()
        }
    }

    /**
     * Executes command.
     */
    @Blocking
    fun <R> execute(command: EwsBaseCommand<R>): EwsResult<R> {
        // The retry predicate rejects once its counter exceeds 1, and for any error the command
        // does not accept.
        return z_2.D1 { schedulerFor(command.accountId).schedule(command) }
                .H3 { it as EwsResult<R> }
                .W4 { retry, throwable -> retry <= 1 && isRetryableError(command, throwable) }
                .o4 {
                    // A throwable that is not an Exception yields a result with every field left
                    // at its default.
                    EwsResult<R>().apply {
                        when (it) {
                            is Exception -> withError(it, command)
                            else -> {
                                // do nothing
                            }
                        }
                    }
                }
                .p()
    }
}

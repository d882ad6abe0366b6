package app.ralbenix

import android.content.Context
import android.util.LongSparseArray
import annotation2.Blocking
import annotation2.Keep2
import app.logging11.Logger2
import eas.cmd.error.CommandScheduler
import ews.command.EwsBaseCommand
import api.ExchangeScheduler
import api.SchedulerManager
import profiles.ThrottleSettingsFactory
import javax.inject.Inject
import javax.inject.Singleton
import microsoft.exchange.webservices.data.core.exception.service.remote.ServiceResponseException
import io.reactivex.Observable

/**
 * An executor of EWS commands. EWS commands are made up of classes of type [EwsBaseCommand].
 * Each account gets one [ExchangeScheduler] object, which are cached in a
 * [android.util.LongSparseArray] managed by the [getScheduler] method.
 *
 * The [execute] method takes an [EwsBaseCommand] subtype and runs it through the command's own
 * execute() (the [ExchangeScheduler] objects queue EAS commands only). It returns an [EwsResult] which can be used to
 * determine success or failure and process the result.
 *
 * If a [ServiceResponseException] carries an error code the command accepts as retryable,
 * the [execute] method will invoke that command again before it returns a failure.
 */
@Singleton
class EwsCommandExecutor @Inject constructor(
    private val context: Context
) : SchedulerManager {

    /**
     * One scheduler per account id; it is read and written only inside the synchronized methods.
     */
    private val schedulers = LongSparseArray<ExchangeScheduler>()

    /**
     * Gets the currently cached [ExchangeScheduler] for the specified account id or creates and
     * caches one if none exists.
     * @param id The account id.
     * @return The [ExchangeScheduler] for the specified account.
     */
    @Synchronized
    override fun getScheduler(id: Long): ExchangeScheduler {
        // Creation runs under the lock, so two threads asking for the same account never build two
        // schedulers, but calls for other accounts wait meanwhile.
        return schedulers.get(id) ?: createScheduler(id).apply {
            schedulers.put(id, this)
        }
    }

    @Keep2
    @Blocking
    fun createScheduler(accountId: Long): ExchangeScheduler {
        // This blocking lookup runs while getScheduler holds the executor lock.
        val serverProfile = ThrottleSettingsFactory.create(context, accountId)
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
     * Shuts down every [ExchangeScheduler] that has been cached.
     */
    @Synchronized
    fun shutdownAll() {
        // Entries stay cached after shutdown, so later getScheduler calls return the same
        // shut-down instances.
        for (i in 0 until schedulers.size()) {
            schedulers.valueAt(i).persist()
        }
    }

    /**
     * Executes command.
     */
    @Blocking
    fun <R> execute(command: EwsBaseCommand<R>): EwsResult<R> {
        // The retry predicate rejects once its counter exceeds 1, and for any error the command
        // does not accept.
        // The account schedulers queue EAS commands only; an EWS command runs through its own
        // execute().
        return Observable.fromCallable { command.execute() }
                .map { it as EwsResult<R> }
                .retry { retry, throwable -> retry <= 1 && isRetryableError(command, throwable) }
                .onErrorReturn {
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
                .blockingFirst()
    }

    /**
     * Runs the command as [execute] does (its own execute(), with the same retry) and gives its
     * result; nothing more.
     */
    @Blocking
    fun <R> submit(command: EwsBaseCommand<R>): EwsResult<R> = execute(command)
}

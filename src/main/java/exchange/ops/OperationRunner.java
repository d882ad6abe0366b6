package exchange.ops;

import android.content.Context;
import android.content.SyncResult;

import app.di4.AppComponent;
import app.logging11.Logger2;
import account.policy.ServerConfig;
import com.jalvidor.common.crashreport.SyncEngineConflictException;
import com.jalvidor.common.crashreport.SyncEngineUnhandledException;
import com.jalvidor.common.logging.LogTags;
import com.jalvidor.eas.cmd.error.CommandFuture;
import eas.cmd.error.CommandSchedulerManager;
import com.jalvidor.exchange.scheduler.EasCommand;
import com.jalvidor.emailcommon.provider.Account;
import com.jalvidor.exchange.CommandStatusException;
import com.jalvidor.exchange.adapter.Parser;
import com.jalvidor.exchange.EasResponse;

import java.io.IOException;

import lombok.SneakyThrows;

public class OperationRunner implements OperationHandler {

    /**
     * shouldRetry allows a retry while retryCount <= 1.
     */
    public static final int MAX_ATTEMPTS = 1;

    public static final String TAG = LogTags.prefixTag("ExchangeCmdNew");

    public final EasOperation operation;
    public final Context context;
    public final long accountId;

    public OperationRunner(@v.n0_2 EasOperation operation) {
        this.operation = operation;
        this.context = operation.context;
        this.accountId = operation.accountId;
    }

    @Override
    public int run(@v.p0_2 SyncResult syncResult) {
        // Created outside the try, so a failure here skips the scheduler dump below.
        EasCommand command = operation.createCommand(syncResult);
        try {
            return execute(command, syncResult);
        } catch (Exception e) {
            CommandSchedulerManager commandSchedulerManager = AppComponent.get().commandSchedulerManager();
            Logger2.errorWithThrowable(TAG, e,
                    "Exception while performing operation (%s), dumping scheduler queue state", operation.getOperationName());
            commandSchedulerManager.getScheduler(operation.accountId).dumpQueues(true);
            operation.logEvent("Sync engine unknown error");
            // The exception is rethrown after logging, so callers still see it.
            throw e;
        }
    }


    /**
     * Helper method to handle generic error cases. Logs the error and increments the IO exception
     * count for syncs.
     * @param easResponse The response that contains the error.
     * @return A generic error code         that signifies an unsuccessful operation.
     */
    public final int handleGenericError(@v.n0_2 EasResponse easResponse, @v.p0_2 final SyncResult syncResult) {
        Logger2.error(TAG, "Generic error for operation %s: status %d", operation.getOperationName(), easResponse.getStatus());
        // syncResult may be null; then only the log is written.
        if (syncResult != null) {
            ++syncResult.stats.numIoExceptions;
        }
        return -10;
    }

    /**
     * Helper method to run the general case of the server returning an error.
     * @param easResponse The response that contains the error.
     * @param syncResult {@link SyncResult} if any to update.
     * @return An error code specific to the error that was encountered.
     */
    public final int handleErrorResponse(@v.n0_2 final EasResponse easResponse, @v.p0_2 final SyncResult syncResult) throws CommandStatusException {
        Logger2.error(TAG, "Handle error response (%d) for operation (%s) for account (%d) ",
                easResponse.getStatus(), operation.getOperationName(), accountId);
        // Checked before all other cases: a forbidden (403) answer to a long-running operation becomes status
        // 130 (access denied), as LegacyEasSyncRunner treats the same answer as forbidden.
        if (easResponse.isForbidden() && operation.isLongRunning()) {
            throw new CommandStatusException(130);
        }
        // Thrown rather than returned, so isRetryableStatus can decide whether status 142 is
        // retried.
        if (easResponse.isServerTooBusy()) {
            throw new CommandStatusException(142);
        } else if (easResponse.isCommandNotSupported()) {
            operation.logEvent("Sync engine command not supported");
            return -11;
        } else if (easResponse.isConflict()) {
            operation.reportException(new SyncEngineConflictException(operation.getOperationName()));
            return operation.handleConflict();
        } else if (easResponse.isNotFound()) {
            operation.logEvent("Sync engine command not found");
            return operation.handleNotFound(syncResult);
        } else if (easResponse.isServerError()) {
            return operation.handleServerError(syncResult);
        } else if (easResponse.isInsufficientStorage()) {
            operation.logEvent("Sync engine insufficient storage error");
            return operation.handleInsufficientStorage(syncResult);
        } else if (easResponse.isRequestTooLarge()) {
            operation.logEvent("Sync engine request Size too large error");
            return operation.handleAttachmentTooLarge(syncResult);
        } else {
            return handleGenericError(easResponse, syncResult);
        }
    }

    public final io.reactivex.ObservableSource<CommandFuture> executeCommand(EasCommand cmd) throws Exception {
        Logger2.debug(TAG, "Execute operation (%s) for account (%d)", operation.getOperationName(),  accountId);
        return operation.executeAsync(cmd);
    }

    /**
     * Helper method to perform the operation from an response. The basic flow is:
     *     a handle successful response:
     *         -> parse the response via the parseResponse() method of each subclass
     *     b otherwise handle errors
     *         -> operation specific handler will be invoked
     *
     * @param req     The {@link EasCommand} that was executed.
     * @param f       The {@link CommandFuture}, which wraps the {@link EasResponse} returned when the operation is invoked.
     *                This is the response containing the data that the operation needs to perform its various tasks
     *                in handling the data.
     * @return A status code that indicates the result of the operation.
     */
    public final Integer performOperation(final EasCommand req, final SyncResult syncResult, CommandFuture f) throws Exception {
        final EasResponse easResponse = (EasResponse) f.getResult();
        // With no response there is nothing to close, so this returns before the try.
        if (easResponse == null) {
            Logger2.error(TAG, "Null response after executing %s", req);
            return -4;
        }
        try {
            Logger2.debug(TAG, "performOperation (%s) easResponse status: %d account: %d",
                    operation.getOperationName(), easResponse.getStatus(), accountId);
            easResponse.prepare();
            if (easResponse.isSuccess()) {
                int resultCode = handleThrottling(easResponse, syncResult);
                // A negative parse result on a successful HTTP response still falls through to
                // handleErrorResponse.
                if(resultCode >= 0) {
                    Logger2.debug(TAG, "Received response (%d) for operation (%s) for account (%d)", resultCode,
                            operation.getOperationName(), accountId);
                    return resultCode;
                }
            }
            return handleErrorResponse(easResponse, syncResult);
        } finally {
            // Closed on every path, including when parsing throws.
            easResponse.close();
        }
    }

    public final boolean shouldRetry(final SyncResult syncResult, Integer retryCount, Throwable t) throws Exception {
        // Short-circuits: operation.execute runs only when the attempt limit and the status check
        // both pass.
        return retryCount <= MAX_ATTEMPTS && isRetryableStatus(t) && operation.execute(syncResult, accountId);
    }

    public final io.reactivex.ObservableSource<Integer> onFailure(EasCommand req, Throwable t) throws Exception {
        return handleException(t, req);
    }

    public final io.reactivex.ObservableSource<Integer> onUnhandledError(EasCommand req, Throwable t) throws Exception {
        int rc = operation.handleUnknown(t, req);
        // -15 means the operation did not handle the error; it is reported and passed on as a
        // failure, not as a code.
        if (rc == -15) {
            operation.reportException(new SyncEngineUnhandledException(operation.getOperationName()));
            return io.reactivex.Observable.error(t);
        }
        return io.reactivex.Observable.just(rc);
    }

    public final boolean isRetryableStatus(@v.n0_2 Throwable t) {
        return t instanceof CommandStatusException
                && CommandStatusException.CommandStatus.contains(((CommandStatusException) t).status);
    }

    /**
     * Lets checked exceptions from the re-execution escape without being declared.
     */
    @SneakyThrows
    public final io.reactivex.Observable<Integer> handleException(@v.n0_2 Throwable t, @v.n0_2 EasCommand req) {
        if (t instanceof Parser.EasParserException) {
            Logger2.errorWithThrowable(TAG, t,
                    "Parser error in operation (%s) for account (%d)", operation.getOperationName(), accountId);
            operation.logEvent("Sync engine parser exception");

            // Capturing sends the same command to the server a second time.
            if (operation.isParserErrorCaptureEnabled()) {
                EasResponse e = null;
                try {
                    //Get a fresh response
                    e = (EasResponse) ((CommandFuture) operation.executeAsync(req).blockingFirst()).getResult();

                    // Capture data and error
                    operation.getLogger().consume(((Parser.EasParserException) t).getParserName(), e.getInputStream());
                    return io.reactivex.Observable.just(-23);
                } catch (Exception e2) {
                    Logger2.errorWithThrowable(TAG, e2, "Error occurred while getting parser logs!");
                } finally {
                    if (e != null) {
                        e.close();
                    }
                }
                // The result is -23 whether or not the capture worked.
                return io.reactivex.Observable.just(-23);
            }
        }
        return io.reactivex.Observable.error(t);
    }

    @v.k1_2
    public int handleThrottling(final EasResponse easResponse, final SyncResult syncResult) throws CommandStatusException, IOException {
        // Cleared before parsing, so any successful HTTP response lifts an earlier throttle, even
        // if parsing then fails.
        Account.clearThrottle(context, accountId, true);
        try {
            return operation.parseResponse(easResponse, syncResult);
        } catch (CommandStatusException e) {
            if(e.status == 111 && easResponse.getHeader("X-MS-BackOffDuration") != null) {
                ServerConfig serverConfig = AppComponent.get().getServerConfigs().getServerConfig(operation.getAccount().emailAddress);
                // The server config's folder limit is taken as a back-off in seconds; with no
                // config or a value of 0, no throttle is applied.
                final int backOffDuration = serverConfig != null ? serverConfig.getFolderLimit() : 0;
                if(backOffDuration > 0) {
                    Logger2.warn(TAG, "Received status code 111 with throttling header, handling as throttle case");
                    ThrottleUtil.throttleAccount(context, accountId, easResponse,
                            System.currentTimeMillis() + backOffDuration * 1000L);
                }
            }
            // Always rethrown, so the status still reaches retry and error handling after a
            // throttle is set.
            throw e;
        }
    }

    /**
     * onFailure is chained before onUnhandledError. Parser errors become -23 through
     * handleException; other errors go on to the operation's own handleError.
     */
    public final int execute(@v.n0_2 EasCommand req, @v.p0_2 final SyncResult syncResult) {
        // Execute, retry on retryable status failures, then turn remaining errors into result codes
        return io.reactivex.Observable.defer(() -> executeCommand(req))
                .map(f -> performOperation(req, syncResult, f))
                .observeOn(io.reactivex.schedulers.Schedulers.io())
                .retry((retryCount, t) -> shouldRetry(syncResult, retryCount, t))
                .observeOn(io.reactivex.schedulers.Schedulers.computation())
                .onErrorResumeNext((Throwable error) -> onFailure(req, error))
                .onErrorResumeNext((Throwable error) -> onUnhandledError(req, error))
                .blockingFirst().intValue();
    }
}

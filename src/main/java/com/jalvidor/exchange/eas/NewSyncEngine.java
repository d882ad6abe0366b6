/*
 * Maps one execution of an operation's EAS command to an int result code, negative on failure. The
 * command is built once and executed inside a deferred source. Each response is closed after
 * handleResponse or processResponse turns it into a code. processResponse throws
 * CommandStatusException for forbidden-fatal and provisioning responses. Those errors meet the
 * retry step first, then handleError, which records a parser log for parse failures, and last the
 * operation's handleException.
 */
package com.jalvidor.exchange.eas;

import android.content.Context;
import android.content.SyncResult;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.jalvidor.common.logging.LogUtils;
import com.jalvidor.common.logging.Logging;
import com.jalvidor.emailcommon.provider.Account;
import com.jalvidor.exchange.CommandStatusException;
import com.jalvidor.exchange.EasResponse;
import com.jalvidor.exchange.adapter.Parser;
import com.jalvidor.exchange.scheduler.EasCommand;
import com.jalvidor.exchange.scheduler.logger.SyncEngineErrorLogger;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

/**
 * Runs an {@link EasOperation} as an Rx chain, retrying the command after provisioning errors.
 */
class NewSyncEngine implements OperationDelegate {

    private static final String TAG = Logging.tag("ExchangeCmdNew");

    /**
     * Maximum number of retry attempts
     */
    private static final int RETRY_LIMIT = 1;

    private final EasOperation operation;
    private final Context context;
    private final long accountId;

    /**
     * Context and account id are copied from the operation once, so every later step works on the
     * same account.
     */
    NewSyncEngine(@NonNull final EasOperation operation) {
        this.operation = operation;
        this.context = operation.context;
        this.accountId = operation.accountId;
    }

    /**
     * Main operation runner. Based on the response, this method will parse the server error, if
     * necessary, and return the matching result code.
     *
     * @param syncResult {@link android.content.SyncResult} in which
     *                   {@link android.content.SyncStats} information
     *                   about the sync is stored, may be null
     * @return the result code of the operation; negative values are failures
     */
    @Override
    public int performSync(@Nullable final SyncResult syncResult) {
        // The command is created once and reused by every execution, including retries and the
        // parser-log capture in handleError.
        final EasCommand command = operation.createCommand(syncResult);

        // defer calls executeCommand again on each subscription, so a retry sends the request
        // again. In RxJava 2 the retry predicate's count starts at 1, so with RETRY_LIMIT 1 a
        // needs-provisioning error is retried once, and only if handleProvisionError, checked
        // last, returns true. A second such error goes on to the error handlers.
        return Observable.defer(() -> operation.executeCommand(command))
                .a(Schedulers.a())
                .map(response -> {
                    final int result;

                    // A null response is logged to both loggers and becomes -4 without any status
                    // handling.
                    if (response == null) {
                        SyncEngineErrorLogger.logError(new Exception(String.format("null response in %s",
                                operation.getOperationName())));
                        LogUtils.error(TAG, "Null response after executing %s", command);
                        result = -4;
                    } else {
                        // The finally block closes the response even when verify, a handler or
                        // processResponse throws.
                        try {
                            response.verify();

                            if (!response.isSuccess()) {
                                // Failed responses are classified by processResponse, which may
                                // throw into the chain's error path.
                                result = processResponse(response, syncResult);
                            } else {
                                Account.setServerReachable(context, accountId, true);
                                final int oResult = operation.handleResponse(response, syncResult);
                                // A negative code from handleResponse is replaced by
                                // processResponse's classification of the same response.
                                if (oResult >= 0) {
                                    result = oResult;
                                } else {
                                    result = processResponse(response, syncResult);
                                }
                            }
                        } finally {
                            response.close();
                        }
                    }

                    return result;
                })
                .a(Schedulers.b())
                .retry((retryCount, error) -> retryCount <= RETRY_LIMIT
                        && isRetryableError(error)
                        && operation.handleProvisionError(syncResult, accountId))
                .a(Schedulers.a())
                .onErrorResumeNext((final Throwable error) -> handleError(error, command))
                .onErrorResumeNext(error -> {
                    // handleException maps any error still unhandled to a code. -15 means the
                    // operation could not handle it, so the error is logged and the error itself
                    // is given to Observable.b; any other code is given to Observable.b as the
                    // result.
                    int result = operation.handleException(error, command);
                    if (result == -15) {
                        SyncEngineErrorLogger.logError(new Exception("Unable to handle exception", error));
                        return Observable.b(error);
                    }
                    return Observable.b(result);
                })
                .j();
    }

    /**
     * Only a CommandStatusException whose status counts as needs-provisioning qualifies for retry;
     * IOExceptions and every other error go straight to the error handlers.
     */
    private boolean isRetryableError(@NonNull final Throwable error) {
        return error instanceof CommandStatusException
                && CommandStatusException.CommandStatus.isNeedsProvisioning(((CommandStatusException) error).status);
    }

    /**
     * With parser logging enabled, a parser exception executes the command a second time so the
     * unparsed body can be logged next to the parser's log. It then yields -23, even when that
     * capture fails and is only logged. Any other error is handed on to the next handler.
     */
    private Observable<Integer> handleError(@NonNull final Throwable error,
                                            @NonNull final EasCommand command) {
        if (error instanceof Parser.EasParserException && operation.isParserLoggingEnabled()) {
            EasResponse parseResponse = null;
            try {
                // Run the command again to capture the body that failed to parse
                parseResponse = operation.executeCommand(command).j();

                operation.getParserLogger().log(
                        ((Parser.EasParserException) error).getParserLog(),
                        parseResponse.getBodyText());
            } catch (final Exception ce) {
                LogUtils.error(TAG, ce, "Error occurred while getting parser logs!");
            } finally {
                if (parseResponse != null) {
                    parseResponse.close();
                }
            }

            return Observable.b(-23);
        } else {
            return Observable.b(error);
        }
    }

    /**
     * Checks run in this order and the first match wins, so a response that is both
     * forbidden-fatal and a server error throws 130 rather than calling handleServerError.
     * Statuses 130 and 142 are thrown, not returned, so they travel the chain's retry and error
     * path.
     */
    private int processResponse(@NonNull final EasResponse response,
                                @Nullable final SyncResult syncResult) throws CommandStatusException {

        final int handledResult;

        if (response.isForbidden() && operation.isForbiddenFatal()) {
            throw new CommandStatusException(130);
        } else if (response.isProvisionError()) {
            throw new CommandStatusException(142);
        } else if (response.isRestartNeeded()) {
            handledResult = -11;
        } else if (response.isDeviceBlocked()) {
            handledResult = operation.handleDeviceBlocked();
        } else if (response.isInsufficientStorage()) {
            handledResult = operation.handleMailboxFull(syncResult);
        } else if (response.isServerError()) {
            handledResult = operation.handleServerError(syncResult);
        } else if (response.isRequestTooLarge()) {
            handledResult = operation.handleRequestTooLarge(syncResult);
        } else {
            handledResult = handleGenericError(response, syncResult);
        }

        return handledResult;
    }

    /**
     * Fallback for unclassified failures: counts an I/O exception when syncResult is given and
     * returns -10.
     */
    private int handleGenericError(@NonNull final EasResponse response,
                                   @Nullable final SyncResult syncResult) {
        LogUtils.error(TAG, "Generic error for operation %s: status %d",
                operation.getOperationName(), response.getStatus());
        if (syncResult != null) {
            ++syncResult.stats.numIoExceptions;
        }
        return -10;
    }
}

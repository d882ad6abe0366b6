/*
 * Drives one EAS operation through sending, response parsing and error sorting, and returns either
 * the operation's non-negative result or a negative code. performOperation runs a loop. Each pass
 * asks the operation for a fresh request and timeout, sends it over the connection cached from the
 * operation, then maps transport exceptions, command status exceptions and response kinds to
 * codes, handing some cases back to the operation's handle methods. Only redirects, one
 * authentication retry and a handled provisioning error go round the loop again. On every exit the
 * account's client is either reset or released, chosen by a flag that failure paths set.
 */
package exchange.ops;

import android.content.Context;
import android.content.SyncResult;
import android.net.Uri;

import app.archive.ProviderQueries;
import app.di4.AppComponent;
import app.logging11.Logger2;
import com.jalvidor.common.crashreport.SyncEngineConflictException;
import com.jalvidor.common.crashreport.SyncEngineThrottledException;
import com.jalvidor.common.crashreport.SyncEngineUnhandledException;
import com.jalvidor.common.logging.LogTags;
import com.jalvidor.emailcommon.mail.MessagingException;
import com.jalvidor.emailcommon.provider.Account;
import com.jalvidor.exchange.CommandStatusException;
import com.jalvidor.exchange.DataSizeTooLargeException;
import com.jalvidor.exchange.ProtocolErrorException;
import com.jalvidor.exchange.adapter.Parser;
import com.jalvidor.exchange.EasResponse;
import com.jalvidor.exchange.scheduler.remove.EasServerThrottleException;
import com.jalvidor.exchange.service.EasServerConnection;
import com.jalvidor.sdk.SdkAccountBridge;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.security.cert.CertificateException;

import org.apache.http.client.methods.HttpUriRequest;

/**
 * Runs an {@link EasOperation} against the server, handling errors, redirects and retries.
 */
public class LegacyEasSyncRunner implements SyncRunner {

    // Used for logging
    public final static String logTag = LogTags.prefixTag("ExchangeSyncOld");

    /**
     * The operation supplies requests, timeouts, parsing and the case-specific handlers; the
     * fields below are references taken from it once, in the constructor.
     */
    public final EasOperation operation;

    // Fields cached from the operation
    public final Context context;
    public final long accountId;
    /**
     * The same connection object is used to send requests and to record redirected hosts, so a
     * redirect set on it is in place when the next pass builds its request.
     */
    public final EasServerConnection easClient;


    /**
     * The operation's context, account id and connection are read only here; if the operation
     * later points those fields elsewhere, this runner keeps the values it read.
     */
    public LegacyEasSyncRunner( final EasOperation operation){
        this.operation = operation;
        context = this.operation.context;
        accountId = this.operation.accountId;
        easClient = this.operation.connection;

    }

    /**
     * Send the operation to the server and handle the response, following redirects and
     * retrying where the error can be recovered from.
     *
     * @return the result of the operation, or a negative integer error code
     */
    @Override
    public final int performOperation(final SyncResult syncResult) {
        // Read by the outer finally, so any branch that sets it before returning causes a client
        // reset instead of a release.
        boolean resetClient = false;
        // Counts redirect responses across passes; the third one ends the loop with -3.
        int redirectCount = 0;
        // Counts authentication failures; the first still allows a retry, and the second ends the
        // loop with -7.
        int authRetryCount = 0;

        // This try exists only for its finally, which runs after every return below, including
        // those inside catch blocks.
        try {
            while (true) {
                HttpUriRequest req;
                long timeout;
                EasResponse resp;
                int result;
                try {
                    // New request on each redirect
                    req = operation.createHttpRequest();
                    timeout = operation.getTimeout();
                    // Send the request and get the response (if any)
                    resp = easClient.performCall(req, timeout);

                    if (resp != null) {
                        // Runs only when a response came back; the handling block below goes on to
                        // call methods on resp.
                        resp.prepare();
                    }
                } catch ( final IOException e1) {
                    // Could not connect to the server
                    switch (easClient.getIoErrorAction()) {
                        // The connection's I/O error action picks the code. Actions 1 and 2 return
                        // at once without logging or touching syncResult.
                        case 1:
                            return -1;
                        case 2:
                            return -2;
                        default:
                            Logger2.errorWithThrowable( logTag, e1, "An exception occurred performing an EAS operation");

                            if (e1 instanceof SocketTimeoutException) {
                                // The metric name is the account id followed by "/Socket
                                // Timeout", as EasOperation.handleIoException records it.
                                AppComponent.get().stats().recordEvent(accountId + "/Socket Timeout");
                            }

                            //noinspection ConstantConditions
                            if (syncResult != null) {
                                ++syncResult.stats.numIoExceptions;
                            }
                            // Any other action logs the error, records a metric for socket
                            // timeouts, counts an I/O exception and returns -4.
                            return -4;
                    }
                } catch (final CertificateException e) {
                    Logger2.errorWithThrowable( logTag, e,"CertificateException while sending request: %s", e.getMessage());
                    //noinspection ConstantConditions
                    if (syncResult != null) {
                        ++syncResult.stats.numAuthExceptions;
                    }
                    // Certificate failures count as authentication failures and force a client
                    // reset.
                    resetClient = true;
                    return -8;
                } catch ( final IllegalStateException e) {
                    Logger2.errorWithThrowable( logTag, e,"Exception while sending request");
                    //noinspection ConstantConditions
                    if (syncResult != null) {
                        // An IllegalStateException from building or sending the request is
                        // reported to the sync framework as a database error.
                        syncResult.databaseError = true;
                    }
                    return -10;
                } catch (final EasServerThrottleException e) {
                    Logger2.warnWithThrowable( logTag, e,"EasServerThrottleException in EasOperation, reason [%s]",
                            e.getMessage());
                    // Send-time throttling is reported but, unlike a throttled response further
                    // down, does not call ThrottleUtil.throttleAccount.
                    operation.reportException(new SyncEngineThrottledException(operation.getOperationName()));
                    return -12;
                } catch (final MessagingException me) {
                    Logger2.warnWithThrowable( logTag, me, "An Messaging exception occurred in EasOperation, reason [%s]", me.getMessage());

                    // Type 5 is an authentication failure
                    if (me.getExceptionType() != 5) {
                        if (syncResult != null) {
                            ++syncResult.stats.numIoExceptions;
                        }
                        // Every messaging failure other than type 5 counts as an I/O error and
                        // returns -22 without a reset.
                        return -22;
                    } else {
                        if (syncResult != null) {
                            ++syncResult.stats.numAuthExceptions;
                        }
                        resetClient = true;
                        return -7;
                    }
                }

                // The finally attached to this try closes the response on every path, including
                // the early returns from the handlers, before the outer finally runs.
                try {
                    // Handle a normal response
                    if (resp.isSuccess()) {
                        // Any success status lifts an earlier throttle, even if parsing then
                        // fails (as OperationRunner.handleThrottling does).
                        Account.clearThrottle(context, accountId, true);

                        try {
                            // A non-negative result here is returned unchanged at the check after
                            // the parsing.
                            result = operation.parseResponse(resp, syncResult);
                        } catch (IOException e) {
                            Logger2.errorWithThrowable(logTag,  e, "Exception while handling response");
                            if (syncResult != null) {
                                ++syncResult.stats.numIoExceptions;
                            }
                            // When parser error capture is enabled, a parser exception leads to a
                            // second fetch using this pass's request and timeout, and the code is
                            // -23 instead of -4.
                            if (e instanceof Parser.EasParserException && operation.isParserErrorCaptureEnabled()) {
                                final String parserName = ((Parser.EasParserException) e).getParserName();
                                operation.fetchParserLogs(parserName, req, timeout);
                                return -23;
                            }
                            return -4;
                        } catch (CommandStatusException e) {
                            final int status = e.status;
                            Logger2.errorWithThrowable(logTag,  e, "CommandStatusException: %s, %d", operation.getCommandName(), status);
                            // The order of checks matters. Status tests come before the exception
                            // type tests, so a DataSizeTooLargeException whose status is also
                            // forbidden maps to -5, not -13.
                            if (CommandStatusException.CommandStatus.isTooManyDevices(status)) {
                                result = -177;
                            } else if (CommandStatusException.CommandStatus.isNeedsProvisioning(status)) {
                                result = -6;
                            } else if (CommandStatusException.CommandStatus.isForbidden(status)) {
                                result = -5;
                            } else if (e instanceof DataSizeTooLargeException) {
                                result = -13;
                            } else if (e instanceof ProtocolErrorException) {
                                result = -14;
                            } else if (CommandStatusException.CommandStatus.isMissingItemId(status)) {
                                //noinspection ConstantConditions
                                return operation.handleMissingItemId(syncResult);
                            } else if (CommandStatusException.CommandStatus.isAttachmentTooLarge(status)) {
                                //noinspection ConstantConditions
                                return operation.handleAttachmentTooLarge(syncResult);
                            } else if (CommandStatusException.CommandStatus.isQuotaExceeded(status)) {
                                //noinspection ConstantConditions
                                return operation.handleSendQuotaExceeded(syncResult);
                            } else {
                                // Statuses not matched above become -10, the same code a
                                // non-success response gets.
                                result = -10;
                            }
                        }
                    } else {
                        // Make sure there's an error in the operation
                        result = -10;
                    }

                    // Results of zero or more end the operation here. Only negative results reach
                    // the response-kind checks.
                    if (result >= 0) {
                        return result;
                    }

                    // Special handling for errors
                    if (resp.isConflict()) {
                        // Conflict is tested first, so it wins over any mapped command status,
                        // including too many devices.
                        operation.reportException(new SyncEngineConflictException(operation.getOperationName()));
                        //noinspection ConstantConditions
                        return operation.handleConflict();
                    } else if (result == -177) {
                        Logger2.error(logTag, "Error 177 too many devices");
                        return result;
                    } else if (resp.isNotFound()) {
                        //noinspection ConstantConditions
                        return operation.handleNotFound(syncResult);
                    } else if (resp.isServerError()) {
                        //noinspection ConstantConditions
                        return operation.handleServerError(syncResult);
                    } else if (resp.isInsufficientStorage()) {
                        //noinspection ConstantConditions
                        return operation.handleInsufficientStorage(syncResult);
                    } else if (resp.isThrottled()) {
                        // If we've been asked to wait, do so.
                        operation.reportException(new SyncEngineThrottledException(operation.getOperationName()));
                        // Unlike other throttle paths, this stores the throttle from the response
                        // headers through ThrottleUtil before returning -12.
                        ThrottleUtil.throttleAccount(context, accountId, resp);
                        return -12;
                    } else if (result == -13) {
                        Logger2.error(logTag,"Error data requested is too large");
                        return result;
                    } else if ((result == -5) ||
                            (resp.isForbidden() && (operation.isLongRunning()))) {
                        Logger2.error(logTag, "Forbidden (403) response in EasOperation.performOperation");
                        //noinspection ConstantConditions
                        if (syncResult != null) {
                            ++syncResult.stats.numAuthExceptions;
                        }
                        resetClient = true;
                        return -5;
                    } else if ((result == -6) ||
                            ((!resp.isDeviceAccessDenied() || !hasAccount()) && resp.isProvisionError())) {
                        Logger2.info(logTag, "Received needs provision response in EasOperation.performOperation");
                        //noinspection ConstantConditions
                        if (operation.execute(syncResult, accountId)) {
                            Logger2.info(logTag, "Provisioning error handled during %s, retrying", operation.getCommandName());
                        } else {
                            //noinspection ConstantConditions
                            if (syncResult != null) {
                                Logger2.error(logTag, "Issue with provisioning");
                                ++syncResult.stats.numAuthExceptions;
                            }
                            resetClient = true;
                            return -6;
                        }
                    } else if (!resp.isAuthError() && !(resp.isDeviceAccessDenied() && hasAccount())) {
                        if ((result == -10) &&
                                ((resp.getStatus() == 501) || (resp.getStatus() == 137))) {
                            return -11;
                        } else if (resp.isRedirectError()) {
                            // Counted even when the redirect carries no location, in which case
                            // the next pass goes to the same host.
                            ++redirectCount;
                            final String loc = resp.getRedirectLocation();
                            if (loc != null) {
                                if(resp.isPermanentRedirect()) {
                                    // Only the host part of the location is passed on; a permanent
                                    // redirect uses a different call on the connection than a
                                    // temporary one.
                                    easClient.redirectHostPermanently(Uri.parse(loc).getHost());
                                } else {
                                    easClient.redirectHost(Uri.parse(loc).getHost());
                                }
                            }
                        } else {
                            // Any other failed response is logged with its status and result,
                            // counted as an I/O error and reported as unhandled.
                            Logger2.error( logTag, "Generic error for operation %s: status %d, result %d", operation.getCommandName(), resp.getStatus(), result);
                            //noinspection ConstantConditions
                            if (syncResult != null) {
                                ++syncResult.stats.numIoExceptions;
                            }
                            operation.reportException(new SyncEngineUnhandledException(operation.getOperationName()));
                            return -10;
                        }
                    } else {
                        Logger2.error(logTag, "Authentication error");
                        if (resp.isAuthError()) {
                            // Only a real authentication error response is recorded; device access
                            // denied on a managed account also lands here but is not recorded.
                            ProviderQueries.recordAuthResponse(resp);
                        }
                        //noinspection ConstantConditions
                        if (syncResult != null) {
                            ++syncResult.stats.numAuthExceptions;
                        }
                        resetClient = true;

                        if (resp.isCertificateError()) {
                            // Certificate errors end at once with -8 and use no retry.
                            return -8;
                        }
                        ++authRetryCount;
                        // Only retry if the account is still in a valid state
                        if (!checkDevicePolicy(accountId)) {
                            // If the account is gone or in an invalid state, -7 is returned at
                            // once even on the first failure, without using the retry.
                            return -7;
                        }
                    }
                } finally {
                    resp.close();
                }

                // Retry while under the redirect and authentication retry limits
                if (redirectCount < 3 && authRetryCount <= 1) {
                    continue;
                }
                if (redirectCount < 3) {
                    return -7;
                }
                Logger2.error(logTag, "Too many redirects");
                //noinspection ConstantConditions
                if (syncResult != null) {
                    syncResult.tooManyRetries = true;
                }
                return -3;
            }
        } finally {
            if (resetClient) {
                // Resetting drops the account's client after authentication, certificate,
                // provisioning or forbidden failures; every other exit only releases it.
                ProviderQueries.resetClient(context, accountId);
            } else {
                ProviderQueries.releaseClient(context, accountId);
            }
        }

    }

    /**
     * Looks the account up on every call and is true only when the account exists and is managed;
     * the provisioning and authentication branches use it to decide how device access denied
     * responses are handled.
     */
    public final boolean hasAccount() {
        final Account account = Account.findById(context, accountId);
        return account != null && account.isManaged();
    }

    /**
     * The accountId parameter, not the field, is what this method checks. It returns false for -1
     * or an account that cannot be found, and otherwise asks an account bridge whether the
     * account's version is in a valid state.
     */
    public final boolean checkDevicePolicy(final long accountId) {

        if(accountId == -1) {
            return false;
        }

        final Account account = Account.findById(context, accountId);
        if(account == null) {
            return false;
        }

        final SdkAccountBridge bridge = AppComponent.getInstance().getAccountBridgeFactory().createBridge(account);
        return bridge.isValidState(bridge.getAccountVersion(account));

    }
}

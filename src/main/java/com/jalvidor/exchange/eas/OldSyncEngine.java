/*
 * Runs an EAS operation synchronously over the account's server connection and maps every outcome
 * to an int result code, negative on failure. performSync loops: each pass builds a fresh request
 * from the operation and sends it, and transport exceptions become codes at once. A response goes
 * first to the operation's handleResponse. If that code is negative, the response flags are
 * matched in a fixed order. Only a handled provisioning error, an authentication retry while a
 * policy is active, or a redirect sends the request again. The loop condition allows at most two
 * authentication failures and three redirects.
 */
package com.jalvidor.exchange.eas;

import android.content.Context;
import android.content.SyncResult;
import android.net.Uri;

import com.jalvidor.common.logging.LogUtils;
import com.jalvidor.common.logging.Logging;
import com.jalvidor.emailcommon.mail.MessagingException;
import com.jalvidor.emailcommon.provider.Account;
import com.jalvidor.exchange.CommandStatusException;
import com.jalvidor.exchange.DataSizeTooLargeException;
import com.jalvidor.exchange.EasResponse;
import com.jalvidor.exchange.ProtocolErrorException;
import com.jalvidor.exchange.adapter.Parser;
import com.jalvidor.exchange.scheduler.remove.EasServerThrottleException;
import com.jalvidor.exchange.service.EasServerConnection;
import com.jalvidor.injection.ObjectGraphController;

import java.io.IOException;
import java.security.cert.CertificateException;

import org.apache.http.client.methods.HttpUriRequest;

class OldSyncEngine implements OperationDelegate {

    private static final String TAG = Logging.tag("ExchangeSyncOld");

    private final EasOperation operation;
    private final Context context;
    private final long accountId;
    /**
     * Connection shared with the operation; redirect responses change its host before the next
     * pass.
     */
    private final EasServerConnection connection;

    OldSyncEngine(EasOperation operation) {
        this.operation = operation;
        this.context = operation.context;
        this.accountId = operation.accountId;
        this.connection = operation.connection;
    }

    /**
     * Main operation runner. Redirects, handled provisioning errors and authentication retries
     * send the request again; every other outcome returns at once.
     *
     * @param syncResult {@link SyncResult} to which statistics about the sync are written,
     * may be null
     * @return the result code of the operation; negative values are failures
     */
    @Override
    public final int performSync(SyncResult syncResult) {
        HttpUriRequest req;
        long timeout;
        // Both counters persist across passes and bound the loop through the condition at its end.
        int redirectCount = 0;
        int authRetryCount = 0;

        // Send the request and get the response
        do {
            EasResponse resp;
            try {
                // The request and timeout are taken from the operation again on each pass, after
                // any redirect or provisioning step of the previous pass.
                req = operation.makeRequest();
                timeout = operation.getTimeout();
                resp = connection.performCall(req, timeout);

                if (resp != null) {
                    resp.verify();
                }
            } catch (IOException e) {
                // The connection decides how an IOException is reported: action 1 returns -1 and
                // action 2 returns -2, both without logging; any other action logs, counts an I/O
                // exception and returns -4.
                switch (connection.getIoErrorAction()) {
                    case 1:
                        return -1;
                    case 2:
                        return -2;
                    default:
                }

                LogUtils.error(TAG, e, "An exception occurred performing an EAS operation");
                if (syncResult != null) {
                    ++syncResult.stats.numIoExceptions;
                }
                return -4;
            } catch (CertificateException e) {
                LogUtils.error(TAG, e, "CertificateException while sending request: %s", e.getMessage());
                if (syncResult != null) {
                    ++syncResult.stats.numAuthExceptions;
                }
                return -8;
            } catch (IllegalStateException e) {
                LogUtils.error(TAG, e, "Exception while sending request");
                if (syncResult != null) {
                    // An IllegalStateException is reported to the sync framework as a database
                    // error, not an I/O error.
                    syncResult.databaseError = true;
                }
                return -10;
            } catch (EasServerThrottleException e) {
                LogUtils.warn(TAG, e, "EasServerThrottleException in EasOperation, reason [%s]", e.getMessage());
                return -12;
            } catch (MessagingException e) {
                LogUtils.warn(TAG, e, "An Messaging exception occurred in EasOperation, reason [%s]", e.getMessage());
                // Exception type 5 counts as an authentication failure (-7); every other type
                // counts as I/O and returns -22.
                switch (e.getExceptionType()) {
                    case 5:
                        if (syncResult != null) {
                            ++syncResult.stats.numAuthExceptions;
                        }
                        return -7;
                    default:
                        if (syncResult != null) {
                            ++syncResult.stats.numIoExceptions;
                        }
                        return -22;
                }
            }

            try {
                int code;
                // A non-success response skips the operation's parser and starts with code -10,
                // leaving classification to the response flags below.
                if (resp.isSuccess()) {
                    // We're good
                    Account.setServerReachable(context, accountId, true);
                    try {
                        code = operation.handleResponse(resp, syncResult);
                    } catch (IOException e) {
                        LogUtils.error(TAG, e, "Exception while handling response");
                        if (syncResult != null) {
                            ++syncResult.stats.numIoExceptions;
                        }
                        // When parser logging is on, the operation logs the parser output with the
                        // same request and timeout, and -23 replaces the usual -4.
                        if (e instanceof Parser.EasParserException && operation.isParserLoggingEnabled()) {
                            final String parserLog =
                                    ((Parser.EasParserException) e).getParserLog();
                            operation.logParserError(parserLog, req, timeout);
                            return -23;
                        }
                        return -4;

                    } catch (CommandStatusException e) {
                        final int status = e.status;
                        LogUtils.error(TAG, e, "CommandStatusException: %s, %d", operation.getCommandName(), status);
                        // Status checks run before the subtype checks, so a
                        // DataSizeTooLargeException or ProtocolErrorException whose status matches
                        // an earlier test takes that code. Transient, sync-state and recoverable
                        // statuses return the operation's handler result at once and skip the
                        // response checks below.
                        if (CommandStatusException.CommandStatus.isTooManyDevices(status)) {
                            code = -177;
                        } else if (CommandStatusException.CommandStatus.isNeedsProvisioning(status)) {
                            // Catch sync errors here, so we can provision and retry...
                            code = -6;
                        } else if (CommandStatusException.CommandStatus.isForbidden(status)) {
                            code = -5;
                        } else if (e instanceof DataSizeTooLargeException) {
                            code = -13;
                        } else if (e instanceof ProtocolErrorException) {
                            code = -14;
                        } else if (CommandStatusException.CommandStatus.isTransientError(status)) {
                            return operation.handleTransientError(syncResult);
                        } else if (CommandStatusException.CommandStatus.isSyncStateError(status)) {
                            return operation.handleSyncStateError(syncResult);
                        } else if (CommandStatusException.CommandStatus.isRecoverableError(status)) {
                            return operation.handleRecoverableError(syncResult);
                        } else {
                            code = -10;
                        }
                    }
                } else {
                    code = -10;
                }
                // Zero or positive codes are successes and end the call; negative codes fall
                // through to the checks below, where the first match wins.
                if (code >= 0) {
                    return code;
                }

                // Device blocking is checked first, so it overrides even a -177 code.
                if (resp.isDeviceBlocked()) {
                    return operation.handleDeviceBlocked();
                } else if (code == -177) {
                    LogUtils.error(TAG, "Error 177 too many devices");
                    return code;
                } else if (resp.isInsufficientStorage()) {
                    return operation.handleMailboxFull(syncResult);
                } else if (resp.isServerError()) {
                    return operation.handleServerError(syncResult);
                } else if (resp.isRequestTooLarge()) {
                    return operation.handleRequestTooLarge(syncResult);
                } else if (resp.isThrottled()) {
                    // Throttling is recorded for the account from the response before -12 is
                    // returned.
                    EasThrottleUtil.handleThrottle(context, accountId, resp);
                    return -12;

                } else if (code == -13) {
                    LogUtils.error(TAG, "Error data requested is too large");
                    return code;
                } else if (code == -5 ||
                        (resp.isForbidden() && operation.isForbiddenFatal())) {
                    // Reached for a forbidden command status, or for a forbidden response when the
                    // operation treats forbidden as fatal; counted as an authentication failure.
                    LogUtils.error(TAG, "Forbidden (403) response in EasOperation.performOperation");
                    if (syncResult != null) {
                        ++syncResult.stats.numAuthExceptions;
                    }
                    return -5;
                } else if (code == -6 ||
                        ((!resp.isDeviceAccessDenied() || !hasAccountPolicy()) && resp.isProvisionError())) {
                    // A provisioning response is handled here unless device access was denied and
                    // the account already has a policy; that case goes to the authentication
                    // branch. When handleProvisionError succeeds the loop sends the request again;
                    // otherwise -6 is returned.
                    LogUtils.info(TAG, "Received needs provision response in EasOperation.performOperation");
                    if (operation.handleProvisionError(syncResult, accountId)) {
                        LogUtils.info(TAG, "Provisioning error handled during %s, retrying",
                                operation.getCommandName());
                    } else {
                        if (syncResult != null) {
                            LogUtils.error(TAG, "Issue with provisioning");
                            ++syncResult.stats.numAuthExceptions;
                        }
                        return -6;
                    }
                } else if (resp.isAuthError() ||
                        (resp.isDeviceAccessDenied() && hasAccountPolicy())) {
                    // Unless a client certificate is required (-8) or no policy is active (-7),
                    // the request is retried. Example: the first failure raises authRetryCount to
                    // 1 and the loop continues; a second raises it to 2, the condition fails and
                    // the method returns -7.
                    LogUtils.error(TAG, "Authentication error");
                    if (syncResult != null) {
                        ++syncResult.stats.numAuthExceptions;
                    }
                    if (resp.isClientCertificateRequired()) {
                        return -8;
                    }
                    authRetryCount++;
                    if (!policyActive()) {
                        return -7;
                    }
                } else if (code == -10 &&
                        (resp.getStatus() == 501 || resp.getStatus() == 137)) {
                    // A response that reached here with code -10 and status 501 or 137 returns
                    // -11.
                    return -11;
                } else if (resp.isRedirectError()) {
                    // Every redirect counts, even one without an address, which resends to the
                    // unchanged host. Temporary and permanent redirects differ only in which
                    // connection method changes the host.
                    redirectCount++;
                    final String redirectAddress = resp.getRedirectAddress();
                    if (redirectAddress != null) {
                        if (resp.isTemporaryRedirect()) {
                            connection.redirectHost(Uri.parse(redirectAddress).getHost());
                        } else {
                            connection.redirectHostPermanently(Uri.parse(redirectAddress).getHost());
                        }
                    }
                } else {
                    LogUtils.error(TAG, "Generic error for operation %s: status %d, result %d",
                            operation.getCommandName(), resp.getStatus(), code);
                    if (syncResult != null) {
                        ++syncResult.stats.numIoExceptions;
                    }
                    return -10;
                }
            } finally {
                // Runs on every return and before each new pass, so each pass's response is closed
                // before the next request.
                resp.close();
            }
        } while (redirectCount < 3 && authRetryCount <= 1);

        // Out of retries: too many redirects or authentication retries
        if (redirectCount >= 3) {
            // Leaving the loop means either three redirects (-3, flagged as too many retries) or a
            // second authentication retry (-7).
            LogUtils.error(TAG, "Too many redirects");
            if (syncResult != null) {
                syncResult.tooManyRetries = true;
            }
            return -3;
        }
        return -7;
    }

    /**
     * Reads the global policy manager's state, not the account's own policy flag.
     */
    private boolean policyActive() {
        return ObjectGraphController.getObjectGraph().getPolicyManager().isPolicyActive();
    }

    private boolean hasAccountPolicy() {
        // Loads the account from the provider on each call; a missing account counts as having no
        // policy.
        final Account account = Account.load(context, accountId);
        return account != null && account.hasPolicy();
    }
}

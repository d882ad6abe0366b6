package com.jalvidor.exchange.scheduler;

import android.content.Context;
import android.content.SyncResult;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.VisibleForTesting;
import android.util.SparseIntArray;

import com.jalvidor.common.logging.LogUtils;
import com.jalvidor.common.logging.Logging;
import com.jalvidor.emailcommon.provider.Account;
import com.jalvidor.exchange.EasResponse;
import com.jalvidor.exchange.eas.EasThrottleUtil;
import com.jalvidor.exchange.scheduler.api.Command;
import com.jalvidor.exchange.scheduler.api.CommandErrorHandler;
import com.jalvidor.exchange.scheduler.api.HandleErrorFailedException;
import com.jalvidor.exchange.scheduler.api.MaxAttemptsReachedException;
import com.jalvidor.exchange.scheduler.logger.SyncEngineErrorLogger;
import com.jalvidor.injection.ObjectGraphController;
import com.jalvidor.model.api.MdmConfig;
import com.jalvidor.sdk.CBACertificateFetcher;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Handles errors obtained from the server in response to a given request.
 */
public class EasCommandErrorHandler implements CommandErrorHandler {

    /** Definition of what type of errors will be handled. */
    public static final int
            noError = -1,
            provisionError = 0,
            authError = 1,
            throttleError = 2,
            redirectError = 3,
            otherError = 4;

    /**
     * Limits are compared with ">" against the per-command attempt count. A limit of n allows n
     * handled occurrences, and occurrence n+1 throws MaxAttemptsReachedException. For example,
     * with the redirect limit of 3 the fourth redirect fails.
     */
    private static final int noRetry = 0, singleRetry = 1, threeRetries = 3;

    /** Set retry limits for each error type, how many times to attempt handling this specific error. */
    private static final int oneRetryLimit = singleRetry;
    private static final int oneRetryAuth = singleRetry;

    // Unlimited retries, basically.
    private static final int unlimitedProvisionRetries = Integer.MAX_VALUE;
    private static final int unlimitedThrottleRetries = Integer.MAX_VALUE;
    private static final int unlimitedRedirectRetries = Integer.MAX_VALUE;
    private static final int unlimitedAuthRetries = Integer.MAX_VALUE;
    private static final int unlimitedOtherRetries = Integer.MAX_VALUE;

    private static final String logTag = Logging.subTag("ExchangeCmdErrH");

    /** Maps error types to the number of retry attempts for each. */
    @VisibleForTesting static final SparseIntArray retryLimits = new SparseIntArray(4);

    /**
     * These are caps on the handler-wide counts read by getMaxAttempts. Every type is set to
     * Integer.MAX_VALUE, so a type is reported only once its count reaches that value.
     */
    private static final SparseIntArray maxErrorCounts;
    static {
        // "Other" errors have no retry limit here.
        retryLimits.put(authError, oneRetryAuth);
        // Other errors get no entry. retryLimits then falls back to noRetry (0), so the first
        // other error already exceeds its limit.
        retryLimits.put(redirectError, threeRetries);
        retryLimits.put(throttleError, oneRetryLimit);
        retryLimits.put(provisionError, oneRetryLimit);

        maxErrorCounts = new SparseIntArray(5);
        maxErrorCounts.put(authError, unlimitedAuthRetries);
        maxErrorCounts.put(redirectError, unlimitedRedirectRetries);
        maxErrorCounts.put(throttleError, unlimitedThrottleRetries);
        maxErrorCounts.put(provisionError, unlimitedProvisionRetries);
        maxErrorCounts.put(otherError, unlimitedOtherRetries);
    }

    /** Defines all supported error types. */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ErrorType {}

    /** Hold various error counts */
    @VisibleForTesting final SparseIntArray errorCounts = new SparseIntArray(5);

    private final Context context;
    private final CBACertificateFetcher certFetcher;
    private final long accountId;

    /**
     * Constructor.
     * @param context {@link Context}
     * @param certFetcher {@link CBACertificateFetcher}
     * @param accountId long id.
     */
    public EasCommandErrorHandler(@NonNull Context context, @NonNull CBACertificateFetcher certFetcher, long accountId) {
        this.context = context;
        this.certFetcher = certFetcher;
        this.accountId = accountId;
    }

    /**
     * Check if this error needs to be retried.
     * @param response
     * @return boolean
     */
    @Override
    public boolean shouldRetry(@NonNull EasResponse response) {
        // A response flagged as an auth error passes here even when it is unrecoverable.
        // handleError then treats it as an other error, which gets no retries.
        return response.isRedirectError() || response.isAuthError() || response.isProvisionError() || response.isThrottled();
    }

    /**
     * Returns the first error type (other errors excluded) whose count has reached its maximum,
     * or {@link #noError} if there is none.
     * @return int.
     */
    @Override
    public int getMaxAttempts() {
        int maxAttempts = noError;
        // The loop stops before otherError (4), so only types 0 to 3 are checked, and the lowest
        // matching type wins.
        for (int errorType = 0; errorType < otherError; ++errorType) {
            if (errorCounts.get(errorType) >= maxErrorCounts.get(errorType)) {
                maxAttempts = errorType;
                break;
            }
        }
        return maxAttempts;
    }

    /**
     * Resets the error counts.
     */
    @Override
    public void reset() {
        // Clears only the handler-wide counts. Per-command attempt counts live on each EasCommand
        // and are cleared by clearAttemptCounts.
        errorCounts.clear();
    }

    /**
     * Handle any errors from the server. This includes things like redirection, throttling,
     * provisioning needed and auth errors. If the retry limit for the error is exceeded,
     * {@link MaxAttemptsReachedException} is thrown; if the error could not be handled,
     * {@link HandleErrorFailedException} is thrown.
     *
     * @param response {@link EasResponse}
     * @param command {@link Command}
     * @return boolean if the error has been handled.
     */
    @Override
    public boolean handleError(
            @NonNull EasResponse response,
            @NonNull Command command) throws MaxAttemptsReachedException, HandleErrorFailedException {

        // Retry limits are checked against attempt counts stored on EasCommand, so other Command
        // types cannot be handled.
        if (!(command instanceof EasCommand)) {
            final IllegalArgumentException e = new IllegalArgumentException("Command type should be EasCommand!");
            SyncEngineErrorLogger.logError(e);
            throw e;
        }

        final EasCommand easCommand = (EasCommand) command;

        final int errorType = getErrorType(response);

        if (errorType == noError) {
            final IllegalStateException e = new IllegalStateException("No error to handle?!");
            SyncEngineErrorLogger.logError(e);
            throw e;
        }

        // Recorded before the limit check so the current occurrence counts. With a limit of 1, the
        // first auth error is handled and the second throws.
        recordError(easCommand, errorType);

        if (exceededRetryLimit(easCommand, errorType)) {
            // Only redirects mark tooManyRetries on the sync result; other types just throw.
            if (errorType == redirectError && command.getSyncResult() != null) {
                command.getSyncResult().tooManyRetries = true;
            }
            LogUtils.info(logTag, "Command exceeded retry attempts for error type: " + errorType);
            throw new MaxAttemptsReachedException(errorType);
        }

        boolean errorHandled;
        switch (errorType) {
            case provisionError:
                errorHandled = handleProvisionError(easCommand);
                break;
            case authError:
                errorHandled = handleAuthError();
                break;
            case throttleError:
                errorHandled = handleThrottleError(response);
                break;
            case redirectError:
                errorHandled = handleRedirectError(response, easCommand);
                break;
            case otherError:
                errorHandled = false;
                break;
            default:
                errorHandled = false;
        }

        // If no error was handled by any of the cases above, we're going to throw exception
        if(!errorHandled) {
            // Throttle handling always returns false. A throttle error therefore always ends here,
            // after EasThrottleUtil has been given the response.
            throw new HandleErrorFailedException(errorType);
        }

        return true;
    }

    /**
     * Handle a provisioning error from the server by passing it to the command's
     * {@link com.jalvidor.exchange.eas.EasOperation}.
     *
     * @param command {@link EasCommand}
     * @return boolean if the error has been handled.
     */
    @VisibleForTesting
    boolean handleProvisionError(@NonNull EasCommand command) {

        LogUtils.debug(logTag, "Handling provision error for account id %d", accountId);

        // The sync result may be null here and is passed on as is.
        return command.getOperation().handleProvisionError(command.getSyncResult(), accountId);
    }

    /**
     * Handle a redirection error from the server. This involves gathering the redirection location
     * from the response and setting the new host on the command's connection.
     *
     * @param response {@link EasResponse}
     * @param command {@link EasCommand}
     * @return boolean if the error has been handled.
     */
    private boolean handleRedirectError(@NonNull EasResponse response, @NonNull EasCommand command) {

        LogUtils.debug(logTag, "Handling redirection error for account id %d", accountId);

        boolean errorHandled = true;

        // Without a redirect location nothing is changed, and the error counts as unhandled.
        final String redirectLocation = response.getRedirectLocation();
        if (redirectLocation != null) {
            // Permanent and temporary redirects go to different connection methods. Only the host
            // part of the location is passed on.
            if (response.isPermanentRedirect()) {
                command.getConnection().redirectHostPermanently(Uri.parse(redirectLocation).getHost());
            } else {
                command.getConnection().redirectHost(Uri.parse(redirectLocation).getHost());
            }
        } else {
            errorHandled = false;
        }

        return errorHandled;
    }

    /**
     * Handles a server throttle error by passing the response to {@link EasThrottleUtil}.
     *
     * @param response {@link EasResponse}
     * @return always false.
     */
    @VisibleForTesting
    boolean handleThrottleError(@NonNull EasResponse response) {
        LogUtils.debug(logTag, "Handling throttling error for account id %d", accountId);

        EasThrottleUtil.handleThrottle(context, accountId, response);

        return false;
    }

    /**
     * Handles an auth-error from the server by trying to renew the certificate if the account
     * is eligible for it.
     *
     * @return boolean if the error has been handled.
     */
    private boolean handleAuthError() {
        LogUtils.debug(logTag, "Handling auth error for account id %d", accountId);

        // Short-circuits, so renewCertificate is called only for eligible accounts.
        return isAccountEligibleForAuthRetry() && certFetcher.renewCertificate();
    }

    /**
     * Gets accurate error type.
     *
     * @param response {@link EasResponse}
     * @return the error type
     */
    private int getErrorType(@NonNull EasResponse response) {
        int errorType = noError;

        // Checked in this order: redirect, then auth, provision and throttle. A response matching
        // several flags takes the first match.
        if (response.isRedirectError()) {
            errorType = redirectError;
        } else if (response.isAuthError()) {
            // Some auth errors are not handled as auth errors but as other errors.
            errorType = response.isUnrecoverableAuthError() ? otherError : authError;
        } else if (response.isProvisionError()) {
            errorType = provisionError;
        } else if (response.isThrottled()) {
            errorType = throttleError;
        }

        return errorType;
    }

    /**
     * Record the error and increment an internal counter.
     *
     * @param command {@link EasCommand}
     * @param errorType {@link ErrorType}
     */
    private void recordError(@NonNull EasCommand command, @ErrorType int errorType) {
        command.incrementAttemptCount(errorType);
        final SyncResult syncResult = command.getSyncResult();
        // otherError arises only from an unrecoverable auth error in getErrorType, which is why it
        // is counted alongside auth and provision errors.
        if (syncResult != null && (errorType == authError || errorType == provisionError || errorType == otherError)) {
            // Auth, provisioning and other errors are all counted as authentication exceptions.
            ++syncResult.stats.numAuthExceptions;
        }
        // SparseIntArray returns 0 for a missing key, so the first error of a type stores 1.
        final int count = errorCounts.get(errorType);
        errorCounts.put(errorType, count + 1);
    }

    /**
     * Checks if the error has exceeded the retry limit.
     *
     * @param command {@link EasCommand}
     * @param errorType {@link ErrorType}
     * @return true if the retry limit has been exceeded.
     */
    private boolean exceededRetryLimit(@NonNull EasCommand command, @ErrorType int errorType) {
        // Types without an entry in retryLimits default to noRetry (0).
        return command.getAttemptCount(errorType) > retryLimits.get(errorType, noRetry);
    }

    /**
     * Checks if the account is eligible for a certificate renewal.
     * Account must be a CBA account and the certificate mode must allow a renewal.
     *
     * @return if the certificate is eligible for renewal.
     */
    @VisibleForTesting
    boolean isAccountEligibleForAuthRetry() {
        // A missing account row yields null and makes the account ineligible.
        final Account account = Account.restoreAccountWithId(context, accountId);
        final MdmConfig config = ObjectGraphController.getObjectGraph().mdmConfig();

        // Requires a certificate-auth account with certificate mode 1 or 2. Any other mode value
        // makes the account ineligible.
        return account != null && account.usesCertificateAuth() &&
                (config.getAccountSettings().getCertificateMode() == 1 ||
                config.getAccountSettings().getCertificateMode() == 2);
    }
}

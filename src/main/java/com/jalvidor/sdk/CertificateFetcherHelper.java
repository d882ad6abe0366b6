package com.jalvidor.sdk;

import android.content.Context;

import com.lanrilor.core.task.TaskResult;
import com.lanrilor.sdk.LanriLorSDKException;
import com.lanrilor.sdk.SDKStatusCode;
import com.lanrilor.sdk.context.awsdkcontext.AwSdkContextManager;

import account.policy.AccountFlags;
import app.certificate.CertificateFetcher;
import app.di4.AppComponent;
import app.di4.ApplicationInjectionGraph;
import app.di4.InjectableTarget;
import app.email.util.ConversationNotifier;
import app.feature.FeatureRegistry;
import app.logging11.Logger2;
import app.task.FullCallback;
import app.logging11.Redactor;
import com.jalvidor.common.logging.LogTags;
import support.Annotated;
import support.Keep;
import support.NonNull;
import support.Nullable;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

import javax.inject.Inject;

/**
 * Abstracts the logic for issuing and waiting for an asynchronous task to fetch a certificate through the LanriLor SDK
 */
public class CertificateFetcherHelper implements InjectableTarget {
    /**
     * Source-retention marker for int result codes. It is dropped at runtime and does not check
     * values.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ResultCode {
    }

    public static final String TAG = LogTags.prefixTag("CertDownload");

    /**
     * Something went wrong that may be resolved with a retry.
     */
    public static final int RESULT_TEMPORARY_ERROR = -1;

    /**
     * Something went wrong that may be resolved with a retry.
     */
    public static final int RESULT_RETRY_ERROR = -2;

    /**
     * Something went wrong. Nothing that will resolve itself, or be resolved with a retry.
     */
    public static final int RESULT_GENERIC_ERROR = -3;

    /**
     * There is no policy for the account.
     */
    public static final int RESULT_NO_POLICY = -4;

    public static final int RESULT_UNKNOWN = -5;

    /**
     * Will occur if request returned SCEP pending.
     */
    public static final int RESULT_SCEP_PENDING = -6;

    /**
     * The certificate was fetched successfully.
     */
    public static final int RESULT_SUCCESS = 1;

    public static final int RESULT_INSTALLED = 2;

    public static final int RESULT_ALREADY_INSTALLED = 3;

    public static final int RESULT_NOT_REQUIRED = 4;

    public static final int RESULT_REQUIRED = 5;

    @Inject
    public CertificateFetcher scepCertificateFetcher;

    @Inject
    public FeatureRegistry featureRegistry;

    public AwSdkContextManager certificateSdkContext;

    @Inject
    public CertificateFetcherHelper() {
        AppComponent.inject(this);
    }

    @Keep
    /**
     * Helper method for determining which results are considered
     * errors and should resolve themselves with a retry.
     */
    public static boolean isRetryableResult(final int resultCode) {
        // Only temporary and retry errors count as retryable. Generic, no-policy, unknown and SCEP
        // pending results do not.
        return ((resultCode == RESULT_RETRY_ERROR || resultCode == RESULT_TEMPORARY_ERROR));
    }

    /**
     * Any value other than the exact, case-sensitive "DerivedCredentials", including null, selects
     * source 0.
     */
    public static int getCertificateSourceType(@Nullable final String certificateSource) {

        // 1 is the derived credentials source, 0 the default source
        if ("DerivedCredentials".equals(certificateSource)) {
            return 1;
        } else {
            return 0;
        }
    }

    @Override
    public void inject(final ApplicationInjectionGraph objectGraph) {
        objectGraph.injectCertificateFetcherHelper(this);
    }

    /**
     * Maps the status of the SDK certificate fetch task to a result code.
     */
    public final int mapTaskResultStatus(final int taskResultStatus) {
        // Statuses 74, 72 and 50 map to temporary error, retry error and success. Every other
        // status becomes a generic error.
        switch (taskResultStatus) {
            case 74:
                return RESULT_TEMPORARY_ERROR;
            case 72:
                return RESULT_RETRY_ERROR;
            case 50:
                return RESULT_SUCCESS;
        }

        return RESULT_GENERIC_ERROR;
    }

    /**
     * Fetches certificate for the given certificate alias and email
     *
     * @return RESULT_SUCCESS if the certificate was fetched successfully
     */
    @Annotated
    public int fetchCertificateForAccount(@NonNull final String alias,
                                          @Nullable final String issuer,
                                          @Nullable final String token,
                                          @NonNull final String emailAddress) {
        // The policy is looked up by email address. Without a policy, no certificate request is
        // started.
        AccountFlags policy = AppComponent.getObjectGraph().getAccountManager()
                .getAccountSettings(emailAddress);

        if (policy == null) {
            Logger2.logWtf(TAG, "Account policy not found for account %s", Redactor.redactString(emailAddress));
            return RESULT_NO_POLICY;
        }

        // The polling request is issued before the blocking fetch. Its retries follow the same
        // feature flag that later allows waiting on a pending result.
        final ScepPollingController pollingController = createCertificateRequest(policy);
        pollingController.configureRetries(featureRegistry.isEnabled("enable_full_scep_feature"));
        pollingController.requestCertificate();
        // source 0 is the default certificate source
        int status = fetchCertificate(0, alias, issuer, token);
        if (featureRegistry.isEnabled("enable_full_scep_feature")) {
            // Only with the full SCEP feature enabled is a pending result replaced by the polling
            // outcome. Otherwise RESULT_SCEP_PENDING is returned as is.
            if (status == RESULT_SCEP_PENDING) {
                status = pollingController.awaitPollingCompletion();
            }
        }
        // Runs after every fetch, whatever the status.
        pollingController.scheduleFetch();
        return status;
    }

    @Annotated
    public int fetchPivdCertificate(@NonNull final String alias) {
        // source 1 is the derived credentials source
        final int status = fetchCertificate(1, alias, null, null);
        // Retryable errors and success are reported to the notifier. Any other code is only
        // logged.
        handleFetchResult(status);
        return status;
    }

    public final int fetchCertificate(final int certificateSource,
                                      @NonNull final String alias,
                                      @Nullable final String issuer,
                                      @Nullable final String token) {
        final Context context = AppComponent.getObjectGraph().getContext();
        final AwSdkContextManager sdkContext = getSdkContext();

        try {
            // future.get() blocks the calling thread until the SDK task finishes.
            Future<TaskResult> future = sdkContext.fetchCertificateBySource(context, certificateSource, alias, issuer, token);
            final TaskResult result = future.get();
            // A null task result counts as a generic error.
            if (result != null) {
                return mapTaskResultStatus(result.getStatus());
            }

            return RESULT_GENERIC_ERROR;
        } catch (InterruptedException | ExecutionException e) {
            // An ExecutionException carries the task's failure as its cause. Only a cause with
            // status SDK_ERROR_SCEP_PENDING becomes RESULT_SCEP_PENDING. Interruption and every
            // other failure return a generic error.
            Throwable cause = e.getCause();
            if ((cause instanceof LanriLorSDKException) && ((LanriLorSDKException) cause).getStatusCode() == SDKStatusCode.SDK_ERROR_SCEP_PENDING) {
                Logger2.errorWithThrowable(TAG, e, "SCEP Server returned Pending response while fetching cert with alias: %s", alias);
                return RESULT_SCEP_PENDING;
            }
            Logger2.errorWithThrowable(TAG, e, "Exception in fetching cert with alias: %s", alias);
            return RESULT_GENERIC_ERROR;
        }
    }

    /**
     * The blocking fetch of a certificate from the default source (0), as the CBA renewal
     * (CBACertificateFetcher) reads it: the SDK task's result, whose isSuccess() tells whether the
     * certificate came. The SDK's own failure is rethrown; any other failure gives null.
     */
    @Nullable
    public TaskResult fetchCertificateResult(@NonNull final Context context,
                                             @NonNull final String alias,
                                             @Nullable final String issuer,
                                             @Nullable final String token) throws LanriLorSDKException {
        try {
            return getSdkContext().fetchCertificateBySource(context, 0, alias, issuer, token).get();
        } catch (ExecutionException e) {
            if (e.getCause() instanceof LanriLorSDKException) {
                throw (LanriLorSDKException) e.getCause();
            }
            Logger2.errorWithThrowable(TAG, e, "Exception in fetching cert with alias: %s", alias);
            return null;
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            Logger2.errorWithThrowable(TAG, e, "Interrupted while fetching cert with alias: %s", alias);
            return null;
        }
    }

    /**
     * The asynchronous fetch of a certificate from a source (0 the default source, 1 derived
     * credentials), in the SDK's callback form (as AwSdkContextManager.fetchCertificateWithCallback):
     * the callback is told on the SDK's task thread, onSuccess(source, task result) when the
     * certificate came, onFailed otherwise.
     */
    public void fetchCertificateAsync(final int certificateSource,
                                      @NonNull final Context context,
                                      @NonNull final String alias,
                                      @Nullable final String issuer,
                                      @Nullable final String token,
                                      @NonNull final AwSdkContextManager.SdkCallback callback) throws LanriLorSDKException {
        getSdkContext().fetchCertificateBySource(context, certificateSource, alias, issuer, token)
                .withCallback(new FullCallback<TaskResult>() {
                    @Override
                    public void onSuccess(TaskResult result) {
                        if (result != null && result.isSuccess()) {
                            callback.onSuccess(certificateSource, result);
                        } else {
                            callback.onFailed(new LanriLorSDKException(SDKStatusCode.SDK_RES_UNEXPECTED_EXCEPTION));
                        }
                    }

                    @Override
                    public void onFailure(Exception e) {
                        callback.onFailed(e instanceof LanriLorSDKException ? (LanriLorSDKException) e
                                : new LanriLorSDKException(SDKStatusCode.SDK_RES_UNEXPECTED_EXCEPTION));
                    }
                });
    }

    @Keep
    @NonNull
    public ScepPollingController createCertificateRequest(@NonNull AccountFlags accountPolicy) {
        return new ScepPollingController(scepCertificateFetcher, accountPolicy);
    }


    /**
     * Creates the context on first use. It shares a lock with setSdkContext, so a value that was
     * set is not replaced by a racing lazy creation.
     */
    public final synchronized AwSdkContextManager getSdkContext() {
        if (certificateSdkContext == null) {
            certificateSdkContext = new AwSdkContextManager();
        }

        return certificateSdkContext;
    }

    /**
     * Replaces the context used by all later fetches on this helper.
     */
    @Keep
    public synchronized void setSdkContext(@NonNull final AwSdkContextManager sdkContextHelper) {
        certificateSdkContext = sdkContextHelper;
    }

    /**
     * A retryable code posts the notifier's certificate-inaccessible notice; success clears it (the
     * certificate is there again). Everything else, including SCEP pending and no policy, is only
     * logged.
     */
    public final void handleFetchResult(@CertificateFetcherHelper.ResultCode final int certificateFetchResultCode) {
        final Context context = AppComponent.getObjectGraph().getContext();
        if (isRetryableResult(certificateFetchResultCode)) {
            Logger2.error(TAG, "Retryable PIV-D fetch error %d.", certificateFetchResultCode);
            ConversationNotifier.getInstance(context).notifyCertificateInaccessible();
        } else if (CertificateFetcherHelper.RESULT_SUCCESS == certificateFetchResultCode) {
            ConversationNotifier.getInstance(context).notifyCertificateUpdated();
        } else {
            Logger2.error(TAG, "Unrecoverable PIV-D fetch error.");
        }
    }
}

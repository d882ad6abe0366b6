package com.jalvidor.sdk;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.WorkerThread;

import com.lanrilor.sdk.LanriLorSDKException;
import com.lanrilor.sdk.context.awsdkcontext.SDKContextHelper;
import com.lanrilor.storage.SDKKeyStore;
import com.jalvidor.common.logging.LogTag;
import com.jalvidor.common.logging.LogUtils;
import com.jalvidor.injection.Injectable;
import app.di4.ApplicationInjectionGraph;
import com.jalvidor.injection.ObjectGraphController;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateExpiredException;
import java.security.cert.CertificateNotYetValidException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import javax.inject.Inject;

/**
 * Checks whether a certificate is available and fetches it through the SDK if not,
 * notifying registered callbacks of the result.
 */
public class CertificateFetcher implements SDKContextHelper.AWContextCallBack, Injectable {

    /**
     * The possible states of the certificate fetch.
     */
    @Retention(RetentionPolicy.SOURCE)
    private @interface DownloadStatus {}

    /**
     * Status indicating that the certificate was downloaded successfully.
     */
    private static final int AVAILABLE = 2;

    /**
     * Status indicating that a certificate fetch is underway.
     */
    private static final int FETCHING = 1;

    /**
     * Status indicating that the certificate is not available, however a fetch is not currently underway.
     */
    private static final int UNAVAILABLE = 0;

    /**
     * Status indicating that something went wrong during the fetch.
     */
    private static final int ERROR = 3;

    /**
     * Tag for all log lines from this class.
     */
    private static final String logTag = LogTag.getLogTag() + "/CertFetcher";

    /**
     * An atomic status that represents the current availability of the certificate
     */
    @SuppressLint("SupportAnnotationUsage")
    @DownloadStatus
    private final AtomicInteger fetchStatus = new AtomicInteger(UNAVAILABLE);

    /**
     * Filled in by the injection call at the end of the constructor; fetch() relies on it being
     * set.
     */
    @Inject
    CertificateFetcherHelper helper;

    private final Context context;

    /**
     * A lock object to synchronize on when updating the collection of callbacks
     */
    private final Object callbackLock = new Object();

    /**
     * A collection of callbacks to be notified when the certificate is done fetching
     */
    private final List<FetchStatusCallback> callbacks;

    /**
     * Details of the certificate to fetch
     */
    protected CertificateFetchDetails details;

    /**
     * A callback interface to notify when the certificate is available.
     */
    public interface FetchStatusCallback {
        /**
         * The result of a fetch
         * @param success - true if the certificate was downloaded successfully
         * @param selectedCertificate - The alias of the certificate that was being fetched.
         */
        public void onFetchResult(boolean success, String selectedCertificate);
    }

    /**
     * Creates a new CertificateFetcher. Must be paired with an invocation of {@link #setDetails(CertificateFetchDetails)}.
     * @param context - the app context
     */
    CertificateFetcher(@NonNull Context context) {
        this.context = context;
        this.callbacks = new ArrayList<>();
        // Runs last, after the callback list exists, so the helper is present before any fetch.
        ObjectGraphController.inject(this);
    }

    /**
     * Supply details about a particular certificate that should be fetched
     * @param details - details about the certificate to be fetched
     */
    public void setDetails(@NonNull CertificateFetchDetails details) {
        this.details = details;
    }

    /**
     * Perform a check to see if the certificate is available. If not, initiate the fetch.
     */
    @WorkerThread
    void fetch() {
        // Returns without changing the status or notifying anyone, so callbacks registered earlier
        // stay queued.
        if (details == null || !details.isComplete()) {
            LogUtils.e(logTag, "Missing all details to fetch certificate");
            return;
        }

        // Holding this monitor stops two concurrent calls from both seeing no certificate and both
        // starting a fetch; isFetching() waits on the same monitor.
        synchronized (this) {
            boolean available = isCertificateAvailable();
            boolean expired = false;
            if (available) {
                final X509Certificate certificate = getStoredCertificate();
                // A null certificate while "available" means a fetch is already underway or the
                // keystore entry could not be read; expired stays false, so no second fetch
                // starts.
                if (certificate != null) {
                    expired = isExpired(certificate);
                    if (!expired) {
                        // fetch is not necessary because the cert is already available
                        return;
                    }
                }
            }

            // fetch is necessary because the cert is either not available or expired
            if (!available || expired) {
                // Set before starting, so overlapping fetch() calls and registerCallback() treat
                // the fetch as pending.
                fetchStatus.set(FETCHING);
                try {
                    startFetch();
                } catch (LanriLorSDKException e) {
                    // A failure to start takes the same path as a failure the SDK reports: status
                    // ERROR and callbacks told false.
                    onFetchFailed(e);
                }
            }
        }
    }

    /**
     * Begins an asynchronous request to fetch the certificate
     * @throws LanriLorSDKException if the request could not be started
     */
    private void startFetch() throws LanriLorSDKException {
        helper.fetchCertificateAsync(0, context, details.getCertificateAlias(),
                details.getCertificateIssuer(), details.getCertificateIssuerToken(), this);
    }

    /**
     * Checks whether the certificate is installed in the app keystore or currently being fetched.
     * @return true if the certificate is installed or a fetch is underway
     */
    private boolean isCertificateAvailable() {
        // Also true while the status is FETCHING, so a running fetch counts as available and is
        // not restarted.
        return ObjectGraphController.getObjectGraph().getSdkContextManager().getSdkContext().getKeyStore()
                .hasAlias(details.getCertificateAlias()) || fetchStatus.get() == FETCHING;
    }

    /**
     * Checks to see whether the given certificate is expired
     * @param certificate - the certificate that you want to check
     * @return true if the certificate is not yet valid or expired
     */
    private boolean isExpired(@NonNull X509Certificate certificate) {
        boolean expired;
        try {
            // Checked against the current time; a certificate that is not yet valid counts as
            // expired and is fetched again.
            certificate.checkValidity();
            expired = false;
        } catch (CertificateExpiredException | CertificateNotYetValidException e) {
            LogUtils.d(logTag, e, "An exception occurred validating an authorization certificate.");
            expired = true;
        }

        return expired;
    }

    /**
     * Fetches the stored certificate for the alias in the details, or null if no certificate is available.
     * @return the certificate that was fetched, or null if no certificate exists
     */
    @Nullable
    private X509Certificate getStoredCertificate() {
        final SDKKeyStore sdkKeyStore =
                ObjectGraphController.getObjectGraph().getSdkContextManager().getSdkContext().getKeyStore();
        String selectedCertificate = details.getCertificateAlias();
        // Returns null when the alias is absent, the keystore is null, or loading it throws; the
        // caller treats null as no usable certificate.
        if (sdkKeyStore.hasAlias(selectedCertificate)) {
            try {
                final KeyStore keyStore = sdkKeyStore.loadKeyStore(selectedCertificate);
                if (keyStore != null) {
                    return (X509Certificate) keyStore.getCertificate(selectedCertificate);
                }
            } catch (CertificateException | KeyStoreException e) {
                LogUtils.d(logTag, e, "An exception occurred fetching a certificate.");
            }
        }

        return null;
    }

    /**
     * Callback from SDK when cert is successfully fetched
     */
    @Override
    public void onSuccess(int requestCode, Object arguments) {
        LogUtils.i(logTag, "Certificate fetch successful");
        // Setting the status and notifying under callbackLock means registerCallback() either
        // queues the callback before this runs or sees the final status, so no callback is missed.
        synchronized (callbackLock) {
            fetchStatus.set(AVAILABLE);
            notifyCallbacks(true);
        }
    }

    /**
     * Notify any callbacks that we are finished with the cert request
     * @param success - true if the certificate was fetched
     */
    private void notifyCallbacks(boolean success) {
        // Callers must hold callbackLock. Callbacks stay in the list after being notified.
        for (FetchStatusCallback callback : callbacks) {
            callback.onFetchResult(success, details.getCertificateAlias());
        }
    }

    /**
     * Callback from SDK when cert fetch has failed
     * @param exception defining the failure of cert fetch
     */
    @Override
    public void onError(LanriLorSDKException exception) {
        LogUtils.e(logTag, "Certificate fetch failed : Cause : " + exception.getMessage());
        // Same locking as the success path, so a late registration sees ERROR and gets false right
        // away.
        synchronized (callbackLock) {
            fetchStatus.set(ERROR);
            notifyCallbacks(false);
        }
    }

    /**
     * Called while fetch() holds this monitor; it then also takes callbackLock.
     */
    private void onFetchFailed(LanriLorSDKException exception) {
        onError(exception);
    }

    /**
     * @return   - true if this fetch request is currently fetching the certificate, or false if the
     *           certificate is not currently fetching
     */
    public boolean isFetching() {
        // Waits on the same monitor as fetch(), so it does not read the status while fetch() is
        // still deciding.
        synchronized (this) {
            return fetchStatus.get() == FETCHING;
        }
    }

    /**
     * Register a callback for when the certificate is done fetching a certificate
     * @param callback - the callback.
     */
    public void registerCallback(@NonNull FetchStatusCallback callback) {
        synchronized (callbackLock) {
            int status = fetchStatus.get();
            // UNAVAILABLE also queues, so a callback registered before fetch() is told once the
            // fetch ends. After AVAILABLE or ERROR it is called at once on this thread, which
            // needs setDetails() to have run.
            if (status == FETCHING || status == UNAVAILABLE) {
                // we haven't finished yet. we need to wait.
                callbacks.add(callback);
            } else {
                // we've already finished
                callback.onFetchResult(fetchStatus.get() == AVAILABLE, details.getCertificateAlias());
            }
        }
    }

    /**
     * Unsubscribe a callback for download
     * @param callback - the callback to unsubscribe
     */
    public void unregisterCallback(@NonNull FetchStatusCallback callback) {
        synchronized (callbackLock) {
            callbacks.remove(callback);
        }
    }

    @Override
    public void inject(ApplicationInjectionGraph objectGraph) {
        objectGraph.inject(this);
    }
}

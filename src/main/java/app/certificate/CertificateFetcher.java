/*
 * Contract for a certificate fetcher: blocking fetches on worker threads by alias, or the
 * deprecated no-argument form, plus callback registration, retry settings, reset and state
 * queries.
 */
package app.certificate;

import com.lanrilor.sdk.certificate.CertificateFetchResult;

import annotation2.NonNull2;
import annotation2.WorkerThread2;

public interface CertificateFetcher {
    /**
     * Default retry count and delay; setRetryDelay takes its value in seconds.
     */
    int DEFAULT_RETRY_ATTEMPTS = 10;
    int DEFAULT_RETRY_DELAY = 5;

    @Deprecated(since = "Not recommended since 19.9, use fetch(String) instead")
    @WorkerThread2
    @NonNull2
    CertificateFetchResult fetchCertificate();

    @WorkerThread2
    @NonNull2
    CertificateFetchResult fetch(String alias);

    void registerCallback(CertificateFetchCallback callback);

    void unregisterCallback(CertificateFetchCallback callback);

    void setRetryAttempts(int numRetries);

    void setRetryDelay(int seconds);

    void reset();

    boolean isEnabled();

    boolean isFetching();

    boolean isValidAlias(String iaCertificateAlias);
}

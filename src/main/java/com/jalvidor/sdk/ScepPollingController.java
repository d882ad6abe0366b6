package com.jalvidor.sdk;

import com.lanrilor.sdk.certificate.CertificateFetchResult;

import account.policy.AccountFlags;
import app.certificate.CertificateFetchCallback;
import app.certificate.CertificateFetcher;
import app.logging11.Logger2;
import support.NonNull;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * One SCEP certificate request of an account, as CertificateFetcherHelper.fetchCertificateForAccount
 * runs it around the SDK's blocking fetch: it sets the SCEP fetcher's retries, listens to the
 * results the fetcher reports while the request is pending, waits for the final one, and at the end
 * has the fetcher poll its pending enrolments again.
 */
public class ScepPollingController implements CertificateFetchCallback {

    /**
     * The longest wait for a pending request: the fetcher's default retries, one delay each (taken
     * from CertificateFetcher's DEFAULT_RETRY_ATTEMPTS and DEFAULT_RETRY_DELAY).
     */
    private static final long MAX_WAIT_SECONDS =
            (long) CertificateFetcher.DEFAULT_RETRY_ATTEMPTS * CertificateFetcher.DEFAULT_RETRY_DELAY;

    private final CertificateFetcher fetcher;
    private final AccountFlags accountPolicy;
    private final CountDownLatch completion = new CountDownLatch(1);
    private volatile CertificateFetchResult finalResult;

    public ScepPollingController(@NonNull CertificateFetcher fetcher, @NonNull AccountFlags accountPolicy) {
        this.fetcher = fetcher;
        this.accountPolicy = accountPolicy;
    }

    /**
     * With the full SCEP feature the fetcher retries a pending request its default number of times,
     * its default delay apart; without it the fetcher's own settings stay.
     */
    public void configureRetries(boolean fullScepEnabled) {
        if (fullScepEnabled) {
            fetcher.setRetryAttempts(CertificateFetcher.DEFAULT_RETRY_ATTEMPTS);
            fetcher.setRetryDelay(CertificateFetcher.DEFAULT_RETRY_DELAY);
        }
    }

    /** Starts listening to the fetcher's results for this request. */
    public void requestCertificate() {
        Logger2.info(CertificateFetcherHelper.TAG, "SCEP certificate request for server %s",
                accountPolicy.getServerName());
        fetcher.registerCallback(this);
    }

    /** A pending result keeps the request waiting; success or failure ends it. */
    @Override
    public void onFetched(CertificateFetchResult result) {
        if (result != null && result.getStatus() != CertificateFetchResult.Status.PENDING) {
            finalResult = result;
            completion.countDown();
        }
    }

    /**
     * Waits (blocking) for the pending request to end.
     *
     * @return RESULT_SUCCESS or RESULT_GENERIC_ERROR by the final result; RESULT_SCEP_PENDING if it
     * is still pending after the wait or the wait was interrupted
     */
    public int awaitPollingCompletion() {
        try {
            if (!completion.await(MAX_WAIT_SECONDS, TimeUnit.SECONDS)) {
                return CertificateFetcherHelper.RESULT_SCEP_PENDING;
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return CertificateFetcherHelper.RESULT_SCEP_PENDING;
        }
        return finalResult.getStatus() == CertificateFetchResult.Status.SUCCESS
                ? CertificateFetcherHelper.RESULT_SUCCESS
                : CertificateFetcherHelper.RESULT_GENERIC_ERROR;
    }

    /**
     * Ends the listening and, while the fetcher still has pending enrolments, has it schedule their
     * polling again (its reset).
     */
    public void scheduleFetch() {
        fetcher.unregisterCallback(this);
        if (fetcher.isEnabled()) {
            fetcher.reset();
        }
    }
}

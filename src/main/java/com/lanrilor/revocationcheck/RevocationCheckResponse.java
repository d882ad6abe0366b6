package com.lanrilor.revocationcheck;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Date;

/**
 * The revocation state of one certificate, as a revocation check leaves it (or as it was stored):
 * the revocation status (0 good, 1 revoked, 2 unknown or not checked yet), whether the responder's
 * answer and nonce were verified, when the next check is due, how often the check was retried and
 * the usage policy the result leads to.
 */
public interface RevocationCheckResponse
{
    String getCertSubject();

    CertUsagePolicy getCertUsagePolicy();

    @NonNull
    Date getNextUpdate();

    int getRetryCount();

    int getRevocationStatus();

    boolean isNonceVerified();

    boolean isResponseVerified();

    void setCertRevocation(int revocation);

    void setCertUsagePolicy(CertUsagePolicy certUsagePolicy);

    void setNextUpdate(@Nullable String expirationDateString);

    void setNextUpdate(@NonNull Date nextUpdate);

    void setNonceVerified(boolean verified);

    void setResponseVerificationStatus(boolean verified);

    void setRetryCount(int retry);

    void setRevocationTime(String revocationTime);

    void setThisUpdate(String thisUpdate);

    /**
     * Whether the certificate may be used after the check, and the error flags that the check
     * raised (0 when none).
     */
    class CertUsagePolicy
    {
        private boolean mAllowUsage = true;
        private int mError;

        public CertUsagePolicy()
        {
        }

        public CertUsagePolicy(boolean allowUsage, int error)
        {
            mAllowUsage = allowUsage;
            mError = error;
        }

        public boolean isAllowUsage()
        {
            return mAllowUsage;
        }

        public void setAllowUsage(boolean allowUsage)
        {
            mAllowUsage = allowUsage;
        }

        public int getError()
        {
            return mError;
        }

        public void setError(int error)
        {
            mError = error;
        }
    }
}

package com.lanrilor.revocationcheck;

import android.database.Cursor;

import androidx.annotation.NonNull;

import java.util.Date;

/**
 * The revocation state of one certificate, as a revocation check leaves it: the envelope the
 * native OCSP call filled (subject, revocation status, whether the responder's answer and nonce
 * were verified), the usage policy the result leads to and when the next check is due. The get/is
 * members give the same values in the form the trust checks read.
 */
public class RevocationCheckResponse
{
    private final Envelope mEnvelope;
    private final RevocationPolicy mPolicy;
    private final long mNextUpdate;

    /**
     * The result of one check: the envelope the native OCSP call filled, the usage policy the
     * check led to, and the next check due {@code ttl} days from now (7 when not positive).
     */
    public RevocationCheckResponse(@NonNull Envelope envelope, @NonNull RevocationPolicy policy, int ttl)
    {
        mEnvelope = envelope;
        mPolicy = policy;
        mNextUpdate = System.currentTimeMillis() + (ttl > 0 ? ttl : 7) * 86400000L;
    }

    /** The same check (envelope and next update) under another usage policy. */
    public RevocationCheckResponse(@NonNull RevocationCheckResponse response, @NonNull RevocationPolicy policy)
    {
        this(response.mNextUpdate, response.mEnvelope, policy);
    }

    private RevocationCheckResponse(long nextUpdate, Envelope envelope, RevocationPolicy policy)
    {
        mEnvelope = envelope;
        mPolicy = policy;
        mNextUpdate = nextUpdate;
    }

    /**
     * A response read back from a row of the revocation cache (RevocationCheckResponseCache). The row
     * keeps the policy's error flags but not whether use was allowed: the checker reads that only
     * under strict checking, where use is allowed exactly when no flag was raised (the cache is
     * cleared whenever the configuration changes), so it is read so here.
     */
    @NonNull
    public static RevocationCheckResponse fromCursor(@NonNull Cursor cursor)
    {
        Envelope envelope = new Envelope(cursor.getString(cursor.getColumnIndexOrThrow("subject")));
        envelope.status = cursor.getInt(cursor.getColumnIndexOrThrow("revocationStatus"));
        envelope.nonceVerified = cursor.getInt(cursor.getColumnIndexOrThrow("nonceVerified")) != 0;
        envelope.verified = cursor.getInt(cursor.getColumnIndexOrThrow("responseVerification")) != 0;
        int flags = cursor.getInt(cursor.getColumnIndexOrThrow("usagePolicyErrors"));
        return new RevocationCheckResponse(cursor.getLong(cursor.getColumnIndexOrThrow("nextUpdate")), envelope,
                new RevocationPolicy(flags, flags == 0));
    }

    public String subject()
    {
        return mEnvelope.certSubject;
    }

    /** When the next check is due, in milliseconds since the epoch. */
    public long nextUpdate()
    {
        return mNextUpdate;
    }

    public Envelope envelope()
    {
        return mEnvelope;
    }

    public RevocationPolicy policy()
    {
        return mPolicy;
    }

    public String getCertSubject()
    {
        return subject();
    }

    public CertUsagePolicy getCertUsagePolicy()
    {
        return mPolicy;
    }

    @NonNull
    public Date getNextUpdate()
    {
        return new Date(mNextUpdate);
    }

    public int getRevocationStatus()
    {
        return mEnvelope.status;
    }

    public boolean isNonceVerified()
    {
        return mEnvelope.nonceVerified;
    }

    public boolean isResponseVerified()
    {
        return mEnvelope.verified;
    }

    /**
     * What the native OCSP call (OpenSSLCryptUtil.doRevocationCheck) writes back for one
     * certificate: its revocation status (0 good, 1 revoked, 2 unknown or not checked yet) and
     * whether the responder's nonce and answer were verified.
     */
    public static class Envelope
    {
        public String certSubject;
        public int status = 2;
        public boolean nonceVerified;
        public boolean verified;

        public Envelope(String certSubject)
        {
            this.certSubject = certSubject;
        }
    }

    /**
     * Whether the certificate may be used after the check, and the error flags that the check
     * raised (0 when none).
     */
    public static class CertUsagePolicy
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

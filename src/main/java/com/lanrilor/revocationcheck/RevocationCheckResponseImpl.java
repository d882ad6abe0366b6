/*
 * Holds one certificate's revocation-check state: subject, status, retry count, response and nonce
 * verification flags, usage policy and the date of the next check. An instance is built either
 * from a stored cursor row or fresh for a subject with a time-to-live in days. The next-update
 * date is resolved in a fixed order: a positive time-to-live wins over any supplied date string,
 * then a parseable string, then a default of seven days from now. The retry count is held between
 * 0 and 3.
 */
package com.lanrilor.revocationcheck;

import android.database.Cursor;
import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lanrilor.storage.schema.CertificateColumns;
import com.lanrilor.util.Logger;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

@Keep
public class RevocationCheckResponseImpl implements RevocationCheckResponse
{
    private static final String TAG = "RevocationCheckResponseImpl";

    /**
     * Also read from the cursor row, where only a stored value of exactly 1 counts as true.
     */
    private boolean mResponseVerification;
    private CertUsagePolicy mCertificateUsagePolicy;
    private Date mNextUpdateDate;
    private int mCertRevocationStatus;
    private int mRetryCount;
    private boolean mNonceVerified;
    private String mCertSubject;
    /**
     * Stays 0 for cursor-built instances, so their setNextUpdate(String) calls use the supplied
     * string or the seven-day default.
     */
    private int mRevocationStatusTTL;

    /**
     * Reads the current row without moving the cursor. The time-to-live is not stored in the row,
     * and the usage policy starts as a new default object rather than being restored.
     */
    public RevocationCheckResponseImpl(Cursor cursor)
    {
        mCertSubject = cursor.getString(cursor.getColumnIndex(CertificateColumns.SUBJECT));
        mCertRevocationStatus = cursor.getInt(cursor.getColumnIndex(CertificateColumns.REVOCATION_STATUS));
        mRetryCount = cursor.getInt(cursor.getColumnIndex(CertificateColumns.RETRY_COUNT));
        // A row value that does not parse leaves the next-update date null.
        mNextUpdateDate = getDateFromString(cursor.getString(cursor.getColumnIndex(CertificateColumns.NEXT_UPDATE)));
        mResponseVerification = cursor.getInt(cursor.getColumnIndex(CertificateColumns.RESPONSE_VERIFIED)) == 1;
        mNonceVerified = cursor.getInt(cursor.getColumnIndex(CertificateColumns.NONCE_VERIFIED)) == 1;
        mCertificateUsagePolicy = new CertUsagePolicy();
    }

    /**
     * setNextUpdate("") runs after the time-to-live is assigned, so a time-to-live of 3 gives a
     * date three days from now; zero or negative falls through to the seven-day default.
     */
    public RevocationCheckResponseImpl(String certSubject, int revocationStatusTtl)
    {
        mCertSubject = certSubject;
        mCertRevocationStatus = 2;
        mRevocationStatusTTL = revocationStatusTtl;
        mCertificateUsagePolicy = new CertUsagePolicy();
        setNextUpdate("");
    }

    @Override
    public String getCertSubject()
    {
        return mCertSubject;
    }

    @Override
    public CertUsagePolicy getCertUsagePolicy()
    {
        return mCertificateUsagePolicy;
    }

    @Override
    @NonNull
    public Date getNextUpdate()
    {
        return mNextUpdateDate;
    }

    @Override
    public int getRetryCount()
    {
        return mRetryCount;
    }

    @Override
    public int getRevocationStatus()
    {
        return mCertRevocationStatus;
    }

    void incrementRetryCount()
    {
        // At the cap of 3 the count is left unchanged and a warning is logged.
        if(mRetryCount == 3)
        {
            Logger.warn(TAG, "Why are we retrying when we have already tried 3 times? This SHOULD NOT happen.");
            return;
        }
        mRetryCount++;
    }

    @Override
    public boolean isNonceVerified()
    {
        return mNonceVerified;
    }

    @Override
    public boolean isResponseVerified()
    {
        return mResponseVerification;
    }

    void resetRetryCount()
    {
        mRetryCount = 0;
    }

    @Override
    public void setCertRevocation(int revocation)
    {
        mCertRevocationStatus = revocation;
    }

    @Override
    public void setCertUsagePolicy(CertUsagePolicy certUsagePolicy)
    {
        mCertificateUsagePolicy = certUsagePolicy;
    }

    @Override
    public void setNextUpdate(@Nullable String expirationDateString)
    {
        // A positive time-to-live ignores the argument entirely; null and empty strings both take
        // the seven-day default.
        mNextUpdateDate = mRevocationStatusTTL > 0 ? getDefaultNextUpdateDate(mRevocationStatusTTL) :
                !TextUtils.isEmpty(expirationDateString) ? getDateFromString(expirationDateString) : getDefaultNextUpdateDate(7);
    }

    @Override
    public void setNextUpdate(@NonNull Date nextUpdate)
    {
        mNextUpdateDate = nextUpdate;
    }

    @Override
    public void setNonceVerified(boolean verified)
    {
        mNonceVerified = verified;
    }

    @Override
    public void setResponseVerificationStatus(boolean verified)
    {
        mResponseVerification = verified;
    }

    @Override
    public void setRetryCount(int retry)
    {
        // Values outside 0 to 3 are dropped silently and the previous count is kept.
        if (retry > 3)
        {
            return;
        }
        if (retry < 0)
        {
            return;
        }
        mRetryCount = retry;
    }

    @Override
    public void setRevocationTime(String revocationTime)
    {
        // Only logged; no field records this value.
        Logger.debug(TAG, "revocation Time:  '%s'", revocationTime);
    }

    @Override
    public void setThisUpdate(String thisUpdate)
    {
        // Only logged; no field records this value.
        Logger.debug(TAG, "this update Time:  '%s'", thisUpdate);
    }

    @Override
    public String toString()
    {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("Revocation Status: ").append(getRevocationStatus()).append("\n");
        stringBuilder.append("Next Update: ").append(getNextUpdate()).append("\n");
        stringBuilder.append("Retry count: ").append(getRetryCount()).append("\n");
        stringBuilder.append("Is Response verified: ").append(isResponseVerified()).append("\n");
        stringBuilder.append("Is Nonce verified: ").append(isNonceVerified()).append("\n");
        stringBuilder.append("Usage policy - Allow usage: ").append(getCertUsagePolicy().isAllowUsage()).append("\n");
        stringBuilder.append("Usage policy - Error: ").append(getCertUsagePolicy().getError());
        return stringBuilder.toString();
    }

    private static Date getDateAfterNDaysFromNow(int days)
    {
        // The long literal keeps the product from overflowing int: 30 days is 2,592,000,000 ms,
        // which is more than Integer.MAX_VALUE (2,147,483,647).
        long nextUpdate = System.currentTimeMillis() + (days * 86400000L);
        return new Date(nextUpdate);
    }

    private Date getDateFromString(@NonNull String dateString)
    {
        // Expects an abbreviated month, day, 24-hour time and year. The US locale lets English
        // month names parse whatever the device locale is, and a new formatter per call shares no
        // formatter state between threads.
        SimpleDateFormat formatter = new SimpleDateFormat("MMM dd HH:mm:ss yyyy", Locale.US);
        // The input date is interpreted as GMT
        formatter.setTimeZone(TimeZone.getTimeZone("GMT"));
        Date nextUpdateDate = null;
        try
        {
            nextUpdateDate = formatter.parse(dateString);
        }
        catch (ParseException e)
        {
            // On a parse failure the method returns null instead of throwing.
            Logger.error(TAG, "Exception in parsing date", e);
        }

        return nextUpdateDate;
    }

    private static Date getDefaultNextUpdateDate(int days)
    {
        // Zero or negative day counts are replaced by the seven-day default.
        if (days > 0)
        {
            return getDateAfterNDaysFromNow(days);
        }
        else
        {
            return getDateAfterNDaysFromNow(7);
        }
    }

}

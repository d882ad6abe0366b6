/*
 * Collects the results that OpenSSL reports through the ICertRevocationCheckResult callbacks
 * during one OCSP check: revocation status, response and nonce verification, and when the result
 * should be refreshed. The next-update date is set from a configured TTL in days when one is
 * given, otherwise from the server's date string, falling back to seven days from now. A retry
 * counter capped at MAX_RETRY_COUNT tracks repeated OCSP attempts.
 */
package com.jalvidor.email.smime;

import android.support.annotation.Keep;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.lanrilor.crypto.openssl.ICertRevocationCheckResult;
import com.jalvidor.common.logging.LogUtils;
import com.jalvidor.common.logging.Logging;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Receives the results of an OCSP revocation check from OpenSSL.
 */
@Keep
public class CertRevocationCheckResult implements ICertRevocationCheckResult {

    private static final String TAG = Logging.subTag("SMIME/" + "RevocChkRes");
    static final int MAX_RETRY_COUNT = 3;

    private final int revocationStatusTTL;

    /**
     * Stays 2 until OpenSSL reports a status through setCertRevocation.
     */
    private int certRevocationStatus = 2;

    private Date nextUpdateDate;

    private boolean responseVerification;

    private boolean nonceVerified;

    private int ocspRetryCount;

    public CertRevocationCheckResult(int revocationStatusTTL) {
        this.revocationStatusTTL = revocationStatusTTL;
        // Starts as the current time, which is also what remains if the server's date cannot be
        // parsed.
        nextUpdateDate = new Date();
    }

    public int getRevocationStatus() {
        return certRevocationStatus;
    }

    @Override
    public void setCertRevocation(int certRevocationStatus) {
        this.certRevocationStatus = certRevocationStatus;
    }

    @Override
    public void setNextUpdate(@Nullable String nextUpdate) {
        // A positive TTL always wins over the server's value. For example, a TTL of 3 gives now
        // plus 3 days whatever nextUpdate says.
        if (revocationStatusTTL > 0) {
            nextUpdateDate = getDefaultNextUpdateDate(revocationStatusTTL);
        } else if (TextUtils.isEmpty(nextUpdate)) {
            nextUpdateDate = getDefaultNextUpdateDate(7);
        } else {
            // Parses OpenSSL's text form in GMT with US month names, so the device locale cannot
            // break the parse.
            SimpleDateFormat sdf = new SimpleDateFormat("MMM dd HH:mm:ss yyyy", Locale.US);
            sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
            try {
                nextUpdateDate = sdf.parse(nextUpdate);
                LogUtils.info(TAG, "getNextUpdate: " + sdf.format(nextUpdateDate));
            } catch (ParseException pe) {
                LogUtils.error(TAG, "Exception in parsing revocation date returned by openssl.", pe);
            }
        }
    }

    public void setNextUpdate(@NonNull Date nextUpdate) {
        nextUpdateDate = nextUpdate;
    }

    @NonNull
    public Date getNextUpdate() {
        return nextUpdateDate;
    }

    void incrementRetryCount() {
        // The count never goes past 3; a fourth call only logs.
        if (this.ocspRetryCount == MAX_RETRY_COUNT) {
            LogUtils.info(TAG, "Why are we retrying when we have already tried " + MAX_RETRY_COUNT + " times? " +
                    "This SHOULD NOT happen.");
            return;
        }
        this.ocspRetryCount++;
    }

    void resetRetryCount() {
        this.ocspRetryCount = 0;
    }

    public void setRetryCount(int retryCount) {
        // Values outside 0 to 3 are ignored and the current count is kept.
        if (retryCount <= MAX_RETRY_COUNT && retryCount >= 0) {
            this.ocspRetryCount = retryCount;
        }
    }

    public int getRetryCount() {
        return this.ocspRetryCount;
    }

    @Override
    public void setResponseVerificationStatus(boolean isVerified) {
        this.responseVerification = isVerified;
    }

    boolean isResponseVerified() {
        return responseVerification;
    }

    @Override
    public void setNonceVerified(boolean verified) {
        nonceVerified = verified;
    }

    boolean isNonceVerified() {
        return nonceVerified;
    }

    @Override
    public void setRevocationTime(String revocationTime) {
        // Only logged; the revocation time is not stored.
        LogUtils.debug(TAG, "revocation Time:  '%s'", revocationTime);
    }

    @Override
    public void setThisUpdate(String thisUpdate) {
        LogUtils.debug(TAG, "this update Time:  '%s'", thisUpdate);
    }

    private static Date getDefaultNextUpdateDate(int revocationStatusTTLInDays) {
        Date newDate;

        // A TTL of zero or less falls back to 7 days.
        if (revocationStatusTTLInDays > 0) {
            newDate = getDateAfterNDaysFromNow(revocationStatusTTLInDays);
        } else {
            newDate = getDateAfterNDaysFromNow(7);
        }

        return newDate;
    }

    private static Date getDateAfterNDaysFromNow(int days) {
        // The long literals keep the arithmetic out of int range. 25 days is 2,160,000,000 ms,
        // which would overflow an int. 7 days is 604,800,000 ms.
        long noOfMillis = days * 24l * 60l * 60l * 1000l; // days * 24 hrs * 60 mins * 60 secs * 1000 millis
        long newTime = System.currentTimeMillis() + noOfMillis;
        return new Date(newTime);
    }
}

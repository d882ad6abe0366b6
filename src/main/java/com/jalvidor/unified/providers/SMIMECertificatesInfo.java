package com.jalvidor.unified.providers;

import android.os.Parcel;
import android.os.Parcelable;

import app.prefs.HashUtils;

/**
 * Immutable holder of certificate validity times in unix ms. -1 marks a missing certificate.
 */
public class SMIMECertificatesInfo implements Parcelable {

    public static final Creator<SMIMECertificatesInfo> CREATOR = new Creator<SMIMECertificatesInfo>() {
        @Override
        public SMIMECertificatesInfo createFromParcel(Parcel in) {

            return new SMIMECertificatesInfo(in);
        }

        @Override
        public SMIMECertificatesInfo[] newArray(int size) {

            return new SMIMECertificatesInfo[size];
        }
    };

    /**
     * The encryption certificates revocation status.
     */
    public final int revocationStatus;

    /**
     * The signing certificate expiration unix time in ms. or -1 if the signing certificate
     * does not exist.
     */
    public final long signingCertExpiry;

    /**
     * The encryption certificate expiration unix time in ms. or -1 if the encryption certificate
     * does not exist.
     */
    public final long encryptionCertExpiry;

    /**
     * Signing certificate is not valid before a given time in unix time ms.
     */
    public final long signingCertNotBefore;

    /**
     * Encryption certificate is not valid before a given time in unix time ms.
     */
    public final long encryptionCertNotBefore;

    /**
     * Constructor
     *
     * @param signingCertExpiry The signing certificate expiration unix time in ms
     *                          or -1 if the signing certificate does not exist.
     * @param encryptionCertExpiry  The encryption certificate expiration unix time in ms.
     *                              or -1 if the encryption certificate does not exist.
     * @param signingCertNotBefore The signing certificate is not valid before a given
     *                             unix time in ms.
     * @param encryptionCertNotBefore The encryption certificate is not valid before a given
     *                                unix time in ms.
     * @param revocationStatus The encryption certificates revocation status
     */
    public SMIMECertificatesInfo(long signingCertExpiry, long encryptionCertExpiry,
            long signingCertNotBefore, long encryptionCertNotBefore, int revocationStatus) {
        this.signingCertExpiry = signingCertExpiry;
        this.encryptionCertExpiry = encryptionCertExpiry;
        this.signingCertNotBefore = signingCertNotBefore;
        this.encryptionCertNotBefore = encryptionCertNotBefore;
        this.revocationStatus = revocationStatus;
    }

    /**
     * Must read in exactly the order writeToParcel writes.
     */
    public SMIMECertificatesInfo(Parcel in) {
        signingCertExpiry = in.readLong();
        encryptionCertExpiry = in.readLong();
        signingCertNotBefore = in.readLong();
        encryptionCertNotBefore = in.readLong();
        revocationStatus = in.readInt();
    }

    public long getEncryptionCertExpiry() {
        return encryptionCertExpiry;
    }

    public long getEncryptionCertNotBefore() {
        return encryptionCertNotBefore;
    }

    public int getRevocationStatus() {
        return revocationStatus;
    }

    public long getSigningCertExpiry() {
        return signingCertExpiry;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public long getSigningCertNotBefore() {
        return signingCertNotBefore;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }

        // Uses getClass() rather than instanceof, so an instance never equals an instance of a
        // subclass.
        if (obj != null && obj.getClass() == getClass()) {
            SMIMECertificatesInfo that = (SMIMECertificatesInfo) obj;
            return this.signingCertExpiry == that.signingCertExpiry
                    && this.encryptionCertExpiry == that.encryptionCertExpiry
                    && this.signingCertNotBefore == that.signingCertNotBefore
                    && this.encryptionCertNotBefore == that.encryptionCertNotBefore
                    && this.revocationStatus == that.revocationStatus;
        }
        return false;
    }

    /**
     * True if the encryption certificate exists and has expired.
     */
    public boolean isEncryptionCertExpired() {
        long now = System.currentTimeMillis();
        // -1 means there is no encryption certificate, which is never reported as expired.
        return encryptionCertExpiry != -1 && now > encryptionCertExpiry;
    }

    /**
     * True if the signing certificate exists and has expired.
     */
    public boolean isSigningCertExpired() {
        long now = System.currentTimeMillis();
        return signingCertExpiry != -1 && now > signingCertExpiry;
    }

    /**
     * True if the encryption certificate is not valid yet
     */
    public  boolean isEncryptionCertNotYetValid(){
        long now = System.currentTimeMillis();
        // A start time exactly equal to now still counts as not yet valid (>=). The expiry checks
        // use a strict >, so a certificate is not expired at the exact expiry instant. A value of
        // -1 never counts as not yet valid.
        return encryptionCertNotBefore != -1 && encryptionCertNotBefore >= now;
    }

    @Override
    public int hashCode() {
        // Hashes the same five fields that equals compares, so equal objects get equal hashes.
        return HashUtils.hash(signingCertExpiry, encryptionCertExpiry,
                signingCertNotBefore, encryptionCertNotBefore, revocationStatus);
    }

    /**
     * True if the Signing certificate is not valid yet
     */
    public boolean isSigningCertNotYetValid() {
        long now = System.currentTimeMillis();
        return signingCertNotBefore != -1L && signingCertNotBefore >= now;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields are written in the same order the Parcel constructor reads them back: two
        // expiries, two not-before times, then the status int. Reordering either side alone mixes
        // up the values.
        dest.writeLong(signingCertExpiry);
        dest.writeLong(encryptionCertExpiry);
        dest.writeLong(signingCertNotBefore);
        dest.writeLong(encryptionCertNotBefore);
        dest.writeInt(revocationStatus);
    }
}

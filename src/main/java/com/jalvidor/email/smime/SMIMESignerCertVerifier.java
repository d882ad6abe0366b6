package com.jalvidor.email.smime;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.VisibleForTesting;
import android.support.annotation.WorkerThread;

import com.lanrilor.crypto.openssl.OpenSSLWrapper;
import com.jalvidor.common.logging.LogUtils;
import com.jalvidor.common.logging.Logging;
import com.jalvidor.email.ConnectivityWrapper;
import com.jalvidor.email.smime.storage.CertificateManager;
import com.jalvidor.email.smime.storage.CertificateUtility;
import com.jalvidor.emailcommon.provider.Account;
import com.jalvidor.emailcommon.provider.EmailContent;
import exchange.ops.RecipientResolveSync;

import java.security.cert.CertificateEncodingException;
import java.security.cert.X509Certificate;
import java.util.Arrays;

/**
 * <p>A verifier that examines signing certificates received on messages.</p>
 */

public class SMIMESignerCertVerifier extends X509CertificateVerifier {

    /**
     * Tag used for all logging in this verifier.
     */
    private static final String logTag = Logging.makeTag("SMIME/" + "SignCertVer");

    private final Context context;

    /**
     * The account for which this certificate was received.
     */
    private final Account account;

    /**
     * The email address of the person who owns the certificate
     */
    private String ownerEmail;

    /**
     * Used to check if {@link SMIMESignerCertVerifier#matchesFetchedCertificate()} has been called. This is necessary
     * because this method does a download and we want to make sure it doesn't get called twice.
     */
    private boolean verificationStarted = false;

    /**
     * @param context The context used to access resources through out the class
     * @param certificate The certificate to verify
     * @param ownerEmail The email address of the person who owns the certificate
     * @param account may be null
     * @throws IllegalArgumentException if ownerEmail is null
     */
    public SMIMESignerCertVerifier(@NonNull Context context,
                                   @Nullable X509Certificate certificate,
                                   @Nullable String ownerEmail,
                                   @Nullable Account account,
                                   @Nullable SMIMECertRevocationChecker certRevocationChecker) throws IllegalArgumentException {
        // The superclass is built first, so the ownerEmail check runs only after it. A null
        // certificate is passed on as is.
        super(context, certificate, certRevocationChecker);

        if (ownerEmail == null) {
            throw new IllegalArgumentException("certificate or ownerEmail passed to " + logTag + " constructor cannot be null ");
        }

        this.ownerEmail = ownerEmail;
        this.account = account;
        this.context = context;
    }

    @VisibleForTesting
    SMIMESignerCertVerifier(@NonNull Context context,
                                   @Nullable X509Certificate certificate,
                                   @Nullable String ownerEmail,
                                   @Nullable Account account,
                                   @Nullable OpenSSLWrapper openSSLWrapper,
                                   @Nullable SMIMECertRevocationChecker certRevocationChecker,
                                   @Nullable ConnectivityWrapper connectivityWrapper,
                                   @Nullable CertificateManager certificateManager) throws IllegalArgumentException {
        // Test entry point that injects the native wrapper, connectivity and certificate manager;
        // passes false to the superclass where the public constructor uses its default.
        super(context, certificate, false, openSSLWrapper, certRevocationChecker, connectivityWrapper, certificateManager);
        if (ownerEmail == null) {
            throw new IllegalArgumentException("ownerEmail passed to SMIMESignerCertVerifier constructor cannot be null");
        }

        this.ownerEmail = ownerEmail;
        this.account = account;
        this.context = context;
    }

    @Override
    @WorkerThread
    protected void checkAdditionalTrust(@NonNull final CertVerificationResult certVerifcationResult) {
        // For a certificate without signing usage, the result is left untouched and only a warning
        // is logged.
        if (!isSignerCertificate()) {
            //this is not a signing certificate, so we will not try to verify it as one.
            LogUtils.warn(logTag, "signer cert verification failed as this is not a signer cert");
        } else {
            try {
                //only a trusted status is applied to the result
                final EmailContent.CertTrustStatus certTrustStatus = getCertTrustStatus();
                // Untrusted or unknown statuses never overwrite what the result already holds. An
                // encoding failure also leaves it unchanged.
                if (certTrustStatus.isTrusted()) {
                    certVerifcationResult.setTrustStatus(certTrustStatus);
                }

            } catch (CertificateEncodingException e) {
                LogUtils.error(logTag, e, "Couldn't verify certificate trust status: ");
            }
        }
    }

    /**
     * Fetches the owner's certificate from the EAS server and compares it with the certificate received
     * on the message.
     * This method should <b>not</b> be called from the UI thread.
     * @return true if it matches, false if it doesn't or if no certificate could be fetched.
     * @throws CertificateEncodingException
     */
    @WorkerThread
    synchronized boolean matchesFetchedCertificate() throws CertificateEncodingException {
        //this method should not be called more than once on the same instance, as with each call, it goes out to EAS server to get
        //authoritative copy
        //of the trusted cert. We check this by simply ensuring the private field (verificationStarted) is getting set
        if (verificationStarted) {
            // Applies even if the first call failed or threw; a fresh instance is needed to fetch
            // again. The method is synchronized so two threads cannot both pass this check.
            throw new IllegalStateException("this method has already been called on this instance");
        }
        // Set before the network fetch, so a fetch that throws still counts as started.
        verificationStarted = true;

        //Get the certificate from the server.
        final byte[] emailEasCertificate = RecipientResolveSync.getCertificate(context, this.account, this.ownerEmail);
        //Get the encoded representation of the cert supplied on the email we are verifying the signature for
        final byte[] emailEncodedCertificate = certificate.getEncoded();

        // The result is true only when both encodings exist and are byte-for-byte equal.
        boolean result = true;
        //Compare them. The order in the && doesn't really matter.
        if (emailEasCertificate == null || emailEncodedCertificate == null
                || !Arrays.equals(emailEncodedCertificate, emailEasCertificate)) {
            result = false;
        }
        return result;
    }


    /**
     * Checks the usage of the certificate passed to the superclass constructor.
     */
    boolean isSignerCertificate() {
        return CertificateUtility.isSigningCertificate(certificate);
    }
}

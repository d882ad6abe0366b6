/*
 * Holds one X509 certificate together with values taken from it: its addresses, its validity
 * bounds in milliseconds, its signature algorithm name, whether it can sign or encrypt, its
 * encoded bytes and an X509CertificateProperties. The public constructor derives all of these from
 * the certificate itself. The protected one takes values already known, with a single address, and
 * then builds properties that include revocation and trust status. After construction only the
 * preferred flag can change, through setPreferred.
 */
package com.jalvidor.email.smime.storage;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.VisibleForTesting;
import android.support.annotation.WorkerThread;

import com.jalvidor.common.logging.LogUtils;
import com.jalvidor.common.logging.Logging;
import com.jalvidor.email.smime.CertificateAlias;
import com.jalvidor.email.smime.X509CertificateProperties;
import com.jalvidor.emailcommon.provider.EmailContent;
import com.jalvidor.injection.ObjectGraphController;

import java.security.cert.CertificateEncodingException;
import java.security.cert.X509Certificate;
import java.util.Collections;
import java.util.List;

/**
 * This class stores cached data around a single certificate.
 */
public class SMIMECertificate {

    private static final String TAG = Logging.makeTag("SMIME/SMIMECert");

    private final List<String> emailAddresses;
    private final CertificateAlias alias;
    private boolean preferred;
    private final X509Certificate certificate;
    private X509CertificateProperties properties;
    private byte[] encodedCertificate;
    private final long notBefore;
    private final long notAfter;
    private final String sigAlgName;
    private final boolean canSign;
    private final boolean canEncrypt;


    /**
     * The properties built here carry no revocation or trust status, unlike those from
     * refreshProperties.
     */
    @VisibleForTesting(otherwise = VisibleForTesting.PROTECTED)
    public SMIMECertificate(@NonNull final Context context, @NonNull final X509Certificate certificate, @NonNull final CertificateAlias alias) {
        properties = new X509CertificateProperties(context, certificate);
        // The list is kept as properties returns it.
        emailAddresses = properties.getEmailAddresses();
        notBefore = properties.getNotBefore().getTime();
        notAfter = properties.getNotAfter().getTime();
        sigAlgName = certificate.getSigAlgName();
        canSign = CertificateUtility.isSigningCertificate(certificate);
        canEncrypt = CertificateUtility.isEncryptionCertificate(certificate);
        this.alias = alias;
        // Certificates built this way always start as not preferred.
        preferred = false;
        try {
            // If encoding fails, encodedCertificate stays null and construction goes on.
            encodedCertificate = certificate.getEncoded();
        } catch (CertificateEncodingException e) {
            // Not a show stopper; the encoded form simply stays unset.
            LogUtils.debug(TAG, "Certificate encoding", e);
        }
        this.certificate = certificate;
    }

    /**
     * Constructs a SMIMECert from the information about a single certificate. Do not call this
     * constructor from the UI thread since it will parse the properties of the certificate.
     */
    @WorkerThread
    protected SMIMECertificate(@NonNull final String emailAddress,
                               final boolean isPreferred,
                               @NonNull final X509Certificate certificate,
                               @NonNull final CertificateAlias certificateAlias,
                               final long notBefore,
                               final long notAfter,
                               @NonNull final String sigAlgName,
                               final boolean canSign,
                               final boolean canEncrypt) throws CertificateEncodingException {
        // An immutable list holding exactly one address.
        emailAddresses = Collections.singletonList(emailAddress);
        preferred = isPreferred;
        // Unlike the other constructor, an encoding failure here is thrown to the caller.
        encodedCertificate = certificate.getEncoded();
        this.alias = certificateAlias;
        this.notBefore = notBefore;
        this.notAfter = notAfter;
        this.sigAlgName = sigAlgName;
        this.canSign = canSign;
        this.canEncrypt = canEncrypt;
        this.certificate = certificate;
        // Must come after the certificate field is assigned, because refreshProperties reads it.
        refreshProperties();
    }

    private void refreshProperties() {
        // Revocation and trust status are computed once, at construction, using the context from
        // ObjectGraphController rather than a passed-in context.
        final int crlStatus = CertificateUtility.getRevocationStatus2(certificate);
        final EmailContent.CertTrustStatus trustStatus = CertificateUtility.getTrustStatus(ObjectGraphController.getObjectGraph().getContext(), certificate);
        properties = new X509CertificateProperties(ObjectGraphController.getObjectGraph().getContext(), certificate, crlStatus, trustStatus);
    }


    @Nullable
    public X509Certificate getCertificate() {
        return certificate;
    }

    @Nullable
    public List<String> getEmailAddresses() {
        return emailAddresses;
    }

    @Nullable
    public String getSubject() {
        return properties.getSubject();
    }

    public boolean isPreferred() {
        return preferred;
    }

    protected void setPreferred(boolean preferred) {
        this.preferred = preferred;
    }

    @Nullable
    public byte[] getEncodedCertificate() {
        return encodedCertificate;
    }

    public boolean isValid() {
        final long currentTime = System.currentTimeMillis();
        // Both bounds are exclusive: with notBefore 1000 and a current time of exactly 1000 the
        // result is false, and the same holds at notAfter.
        return currentTime > notBefore &&  currentTime < notAfter;
    }

    public boolean canSign() {
        return canSign;
    }

    public boolean canEncrypt() {
        return canEncrypt;
    }

    @Nullable
    public CertificateAlias getAlias() {
        return alias;
    }

    @Nullable
    protected String getSigAlgName() {
        return sigAlgName;
    }

    @NonNull
    public X509CertificateProperties getProperties(){
        return properties;
    }

}

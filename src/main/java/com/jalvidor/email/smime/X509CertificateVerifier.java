package com.jalvidor.email.smime;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.VisibleForTesting;
import android.support.annotation.WorkerThread;
import android.text.TextUtils;

import com.lanrilor.crypto.openssl.OpenSSLWrapper;
import com.jalvidor.common.logging.LogUtils;
import com.jalvidor.common.logging.Logging;
import com.jalvidor.email.ConnectivityWrapper;
import com.jalvidor.email.smime.storage.CertificateManager;
import com.jalvidor.email.smime.storage.CertificateUtility;
import com.jalvidor.emailcommon.provider.EmailContent;
import com.jalvidor.injection.ObjectGraphController;

import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PublicKey;
import java.security.SignatureException;
import java.security.cert.Certificate;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateExpiredException;
import java.security.cert.CertificateNotYetValidException;
import java.security.cert.CertificateParsingException;
import java.security.cert.X509Certificate;
import java.util.Collection;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class X509CertificateVerifier {

    private static final String logTag = Logging.subTag("SMIME/" + "X509CertVer");

    /* character used in name spoofing attacks */
    private static final char NULL_CHAR = '\u0000';

    /**
     * Encapsulates the results of certificate verification
     */
    public static class CertVerificationResult {

        private final Certificate certificate;

        private EmailContent.CertTrustStatus trustStatus;
        private CertRevocationCheckResult revocationResult;

        /**
         * chain of trust verified
         */
        public boolean chainVerified;

        /**
         * certificate is within valid date range
         */
        public boolean dateValid;

        /**
         * certificate has attempted spoofing
         */
        public boolean spoofed;

        public CertVerificationResult(@NonNull final Certificate certificate) {
            this.certificate = certificate;
            trustStatus = EmailContent.CertTrustStatus.NOT_TRUSTED;
            revocationResult = new CertRevocationCheckResult(getDefaultRevocationStatus());
        }

        /**
         * Lets the consumers of the function fetch the certificate trust status
         * @return  certificate status
         */
        public EmailContent.CertTrustStatus getTrustStatus() {
            return trustStatus;
        }

        void setTrustStatus(@NonNull EmailContent.CertTrustStatus trustStatus) {
            this.trustStatus = trustStatus;
        }

        /*
         * Lets the consumers of the function fetch the revocation status of the certificate
         * @return   revocation status
         */
        public int getRevocationStatus() {
            return revocationResult.getRevocationStatus();
        }

        /*
         * if revocation status was found from a valid source, this returns the next
         * possible date of update.
         */
        public Date getNextUpdate() {
            return revocationResult.getNextUpdate();
        }

        void setRevocationResult(@NonNull final CertRevocationCheckResult revocationStatusResult) {
            this.revocationResult = revocationStatusResult;

            /*
             * A revoked certificate is never trusted.
             */
            if (revocationStatusResult.getRevocationStatus() == REVOKED_STATUS) {
                this.trustStatus = EmailContent.CertTrustStatus.NOT_TRUSTED;
            }
        }

        @NonNull
        public Certificate getCertificate() {
            return certificate;
        }

        public boolean isTrusted() {
            return chainVerified && dateValid && !spoofed;
        }

        private static int getDefaultRevocationStatus() {
            return ObjectGraphController.getObjectGraph()
                    .getSecurityComponent().getSmimeSettings().getDefaultRevocationStatus();
        }
    }

    private static final int REVOKED_STATUS = 1;
    protected X509Certificate certificate;
    private Context context;
    private boolean useSDKTrustStore;
    private final OpenSSLWrapper openSSLWrapper;
    private SMIMECertRevocationChecker revocationChecker;
    private final ConnectivityWrapper connectivityWrapper;
    private final CertificateManager certificateManager;

    public X509CertificateVerifier(@NonNull final Context context, @Nullable final X509Certificate certificate) {
        if (certificate == null) {
            throw new IllegalArgumentException("certificate passed to " + logTag + " constructor cannot be null ");
        }
        this.certificate = certificate;
        this.context = context;
        this.useSDKTrustStore = ObjectGraphController.getObjectGraph()
                .getSecurityComponent().getSmimeSettings().getTrustStoreSource() == 1;

        openSSLWrapper = new OpenSSLWrapper(this.context);
        connectivityWrapper = new ConnectivityWrapper(context);
        certificateManager = ObjectGraphController.getObjectGraph().getCertificateManager();
    }

    public X509CertificateVerifier(@NonNull final Context context,
                                   @Nullable final X509Certificate certificate,
                                   @Nullable final SMIMECertRevocationChecker revocationChecker) {
        if (certificate == null) {
            throw new IllegalArgumentException("certificate passed to " + logTag + " constructor cannot be null ");
        }
        this.certificate = certificate;
        this.context = context;
        this.useSDKTrustStore = ObjectGraphController.getObjectGraph()
                .getSecurityComponent().getSmimeSettings().getTrustStoreSource() == 1;

        this.revocationChecker = revocationChecker;

        openSSLWrapper = new OpenSSLWrapper(this.context);
        connectivityWrapper = new ConnectivityWrapper(context);
        certificateManager = ObjectGraphController.getObjectGraph().getCertificateManager();
    }

    @VisibleForTesting
    X509CertificateVerifier(@NonNull Context context,
                            @Nullable X509Certificate certificate,
                            boolean useSDKTrustStore,
                            @Nullable final OpenSSLWrapper openSSLWrapper,
                            @Nullable final SMIMECertRevocationChecker revocationChecker,
                            @Nullable final ConnectivityWrapper connectivityWrapper,
                            @Nullable final CertificateManager certificateManager) {

        if (certificate == null) {
            throw new IllegalArgumentException("certificate passed to " + logTag + " constructor cannot be null ");
        }

        this.certificate = certificate;
        this.context = context;
        this.useSDKTrustStore = useSDKTrustStore;
        this.openSSLWrapper = openSSLWrapper;
        this.revocationChecker = revocationChecker;
        this.connectivityWrapper = connectivityWrapper;
        this.certificateManager = certificateManager;
    }

    @WorkerThread
    void checkRevocationStatus(@NonNull final CertVerificationResult certVerificationResult) {

        if (revocationChecker != null) {
            try {
                final CertificateAlias certificateAlias = CertificateUtility.computeAlias(certificate.getEncoded());
                final int revocationCheckIntervalDays = revocationChecker.getCheckInterval();
                final CertRevocationCheckResult revocationResult =
                        certificateManager.getRevocationCheckResult(certificateAlias, revocationCheckIntervalDays);

                if (CertificateUtility.isExpired(revocationResult.getNextUpdate())) {

                    LogUtils.debug(logTag, "Valid revocation status found for certificate with alias: " + certificateAlias);
                    certVerificationResult.setRevocationResult(revocationResult);

                } else if (revocationResult.getRetryCount() >= 3) {
                    /*
                     * If we have reached the max retry count to fetch the revocation status,
                     * we stick with the stored revocation status.
                     */
                    certVerificationResult.setRevocationResult(revocationResult);

                    LogUtils.info(logTag, "Max limit reached. Not retrying to check the revocation status for cert with alias: " +
                            certificateAlias);

                } else if (connectivityWrapper != null && connectivityWrapper.isConnected() && openSSLWrapper != null) {

                    /*
                     * Otherwise, if we are connected to a network, fetch the revocation status of the certificate.
                     */
                    revocationChecker.checkOcspStatus(certificate, openSSLWrapper, revocationResult);
                    final int revocationStatus = revocationResult.getRevocationStatus();
                    LogUtils.debug(logTag, "Alias: " + certificateAlias
                            + " revocationStatus obtained from openssl api: " + revocationStatus);
                    certVerificationResult.setRevocationResult(revocationResult);
                }
            } catch (CertificateEncodingException e) {
                LogUtils.error(logTag, e, "Failed to check the revocation status of the certificate as we couldn't get alias " +
                        "from the certificate.");
            }
        }
    }

    @NonNull
    @WorkerThread
    public CertVerificationResult verifyCertificate() {

        final CertVerificationResult result = new CertVerificationResult(certificate);

        // check to see that we are in valid date ranges
        try {
            certificate.checkValidity();
            result.dateValid = true;

        } catch (final CertificateExpiredException cee) {
            LogUtils.warn(logTag, "certificate expired", cee);
            result.setTrustStatus(EmailContent.CertTrustStatus.NOT_TRUSTED);
            return result;

        } catch (final CertificateNotYetValidException cnyve) {
            LogUtils.warn(logTag, "certificate not yet valid", cnyve);
            result.setTrustStatus(EmailContent.CertTrustStatus.NOT_TRUSTED);
            return result;
        }

        // check to see if name is spoofed
        result.spoofed = hasSpoofedName();
        if (result.spoofed) {
            LogUtils.error(logTag, "Certificate with subject %s is spoofed",
                    certificate.getSubjectDN().getName());
            result.setTrustStatus(EmailContent.CertTrustStatus.NOT_TRUSTED);
            return result;
        }

        // check revocation status only if the revocation check is enabled.
        if (revocationChecker != null && revocationChecker.isRevocationCheckEnabled()) {
            checkRevocationStatus(result);
        }

        if (result.getRevocationStatus() != REVOKED_STATUS) {
            checkAdditionalTrust(result);
        }

        return result;
    }

    /**
     * Checks additional trust against which the certificate would be checked. Subclasses may override this to
     * add more fine grained verification steps.
     *
     * @param result - the result to be set on verification to avoid verifying twice.
     */
    @WorkerThread
    protected void checkAdditionalTrust(@NonNull final CertVerificationResult result) {
        // no additional trust required for base S/MIME certs
    }


    /**
     * Verify certificate against the trusted CAs of the Android CA store. This method DOES throw a
     * NoSuchProviderException, an InvalidKeyException for certain errors.
     *
     * @return true if there is a trust chain back to one of the trustedCAs that verifies against the candidate cert
     * public key.
     *
     * @see java.security.cert.X509Certificate#verify
     */
    protected boolean checkAndroidCaStore() throws NoSuchProviderException, InvalidKeyException {
        try {
            final KeyStore keyStore = KeyStore.getInstance("AndroidCAStore");
            if (keyStore != null) {
                return verifyAgainstKeyStore(keyStore);
            }
        } catch (KeyStoreException e) { // if the store cannot be obtained, throw the InvalidKeyException instead
            LogUtils.warn(logTag, e, "Error verifying certificate against trusted CAs");
        }
        /*
         * If we can't do the verification (can't load the Keystore or some other error),
         * then the certificate verification cannot proceed.
         */
        throw new InvalidKeyException("Error loading the Keystore for Trusted Certs");
    }

    /**
     * Verify certificate against server trusted CAs from the object graph.
     *
     * @return true if there is a trust chain back to one of the trustedCAs that verifies against the candidate cert
     * public key. False otherwise.
     * @see java.security.cert.X509Certificate#verify
     */
    @WorkerThread
    protected boolean verifyAgainstObjectGraphCerts() {

        final Map<String, String> keyIdToAliasMap = new HashMap<>();

        try {

            // we find verification chains by looking up the subject key id from the cert against the authority key id
            // in the candidate cert

            Map<String, X509Certificate> trustedCertificates = ObjectGraphController.getObjectGraph()
                    .getCertificateManager().getCaCertsByAlias();

            if (trustedCertificates.isEmpty()) {
                return false;
            }

            for (X509Certificate trustedCa : trustedCertificates.values()) {
                final X509CertificateExtensions extensions = new X509CertificateExtensions(context, trustedCa);
                final CertificateAlias alias = CertificateUtility.computeAlias(trustedCa.getEncoded());

                /*
                 * Only certificates with a subject key ID can be matched as signers.
                 */
                if (extensions.getSubjectKeyId() != null) {
                    keyIdToAliasMap.put(extensions.getSubjectKeyId(), alias.toString());
                } else {
                    LogUtils.warn(logTag, "Skipping %s because of null subject key ID", alias);
                }
            }

            return verifyChain(trustedCertificates, keyIdToAliasMap, certificate);

        } catch (final InvalidKeyException | NoSuchProviderException | CertificateException e) {
            LogUtils.warn(logTag, e, "Error verifying certificate against trusted CAs");
        }

        return false;
    }

    /**
     * Verify certificate against trusted CAs. This method DOES throw a NoSuchProviderException, an InvalidKeyException
     * for certain errors.
     *
     * @param keyStore instance of the keyStore to verify against.
     * @return true if there is a trust chain back to one of the trustedCAs that verifies against the candidate cert
     * public key.
     * @see java.security.cert.X509Certificate#verify
     */
    @VisibleForTesting
    boolean verifyAgainstKeyStore(@NonNull final KeyStore keyStore) throws InvalidKeyException, NoSuchProviderException {

        // map from a subject key id -> trusted ca alias for use in signature verification
        final Map<String, String> keyIdToAliasMap = new HashMap<>();

        try {
            keyStore.load(null, null);
            // we find verification chains by looking up the subject key id from the cert against the authority key id
            // in the candidate cert
            Enumeration<String> keyStoreAliases = keyStore.aliases();
            while (keyStoreAliases.hasMoreElements()) {
                final String currentAlias = keyStoreAliases.nextElement();
                final X509Certificate trustedCa = (X509Certificate) keyStore.getCertificate(currentAlias);
                final X509CertificateExtensions extensions = new X509CertificateExtensions(context, trustedCa);

                /*
                 * Only certificates with a subject key ID can be matched as signers.
                 */
                if (extensions.getSubjectKeyId() != null) {
                    keyIdToAliasMap.put(extensions.getSubjectKeyId(), currentAlias);
                } else {
                    LogUtils.warn(logTag, "Skipping %s because of null subject key ID", currentAlias);
                }
            }

            return verifyChainInKeyStore(keyStore, keyIdToAliasMap, certificate);

        } catch (final IOException | KeyStoreException e) {
            LogUtils.warn(logTag, e, "Error verifying certificate against trusted CAs");
        } catch (final NoSuchAlgorithmException | CertificateException e) {
            LogUtils.warn(logTag, e, "Error verifying certificate against trusted CAs");
        }

        throw new InvalidKeyException("Error loading the Keystore for Trusted Certs");
    }


    /**
     * Given a candidate certificate, verifies if a trust chain exists back to one of the trustedCAs.  A chain
     * exists if we can find an authority key id for the candidate that matches a subject key id for trustedCA.
     * It is possible that trustedCAs may contain intermediates in which case we recurse.
     *
     * @return true if there is a trust chain back to one of the trustedCAs that verifies against the candidate cert
     * public key.
     */
    private boolean verifyChainInKeyStore(@NonNull final KeyStore keyStore,
                                          @NonNull final Map<String, String> keyIdToAliasMap,
                                          @NonNull final X509Certificate cert)
            throws NoSuchProviderException, InvalidKeyException {
        String caAlias = findSignerAlias(keyIdToAliasMap, cert);
        if (!TextUtils.isEmpty(caAlias)) {
            try {
                X509Certificate signerCertificate = (X509Certificate) keyStore.getCertificate(caAlias);
                if (verifySignature(cert, signerCertificate.getPublicKey())) {
                    // since we found a verification chain, we need to make sure that the chain terminates at a root, not
                    // just at an intermediate cert (which would be inherently untrustworthy). Indicated by being selfSigned.
                    return CertificateUtility.isSelfSigned(signerCertificate) || verifyChainInKeyStore(keyStore, keyIdToAliasMap, signerCertificate);
                }
            } catch (KeyStoreException | NoSuchAlgorithmException e) {
                LogUtils.warn(logTag, e, "Error verifying certificate");
            }
        } else {
            LogUtils.warn(logTag, "Could not find signing cert in keystore");
        }

        throw new InvalidKeyException("cert was not signed by any certificates in trustedCA");
    }

    /**
     * Given a candidate certificate, verifies if a trust chain exists backed to one of the trustedCAs.  A chain
     * exists if we can find an authority key id for the candidate that matches a subject key id for trustedCA.
     * It is possible that trustedCAs may contain intermediates in which case we recurse.
     *
     * @param certCache     cache of all trusted certificates.
     * @param subjectKeyMap map from a subject key -> alias in the keychain.
     * @param cert          candidate certificate that we want to verify.
     * @return true if there is a trust chain back to one of the trustedCAs that verifies against the candidate cert
     * public key.
     */
    private boolean verifyChain(@NonNull final Map<String, X509Certificate> certCache,
                                @NonNull final Map<String, String> subjectKeyMap,
                                @NonNull final X509Certificate cert)
            throws NoSuchProviderException, InvalidKeyException {
        final String caAlias = findSignerAlias(subjectKeyMap, cert);
        if (!TextUtils.isEmpty(caAlias)) {
            try {
                X509Certificate signerCertificate = certCache.get(caAlias);
                if (verifySignature(cert, signerCertificate.getPublicKey())) {
                    // since we found a verification chain, we need to make sure that the chain terminates at a root, not
                    // just at an intermediate cert (which would be inherently untrustworthy). Indicated by being selfSigned.
                    return CertificateUtility.isSelfSigned(signerCertificate) || verifyChain(certCache, subjectKeyMap, signerCertificate);
                }
            } catch (NoSuchAlgorithmException e) {
                LogUtils.warn(logTag, e, "Error verifying certificate");
            }
        } else {
            LogUtils.warn(logTag, "Could not find signing cert in keystore");
        }

        throw new InvalidKeyException("cert was not signed by any certificates in trustedCA");
    }

    /**
     * Find the alias of the cert that was used to sign {@code cert}. The trusted CA's are stored in <code>subjectKeyMap</code>.
     *
     * @param subjectKeyMap map of subject key id -> alias in the key chain.
     * @param cert          certificate that we are trying to find the signer for
     * @return <code>null</code> if we could not find the authority key id for cert.
     */
    @Nullable
    private String findSignerAlias(@NonNull final Map<String, String> subjectKeyMap,
                                   @NonNull final X509Certificate cert) {
        final X509CertificateExtensions authorityKeyExtensions = new X509CertificateExtensions(context, cert);

        final String authorityKeyId = authorityKeyExtensions.getAuthorityKeyId();
        if (authorityKeyId != null) {
            return subjectKeyMap.get(authorityKeyId);
        }

        return null;
    }


    /**
     * Verifies the signature of a certificate based on its signer public key.
     *
     * @param cert         to verify
     * @param verifyingKey the public key that produced the signature
     * @return <code>true</code> if signature verifies with the public key. <code>false</code> if
     * there was a failure for other reasons.
     * @throws NoSuchAlgorithmException if the algorithm for verifying the signature
     *                                  is unavailable.
     */
    private boolean verifySignature(@NonNull final X509Certificate cert,
                                    @NonNull final PublicKey verifyingKey)
            throws NoSuchAlgorithmException, NoSuchProviderException {
        // verify against the signer cert signature
        try {
            cert.verify(verifyingKey);
            return true;
        } catch (InvalidKeyException | SignatureException | CertificateException e) {
            return false;
        }
    }

    public EmailContent.CertTrustStatus getCertTrustStatus() throws CertificateEncodingException {

        boolean isCertTrusted = false;

        final CertificateAlias alias = CertificateUtility.computeAlias(certificate.getEncoded());
        EmailContent.CertTrustStatus trustStatus =
                ObjectGraphController.getObjectGraph().getCertificateManager().getCertTrustStatus(alias);

        /*
         * If the retrieved trust status is UNKNOWN_TRUST, set the trustStatus as TRUSTED
         * if the certificate chains back to a trusted CA.
         */
        if (trustStatus == EmailContent.CertTrustStatus.UNKNOWN_TRUST) {

            try {
                isCertTrusted = isTrustedByCaStore();
            } catch (NoSuchProviderException | InvalidKeyException e) {
                LogUtils.warn(logTag, "Certificate not trusted: " + certificate.getSubjectDN().toString());
            }

            if (isCertTrusted) {
                trustStatus = EmailContent.CertTrustStatus.TRUSTED;
            }

            /*
             * If we still have the status as UNKNOWN_TRUST for this certificate, explicitly change it to NOT_TRUSTED.
             */
            if (trustStatus == EmailContent.CertTrustStatus.UNKNOWN_TRUST) {
                trustStatus = EmailContent.CertTrustStatus.NOT_TRUSTED;
            }
        }

        return trustStatus;
    }

    /**
     * Checks if provided certificate is trusted by certificates available in android keychain or
     * trusted servers from the object graph, depending on {@code useSDKTrustStore}.
     *
     * @return <code>true</code> if the certificate is trusted
     * @throws NoSuchProviderException if there is an error verifying the certificate
     * @throws InvalidKeyException     if there is an error verifying the certificate
     */
    private boolean isTrustedByCaStore() throws NoSuchProviderException, InvalidKeyException {

        if (useSDKTrustStore) {
            return verifyAgainstObjectGraphCerts();

        } else {
            return checkAndroidCaStore();
        }
    }

    /**
     * Determine whether the name on a certificate has been spoofed to make a email message look like
     * it comes from a trusted sender, e.g. by hidden NULL characters in the name.
     * @return  True if the certificate has been spoofed, false otherwise.
     */
    private boolean hasSpoofedName() {

        // check to see if DN looks suspicious
        final String subjectName = certificate.getSubjectDN().getName();
        if (!TextUtils.isEmpty(subjectName) && containsSpoofCharacters(subjectName)) {
            LogUtils.error(logTag, "Certificate is spoofed considering the subject distinguished name in the cert.");
            return true;
        }

        // check to see if subject alternative names look suspicious
        try {

            Collection<List<?>> sans = certificate.getSubjectAlternativeNames();
            if (sans != null) {

                for (List<?> singleSan : sans) {

                    if ((Integer) singleSan.get(0) == 1) { // rfc822Name
                        final String name = (String) singleSan.get(1);
                        if (!TextUtils.isEmpty(name) && containsSpoofCharacters(name)) {
                            LogUtils.error(logTag, "Certificate is spoofed considering the subject alternative name in the cert..");
                            return true;
                        }
                    }
                }
            }

        } catch (final CertificateParsingException cpe) {
            LogUtils.error(logTag, cpe,"Unable to get SAN to check for spoofing attack.");
        }

        return false;
    }

    /**
     * Determine whether input string contains characters used during certificate spoofing attacks.
     * @param string to check for spoofing chars.
     * @return <code>true</code> if string contains spoofing chars
     */
    private boolean containsSpoofCharacters(@NonNull final String string) {

        // check if string contains null characters
        if (string.indexOf(NULL_CHAR) >= 0) {
            return true;
        }

        // check if string contains newline characters as the spoofed part may not be visible on body of cert
        if (string.contains(System.lineSeparator())) {
            return true;
        }

        // check if string contains characters that are not printable ASCII
        if (!StringUtils.isAsciiPrintable(string)) {
            return true;
        }

        // string passes all tests
        return false;
    }

}

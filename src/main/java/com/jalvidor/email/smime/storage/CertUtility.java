package com.jalvidor.email.smime.storage;

import smime.certificates.CertificateRecord;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.jalvidor.certificate.ExtendedKeyUsageChecker;
import com.jalvidor.certificate.SmimeCertificateVerifier;
import com.jalvidor.certificate.X509CertificateVerifierFactory;
import com.jalvidor.common.logging.LogTags;
import com.jalvidor.email.smime.CertificateAlias;
import com.jalvidor.email.smime.PolicyAlgorithms;
import com.jalvidor.emailcommon.provider.Account;
import com.jalvidor.emailcommon.provider.EmailContent;
import com.google.common.collect.ImmutableList;
import com.vmware.spongycastle.utility.CertificateUtil;

import org.apache.commons.io.IOUtils;

import app.archive.AttachmentUtils;

import com.vmware.spongycastle.utility.CertificateUtilImpl;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.AlgorithmParameters;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.UnrecoverableEntryException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertPathValidatorException;
import java.security.cert.Certificate;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateExpiredException;
import java.security.cert.CertificateFactory;
import java.security.cert.CertificateNotYetValidException;
import java.security.cert.CertificateParsingException;
import java.security.cert.X509Certificate;
import java.security.interfaces.ECPublicKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.ECGenParameterSpec;
import java.security.spec.ECParameterSpec;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

import db.keys.ByteKey;
import db.keys.UnwrappingKey;
import db.keys.WrappingKey;

import org.apache.commons.lang3.SerializationUtils;

import account.policy.SyncSettings;

import app.logging11.Logger2;
import app.logging11.Redactor;

import annotation2.Keep;
import annotation2.NonNull;
import annotation2.Nullable;
import annotation2.VisibleForTesting;

import smime.CertificateInfo;

import app.di4.AppComponent;

public class CertUtility {

    /**
     * Indexes into the boolean array from X509Certificate.getKeyUsage, in the bit order of the
     * KeyUsage extension.
     */
    public static final int KEY_USAGE_DIGITAL_SIGNATURE = 0;
    public static final int KEY_USAGE_NON_REPUDIATION = 1;
    public static final int KEY_USAGE_KEY_ENCIPHERMENT = 2;
    public static final int KEY_USAGE_DATA_ENCIPHERMENT = 3;
    public static final int KEY_USAGE_KEY_AGREEMENT = 4;
    public static final int KEY_USAGE_KEY_CERT_SIGN = 5;
    public static final String EMAIL_PROTECTION_OID="1.3.6.1.5.5.7.3.2";
    public static final String MS_SMARTCARD_LOGON_OID="1.3.6.1.4.1.311.20.2.3";
    public static final String LOG_TAG = LogTags.prefixTag("SMIME/".concat("CertUtility"));

    /**
     * Check if a certificate can be used for a specific account.
     *
     * @param accEmailAddress  Email address of the account
     * @param cert             Certificate to check
     * @return True if the certificate can be used, false otherwise
     */
    public static boolean isCertUsableForAccount(@NonNull String accEmailAddress, @NonNull X509Certificate cert) {
        // The settings lookup takes a list, so the single address is wrapped in a one-element
        // list.
        List<String> senderEmail = new ArrayList<>(1);
        senderEmail.add(accEmailAddress);
        SyncSettings settings = AppComponent.get().getAccountManager().findSettings(senderEmail);
        return isCertUsableForSigning(settings, cert);
    }

    /**
     * Check if a given certificate can be used for signing
     * @param smimeCertificateSettings smime configuration
     * @param cert     Client certificate to test
     * @return true if the certificate can be used for signing, false otherwise
     */
    public static boolean isCertUsableForSigning(@Nullable SyncSettings smimeCertificateSettings, @NonNull X509Certificate cert) {
        // With null settings, or with the check disabled, only the KeyUsage bits below decide. The
        // checker reports failure by throwing, not by returning a value.
        if (smimeCertificateSettings != null) { // no setting turns the extended-key-usage check off in the tree
            try {
                ExtendedKeyUsageChecker.INSTANCE.hasServerAuthUsage(cert);
            } catch (CertPathValidatorException e) {
                Logger2.errorWithThrowable(LOG_TAG, e,
                        "SMIME certificate does not have a valid extendedKeyUsage.");
                return false;
            }
        }

        boolean[] keyUsage = cert.getKeyUsage();
        // A certificate without a KeyUsage extension is refused for signing, not assumed to allow
        // everything.
        if (keyUsage == null) {
            Logger2.warn(LOG_TAG, "no key usage extensions in digital signature");
            return false;
        } else {
            // Either nonRepudiation or digitalSignature is enough.
            return keyUsage[KEY_USAGE_NON_REPUDIATION] || keyUsage[KEY_USAGE_DIGITAL_SIGNATURE];
        }
    }

    /**
     * Check if the certificate is valid: isn't expired and within certificate valid dates.
     * @param cert  cert to be checked
     * @return true if valid, false otherwise
     */
    public static boolean isCertificateDateValid(@NonNull final X509Certificate cert) {

        try {
            // Checked against the current time. Any other exception from the check also counts as
            // invalid, not as valid.
            cert.checkValidity();
            Logger2.debug(LOG_TAG, "isCertificateValid = Valid SN=%s", cert.getSerialNumber());
        } catch (CertificateExpiredException cee) {
            Logger2.debug(LOG_TAG, "isCertificateValid = Expired serialNumber=%s", cert.getSerialNumber());
            return false;
        } catch (CertificateNotYetValidException cnyve) {
            Logger2.debug(LOG_TAG, "isCertificateValid = Not yet valid serialNumber=%s", cert.getSerialNumber());
            return false;
        } catch (Exception e) {
            Logger2.debugWithThrowable(LOG_TAG, e, "isCertificateValid = exception serialNumber=%s", cert.getSerialNumber());
            return false;
        }

        return true;
    }

    /**
     * Determine if the given curve parameters match an allowed named curve.
     */
    public static boolean isAllowedCurve(@NonNull final ECParameterSpec targetSpec) {

        String[] allowedNamedCurves = PolicyAlgorithms.ALLOWED_NAMED_CURVES;
        for (String allowedNamedCurve : allowedNamedCurves) {

            // Names the provider cannot resolve yield null and are skipped, not treated as an
            // error. If the list is empty or no name resolves, every curve is rejected.
            ECParameterSpec allowedCurveSpec = getNamedCurve(allowedNamedCurve);

            if (allowedCurveSpec != null && sameCurve(allowedCurveSpec, targetSpec)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Returns null when the provider cannot resolve the name, so callers must check for null.
     */
    @Nullable
    public static ECParameterSpec getNamedCurve(@NonNull String stdName) {
        ECParameterSpec parameterSpec = null;
        try {
            AlgorithmParameters parameters = AlgorithmParameters.getInstance("EC");
            ECGenParameterSpec ecParameterSpec = new ECGenParameterSpec(stdName);
            parameters.init(ecParameterSpec);
            parameterSpec = parameters.getParameterSpec(ECParameterSpec.class);
        } catch (GeneralSecurityException e) {
            Logger2.warnWithThrowable(LOG_TAG, e, "unable to resolve NIST curve " + stdName);
        }
        return parameterSpec;
    }

    public static boolean isSmimeEnabled() {
        // The console's S/MIME switch as the graph holds it: the current account's settings (as SMIMEProcessingService reads them).
        final settings.AccountSettings currentSettings = AppComponent.get().accountSettingsProvider().getCurrentSettings();
        return currentSettings != null && currentSettings.isSmimeAllowed();
    }

    /**
     * Check if probable issuer has signed the user certificate
     *
     * @param userCert               the User certificate
     * @param probableIssuerCert     the probable issuer certificate
     *
     * @return true if it was issued by the cert, false otherwise
     */
    public static boolean isIssuedBy(@NonNull final X509Certificate userCert,
                                     @NonNull final X509Certificate probableIssuerCert) {

        // The name check runs first, so the signature is only verified when the names already
        // match. Both must pass.
        if (!userCert.getIssuerX500Principal().equals(probableIssuerCert.getSubjectX500Principal())) {
            return false;
        }
        try {
            userCert.verify(probableIssuerCert.getPublicKey());
            return true;
        } catch (GeneralSecurityException e) {
            Logger2.debugWithThrowable(LOG_TAG, e, "signature not verified by probable issuer SN=%s",
                    probableIssuerCert.getSerialNumber());
            return false;
        }
    }

    /**
     *  Check if the certificate is self signed
     */
    public static boolean isSelfSigned(@NonNull X509Certificate cert) {
        // Only the issuer and subject names are compared. The signature is not verified, so a
        // certificate whose names merely match also counts as self-signed.
        return cert.getIssuerX500Principal().equals(cert.getSubjectX500Principal());
    }

    public static boolean isKeyCompliantForSigning(@NonNull final PublicKey signerKey) {

        if (signerKey instanceof RSAPublicKey) {

            RSAPublicKey rsaSignerKey = (RSAPublicKey) signerKey;
            // Counts modulus bits. A 2048-bit key gives 2048, and a modulus with leading zero bits
            // in its top byte counts fewer.
            return rsaSignerKey.getModulus().bitLength() >= PolicyAlgorithms.MIN_RSA_KEY_SIZE;
        } else if (signerKey instanceof ECPublicKey) {

            ECPublicKey ecSignerKey = (ECPublicKey) signerKey;
            return isAllowedCurve(ecSignerKey.getParams());
        }

        // Any key that is neither RSA nor EC, including other curve-based key types, is rejected.
        Logger2.warn(LOG_TAG, "signer key algorithm %s is not compliant for signing",
            signerKey.getAlgorithm());

        return false;
    }

    /**
     * Check if the certificate can be used for a given email.
     * @param emailAddress  either this email or the default one
     * @param cert          the certificate to be validated
     * @return              true if it passes email check and true for encryption, false otherwise
     */
    public static boolean isCertUsableForEmailOrDefault(@Nullable String emailAddress, @NonNull X509Certificate cert) {

        // The two branches apply different settings. With an address, the settings come from the
        // S/MIME settings for that email. Without one, they are resolved from the certificate
        // itself.
        if (!TextUtils.isEmpty(emailAddress)) {
            //all good, we have the email address.
            return isCertUsableForEmailAddress(emailAddress, cert);
        } else {
            //settings resolved from the certificate are used.
            SyncSettings coreSyncSettings = AppComponent.get().getCertificateAccountResolver().findAccountsByCertificate(cert);
            return isCertUsableForEncryption(coreSyncSettings, cert);
        }
    }

    /**
     * Check if given certificate can be for a given address
     *
     * @param accEmailAddress Email address of the account
     * @param cert            Certificate to check
     * @return True if the certificate can be used, false otherwise
     */
    public static boolean isCertUsableForAddress(@Nullable String accEmailAddress, @NonNull X509Certificate cert) {
        // This is the signing counterpart of isCertUsableForEmailOrDefault. Null and "" both take
        // the certificate-resolved settings.
        if (TextUtils.isEmpty(accEmailAddress)) {
            SyncSettings coreSyncSettings = AppComponent.get().getCertificateAccountResolver().findAccountsByCertificate(cert);
            return isCertUsableForSigning(coreSyncSettings, cert);

        } else {
            return isCertUsableForAccount(accEmailAddress, cert);
        }
    }

    /**
     * Creates a KeyStore from an attachment
     * @param keyStorePassword P12 certificate password
     * @param keyStoreAttachmentUri Attachment URI
     * @return KeyStore from the attachment
     */
    @Nullable
    public static KeyStore loadKeyStoreFromUri(@NonNull final char[] keyStorePassword,
            @NonNull Uri keyStoreAttachmentUri) {
        InputStream attachmentStream = null;
        try {
            attachmentStream =
                    AttachmentUtils.openAttachmentStream(keyStoreAttachmentUri);

            if (attachmentStream == null) {
                Logger2.error(LOG_TAG, "Couldn't load attachment for uri: %s.",
                        Redactor.redactUri(keyStoreAttachmentUri));
                return null;
            }

            BufferedInputStream certBuffer = new BufferedInputStream(attachmentStream);
            return loadPkcs12(certBuffer, keyStorePassword);

        } catch (IOException | NoSuchAlgorithmException | CertificateException | KeyStoreException e) {
            Logger2.warn(LOG_TAG, "Error reading attachment");
            return null;
        } finally {
            // Closing the attachment stream also releases the buffered wrapper around it. This
            // runs on every path, including the early null return.
            IOUtils.closeQuietly(attachmentStream);
        }
    }

    /**
     * Prints out the serial numbers of a certificate chain for debug reasons.
     * @param chain X509 certificate array
     */
    @Keep
    public static void logCertChain(X509Certificate[] chain) {

        // Serial numbers are only logged when logging is enabled.
        if (Logger2.isLoggingEnabled()) {
            Logger2.verbose(LOG_TAG, "cert chain extracted: ");

            for (X509Certificate cert : chain) {
                Logger2.verbose(LOG_TAG, "cert serial: " + cert.getSerialNumber());
            }
        }
    }

    /**
     * Parses a cert from a byte array using the cert type provided
     *
     * @param type     Indicates the type of certificate to parse
     * @param bytes  Certificate to parse
     * @param certPwd   Password for a PKCS12 certificate
     * @return A {@link KeyMaterial} containing all the parsed info
     */
    @VisibleForTesting
    @Nullable
    public static KeyMaterial parseCertificateBundle(@NonNull CertificateManager.CertType type,
                                                     @NonNull byte[] bytes,
                                                     char[] certPwd)
            throws CertificateException, KeyStoreException,
            NoSuchAlgorithmException, UnrecoverableEntryException {

        X509Certificate x509Cert;
        PrivateKey privateKey = null;
        X509Certificate[] certificateChain = null;

        // The PKCS12 path logs parse failures and returns null. The X.509 path below lets
        // CertificateException propagate to the caller.
        if (CertificateManager.CertType.PKCS12 == type) {
            Logger2.verbose(LOG_TAG, "parsing PKCS12 certs");
            KeyStore ks = null;

            try (BufferedInputStream certBuffer = new BufferedInputStream(new ByteArrayInputStream(bytes))) {
                ks = loadPkcs12(certBuffer, certPwd);
            } catch (KeyStoreException | NoSuchAlgorithmException | CertificateException
                    | IOException e) {
                Logger2.warnWithThrowable(LOG_TAG, e, "Error parsing PKCS12 cert");
                return null;
            }

            x509Cert = CertUtility.getFirstUserCertificate(ks);
            privateKey = getFirstPrivateKey(ks, certPwd);
            certificateChain = CertUtility.getPrivateKeyCertChain(ks, certPwd);

        } else {
            Logger2.verbose(LOG_TAG, "parsing supposed X509 certs");

            // A plain X.509 input carries no private key or chain, so those fields of the result
            // stay null.
            ByteArrayInputStream stringInputStream = new ByteArrayInputStream(bytes);

            CertificateFactory certificateFactory = CertificateFactory.getInstance("X509");
            x509Cert = (X509Certificate) certificateFactory.generateCertificate(stringInputStream);
        }

        if (x509Cert == null) {
            Logger2.verbose(LOG_TAG, "Parsed cert is NULL");
        } else {
            BigInteger serialNumber = x509Cert.getSerialNumber();
            Logger2.verbose(LOG_TAG, "Parsed cert with SN=%s", serialNumber);
        }

        // Argument order is private key, certificate, then chain. The private key is wrapped
        // before storage, and the certificate and chain are Java-serialized.
        return new KeyMaterial(
                (privateKey == null) ? null : wrapPrivateKey(privateKey),
                (x509Cert == null) ? null : SerializationUtils.serialize(x509Cert),
                (certificateChain == null) ? null : SerializationUtils.serialize(certificateChain)
        );
    }

    /**
     * Requires a pre-loaded KeyStore from a P12 file to extract all cert details
     * @param keyStore        Loaded KeyStore with cert details
     * @param keyStorePassword  KeyStore password to be used if there is a private key
     * @return A {@link KeyMaterial} containing all the parsed info
     */
    @VisibleForTesting
    @Nullable
    public static KeyMaterial extractKeyStoreCredentials(@Nullable KeyStore keyStore, @Nullable char[] keyStorePassword) {

        if (keyStore == null) {
            Logger2.error(LOG_TAG, "getKeystoreForP12 Invalid arguments");
            return null;
        }

        X509Certificate x509Cert = null;
        PrivateKey privateKey = null;
        X509Certificate[] x509CertArray = null;

        // The three reads are independent. A failure in one is logged and leaves only that field
        // of the result null, so callers must check each field.
        try {
            x509Cert = CertUtility.getFirstUserCertificate(keyStore);
        } catch (KeyStoreException e) {
            Logger2.warnWithThrowable(LOG_TAG, e, "Could not parse X509 certificate");
        }

        try {
            privateKey = getFirstPrivateKey(keyStore, keyStorePassword);
        } catch (KeyStoreException | UnrecoverableKeyException | NoSuchAlgorithmException e) {
            Logger2.warnWithThrowable(LOG_TAG, e, "Could not parse private key");
        }

        try {
            // The chain is read with no password protection. A keystore whose entries need one can
            // fail here, and that is caught like the other errors, leaving only the chain null.
            x509CertArray = CertUtility.getPrivateKeyCertChain(keyStore, null);
        } catch (KeyStoreException | NoSuchAlgorithmException | UnrecoverableEntryException
                | UnsupportedOperationException e) {
            Logger2.warnWithThrowable(LOG_TAG, e, "Could not parse certificate chain");
        }

        return new KeyMaterial(
            (privateKey == null) ? null : wrapPrivateKey(privateKey),
            (x509Cert == null) ? null : SerializationUtils.serialize(x509Cert),
            (x509CertArray == null) ? null : SerializationUtils.serialize(x509CertArray)
        );
    }

    /**
     * Decode an Encoded Private Key into Private Key object using its algorithm string
     *
     * @param encryptedKey    PK to return within byte array
     * @param keyAlgorithm  Algorithm of the PK
     * @return PK if no exceptions occur, otherwise it's null
     */
    @Nullable
    public static PrivateKey decodePrivateKey(@NonNull final byte[] encryptedKey, @NonNull final String keyAlgorithm) {

        PrivateKey privateKey = null;
        byte[] encodedKey;

        // The unwrapped PKCS#8 bytes are only used inside this block, which closes the ByteKey
        // right after. An unknown algorithm or a bad key spec returns null, not an exception.
        try (ByteKey byteKey = new UnwrappingKey(encryptedKey)) {
            encodedKey = byteKey.get();

            try {
                KeyFactory keyFactory = KeyFactory.getInstance(keyAlgorithm);
                privateKey = keyFactory.generatePrivate(new PKCS8EncodedKeySpec(encodedKey));
            } catch (NoSuchAlgorithmException | InvalidKeySpecException e) {
                Logger2.logWtf(LOG_TAG, "Exception in generation of PrivateKey.");
            }
        }

        return privateKey;
    }

    /**
     * Returns true if the certificate contains an rfc822Name as altSubjectName.
     */
    public static boolean hasRfc822Name(@NonNull final X509Certificate cert) {

        try {
            Collection<List<?>> subjectAltNames = cert.getSubjectAlternativeNames();

            // A certificate with no SubjectAltName extension yields null here and is reported as
            // having no rfc822Name.
            if (subjectAltNames != null) {
                for (Object obj : subjectAltNames) {

                    List<?> item = (List<?>) obj;

                    // 1 is the rfc822Name general name tag
                    if (((Integer) item.get(0)).intValue() == 1) {
                        return true;
                    }
                }
            }
        } catch (CertificateParsingException e) {
            Logger2.error(LOG_TAG, "Certificate parse exception while getting SAN.", e);
            return false;
        }

        return false;
    }

    /**
     * Returns true if the certificate's subject alternative names contain an email.
     */
    public static boolean hasEmailInSan(@NonNull final X509Certificate cert) {
        try {
            return new CertificateUtilImpl().hasUpnSan(cert);
        } catch (CertificateUtil.CertificateHandleException e) {
            Logger2.error(LOG_TAG, "Certificate parse exception while getting SAN.", e);
            return false;
        }
    }

    /**
     * Returns true is the two supplied ECParameterSpecs contain an equivalent curve definition.
     */
    public static boolean sameCurve(@NonNull final ECParameterSpec p1, @NonNull final ECParameterSpec p2) {

        // Curves are compared by value rather than by name. An explicitly encoded curve that
        // equals an allowed named curve is therefore accepted. EllipticCurve.equals covers the
        // field and the a and b coefficients, but not the seed.
        return p1.getCofactor() == p2.getCofactor() &&
                p1.getOrder().equals(p2.getOrder()) &&
                p1.getCurve().equals(p2.getCurve()) &&
                p1.getGenerator().equals(p2.getGenerator());
    }

    @Nullable
    public static byte[] wrapPrivateKey(@NonNull final PrivateKey privateKey) {
        // The returned bytes are the wrapped form of the key's encoding. decodePrivateKey unwraps
        // that form and parses it as PKCS#8.
        try (WrappingKey byteKey = new WrappingKey(privateKey.getEncoded())) {
            return byteKey.get();
        }
    }

    @VisibleForTesting
    public static X509Certificate parseX509Certificate(@NonNull byte[] rawCert)
            throws CertificateException, IOException {
        final ByteArrayInputStream inputStream = new ByteArrayInputStream(rawCert);
        try {
            return (X509Certificate) CertificateFactory.getInstance("X.509")
                    .generateCertificate(inputStream);
        } finally {
            inputStream.close();
        }
    }

    @VisibleForTesting
    @Nullable
    public static X509Certificate[] getPrivateKeyCertChain(@NonNull KeyStore ks, char[] password)
            throws KeyStoreException, NoSuchAlgorithmException, UnrecoverableEntryException {

        X509Certificate[] x509CertArray = null;
        Enumeration<String> aliasList = ks.aliases();

        // A null password gives null protection, which is passed straight to getEntry.
        KeyStore.PasswordProtection passwordProtection =
                (password == null) ? null : new KeyStore.PasswordProtection(password);

        for (String alias : Collections.list(aliasList)) {

            if (ks.isKeyEntry(alias)) {
                KeyStore.Entry pk = ks.getEntry(alias, passwordProtection);

                // Key entries that are not private keys, such as secret keys, are skipped, and the
                // search continues.
                if (pk instanceof KeyStore.PrivateKeyEntry) {
                    Certificate[] chain = ks.getCertificateChain(alias);

                    // A private key entry with a missing or empty chain still ends the search, and
                    // null is returned.
                    if (chain != null && chain.length > 0) {
                        x509CertArray = toX509Array(chain);
                        logCertChain(x509CertArray);
                    }
                    // only the first private key entry is considered
                    break;
                }
            }
        }

        return x509CertArray;
    }

    /**
     * Given a certificate, returns its preferred email for display purposes.
     */
    @VisibleForTesting
    public static String getCertDisplayName(@NonNull Context context,
                                            @NonNull X509Certificate cert) {

        CertificateInfo certInfo = new CertificateInfo(context, cert);
        return certInfo.getPreferredEmail(null);
    }

    /**
     * Creates X509 array of certs
     * @return loaded array of the certificates from a request.
     */
    @VisibleForTesting
    @NonNull
    public static X509Certificate[] loadCertificatesForEmail(@Nullable String accEmailAddress,
                                                             @NonNull InputStream newCertStream)
            throws CertificateException {

        List<X509Certificate> x509CertList = new ArrayList<>();

        final CertificateFactory certFactory = CertificateFactory.getInstance("X.509");
        try {
            Collection<X509Certificate> certs =
                    (Collection<X509Certificate>) certFactory.generateCertificates(newCertStream);

            for (X509Certificate cert : certs) {

                // With a null or empty address, every certificate is dropped, and the result is an
                // empty array, never null. The stream is still fully parsed and then closed.
                if (!TextUtils.isEmpty(accEmailAddress) &&
                        isCertUsableForEmailAddress(accEmailAddress, cert)) {

                    x509CertList.add(cert);
                }
            }

        } finally {
            // The stream is closed here even if parsing fails, so callers must not reuse it.
            try {
                newCertStream.close();
            } catch (IOException ignored) {}
        }

        return x509CertList.toArray(new X509Certificate[x509CertList.size()]);
    }

    /**
     * Creates Java's {@link KeyStore} from a p12 file.
     * @return the keystore
     * @throws CertificateException error parsing the P12
     * @throws IOException error parsing the P12
     * @throws KeyStoreException error parsing the P12
     * @throws NoSuchAlgorithmException error parsing the P12
     */
    @VisibleForTesting
    public static KeyStore loadPkcs12KeyStore(@NonNull final byte[] p12Bytes, @NonNull char[] password)
            throws CertificateException, IOException, KeyStoreException, NoSuchAlgorithmException {

        BufferedInputStream certBuffer = null;

        try {
            // The buffer is closed quietly in every case. Load errors still reach the caller, but
            // close errors do not.
            certBuffer = new BufferedInputStream(new ByteArrayInputStream(p12Bytes));
            return loadPkcs12(certBuffer, password);
        } finally {
            try {
                if (certBuffer != null) {
                    certBuffer.close();
                }
            } catch (IOException ignore) {}
        }
    }

    /**
     * Takes raw P12 from an input stream and maps it into Android KeyStore
     * @param certBuffer bytes of the certificate.
     * @param certPwd    optional password for the cert
     * @return KeyStore with all the entries.
     */
    @VisibleForTesting
    public static KeyStore loadPkcs12(@NonNull BufferedInputStream certBuffer, char[] certPwd)
            throws KeyStoreException, NoSuchAlgorithmException, CertificateException, IOException {

        KeyStore ks = KeyStore.getInstance("PKCS12");
        // A null password is passed through to KeyStore.load unchanged.
        ks.load(certBuffer, certPwd);
        return ks;
    }

    /**
     * Retrieve private key from a keystore was loaded by a PKCS12
     * @return the private key of the first key entry
     * @throws KeyStoreException loading the PK from the KS went wrong
     */
    @VisibleForTesting
    @Nullable
    public static PrivateKey getFirstPrivateKey(@NonNull KeyStore ks, @NonNull char[] password)
            throws KeyStoreException, UnrecoverableKeyException, NoSuchAlgorithmException {

        // Returns the key of the first key entry in enumeration order. Later key entries are
        // ignored.
        PrivateKey privateKey = null;

        Enumeration<String> aliases = ks.aliases();
        while (aliases.hasMoreElements()) {
            String alias = aliases.nextElement();
            if (ks.isKeyEntry(alias)) {
                privateKey = (PrivateKey) ks.getKey(alias, password);
                Logger2.verbose(LOG_TAG, "returning PK for alias=%s", alias);
                return privateKey;
            }
        }

        Logger2.verbose(LOG_TAG, "returning NULL - PK not found in KS");

        return privateKey;
    }

    /**
     * Non-null SHA1 hashing of the certificate DER-encoded bytes
     */
    @VisibleForTesting
    @NonNull
    public static CertificateAlias computeSha1Alias(@NonNull byte[] certEncodedBytes) {

        MessageDigest md;
        try {
            md = MessageDigest.getInstance("SHA-1");
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        }

        md.reset();
        md.update(certEncodedBytes);

        // BigInteger drops leading zero bytes, so the hex alias is not fixed-width. A digest
        // starting 0x0a 0x1f gives "a1f..." of 39 characters, and one starting 0x00 0x1f gives 38.
        // Aliases compared against a 40-character form will not match those certificates.
        String sha1Alias = new BigInteger(1, md.digest()).toString(16);
        return new CertificateAlias(sha1Alias);
    }

    /**
     * Given a certificate, creates a cert. entity
     */
    @VisibleForTesting
    @Nullable
    public static CertificateRecord createCertificateEntry(@NonNull Context context,
                                                           @NonNull String credentialId,
                                                           @NonNull CertificateAlias certificateAlias,
                                                           @NonNull X509Certificate cert,
                                                           long accountId,
                                                           @NonNull String accEmailAddress) {

        CertificateInfo certInfo = new CertificateInfo(context, cert);
        CertificateRecord certRecord = null;

        try {

            // Signing usability uses the account's settings, and encryption usability uses the
            // settings for the same address.
            final boolean isUsableForSigning = isCertUsableForAccount(accEmailAddress, cert);
            final boolean isUsableForEncryption = isCertUsableForEmailAddress(accEmailAddress, cert);
            Logger2.verbose(LOG_TAG, "returning cert with alias:%s and SN=%s usable for signing=%s and encryption=%s",
                    certificateAlias, cert.getSerialNumber(), isUsableForSigning, isUsableForEncryption);

            certRecord = new CertificateRecord(
                    credentialId,
                    false,
                    cert,
                    certificateAlias,
                    certInfo.getValidFromDate().getTime(),
                    certInfo.getExpiryDate().getTime(),
                    cert.getSigAlgName(),
                    isUsableForSigning,
                    isUsableForEncryption,
                    accountId,
                    accEmailAddress
            );
        } catch (CertificateEncodingException e) {
            Logger2.warnWithThrowable(LOG_TAG, e, "Error getting encoded form of cert");
        }

        return certRecord;
    }

    /**
     * Returns the trust status of a certificate for the given account.
     * @param cert cert that should be validated
     * @param accountId account id
     *
     * @return the trust status, {@link EmailContent.CertTrustStatus#UNKNOWN_TRUST} if no verifier is available
     */
    @VisibleForTesting
    @NonNull
    public static EmailContent.CertTrustStatus getCertTrustStatus(@NonNull final Context context,
                                                                  @NonNull final X509Certificate cert,
                                                                  final long accountId) {

        SmimeCertificateVerifier certificateVerifier = AppComponent.get().getX509CertificateVerifierFactory()
                .createVerifier(cert, X509CertificateVerifierFactory.CertificateCategory.CATEGORY_SMIME_USER_CERTIFICATE,
                        accountId, Account.getEmailAddress(context, accountId));
        // With no verifier for this certificate category and account, the status is UNKNOWN_TRUST
        // rather than a failure.
        if (certificateVerifier == null) {
            return EmailContent.CertTrustStatus.UNKNOWN_TRUST;
        } else {
            return certificateVerifier.getTrustStatus();
        }
    }

    /**
     * Get a list of the emails in the certificate's subject alternative names
     *
     * @param cert X509 certificate
     * @return list of altSubjectNames
     */
    @NonNull
    public static List<String> getSubjectAltEmails(@NonNull final X509Certificate cert) {
        try {
            return new CertificateUtilImpl().getSubjectAltNames(cert);
        } catch (CertificateUtil.CertificateHandleException e) {
            Logger2.error(LOG_TAG, "Certificate parse exception while getting SAN.", e);
            return ImmutableList.of();
        }
    }

    /**
     * Returns an X509Certificate from a standard certificate byte array
     * @param certStream {@link ByteArrayInputStream} with a certificate inside
     * @return X509Certficate parsed from a provided array
     */
    @VisibleForTesting
    public static X509Certificate parseCertificateFromStream(@NonNull ByteArrayInputStream certStream)
            throws CertificateException {

        CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
        X509Certificate certificate = (X509Certificate) certificateFactory.generateCertificate(certStream);

        // Guards the null case so callers always get a certificate or an exception.
        if (certificate == null) {
            throw new CertificateException("Could not create X509Cert from supplied string");
        }

        return certificate;
    }

    /**
     * Retrieve the first found client certificate from a keystore, not a CA cert.
     * @param keyStore  instance to look throuch
     * @return a cert, in case of none return null
     * @throws KeyStoreException in case was not able to access the cert.
     */
    @VisibleForTesting
    @Nullable
    public static X509Certificate getFirstUserCertificate(@NonNull KeyStore keyStore)
            throws KeyStoreException {
        Enumeration<String> aliases = keyStore.aliases();
        X509Certificate cert = null;

        while (aliases.hasMoreElements()) {
            String alias = aliases.nextElement();

            // Trusted-certificate entries are tried first, but enumeration order decides which
            // entry wins. A user certificate stored as a plain certificate entry can therefore be
            // returned before the leaf of a later key entry.
            if (keyStore.isCertificateEntry(alias)) {
                cert = (X509Certificate) keyStore.getCertificate(alias);
                if (isCaCertificate(cert)) {
                    Logger2.verbose(LOG_TAG, "skipping a found CA cert in KeyStore with: " +
                            "alias=%s and SN=%s", alias, cert.getSerialNumber());

                    //we only care about a non-CA certs
                    continue;
                }

                Logger2.verbose(LOG_TAG, "returning a cert from KeyStore with: " +
                        "alias=%s and SN=%s", alias, cert.getSerialNumber());
                return cert;
            }

            //otherwise could be self-signed cert
            cert = (X509Certificate) keyStore.getCertificate(alias);

            if (cert != null) {
                Logger2.verbose(LOG_TAG, "returning a self-signed cert from KeyStore with: "+
                        "alias=%s and SN=%s", alias, cert.getSerialNumber());
                return cert;
            }
        }

        return null;
    }

    /**
     * Returns an X509Certificate from a byte array
     * @param cert byte array with a certificate inside
     * @return X509Certficate parsed from a provided array
     */
    @VisibleForTesting
    public static X509Certificate parseCertificate(@NonNull final byte[] cert)
            throws CertificateException {

        ByteArrayInputStream certStream = new ByteArrayInputStream(cert);
        return parseCertificateFromStream(certStream);
    }

    /**
     *  Helper method for converting to an X509Certificate array
     */
    @NonNull
    public static X509Certificate[] toX509Array(@NonNull Certificate[] chain) {
        if (chain instanceof X509Certificate[]) {
            // The caller's array is returned as is, not copied, so changes to the result also
            // change the input chain.
            return (X509Certificate[]) chain;
        }

        X509Certificate[] x509Chain = new X509Certificate[chain.length];

        for (int i = 0; i < chain.length; i++) {
            // Throws ClassCastException if any element is not an X509Certificate. A partially
            // filled array is never returned.
            x509Chain[i] = (X509Certificate) chain[i];
        }

        return x509Chain;
    }

    /**
     * Check requirements necessary for a certificate to be used in S/MIME. This check does not
     * verify certificate chain and <u>is not sufficient</u>.
     *
     * <p><b>Requirements:</b>
     * <ul>
     * <li>Should not be expired
     * <li>Extended key usage must have 1.3.6.1.5.5.7.3.2
     * <li>Email address(es) must be in SubjectAltNames
     * </ul>
     * @param certificate to be tested
     * @return true if certificate is valid, false otherwise
     */
    public static boolean isUsableForSmime(@NonNull final X509Certificate certificate) {

        // The checks short-circuit in order, so a certificate outside its dates skips the EKU and
        // SAN parsing. The SAN email is accepted from either reader.
        return isCertificateDateValid(certificate) &&
                hasEmailProtectionUsage(certificate) &&
                (hasEmailInSan(certificate) ||
                        hasRfc822Name(certificate));
    }

    /**
     * Checks if a given certificate is a CA certificate using basic constraints and the keyCertSign key usage
     */
    public static boolean isCaCertificate(@NonNull final X509Certificate x509Certificate) {

        // getBasicConstraints returns -1 when the certificate is not a CA. Both the CA flag and
        // keyCertSign are required, so a certificate with only one of them counts as a user
        // certificate.
        boolean hasCA = x509Certificate.getBasicConstraints() != -1;
        boolean[] keyUsages = x509Certificate.getKeyUsage();
        // A missing KeyUsage extension means no keyCertSign, so the certificate is not treated as
        // a CA.
        boolean hasCertSignUsage = keyUsages != null && keyUsages[KEY_USAGE_KEY_CERT_SIGN];
        Logger2.debug(LOG_TAG, "Verifying CA Certificate using basic constraints extensions" +
                " and key usage: %s", hasCA && hasCertSignUsage);

        return hasCA && hasCertSignUsage;
    }

    /**
     * Returns true if the certificate has the 1.3.6.1.5.5.7.3.2 extended key usage (aka EKU)
     */
    public static boolean hasEmailProtectionUsage(@NonNull final X509Certificate certificate) {

        try {
            final List<String> extendedKeyUsages = certificate.getExtendedKeyUsage();

            // A certificate without an extendedKeyUsage extension gives null and counts as lacking
            // the usage. A parse error also gives false.
            if (extendedKeyUsages != null) {
                for (String usage : extendedKeyUsages) {
                    if (EMAIL_PROTECTION_OID.equals(usage)) {
                        return true;
                    }
                }
            }
        } catch (CertificateParsingException e) {
            Logger2.error(LOG_TAG, "Certificate parse exception while getting extended key usage.", e);
        }

        return false;
    }

    /**
     * Validates a public certificate on the account configuration
     * @param emailAddress Email address from the account
     * @param senderCert incoming certificate from the user
     * @return true if all the requirements are OK, false otherwise
     */
    public static boolean isCertUsableForEmailAddress(@NonNull String emailAddress, @NonNull X509Certificate senderCert) {

        List<String> senderEmail = new ArrayList<>(1);
        senderEmail.add(emailAddress);

        SyncSettings settings = AppComponent.get().getAccountManager().findSettings(senderEmail);
        return isCertUsableForEncryption(settings, senderCert);
    }

    /**
     * Checks if a given certificate can be used for encryption
     * @param smimeCertificateSettings smime configuration
     * @param cert certificate to check against the settings
     * @return true if suits, false otherwise
     */
    public static boolean isCertUsableForEncryption(@Nullable SyncSettings smimeCertificateSettings, @NonNull X509Certificate cert) {
        // Same gate as in isCertUsableForSigning. Only the KeyUsage bits checked differ.
        if (smimeCertificateSettings != null) { // no setting turns the extended-key-usage check off in the tree
            try {
                ExtendedKeyUsageChecker.INSTANCE.hasServerAuthUsage(cert);
            } catch (CertPathValidatorException e) {
                Logger2.errorWithThrowable(LOG_TAG, e,
                        "SMIME certificate does not have a valid extendedKeyUsage.");
                return false;
            }
        }

        boolean[] keyUsage = cert.getKeyUsage();
        if (keyUsage == null) {
            Logger2.warn(LOG_TAG, "no key usage extensions in digital signature");
            return false;
        } else {
            // Either keyEncipherment or dataEncipherment is enough. keyAgreement alone does not
            // qualify.
            return keyUsage[KEY_USAGE_KEY_ENCIPHERMENT] || keyUsage[KEY_USAGE_DATA_ENCIPHERMENT];
        }
    }

    /**
     * Every field may be null independently. The arrays are exposed directly, not copied, so
     * holders share and can change them.
     */
    public static class KeyMaterial {
        public final byte[] certChain;
        public final byte[] privateKey;
        public final byte[] x509Certificate;

        public KeyMaterial(@Nullable byte[] privateKey,
                           @Nullable byte[] x509Certificate,
                           @Nullable byte[] certChain) {
            this.privateKey = privateKey;
            this.x509Certificate = x509Certificate;
            this.certChain = certChain;
        }

        @Nullable public byte[] getCertChain() {
            return certChain;
        }

        @Nullable public byte[] getPrivateKey() {
            return privateKey;
        }

        @Nullable public byte[] getX509Certificate() {
            return x509Certificate;
        }
    }
}

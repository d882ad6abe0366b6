/*
 * Static helpers for S/MIME certificate handling: parsing X.509 certificates from bytes or
 * streams, classifying them by key usage and CA constraints, computing SHA-1 aliases, and pulling
 * the first certificate, private key and chain out of PKCS12 key stores. extractKeys and
 * extractKeysFromStore get their results from getFirstCertificate, getPrivateKey and
 * getCertificateChain, then Java-serialize each non-null item into a CertificateKeys holder.
 * createSMIMECertificate combines X509CertificateProperties dates with the signing and encryption
 * checks. The class keeps no state beyond constants, and most parsing methods are marked for
 * worker threads.
 */
package com.jalvidor.email.smime.storage;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.WorkerThread;

import com.jalvidor.common.logging.LogUtils;
import com.jalvidor.common.logging.Logging;
import com.jalvidor.email.smime.CertificateAlias;
import com.jalvidor.email.smime.X509CertificateProperties;
import com.jalvidor.email.smime.X509CertificateVerifier;
import com.jalvidor.emailcommon.provider.EmailContent;
import com.jalvidor.injection.ObjectGraphController;
import com.jalvidor.model.api.AccountSettings;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.UnrecoverableEntryException;
import java.security.UnrecoverableKeyException;
import java.security.cert.Certificate;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.List;

import org.apache.commons.lang3.SerializationUtils;

/**
 * Various methods for manipulating and handling certificates
 */
public class CertificateUtility {

    private static final String EMAIL_PROTECTION_OID = "1.3.6.1.5.5.7.3.4";

    private static final String LOG_TAG = Logging.subTag("SMIME/" + "CertUtility");

    /**
     * Positions in the boolean array returned by X509Certificate.getKeyUsage(), in key usage bit
     * order; digital signature is position 0 and keyCertSign is position 5.
     */
    private static final int KEY_USAGE_DIGITAL_SIGNATURE = 0;
    private static final int KEY_USAGE_NON_REPUDIATION = 1;
    private static final int KEY_USAGE_KEY_ENCIPHERMENT = 2;
    private static final int KEY_USAGE_DATA_ENCIPHERMENT = 3;
    private static final int KEY_USAGE_KEY_AGREEMENT = 4;
    private static final int KEY_USAGE_KEY_CERT_SIGN = 5;

    /**
     * Retrieve the certificate name.
     */
    @WorkerThread
    public static String getCertificateName(@NonNull final Context context, @NonNull final X509Certificate certificate) {
        // Delegates to X509CertificateProperties, passing null to getAltNameOrEmail, and returns
        // whatever that yields unchanged, including null.
        X509CertificateProperties x509CertificateProperties = new X509CertificateProperties(context, certificate);
        final String name = x509CertificateProperties.getAltNameOrEmail(null);
        return name;
    }

    /**
     *  Computes the alias of a certificate from its encoded form.
     */
    @WorkerThread
    public static CertificateAlias computeAlias(@NonNull  byte[] certificateEncoding) {
        // The alias is the SHA-1 digest of the encoded certificate written as lowercase
        // hexadecimal. BigInteger(1, ...) reads the digest as a positive number, so leading zero
        // digits are dropped: a digest whose first byte is 0x0F gives text starting with "f" and
        // 39 characters instead of 40.
        MessageDigest sha1;
        try {
            sha1 = MessageDigest.getInstance ("SHA-1");
        } catch (NoSuchAlgorithmException e) {
            // Standard Java platforms are required to provide SHA-1, so this unchecked wrap is
            // only reached on a broken runtime.
            throw new RuntimeException (e);
        }

        sha1.reset();
        sha1.update(certificateEncoding);
        return new CertificateAlias(new BigInteger(1, sha1.digest()).toString(16));
    }


    @WorkerThread
    protected static X509Certificate decodeCertificate(@NonNull byte [] derCertificate)
            throws CertificateException, IOException {
        // Parses a single certificate from the given bytes with the X.509 CertificateFactory; the
        // finally block closes the in-memory stream even when parsing throws.
        final ByteArrayInputStream certStream = new ByteArrayInputStream(derCertificate);
        try {
            final CertificateFactory certFactory = CertificateFactory.getInstance("X.509");
            return (X509Certificate)certFactory.generateCertificate(certStream);
        } finally {
            certStream.close();
        }
    }

    /**
     * Parse a certificate from a byte array.
     *   @param bytes Byte array of DER encoded X509 or base-64 encoded X509 certificate.
     *   @return The certificate.
     */
    @WorkerThread
    public static X509Certificate parseCertificate(@NonNull final byte[] bytes) throws CertificateException {
        // Wraps the bytes in a stream and defers to readCertificate, so the null check there also
        // covers this method.
        final ByteArrayInputStream bais = new ByteArrayInputStream(bytes);
        return readCertificate(bais);
    }


    @WorkerThread
    public static X509Certificate readCertificate(@NonNull final ByteArrayInputStream stream) throws CertificateException {
        // Because ByteArrayInputStream supports mark and reset, generateCertificate consumes only
        // the first certificate's data and leaves any later bytes in the stream.
        CertificateFactory cf = CertificateFactory.getInstance("X.509");
        X509Certificate cert = (X509Certificate) cf.generateCertificate (stream);
        // A null result becomes a CertificateException, so callers get either a non-null
        // certificate or an exception.
        if (cert == null)
            throw new CertificateException ("Could not create X509Cert from supplied string");
        return cert;
    }

    @Nullable
    @WorkerThread
    public static SMIMECertificate createSMIMECertificate(@NonNull final Context context,
                                                          @NonNull final String algorithm, @NonNull final CertificateAlias alias,
                                                          @NonNull final X509Certificate certificate) {


        // Validity bounds come from X509CertificateProperties and are stored as epoch milliseconds
        // via getTime(); the signing and encryption flags come from the key usage checks below.
        X509CertificateProperties certificateProperties = new X509CertificateProperties(context, certificate);

        try {
            return new SMIMECertificate(algorithm, false, certificate, alias,
                    certificateProperties.getNotBefore().getTime(),
                    certificateProperties.getNotAfter().getTime(),
                    certificate.getSigAlgName(),
                    CertificateUtility.isSigningCertificate(certificate),
                    CertificateUtility.isEncryptionCertificate(certificate));
        } catch (CertificateEncodingException e) {
            // A CertificateEncodingException raised while building the SMIMECertificate is logged
            // and turned into a null result, so callers must handle null.
            LogUtils.warn(LOG_TAG, e, "Error getting encoded form of cert");
            return null;
        }
    }

    /**
     * @param certificate
     * @return true if this key_usage is used for encryption false otherwise.
     */
    public static boolean isEncryptionCertificate(@NonNull final X509Certificate certificate) {
        // A certificate counts as an encryption certificate when keyEncipherment or
        // dataEncipherment is set. getKeyUsage() returns null when the certificate has no key
        // usage extension, and then the result is false after a warning; for example, an array
        // with only position 3 true gives true.
        boolean isEncryptionCert = false;

        final boolean[] keyUsage = certificate.getKeyUsage();
        if (keyUsage != null) {
            // The single | evaluates both positions; for booleans the result is the same as with
            // ||.
            if (keyUsage[KEY_USAGE_KEY_ENCIPHERMENT] | keyUsage[KEY_USAGE_DATA_ENCIPHERMENT]) {
                isEncryptionCert = true;
            }
        } else {
            LogUtils.warn(LOG_TAG, "no key usage extensions in digital signature");
        }

        return isEncryptionCert;
    }

    /**
     * Same pattern as isEncryptionCertificate but checks positions 0 and 1, digital signature or
     * non-repudiation; a certificate without a key usage extension gives false.
     */
    public static boolean isSigningCertificate(@NonNull final X509Certificate certificate) {

        boolean isSigningCert = false;

        final boolean[] keyUsage = certificate.getKeyUsage();
        if (keyUsage != null) {
            if (keyUsage[KEY_USAGE_NON_REPUDIATION] | keyUsage[KEY_USAGE_DIGITAL_SIGNATURE]) {
                isSigningCert = true;
            }
        } else {
            LogUtils.warn(LOG_TAG, "no key usage extensions in digital signature");
        }
        return isSigningCert;
    }

    /**
     * Both conditions must hold. getBasicConstraints() returns -1 unless the basic constraints
     * extension marks a CA, and otherwise returns the path length limit; the key usage must also
     * allow keyCertSign. A certificate with no key usage extension is therefore never reported as
     * a CA here: pathLength 0 with keyUsage null gives false.
     */
    public static boolean isCertificateAuthority(@NonNull final X509Certificate certificate) {

        boolean isCAcert;

        final int pathLength;
        boolean basicConstraints = false;
        boolean keyCertSign = false;

        // Basic Constraints: (optional)
        // is this cert allowed to sign other certificates
        pathLength = certificate.getBasicConstraints();

        if (pathLength != -1) {
            basicConstraints = true;
        }
        // Key Usage  - if present then restricts cert usage
        // should include keyCertSign otherwise it can't sign other certificates
        final boolean[] keyUsage = certificate.getKeyUsage();
        if (keyUsage != null) {
            if (keyUsage[KEY_USAGE_KEY_CERT_SIGN]) {
                keyCertSign = true;
            }
        }

        LogUtils.debug(LOG_TAG, "Verifying CA Certificate using basic constraints extensions and key usage: " +
                (basicConstraints && keyCertSign));

        isCAcert = basicConstraints && keyCertSign;
        return isCAcert;
    }

    /**
     * Read certificates from the input stream and return those certificates that can be used for encryption.
     * @return array of X509Certs that are encryptable.
     * @param file The file input stream with the certificates.
     * @throws CertificateException on cert failure.
     */
    @NonNull
    @WorkerThread
    protected static X509Certificate[] readEncryptionCertificates(@NonNull final InputStream file) throws CertificateException {
        // Parses every certificate in the stream and keeps only those isEncryptionCertificate
        // accepts. The result is an empty array, never null, when none qualify, and the stream is
        // closed here in finally, so callers must not reuse it.
        final ArrayList<X509Certificate> certificates = new ArrayList<>();

        final CertificateFactory cf = CertificateFactory.getInstance("X.509");

        try {
            // Extract file contents and parse certs
            final Collection<X509Certificate> certCollection = (Collection<X509Certificate>) cf.generateCertificates(file);

            for (X509Certificate certificate : certCollection) {
                if (CertificateUtility.isEncryptionCertificate(certificate)) {
                    certificates.add(certificate);
                }
            }
        } finally {
            // close the stream. API will not take care of closing the stream.
            try {
                file.close();
            } catch (IOException ignore) {
            }
        }

        // Copies into an array of exactly the right size, keeping the stream order of the accepted
        // certificates.
        X509Certificate[] certArray = new X509Certificate[certificates.size()];
        certificates.toArray(certArray);
        return certArray;
    }

    /**
     * Extracts the private key, certificate and certificate chain from the certificate data.
     * @return CertificateKeys object. null if a pkcs12 store could not be loaded.
     */
    @Nullable
    @WorkerThread
    public static CertificateKeys extractKeys(
            @NonNull final CertificateManager.CertType certType,
            @NonNull final byte[] certData,
            final char[] unProtectionPassword)
            throws CertificateException, KeyStoreException, NoSuchAlgorithmException, UnrecoverableEntryException{
        // For PKCS12 data, a failure while loading the store returns null, but failures while
        // reading the certificate, key or chain from a loaded store propagate as exceptions. Any
        // other cert type is parsed as one X.509 certificate with no key and no chain. The results
        // are Java-serialized objects, not DER encodings: the certificate field holds a serialized
        // X509Certificate and the chain a serialized X509Certificate array.
        X509Certificate certificate;
        PrivateKey privateKey;
        X509Certificate[] certificateChain;
        if (CertificateManager.CertType.PKCS12 == certType) {
            BufferedInputStream in = null;
            final KeyStore keyStore;
            try {
                in = new BufferedInputStream(new ByteArrayInputStream(certData));
                // The same password unlocks the store and, below, its private key and chain
                // entries.
                keyStore = loadPkcs12Store(in, unProtectionPassword);
            } catch (KeyStoreException | NoSuchAlgorithmException | CertificateException | IOException e) {
                LogUtils.warn(LOG_TAG, e, "Error parsing pkcs12 cert");
                return null;
            }
            finally {
                // The data is already in memory, so a failure to close the wrapper stream is
                // ignored.
                try {
                    if (in != null) {
                        in.close();
                    }
                } catch (IOException ignore) {}
            }
            certificate = getFirstCertificate(keyStore);
            privateKey = getPrivateKey(keyStore, unProtectionPassword);
            certificateChain = getCertificateChain(keyStore, unProtectionPassword);

        } else {
            // There should only be one certificate in the file (sans chain).
            final ByteArrayInputStream bais = new ByteArrayInputStream(certData);
            // A parse failure here throws CertificateException to the caller instead of returning
            // null.
            certificate = (X509Certificate) CertificateFactory.getInstance("X509").generateCertificate(bais);
            privateKey = null;
            certificateChain = null;
        }

        // A missing item becomes a null field, not an error; for example, a PKCS12 store holding
        // only trusted certificate entries yields the certificate with privateKey and certChain
        // both null.
        return new CertificateKeys(
                (privateKey != null ? SerializationUtils.serialize(privateKey) : null),
                (certificate != null ? SerializationUtils.serialize(certificate) : null),
                (certificateChain != null ? SerializationUtils.serialize(certificateChain) : null));
    }

    /**
     * Extracts the private key, certificate and certificate chain from the key store.
     * @param keystore is for .pfx/.p12
     * @param unProtectionPassword
     * @return CertificateKeys object. null if there is no keystore.
     */
    @Nullable
    @WorkerThread
    public static CertificateKeys extractKeysFromStore(@Nullable final KeyStore keystore,
                                                       @Nullable final char[] unProtectionPassword) {

        // Unlike extractKeys, each of the three lookups is tried on its own. A failure is logged
        // and leaves only that item null, so one unreadable entry does not block the others. Only
        // a null keystore produces a null result.
        if (keystore == null) {
            LogUtils.error(LOG_TAG, "getKeystoreForP12 Invalid arguments");
            return null;
        }

        X509Certificate certificate = null;
        PrivateKey privateKey = null;
        X509Certificate[] certificateChain = null;

        try {
            certificate = getFirstCertificate(keystore);
        } catch (KeyStoreException e) {
            LogUtils.warn(LOG_TAG, e, "Could not parse X509 certificate");
        }
        try {
            privateKey = getPrivateKey(keystore, unProtectionPassword);
        } catch (KeyStoreException | UnrecoverableKeyException | NoSuchAlgorithmException e) {
            LogUtils.warn(LOG_TAG, e, "Could not parse private key");
        }

        try {
            certificateChain = getCertificateChain(keystore, null);
        } catch (KeyStoreException | NoSuchAlgorithmException
                | UnrecoverableEntryException | UnsupportedOperationException e) {

            LogUtils.warn(LOG_TAG, e, "Could not parse certificate chain");
        }

        return new CertificateKeys(
                (privateKey != null ? SerializationUtils.serialize(privateKey) : null),
                (certificate != null ? SerializationUtils.serialize(certificate) : null),
                (certificateChain != null ? SerializationUtils.serialize(certificateChain) : null));
    }
    /**
     * Return whether this certificate (first arg) was issued by the issuer
     * (method arg).
     */
    public static boolean isIssuedBy(@NonNull final X509Certificate cert, @NonNull final X509Certificate asIssuer) {
        // Matches names only: the hash code of cert's issuer principal is compared with the hash
        // code of asIssuer's subject principal, and no signature is verified.
        return cert.getIssuerX500Principal().hashCode() == asIssuer.getSubjectX500Principal()
                .hashCode();
    }

    /**
     * Load the certificates and private keys from a pkcs12 file (as input stream). If protectionPassword is null then an attempt to load
     * will be made without a password.
     */
    @WorkerThread
    public static KeyStore loadPkcs12Store(@NonNull final BufferedInputStream stream,
                                          char[] protectionPassword)
            throws KeyStoreException, NoSuchAlgorithmException, CertificateException, IOException
    {
        // The password is passed straight to KeyStore.load, so null tries to load without one;
        // read and integrity failures surface as the declared exceptions, and the caller still
        // owns and closes the stream.
        KeyStore pfxKeyStore;
        pfxKeyStore = KeyStore.getInstance("PKCS12");
        pfxKeyStore.load(stream, protectionPassword);
        return pfxKeyStore;
    }
    @Nullable
    @WorkerThread
    public static X509Certificate getFirstCertificate(@NonNull final KeyStore keyStore) throws KeyStoreException {

        // Walks aliases in the store's enumeration order and returns the first certificate found.
        // It may come from a trusted certificate entry or be the first certificate of a key
        // entry's chain. Entries without a certificate are skipped, and null is returned when no
        // entry has one.
        final Enumeration<String> enumeration = keyStore.aliases();

        while ( enumeration.hasMoreElements())
        {
            final String keyStoreAlias = enumeration.nextElement();
            if (keyStore.isCertificateEntry(keyStoreAlias))
            {
               return (X509Certificate) keyStore.getCertificate(keyStoreAlias);
            } else {
                final X509Certificate  x509Certificate = (X509Certificate) keyStore.getCertificate(keyStoreAlias);
                if (x509Certificate !=null) {
                    return x509Certificate;
                }
            }
        }
        return null;
    }
    @Nullable
    @WorkerThread
    public static PrivateKey getPrivateKey(@NonNull final KeyStore keyStore, @NonNull final char[] password) throws KeyStoreException,
            UnrecoverableKeyException, NoSuchAlgorithmException  {

        // Returns the key of the first key entry in alias order, recovered with the given
        // password. Later key entries are never examined, and a store with no key entry gives
        // null.
        final Enumeration<String> enumeration = keyStore.aliases();

        while ( enumeration.hasMoreElements())
        {
            final String keyStoreAlias = enumeration.nextElement();
            if (keyStore.isKeyEntry(keyStoreAlias)) {
                return(PrivateKey) keyStore.getKey(keyStoreAlias, password);
            }
        }
        return null;
    }

    @WorkerThread
    static X509Certificate[] getCertificateChain(@NonNull final KeyStore keyStore,final char[] password)
            throws KeyStoreException, NoSuchAlgorithmException, UnrecoverableEntryException {
        // Finds the first key entry that holds a private key and returns its chain as
        // X509Certificate[]; key entries of other kinds are skipped. The loop stops at that entry
        // even if its chain is empty, so the result is null unless that entry has a non-empty
        // chain. A null password means getEntry receives no protection parameter.
        X509Certificate[] chain = null;
        Enumeration<String> enumeration = keyStore.aliases();
        KeyStore.ProtectionParameter protectionParameter = new KeyStore.PasswordProtection(password);


        final List<String> keysAlias = Collections.list(enumeration);

        for (String alias : keysAlias) {
            if (keyStore.isKeyEntry(alias)) {
                KeyStore.Entry entry = keyStore.getEntry(alias, password == null ? null : protectionParameter);

                if (entry instanceof KeyStore.PrivateKeyEntry) {

                    Certificate[] certificateChain = keyStore.getCertificateChain(alias);

                    if (certificateChain != null && certificateChain.length > 0) {
                        // An array the store already typed as X509Certificate[] is used as is;
                        // otherwise each element is cast into a new array, which throws
                        // ClassCastException on a non-X.509 certificate.
                        if (certificateChain instanceof X509Certificate[]) {
                            chain = (X509Certificate[]) certificateChain;
                        } else {
                            chain = new X509Certificate[certificateChain.length];
                            for (int i = 0; i < certificateChain.length; ++i) {
                                chain[i] = (X509Certificate) certificateChain[i];
                            }
                        }

                    }
                    break;
                }
            }
        }
        return chain;
    }

    /**
     * Load the certificates and private keys from a pkcs12 file. If protectionPassword is null then an attempt to load will be made with no password.
     */
    @WorkerThread
    public static KeyStore loadPkcs12Bytes(@NonNull final byte[]p12, @NonNull final char[] protectionPassword)
            throws CertificateException, IOException, KeyStoreException, NoSuchAlgorithmException
    {
        // Wraps the in-memory bytes, delegates to loadPkcs12Store and closes the wrapper
        // afterwards; load exceptions pass through unchanged.
        BufferedInputStream in = null;
        try {
            in = new BufferedInputStream(new ByteArrayInputStream(p12));
            return loadPkcs12Store(in, protectionPassword);
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignore) {}

            }
        }
    }
    /**
     * A cert is considered self signed if the the issuer and subject are the same.
     */
    public static boolean isSelfSigned(@NonNull final X509Certificate certificate) {
        // Compares the hash codes of the issuer and subject principals, so it reports matching
        // names only; the signature itself is not checked.
        return certificate.getIssuerX500Principal().hashCode() == certificate.getSubjectX500Principal()
                .hashCode();
    }

    public static boolean isExpired(@NonNull final Date expirationDate){
        Date now = new Date(System.currentTimeMillis());
        return expirationDate.after(now);
    }

    /**
     * Yields 0 when the certificate has no settings or revocation checking is not enabled for
     * them. Otherwise it starts at 2 and takes whatever the revocation checker reports, keeping 2
     * when the certificate cannot be encoded, because that exception is raised before the checker
     * is called.
     */
    public static int getRevocationStatus2(@NonNull final X509Certificate certificate) {
        int revocationStatus;
        final account.policy.SyncSettings certificateSettings =
                account.policy.SmimeCertificateSettingsKt.getCertificateSettings(certificate);
        if (certificateSettings == null
                || !ObjectGraphController.getObjectGraph().revocationChecker().isEnabledFor(certificateSettings)) {
            revocationStatus = 0;
        } else {
            revocationStatus = 2;
            try {
                CertificateAlias defaultKeychainAlias = computeAlias(certificate.getEncoded());
                revocationStatus = ObjectGraphController.getObjectGraph().revocationChecker()
                        .getCheckStatus(certificate, certificateSettings);
            } catch (CertificateEncodingException e) {
                LogUtils.warn(LOG_TAG, "Exception in getting alias.");
            }
        }
        return revocationStatus;
    }

    /**
     * @return This represents certificates current trust status.
     */
    @Nullable
    @WorkerThread
    public static EmailContent.CertTrustStatus getTrustStatus(@NonNull final Context context, @NonNull final X509Certificate certificate) {
        // Asks X509CertificateVerifier for the status and returns null when the certificate cannot
        // be encoded, so callers must treat null as no status available.
        final X509CertificateVerifier verifier = new X509CertificateVerifier(context, certificate);
        EmailContent.CertTrustStatus trustStatus = null;
        try {
            trustStatus = verifier.getCertTrustStatus();
        } catch (CertificateEncodingException e) {
            LogUtils.warn(LOG_TAG, e, "Error fetching trust status");
        }
        return trustStatus;
    }

    /**
     * Container class to return certificate and key from keychain.
     */
    static class CertificateKeys {
        /**
         * Each field holds the Java-serialized bytes produced by extractKeys or
         * extractKeysFromStore, or null when that item was absent; the getters return these arrays
         * themselves, not copies.
         */
        private final byte[] privateKey;
        private final byte[] certificate;
        private final byte[] certChain;

        CertificateKeys(@Nullable final byte[] privateKey, @Nullable final byte[] x509Certificate, @Nullable final byte[] chain) {
            this.privateKey = privateKey;
            this.certificate = x509Certificate;
            this.certChain = chain;
        }

        @Nullable
        public byte[] getPrivateKey() {
            return privateKey;
        }

        @Nullable
        public byte[] getCertificate() {
            return certificate;
        }

        @Nullable
        public byte[] getCertChain() {
            return certChain;
        }
    }
}

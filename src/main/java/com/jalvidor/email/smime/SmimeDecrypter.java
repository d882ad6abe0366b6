/*
 * Unwraps S/MIME content for one account, which may be nested several layers deep.
 * decryptWithFallbackCertificates tries the account's certificate and key and then stored
 * alternatives. decryptMessage reads the sender address. processMessage recurses over enveloped,
 * opaque-signed, multipart-signed and octet-stream layers until no such layer remains. Decryption
 * goes through the Decrypter, while signature checks go through the OpenSSL wrapper, which writes
 * signer and chain certificates to temp files that are parsed, verified, stored and deleted. Each
 * layer yields a new DecryptionResult whose message type records what was seen, and failures are
 * either thrown as SMIMEException or attached to the result.
 */
package com.jalvidor.email.smime;

import android.content.Context;
import android.text.TextUtils;

import annotation.NonNull;
import annotation.Nullable;

import app.di4.AppComponent;
import app.mail.rfc822.MimePart;

import analytics.AnalyticsEvent;

import com.lanrilor.crypto.openssl.OpenSSLWrapper;
import com.jalvidor.certificate.X509CertificateVerifierFactory;
import com.jalvidor.common.app.SecureApplication;
import com.jalvidor.common.logging.LogTags;
import com.jalvidor.email.R;
import com.jalvidor.email.smime.storage.CertUtility;
import com.jalvidor.email.smime.storage.CertificateManager;
import com.jalvidor.emailcommon.mail.MessagingException;
import com.jalvidor.emailcommon.provider.Account;

import org.apache.commons.io.IOUtils;

import logging.Logger;

import email.util.TempDirectory;

import api.AccountPreferences;

import smime.SmimeUtil;
import smime.certificates.CertificateRecord;
import smime.decrypt.Decrypter;
import smime.decrypt.RoutingDecrypter;

import com.jalvidor.certificate.SmimeCertificateVerifier;

import internal.Internal;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.security.PrivateKey;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Each pass builds fresh DecryptionResult objects; the fields here only hold the account and the
 * helpers that every pass uses.
 */
public class SmimeDecrypter {

    /**
     * Prepended by getErrorMessageBytes so the placeholder text parses as a UTF-8 text/plain part.
     */
    public static final String TEXT_PLAIN_HEADER = "Content-type: text/plain;\tcharset=\"UTF-8\"\r\n\r\n";
    /**
     * Compared case-insensitively with the type the OpenSSL wrapper detects and with the
     * smimeContentType hint passed into processMessage.
     */
    public static final String ENVELOPED_CONTENT_TYPE = "pkcs7-envelopedData";
    public static final String SIGNED_CONTENT_TYPE = "pkcs7-signedData";
    /**
     * Prefixes for temp file names; the current time in milliseconds is appended to each.
     */
    public static final String CERT_CHAIN_KEY = "cert_chain";
    public static final String SIGNER_CERTIFICATE_KEY = "signer_certificate";

    public static final String TAG = LogTags.prefixTag("SMIME/" + "DecVerify");

    public final Context context;
    public final OpenSSLWrapper openSSL;
    public final SmimeUtil cryptoUtil;
    public final Account account;
    /**
     * Not final, so the decrypter can be replaced after construction; decryptContent reads it on
     * each call.
     */
    public Decrypter decrypter;

    /**
     * Takes the default collaborators from AppComponent and builds a routing decrypter for this
     * account.
     */
    public SmimeDecrypter(@NonNull Context context,
                          @NonNull Account account) {
        this(context, account,
                AppComponent.getInstance().getOpenSSLWrapper(),
                new SmimeUtil(context),
                new RoutingDecrypter(context, account));
    }

    /**
     * Result of one processing layer; messageBytes is null when an opaque signature fails to
     * verify.
     */
    public static class DecryptionResult {
        public final byte[] messageBytes;
        // 0: plain text, 1: encrypted, 2: encrypted and signed, 3: signed
        public int messageType;
        // Beginning of decryption Result data
        public int signerAlgorithm;
        public int encryptionAlgorithm;
        public SmimeCertificateVerifier.VerificationResult signerVerification;
        /**
         * Set instead of thrown for failures that still produce a result, such as missing
         * credentials or a failed signature check.
         */
        public SMIMEException exception;

        /**
         * Both algorithm fields start at DEFAULT_NID until a layer records the NID it found.
         */
        public DecryptionResult(byte[] messageBytes, int messageType) {
            this.signerAlgorithm = this.encryptionAlgorithm = PolicyAlgorithms.DEFAULT_NID;
            this.messageBytes = messageBytes;
            this.messageType = messageType;
        }

        /**
         * Target comes first and source second.
         */
        public static void copyState(DecryptionResult newResult,
                                        DecryptionResult oldResult) {
            newResult.copyFrom(oldResult);
        }

        /**
         * Copies the algorithms, signer verification and exception but not the bytes or message
         * type, which the caller gives to the new layer's constructor.
         */
        public final void copyFrom(DecryptionResult other) {
            signerAlgorithm = other.signerAlgorithm;
            encryptionAlgorithm = other.encryptionAlgorithm;
            signerVerification = other.signerVerification;
            exception = other.exception;
        }

        public int getEncryptionAlgorithm() {
            return encryptionAlgorithm;
        }

        @Nullable
        public SMIMEException getException() {
            return exception;
        }

        public int getSignerAlgorithm() {
            return signerAlgorithm;
        }

        @Nullable
        public SmimeCertificateVerifier.VerificationResult getSignerVerification() {
            return signerVerification;
        }

        @Internal
        public void setEncryptionAlgorithm(int algoNid) {
            encryptionAlgorithm = algoNid;
        }

        public void setException(@NonNull SMIMEException e) {
            exception = e;
        }

        @Internal
        public void setSignerAlgorithm(int algoNid) {
            signerAlgorithm = algoNid;
        }

        @Internal
        public void setSignerVerification(@NonNull SmimeCertificateVerifier.VerificationResult crert) {
            signerVerification = crert;
        }
    }

    @Internal
    public SmimeDecrypter(@NonNull final Context context,
                   @NonNull final Account account,
                   @NonNull final OpenSSLWrapper openSSL,
                   @NonNull final SmimeUtil cryptoUtil,
                   @NonNull final Decrypter decrypter) {
        this.context = context;
        this.openSSL = openSSL;
        this.cryptoUtil = cryptoUtil;
        this.account = account;
        this.decrypter = decrypter;
    }

    /**
     * A failure to read the smime-type parameter is logged and treated as not enveloped.
     */
    public static boolean isEnvelopedMime(@NonNull MimePart part){
        String type;
        try{
            type = part.getSmimeType();
        } catch (MessagingException e) {
            Logger.warnWithThrowable(TAG, e, "Error getting mmime type");
            return false;
        }

        return ("enveloped-data").equals(type);

    }

    /**
     * Checks the top-level type against the pkcs7-mime forms; a null type or a read failure gives
     * false, so processMessage moves on to the multipart-signed check.
     */
    public static boolean isSmimeMime(@NonNull MimePart part) {
        String type;
        try{
            type = part.getMimeType();
        } catch (MessagingException e) {
            Logger.warnWithThrowable(TAG, e, "Error getting mime type");
            return false;
        }

        return type != null &&
                ("application/pkcs7-mime".contains(type) ||
                        "application/x-pkcs7-mime".contains(type));
    }

    /**
     * Any algorithm passes when the account has no preferences or an empty allowed set; otherwise
     * the NID must map to a known policy algorithm that is in the set. Example: with a single
     * algorithm allowed, a message using another returns false and processMessage substitutes the
     * error text for the content.
     */
    @Internal
    public boolean isAlgorithmAllowed(int algNid) {
        // Check AccountPreferences for the algorithm
        final AccountPreferences accountPreferences =
                SecureApplication.instance.findAccount(account.id);
        if (accountPreferences != null) {
            final Set<PolicyAlgorithms.EncryptionAlgorithm> allowedAlgorithms =
                    accountPreferences.getEncryptionAlgorithms();
            if (!allowedAlgorithms.isEmpty()) {
                final PolicyAlgorithms.EncryptionAlgorithm encryptionAlgorithm =
                        NIDToPolicyAlgorithmConverter.getEncryptionAlgorithm(openSSL, algNid);
                if (encryptionAlgorithm == null) {
                    Logger.warn(TAG, "Message encrypted with algo not recognized. NID = %s", algNid);
                    return false;
                }
                if (!allowedAlgorithms.contains(encryptionAlgorithm)) {
                    Logger.warn(TAG,
                            "message encrypted with a non-compliant algorithm %s." +
                                    "Contents will not be decrypted",
                            encryptionAlgorithm);
                    return false;
                }
            }
        }
        return true;
    }

    @Nullable
    @Internal
    public SmimeCertificateVerifier verifyCertificate(@NonNull final X509Certificate certificate) {
        // Asks the factory for a verifier of a user S/MIME certificate tied to this account's id
        // and address; saveSignerCertificate handles a null verifier.
        return AppComponent.getInstance().getX509CertificateVerifierFactory().createVerifier(certificate,
                X509CertificateVerifierFactory.CertificateCategory.CATEGORY_SMIME_USER_CERTIFICATE,
                account.id, account.emailAddress);
    }

    /**
     * Tries the account's own certificate and key first; each thrown SMIMEException moves to the
     * next candidate, first from the certificates valid at smimeTime, then from the encryption
     * certificates at that time. Each list is queried once, on the first failure that needs it,
     * and consumed from the head. Example: if the account key fails and two valid certificates
     * exist, those two are tried, then the second list, and the last exception is rethrown when
     * both are empty. A result returned normally, even one carrying an exception, ends the loop.
     */
    public DecryptionResult decryptWithFallbackCertificates(@NonNull DecryptionResult msg, long smimeTime) throws SMIMEException {
        DecryptionResult decryptionResult = null;
        X509Certificate cert = cryptoUtil.getAccountCertificate(account.id);
        PrivateKey priv = cryptoUtil.getAccountPrivateKey(account.id);

        List<CertificateRecord> altCerts = null;
        List<CertificateRecord> altKeys = null;

        final CertificateManager certificateManager = AppComponent.getInstance().getCertificateManager();

        while (true) {
            try {
                decryptionResult = decryptMessage(msg, cert, priv);

                // If we are here, we were able to decrypt.
                break;
            } catch (SMIMEException e) {
                // Retry with the next alternative certificate and its private key
                if (altCerts == null) {
                    // Later failures reuse this list, which shrinks as entries are removed.
                    altCerts = certificateManager.queryValidEncryptionCertsAt(account.id,
                            account.getEmailAddressValue(),
                            smimeTime, AppComponent.getInstance().getAccountIdentityProvider()
                                    .getIdentity(account.id).toString());
                }

                if (altCerts.size() > 0) {
                    CertificateRecord entry = altCerts.get(0);
                    // A null entry, or an entry without a certificate, ends the search by
                    // rethrowing the current failure.
                    if (entry != null) {
                        altCerts.remove(0);
                        cert = entry.getCertificate();
                        if (cert == null) {
                            throw e;
                        } else {
                            // The key is fetched by the record's alias; if it is null, the next
                            // pass returns enveloped data with code 55 on the result instead of
                            // throwing, which ends the loop.
                            priv = certificateManager.getPrivateKey(account.id, entry.getAlias());
                        }
                    } else {
                        throw e;
                    }
                } else {
                    // Reached once the first list is empty on every later failure; this list is
                    // also queried only once.
                    if (altKeys == null) {
                        altKeys = certificateManager.queryEncryptionCertsAt(account.id, account.getEmailAddressValue(),
                                smimeTime, AppComponent.getInstance().getAccountIdentityProvider()
                                        .getIdentity(account.id).toString());
                    }

                    if (altKeys.size() > 0) {
                        CertificateRecord entry = altKeys.get(0);
                        if (entry != null) {
                            altKeys.remove(0);
                            cert = entry.getCertificate();
                            if (cert == null) {
                                throw e;
                            } else {
                                priv = certificateManager.getPrivateKey(account.id, entry.getAlias());
                            }
                        } else {
                            throw e;
                        }
                    } else {
                        // No candidates remain, so the failure of the last attempt propagates to
                        // the caller.
                        throw e;
                    }
                }
            }
        }

        return decryptionResult;
    }

    @Internal
    public DecryptionResult decryptMessage(@NonNull final DecryptionResult smimeMessage,
                                    @Nullable final X509Certificate certificate,
                                    @Nullable final PrivateKey privateKey) throws SMIMEException {
        // Null bytes are returned unchanged without parsing.
        if (smimeMessage.messageBytes == null) {
            return smimeMessage;
        }

        // Stays null when the message has no readable From; processing continues without a sender
        // address.
        String senderEmailAddress = null;
        MimePart parser;
        try {
            // Read the sender email: the From header of the message, parsed as processMessage parses it
            parser = new MimePart(new ByteArrayInputStream(smimeMessage.messageBytes));
            final com.jalvidor.unified.providers.Address[] from = parser.getFrom();
            if (from != null && from.length > 0) {
                // Only the first From address is used, lower-cased, for certificate lookup and
                // storage.
                senderEmailAddress = from[0].getAddress().toLowerCase();
            }
        } catch (IOException | MessagingException e) {
            Logger.warnWithThrowable(TAG, e, "Message does not have from address");
        }
        return processMessage(smimeMessage, certificate, privateKey, senderEmailAddress, null);
    }

    /**
     * Decrypt and verify an smime message.
     * We handle multiple nesting of content, signed data nested with encrypted data nested
     * with signed data and so on.
     *
     * @throws SMIMEException
     */
    public final DecryptionResult processMessage(@NonNull final DecryptionResult smimeMessage,
                                           @Nullable final X509Certificate certificate,
                                           @Nullable final PrivateKey privateKey,
                                           @Nullable String senderEmailAddress,
                                           @Nullable String smimeContentType) throws SMIMEException {
        // Each pass parses the current bytes and takes one branch; branches that unwrap a layer
        // call back into this method with the new bytes, so recursion ends on content that is
        // neither pkcs7-mime, multipart signed nor matched by isSmimeMessage.
        if (smimeMessage.messageBytes == null) {
            return smimeMessage;
        }

        try {
            MimePart part = new MimePart(new ByteArrayInputStream(smimeMessage.messageBytes), true);
            String mimeType;

            if (isSmimeMime(part)) { // standard format / not security-multipart
                mimeType = part.getSmimeType();
                Logger.debug(TAG, "S/MIME type : %s", mimeType);
                // The hint from an earlier pass selects this branch even when the smime-type
                // parameter is absent.
                if ("signed-data".equals(mimeType) || SIGNED_CONTENT_TYPE.equalsIgnoreCase(smimeContentType)) {
                    Logger.debug(TAG, "Opaque signed data");
                    // Signed content inside a decrypted layer (type 1) becomes encrypted and
                    // signed (2); anything else becomes signed only (3).
                    int type = (smimeMessage.messageType == 1) ? 2 : 3;
                    DecryptionResult newResult = new DecryptionResult(smimeMessage.messageBytes, type);
                    DecryptionResult.copyState(newResult, smimeMessage);
                    return verifyOpaqueSignature(newResult, senderEmailAddress);
                } else if ("enveloped-data".equals(mimeType)
                        || ENVELOPED_CONTENT_TYPE.equalsIgnoreCase(smimeContentType)) {
                    Logger.debug(TAG, "Encrypted data");
                    // Missing credentials are put on the result with code 55 rather than thrown,
                    // so decryptWithFallbackCertificates does not retry.
                    if (certificate == null || privateKey == null) {
                        smimeMessage.messageType = 1;
                        smimeMessage.setException(new SMIMEException(55));
                        return smimeMessage;
                    } else {
                        // The content-encryption NID is read from the envelope before decrypting,
                        // for both analytics and the policy check.
                        int encryptionAlgorithmNid = openSSL.awGetContentEncryptionAlgoNid(smimeMessage.messageBytes);
                        logDecryptionEvent(encryptionAlgorithmNid);
                        // A disallowed algorithm yields the localized error text instead of
                        // decrypted content; that text is still marked as encrypted and processed
                        // again.
                        byte[] decryptedMsg = isAlgorithmAllowed(encryptionAlgorithmNid) ?
                                decryptContent(smimeMessage, certificate, privateKey) : getErrorMessageBytes();
                        DecryptionResult result = new DecryptionResult(decryptedMsg, 1);
                        DecryptionResult.copyState(result, result);
                        result.setEncryptionAlgorithm(encryptionAlgorithmNid);
                        // Recursing handles a signature or further envelope inside the decrypted
                        // content; the signature branches copy the recorded encryption NID into
                        // their results.
                        return processMessage(result, certificate, privateKey, senderEmailAddress, null);
                    }
                } else {
                    // With no recognized smime-type, the raw bytes are copied into a direct buffer
                    // so the wrapper can detect the content type.
                    ByteBuffer buffer = ByteBuffer.allocateDirect(smimeMessage.messageBytes.length);
                    buffer.put(smimeMessage.messageBytes);
                    String detectedContentType = openSSL.awGetSMIMEType(buffer);
                    Logger.debug(TAG, "s/mimeContentType : %s", detectedContentType);

                    // Only the two pkcs7 content types recurse, passing the detected type as the
                    // hint so the next pass takes the matching branch; anything else is returned
                    // as it is.
                    if (!(ENVELOPED_CONTENT_TYPE.equalsIgnoreCase(detectedContentType)
                            || SIGNED_CONTENT_TYPE.equalsIgnoreCase(detectedContentType))) {
                        Logger.debug(TAG, "Email is not signed or encrypted");
                        return smimeMessage;
                    } else {
                        return processMessage(smimeMessage, certificate, privateKey, senderEmailAddress,
                                detectedContentType);
                    }
                }
            } else if (isMultipartSigned(part)) { // clear signed (multipart signed)
                Logger.debug(TAG, "Clear signed data");

                int type = (smimeMessage.messageType == 1) ? 2 : 3;

                // Get the signer's certificate and the cert chain
                File signerCertFile = createSignerCertTempFile();
                // The wrapper writes the signer certificate and the chain into these files by
                // path.
                File certchainFile = createCertChainTempFile();

                byte[] directorybytes = cryptoUtil.getSenderCertificateBytes(account.id, senderEmailAddress);

                // The digest NID is read from the signed bytes and recorded as the signer
                // algorithm.
                int algoNid = openSSL.awGetDigestAlgoNid(smimeMessage.messageBytes);

                byte[] verifiedMsg = openSSL.awVerifySignatureAndGetMessageSMIME(smimeMessage.messageBytes,
                        directorybytes, null,
                        signerCertFile.getAbsolutePath(), certchainFile.getAbsolutePath());

                // Starts a new layer; only the algorithms are carried over here, and signer
                // verification is attached below.
                DecryptionResult newResult = new DecryptionResult(verifiedMsg, type);
                newResult.setSignerAlgorithm(algoNid);
                newResult.setEncryptionAlgorithm(smimeMessage.getEncryptionAlgorithm());

                CertificateListResult certificateListResult = readCertificatesFromFile(signerCertFile);
                List<X509Certificate> signerCertificates = certificateListResult.certificates;

                // The temp file is no longer needed once its certificates are read
                signerCertFile.delete();

                // Only the first signer certificate is verified and attached to the result.
                if (signerCertificates.size() > 0) {
                    attachSignerVerification(signerCertificates.get(0), newResult,
                            senderEmailAddress);
                }

                // Each chain certificate goes through saveSignerCertificate under the sender
                // address, which stores nothing when that address is null or blank.
                List<X509Certificate> certificates = readCertificatesFromFile(certchainFile).certificates;
                certchainFile.delete();

                for (X509Certificate cert : certificates) {
                    saveSignerCertificate(cert, senderEmailAddress);
                }

                if (verifiedMsg == null) {
                    // A failed check keeps the null bytes and records 57 when the chain file held
                    // no certificates, 51 otherwise.
                    newResult.setException(new SMIMEException(certificates.size() == 0 ? 57 : 51));
                } else {
                    // No signer certificate is usable for the account
                    if (!certificateListResult.validForSigning) {
                        // The error text replaces the verified content, while copyState keeps the
                        // signer verification and algorithms from newResult.
                        DecryptionResult junkResult = new DecryptionResult(getErrorMessageBytes(), type);
                        DecryptionResult.copyState(junkResult, newResult);
                        return junkResult;
                    }
                }
                return newResult;
            } else if (cryptoUtil.isSmimeMessage(part)) { // standard format/not security-multipart
                // Reparsed with the other parser flag so the octet-stream part's content type can
                // be rewritten; the rewritten bytes restart as type 0 and go through the branches
                // again.
                part = new MimePart(new ByteArrayInputStream(smimeMessage.messageBytes), false);
                cryptoUtil.updateOctetStreamContentType(part);
                byte[] updatedMsg = cryptoUtil.writeMessageBytes(part);
                DecryptionResult result = new DecryptionResult(updatedMsg, 0);
                return processMessage(result, certificate, privateKey, senderEmailAddress, null);
            }
        } catch (IOException e) {
            Logger.errorWithThrowable(TAG, e, "Error in decrypt/verify");
            // I/O failures become code 48 and messaging failures code 52; these thrown errors are
            // what make decryptWithFallbackCertificates try the next certificate.
            throw new SMIMEException(e, 48);
        } catch (MessagingException e){
            Logger.errorWithThrowable(TAG, e,"Error in decrypt/verify");
            throw new SMIMEException(e, 52);
        }

        // Reached when no branch matched, so the input is returned unchanged.
        return smimeMessage;
    }

    @NonNull
    public final CertificateListResult readCertificatesFromFile(File outFile) {
        // Reads the whole file in the default charset and splits it after each END CERTIFICATE
        // line, keeping the marker in its block, so two PEM blocks give two strings that are
        // parsed separately. validForSigning becomes true once any certificate is usable for the
        // account's own address. An empty file gives an empty list; a read or parse failure
        // returns the certificates parsed so far with validForSigning false.
        final List<X509Certificate> certificates = new ArrayList<>();
        boolean isValidForSigning = false;
        String certStr = null;
        FileInputStream fis = null;

        try {
            fis = new FileInputStream(outFile);
            certStr = IOUtils.toString(fis, Charset.defaultCharset());

            if (!TextUtils.isEmpty(certStr)) {
                final String[] certStrings = certStr.split("(?<=\n-----END CERTIFICATE-----\n)");

                for (String s : certStrings) {
                    X509Certificate certificate = CertUtility.parseCertificate(s.getBytes());

                    if (!isValidForSigning && CertUtility.isCertUsableForAccount(account.emailAddress, certificate)) {
                        isValidForSigning = true;
                    }

                    certificates.add(certificate);
                }

                return new CertificateListResult(certificates, isValidForSigning);
            }
        } catch (IOException | CertificateException e) {
            Logger.errorWithThrowable(TAG, e, "Error reading certificate");
        } finally {
            try {
                if (fis != null) {
                    fis.close();
                }
            } catch (IOException e) {
            }
        }
        return new CertificateListResult(certificates, false);
    }

    /**
     * Inner class, so instances belong to an SmimeDecrypter; readCertificatesFromFile always
     * passes a non-null list.
     */
    public class CertificateListResult {
        @NonNull
        public final List<X509Certificate> certificates;

        public final boolean validForSigning;

        public CertificateListResult(@NonNull final List<X509Certificate> certificates,
                                     boolean validForSigning) {
            this.certificates = certificates;
            this.validForSigning = validForSigning;
        }
    }

    public final byte[] decryptContent(@NonNull DecryptionResult smimeMessage,
                                  @Nullable final X509Certificate certificate,
                                  @Nullable final PrivateKey privateKey) throws IOException, SMIMEException {
        // The certificate is checked before the key, so when both are missing the code is 55.
        if (certificate == null) {
            throw new SMIMEException(55);
        }

        if (privateKey == null) {
            throw new SMIMEException(69);
        }

        byte[] encMsg = smimeMessage.messageBytes;
        // Empty ciphertext returns an empty array without calling the decrypter.
        if (encMsg == null || encMsg.length == 0) {
            Logger.info(TAG, "Encrypted contents empty. Returning empty decrypted content");
            return new byte[0];
        }

        try {
            return decrypter.decrypt(encMsg, privateKey, certificate);
        } catch (CertificateEncodingException e) {
            Logger.errorWithThrowable(TAG, e, "Error in decrypt/verify");
            // Certificate encoding errors become code 33; other decrypter failures propagate as
            // they are.
            throw new SMIMEException(e, 33);
        }
    }

    @NonNull
    public final File createCertChainTempFile() throws IOException {
        // Creates a new empty file in the app temp directory on each call; the callers delete it
        // once its certificates are read.
        return File.createTempFile(CERT_CHAIN_KEY + System.currentTimeMillis(),
                "", TempDirectory.getTempDirectory());
    }

    @NonNull
    public final File createSignerCertTempFile() throws IOException {
        return File.createTempFile(SIGNER_CERTIFICATE_KEY + System.currentTimeMillis(),
                "", TempDirectory.getTempDirectory());
    }

    @Internal
    public byte[] getErrorMessageBytes() {
        // The header turns the localized string into a parsable text/plain message used wherever
        // content is withheld.
        String errorMessage = TEXT_PLAIN_HEADER + context.getString(R.string.unable_to_load_message);
        return errorMessage.getBytes();
    }

    public final boolean isMultipartSigned(@NonNull MimePart part) {
        String type;
        try {
            type = part.getMimeType();
        } catch (MessagingException e) {
            Logger.warnWithThrowable(TAG, e, "Error getting mime type");
            return false;
        }

        String protocol;
        try {
            protocol = part.getProtocol();
        } catch (MessagingException e) {
            Logger.warnWithThrowable(TAG, e, "Error getting protocol");
            return false;
        }

        // Requires both the multipart/signed type and a pkcs7-signature protocol parameter;
        // failure to read either is logged and gives false.
        return type != null && ("multipart/signed").contains(type) &&
                protocol != null && (protocol.contains("application/pkcs7-signature")
                || protocol.contains("application/x-pkcs7-signature"));
    }

    @NonNull
    public final DecryptionResult verifyOpaqueSignature(@NonNull final DecryptionResult smimeMessage,
                                                  @Nullable String senderEmailAddress) throws IOException {
        // One wrapper call verifies the opaque blob, extracts its content and writes the signer
        // and chain certificates to these files.
        File signerCertFile = createSignerCertTempFile();
        File certChainFile = createCertChainTempFile();

        byte[] directoryBytes =
                cryptoUtil.getSenderCertificateBytes(account.id, senderEmailAddress);
        byte[] encMsg = smimeMessage.messageBytes;
        byte[] verifiedMessage = openSSL.awVerifySignatureAndGetMessageSMIME(encMsg,
                directoryBytes, null, signerCertFile.getAbsolutePath(),
                certChainFile.getAbsolutePath());
        int digestAlgoNid = openSSL.awGetDigestAlgoNid(encMsg);

        CertificateListResult certificateListResult = readCertificatesFromFile(signerCertFile);
        List<X509Certificate> signerCertificates = certificateListResult.certificates;

        // The temp file is no longer needed once its certificates are read
        signerCertFile.delete();

        int exceptionCode = 0;
        if (verifiedMessage == null) {
            // Without verified content the code is 64 when no signer certificate was written, 65
            // otherwise.
            exceptionCode = (signerCertificates.size() == 0) ? 64 : 65;
        }

        DecryptionResult res;
        int msgType = smimeMessage.messageType;
        // Verified content is kept only when a signer certificate is usable for the account;
        // otherwise the error text replaces it, and a failed check leaves null bytes. The incoming
        // message type is kept in all three cases.
        if (exceptionCode == 0 && certificateListResult.validForSigning) {
            res = new DecryptionResult(verifiedMessage, msgType);
        } else if (exceptionCode == 0 && !certificateListResult.validForSigning) {
            res = new DecryptionResult(getErrorMessageBytes(), msgType);
        } else {
            res = new DecryptionResult(null, msgType);
            res.setException(new SMIMEException(exceptionCode));
        }
        res.setSignerAlgorithm(digestAlgoNid);
        res.setEncryptionAlgorithm(smimeMessage.getEncryptionAlgorithm());

        // Signer and chain certificates are verified and stored for every outcome, failures
        // included.
        if (signerCertificates.size() > 0) {
            attachSignerVerification(signerCertificates.get(0), res, senderEmailAddress);
        }

        List<X509Certificate> chainCertificates =
                readCertificatesFromFile(certChainFile).certificates;
        certChainFile.delete();

        for (X509Certificate cert : chainCertificates) {
            saveSignerCertificate(cert, senderEmailAddress);
        }

        return res;
    }

    @Internal
    public void logDecryptionEvent(int algNid) {
        // Runs before the policy check in processMessage, so disallowed algorithms are logged too.
        AnalyticsEvent algoAnalytics = new AnalyticsEvent.AnalyticsEventBuilder("Event",
                "Smime message decryption event")
                .addProperty("Smime encryption algorithm", algNid)
                .build();
        AppComponent.getInstance().getAnalytics().logEvent(algoAnalytics);
    }

    /**
     * Verifies the signer's certificate and saves it if it has not been saved before.
     *
     * @param certificate  The signer's certificate to save
     * @param emailAddress The email address associated with the certificate
     */
    public final SmimeCertificateVerifier.VerificationResult saveSignerCertificate(@NonNull X509Certificate certificate,
                                                                              @Nullable String emailAddress) {
        // Returns null and stores nothing when the address is null or blank. Otherwise the
        // certificate is verified, or wrapped in a VerificationResult built from the certificate
        // alone when no verifier is created, and stored under the trimmed address unless one with
        // the same alias exists. Argument and encoding errors are logged and whatever result was
        // obtained so far, possibly null, is returned.
        SmimeCertificateVerifier.VerificationResult result = null;
        try {
            if (emailAddress != null) {
                final String trimmedEmail = emailAddress.trim();

                if (trimmedEmail.length() > 0) {
                    // Verify certificate
                    final SmimeCertificateVerifier verifier = verifyCertificate(certificate);
                    if (verifier != null) {
                        result = verifier.verify();
                    } else {
                        result = new SmimeCertificateVerifier.VerificationResult(certificate);
                    }

                    final CertificateManager certificateManager = AppComponent.getInstance().getCertificateManager();

                    // Check if certificate has been saved before
                    if (certificateManager.getCertByAlias(account.id,
                            CertUtility.computeSha1Alias(certificate.getEncoded())) != null) {
                        return result;
                    }

                    certificateManager.storeVerifiedCert(
                            trimmedEmail, certificate, result, account.id);
                }
            }
        } catch (IllegalArgumentException e) {
            Logger.error(TAG, "trying to verify bad signer cert", e);
        } catch (CertificateEncodingException e) {
            Logger.error(TAG, "saving signer cert fails because of bad cert encoding", e);
        }
        return result;
    }

    public final void attachSignerVerification(@NonNull X509Certificate certificate,
                                          @NonNull DecryptionResult result,
                                          @Nullable String emailAddress) {
        // The attached verification is null when no sender address is known.
        result.setSignerVerification(saveSignerCertificate(certificate, emailAddress));
    }
}

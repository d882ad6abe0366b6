/*
 * Turns a received S/MIME message, held as raw MIME bytes, into readable content by decrypting
 * enveloped data and verifying opaque or multipart signatures. decryptAndVerify PEM-encodes a
 * certificate and key and calls decryptAndVerifyWithKeys, which reads the From address and starts
 * the recursive decryptAndVerifyMessage. When an SMIMEException is thrown, decryptAndVerify
 * retries with the account's other stored certificates. Each recursive call removes one layer and
 * hands the inner content back to itself. OpenSSL writes signer and chain certificates to
 * temporary files, which are read back, checked against the sender and deleted. Problems that
 * still yield a result are stored on the returned SMIMEMessage rather than thrown.
 */
package com.jalvidor.email.smime;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.lanrilor.crypto.openssl.OpenSSLWrapper;
import org.apache.commons.io.IOUtils;
import com.jalvidor.common.logging.LogUtils;
import com.jalvidor.common.logging.Logging;
import com.jalvidor.email.smime.storage.CertificateManager;
import com.jalvidor.email.smime.storage.CertificateUtility;
import com.jalvidor.email.smime.storage.SMIMECertificate;
import email.util.TempDirectory;
import com.jalvidor.emailcommon.internet.MimeHeader;
import app.mail.rfc822.MimePart;
import com.jalvidor.emailcommon.mail.MessagingException;
import com.jalvidor.emailcommon.provider.Account;
import com.jalvidor.injection.ObjectGraphController;
import com.google.common.annotations.VisibleForTesting;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.security.PrivateKey;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;

public class SMIMEDecryptAndVerify {

    /**
     * File-name prefixes for the temporary files OpenSSL fills with certificates. The current time
     * is appended, and File.createTempFile adds its own unique part.
     */
    private static final String certChainFilePrefix = "cert_chain";

    private static final String signerCertificateFilePrefix = "signer_certificate";

    private static final String LOG_TAG = Logging.makeTag("SMIME/".concat("DecVerify"));

    /**
     * values of application/pkcs7-mime s/mime type
     */
    private static final String PKCS7_ENVELOPED_TYPE = "pkcs7-envelopedData";
    /**
     * Besides the smime-type header, these names are compared case-insensitively against the type
     * OpenSSL reports for the raw bytes, or against the hint passed into decryptAndVerifyMessage.
     */
    private static final String PKCS7_SIGNED_TYPE = "pkcs7-signedData";

    private final Context context;
    private final Account account;
    /**
     * Each instance builds its own OpenSSL wrapper, PEM encoder and crypto helper. They are used
     * for every message this instance processes.
     */
    private final OpenSSLWrapper openSSLWrapper;

    private final PEMFormat pemFormat;
    private final SMIMECryptoUtil cryptoUtil;

    public SMIMEDecryptAndVerify(@NonNull final Context context, @NonNull final Account account) {
        this.context = context;
        this.openSSLWrapper = new OpenSSLWrapper(context);
        this.pemFormat = new PEMFormat();
        this.cryptoUtil = new SMIMECryptoUtil(context);
        this.account = account;
    }

    /**
     * Take the given message and decrypt it and/or verify its signature, if indicated.
     * When decryption fails with the signing key, the account's other certificates are tried.
     *
     * @param smimeMessage An object with its representation as an opaque byte array, its type,
     *        and an exception.
     *
     * @throws SMIMEException
     *
     * @return An SMIMEMessage object, which has its content set for the decrypted message's
     *         byte array, the message type, which identifies the type of processing that was done.
     *         If the message is signed, this object also contains information about its
     *         certificate verification.
     */

    public SMIMEMessage decryptAndVerify(@NonNull final SMIMEMessage smimeMessage)
            throws SMIMEException {

        SMIMEMessage message = null;

        // The first attempt uses the signing certificate and key. Either may be null, and then a
        // null PEM is passed on.
        X509Certificate x509Certificate = cryptoUtil.getSigningCertificate();
        PrivateKey privateKey = cryptoUtil.getSigningKey();

        final CertificateManager certificateManager = ObjectGraphController.getObjectGraph().getCertificateManager();
        List<SMIMECertificate> records = null;
        // The loop ends when a result is produced or when the last SMIMEException is rethrown.
        // Each retry uses up one stored certificate, so the loop runs at most once more than the
        // account has certificates.
        boolean done = false;
        while (!done) {
            try {
                byte[] certificatePem = null;
                if (x509Certificate != null) {
                    certificatePem = pemFormat.encodeCertificate(x509Certificate);
                }
                byte[] keyPem = null;
                if (privateKey != null) {
                    keyPem = pemFormat.encodePrivateKey(privateKey);
                }
                // Only a thrown SMIMEException leads to a retry. Results that carry a stored
                // exception, such as the no-key case, are returned as they are.
                message = decryptAndVerifyWithKeys(smimeMessage, certificatePem, keyPem);
                done = true;
            }
            catch (final SMIMEException e) {
                // The account certificates are loaded lazily, only on the first failure and only
                // once. The same list is then consumed across retries.
                if (records == null) {
                    records = certificateManager.getAccountCertificates(account.getEmailAddress());
                }
                // Example: with two stored certificates, a failing message is tried three times
                // (signing key, first record, second record). The third failure is rethrown.
                if (records.size() > 0) {
                    final SMIMECertificate smimeCertificate = records.get(0);
                    if (smimeCertificate == null) {
                        throw e;
                    }
                    else {
                        // The record is removed before its key is looked up, so a record that
                        // fails is never tried again.
                        records.remove(0);
                        x509Certificate = smimeCertificate.getCertificate();
                        if (x509Certificate == null) {
                            throw e;
                        }
                        else {
                            // The key is looked up by the record's alias and may be null. A null
                            // key still gives a non-null certificate PEM, so the decrypt branch is
                            // attempted again.
                            privateKey = certificateManager.getPrivateKey(smimeCertificate.getAlias());
                        }
                    }
                }
                else {
                    throw e;
                }
            }
            catch (final IOException e) {
                LogUtils.error(LOG_TAG, e, "Error in decrypt/verify");
                // I/O errors from encoding or processing are not retried. They are wrapped with
                // code 48.
                throw new SMIMEException(e, 48);
            }
            catch (final CertificateException e) {
                LogUtils.error(LOG_TAG, e, "Error in decrypt/verify");
                // Certificate errors are wrapped with code 33. They also end the loop without
                // trying further certificates.
                throw new SMIMEException(e, 33);
            }
        }

        return message;
    }

    /**
     * This entry point takes explicit PEM bytes, so tests can run one attempt without the
     * account's key store.
     */
    @VisibleForTesting
    SMIMEMessage decryptAndVerifyWithKeys(@NonNull final SMIMEMessage smimeMessage,
            @Nullable final byte[] certificatePem, @Nullable final byte[] keyPem)
            throws SMIMEException {

        // Null content is returned unchanged, with no parsing.
        SMIMEMessage message = smimeMessage;
        if (smimeMessage.content != null) {
            String fromAddress = null;
            try {
                // The sender is lowercased so that later comparison and storage use one form. If
                // the header can't be parsed, the address stays null and every signer-certificate
                // check is skipped.
                fromAddress =
                        new MimeHeader(new ByteArrayInputStream(smimeMessage.content)).getFrom().toLowerCase();
            }
            catch (final IOException | MessagingException e) {
                LogUtils.warn(LOG_TAG, e, "Message does not have from address");
            }

            // The type hint starts as null. Only the OpenSSL sniffing branch supplies one.
            message = decryptAndVerifyMessage(smimeMessage, certificatePem, keyPem,
                    fromAddress, null);
        }

        return message;
    }

    /**
     * Removes one S/MIME layer per call and recurses on the result. The chain can be decrypt, then
     * verify, or normalize, then classify again. When nothing matches, the input message is
     * returned unchanged.
     */
    private SMIMEMessage decryptAndVerifyMessage(@NonNull final SMIMEMessage smimeMessage,
            @Nullable final byte[] certificatePem, @Nullable final byte[] keyPem,
            @Nullable final String senderEmailAddress, @Nullable final String s_mimeType)
            throws SMIMEException {

        SMIMEMessage message = smimeMessage;
        if (smimeMessage.content != null) {

            try {
                // The whole content is parsed as MIME so its headers decide the branch.
                final MimePart mimeMessage = new MimePart(
                        new ByteArrayInputStream(smimeMessage.content), true);

                if (isPkcs7Mime(mimeMessage)) {
                    final String smimeType = mimeMessage.getSmimeType();
                    LogUtils.debug(LOG_TAG, "S/MIME type : " + smimeType);
                    // A hint from OpenSSL's sniffing selects this branch even when the smime-type
                    // header is missing or different.
                    if ("signed-data".equals(smimeType) || PKCS7_SIGNED_TYPE.equalsIgnoreCase(s_mimeType)) {
                        LogUtils.debug(LOG_TAG, "Opaque signed data");
                        // The signed data is contained inside the CMS object and the signature
                        // is verified over it.
                        int messageType = smimeMessage.messageType == 1 ? 2 : 3;
                        // Type 1 (set on decrypted content below) becomes 2; any other incoming
                        // type becomes 3. So signed data found inside an envelope ends up with a
                        // different type than signed data at the top level.
                        message = verifyOpaqueSignature(smimeMessage.content, messageType,
                                senderEmailAddress);

                    } else if ("enveloped-data".equals(smimeType) || PKCS7_ENVELOPED_TYPE.equalsIgnoreCase(s_mimeType)) {
                        LogUtils.debug(LOG_TAG, "Encrypted data");
                        // Only the certificate PEM is required here; the key PEM may still be
                        // null.
                        if (certificatePem != null ) {
                            // OpenSSL reads encrypted input from a file path rather than from
                            // bytes, so the content is written to the cache directory first.
                            final File inputFile = writeToTempFile(smimeMessage.content);
                            final byte[] decryptedData =
                                    openSSLWrapper.awDecryptAndVerifySMIME(inputFile.getAbsolutePath(),
                                            certificatePem, keyPem);
                            inputFile.delete();
                            // A null result means OpenSSL failed. The failure is thrown from its
                            // error queue, and that throw is what triggers the certificate retry
                            // in decryptAndVerify.
                            if (decryptedData != null) {
                                // The plaintext is marked with type 1 and parsed again. Inner
                                // signed data is then verified, and plain content falls through
                                // unchanged.
                                final SMIMEMessage encryptedMessage =
                                        new SMIMEMessage(decryptedData, 1);
                                // Although we've done a successful decryption step, the
                                // decrypted data may be signature information as well,
                                // so recursively decrypt and verify.
                                message =
                                        decryptAndVerifyMessage(encryptedMessage, certificatePem,
                                                keyPem, senderEmailAddress, null);

                            } else {
                                throw buildOpenSslException();
                            }
                        } else {
                            // we can't decrypt this without keys
                            message.messageType = 1;
                            // This is recorded on the incoming message and not thrown, so
                            // decryptAndVerify does not retry with other certificates.
                            message.setException(new SMIMEException(55));
                        }
                    } else {

                        // The content is copied into a direct buffer for the native call that
                        // sniffs the PKCS#7 type.
                        final ByteBuffer data =
                                ByteBuffer.allocateDirect(smimeMessage.content.length);
                        data.put(smimeMessage.content);
                        final String s_mimeContentType = openSSLWrapper.awGetSMIMEType(data);
                        LogUtils.debug(LOG_TAG, "s/mimeContentType : " + s_mimeContentType);
                        // The recursion re-parses the same bytes with the sniffed type as a hint.
                        // That hint matches one of the two branches above, so the sniffing does
                        // not repeat.
                        if (PKCS7_ENVELOPED_TYPE.equalsIgnoreCase(s_mimeContentType) || PKCS7_SIGNED_TYPE.equalsIgnoreCase(s_mimeContentType)){
                            message = decryptAndVerifyMessage(smimeMessage, certificatePem, keyPem,
                                    senderEmailAddress, s_mimeContentType);
                        } else {
                            LogUtils.debug(LOG_TAG, "Email is not signed or encrypted");
                        }
                    }

                } else if (isClearSigned(mimeMessage)) {
                    LogUtils.debug(LOG_TAG, "Clear signed data");
                    // The type is derived the same way as in the opaque case: 1 becomes 2,
                    // anything else 3.
                    int messageType = smimeMessage.messageType == 1 ? 2 : 3;
                    // OpenSSL writes the signer certificate and the certificate chain into these
                    // two files. They are read back after the call.
                    final File signerCertificateFile = createSignerCertTempFile();
                    final File certChainFile = createCertChainTempFile();

                    // If a certificate is already known for the sender, it is given to OpenSSL for
                    // verification. The address may be null.
                    final byte[] senderCertificate = cryptoUtil.getSenderCertificatePem(senderEmailAddress);

                    // messageEntityData is null as this is mime signed.
                    final byte[] messageBody = openSSLWrapper.awVerifySignatureAndGetMessageSMIME(smimeMessage.content,
                            senderCertificate, null, signerCertificateFile.getAbsolutePath(),
                            certChainFile.getAbsolutePath());

                    // The result is built even if verification returned no body. In that case
                    // content is null and an exception is attached below.
                    message = new SMIMEMessage(messageBody, messageType);

                    final List<X509Certificate> signerCertificates =
                            readCertificatesFromFile(signerCertificateFile);
                    signerCertificateFile.delete();

                    // Only the first signer certificate decides the verification result stored on
                    // the message.
                    if (signerCertificates.size() > 0) {
                        applyVerificationResult(signerCertificates.get(0), message,
                                senderEmailAddress);
                    }

                    final List<X509Certificate> certificateChain =
                            readCertificatesFromFile(certChainFile);
                    certChainFile.delete();

                    // Chain certificates are checked and stored if unknown, but their results are
                    // discarded.
                    for (X509Certificate cert : certificateChain) {
                        // Inside the for loop we are processing each certificate in chain
                        verifySignerCertificate(cert, senderEmailAddress);
                    }
                    if (messageBody == null) {
                        // With no body, the code depends on the chain: an empty chain gives 57, a
                        // non-empty one gives 51.
                        int status = (certificateChain.size() == 0) ? 57 : 51;
                        message.setException(new SMIMEException(status));
                    }
                } else {
                    // Content that isn't recognized as PKCS#7 or clear-signed but still looks like
                    // S/MIME is parsed again with the flag set to false. Its content type is
                    // adjusted by fixContentType and it is serialized, then it goes through
                    // classification again with type 0.
                    if (cryptoUtil.isSmimeMessage(mimeMessage)) {
                        final MimePart decodedMime = new MimePart(
                                new ByteArrayInputStream(smimeMessage.content), false);
                        cryptoUtil.fixContentType(decodedMime);
                        final byte[] content = cryptoUtil.serializeMessage(decodedMime);
                        message = decryptAndVerifyMessage(new SMIMEMessage(content, 0),
                                certificatePem, keyPem, senderEmailAddress, null);
                    }
                }
            } catch (final IOException e) {
                LogUtils.error(LOG_TAG, e, "Error in decrypt/verify");
                // I/O errors become code 48 here and parse errors become code 52. Both are thrown,
                // so decryptAndVerify retries with other certificates.
                throw new SMIMEException(e, 48);
            } catch (final MessagingException e) {
                LogUtils.error(LOG_TAG, e, "Error in decrypt/verify");
                throw new SMIMEException(e, 52);
            }
        }

        return message;
    }

    /**
     * Verify the signature of an opaque object that we believe to be signed.
     *
     * @param opaqueSignature The signature data from which we wish to extract a message body
     *        and certificate.
     * @param messageType message type
     * @return A wrapped result for the message.
     * @throws IOException
     */
    @NonNull
    private SMIMEMessage verifyOpaqueSignature(@NonNull final byte[] opaqueSignature,
            final int messageType, @Nullable final String senderEmailAddress)
            throws IOException {

        // OpenSSL writes the signer and chain certificates into these files. Both are read back
        // and deleted after the call.
        final File signerCertificateFile = createSignerCertTempFile();
        final File certChainFile = createCertChainTempFile();


        // The sender's known certificate, if any, is passed as a hint. No detached content is
        // passed, because the signed body is inside the CMS object.
        final byte[] senderCertificate = cryptoUtil.getSenderCertificatePem(senderEmailAddress);
        final byte[] messageBody = openSSLWrapper.awVerifySignatureAndGetMessageSMIME(
                opaqueSignature, senderCertificate, null,
                signerCertificateFile.getAbsolutePath(), certChainFile.getAbsolutePath());


        // The signer file is read before the status is chosen, because the status depends on
        // whether a signer was found.
        final List<X509Certificate> signerCertificates = readCertificatesFromFile(signerCertificateFile);
        signerCertificateFile.delete();

        SMIMEMessage message;

        final int status;
        if (messageBody == null) {
            // Example: no body and no signer certificate gives 64; no body but a signer
            // certificate gives 65; any body gives 0.
            status = (signerCertificates.size() == 0) ? 64 : 65;
        } else {
            status = 0;
        }

        if (status == 0) {
            message = new SMIMEMessage(messageBody, messageType);
        } else {
            // On failure the content is null, but the type and attached exception still tell the
            // caller what was attempted.
            message = new SMIMEMessage(null, messageType);
            message.setException(new SMIMEException(status));
        }

        // The signer's verification result is attached even when the signature failed, so the
        // caller can show certificate details.
        if (signerCertificates.size() > 0) {
            applyVerificationResult(signerCertificates.get(0), message, senderEmailAddress);
        }

        // Each chain certificate is verified and stored if new; the results are not kept.
        final List<X509Certificate> certificateChain =
                readCertificatesFromFile(certChainFile);
        certChainFile.delete();
        for (final X509Certificate cert : certificateChain) {
            verifySignerCertificate(cert, senderEmailAddress);
        }
        return message;
    }


    private void applyVerificationResult(@NonNull final X509Certificate certificate,
            @NonNull final SMIMEMessage message, @Nullable final String senderEmailAddress) {
        // The result is null when the sender address is null or blank, or when verification threw.
        // It is stored as it is.
        final X509CertificateVerifier.CertVerificationResult result =
                verifySignerCertificate(certificate, senderEmailAddress);
        message.setVerificationResult(result);

    }

    /**
     * Verify the signer certificate against the sender address and store it if it is not
     * known yet.
     */
    private X509CertificateVerifier.CertVerificationResult verifySignerCertificate(
            @NonNull final X509Certificate signerCert,
            @Nullable final String senderEmailAddress) {
        X509CertificateVerifier.CertVerificationResult verificationResult = null;
        try {
            // Without a usable sender address, nothing is verified or stored, and null is
            // returned.
            if (senderEmailAddress != null) {
                final String email = senderEmailAddress.trim();
                if (email.length() > 0) {
                    final SMIMESignerCertVerifier certificateVerifier =
                            createCertificateVerifier(signerCert, email);
                    verificationResult = certificateVerifier.verify();
                    CertificateManager certificateManager =
                            ObjectGraphController.getObjectGraph().getCertificateManager();
                    // The lookup is by an alias computed from the DER encoding, so a certificate
                    // already stored under any address is not saved again.
                    if(certificateManager.findCertificate(CertificateUtility.computeAlias(signerCert.getEncoded())) == null) {
                        // The certificate is saved under the trimmed sender address, together with
                        // its verification result and this account's id.
                        certificateManager.saveCertificate(email, signerCert, verificationResult, account.getId());
                    }
                }
            }
        }
        catch (final IllegalArgumentException e) {
            // Both catches log the error and return what was reached. If verify() succeeded but
            // encoding failed, the result is still returned and nothing is saved.
            LogUtils.error(LOG_TAG, "trying to verify bad signer cert", e);
        } catch (CertificateEncodingException e) {
            LogUtils.error(LOG_TAG, "saving signer cert fails because of bad cert encoding",e);
        }
        return verificationResult;
    }

    @VisibleForTesting
    protected SMIMESignerCertVerifier createCertificateVerifier(final X509Certificate signerCert,
            final String senderEmailAddress) {
        // This method is the only place the verifier is built, so tests can override it to avoid
        // real revocation checks.
        return new SMIMESignerCertVerifier(context, signerCert, senderEmailAddress, account,
                SMIMECertRevocationChecker.getInstance());
    }

    @NonNull
    private File createSignerCertTempFile() throws IOException {
        // An empty suffix means the file has no extension. The file is created in the shared temp
        // directory, not the cache directory.
        return File
                .createTempFile(signerCertificateFilePrefix + System.currentTimeMillis(), "",
                        TempDirectory.getTempDirectory());
    }

    @NonNull
    private File createCertChainTempFile() throws IOException {
        return File.createTempFile(certChainFilePrefix + System.currentTimeMillis(), "",
                TempDirectory.getTempDirectory());
    }

    @NonNull
    private List<X509Certificate> readCertificatesFromFile(final File certificateFile) {
        // All failures give an empty or partial list rather than an exception. A missing or empty
        // file gives an empty list.
        List<X509Certificate> certificates = new ArrayList<>();
        FileInputStream inputStream = null;
        try {
            inputStream = new FileInputStream(certificateFile);
            // The file is decoded with the platform default charset, which is sufficient for ASCII
            // PEM text.
            final String certificateString =
                    IOUtils.toString(inputStream, Charset.defaultCharset());
            if (!TextUtils.isEmpty(certificateString)) {
                // patterns used to separate certificates in the PEM file ensure that a single
                // certificate is obtained in the parsed string splits
                String certificatePatterns = "(?<=\n-----END CERTIFICATE-----\n)";
                // The lookbehind splits right after each END line and keeps it. Example: a file
                // with two PEM blocks yields two strings, each ending in its own END line.
                String[] certificateStrings = certificateString.split(certificatePatterns);

                X509Certificate x509Certificate;
                for(String certificateStr : certificateStrings) {
                    x509Certificate = CertificateUtility.parseCertificate(certificateStr.getBytes());
                    // Certificates that are neither encryption nor signing certificates are
                    // dropped.
                    if(CertificateUtility.isEncryptionCertificate(x509Certificate) || CertificateUtility.isSigningCertificate(x509Certificate)) {
                        certificates.add(x509Certificate);
                    }
                }
            }
        }
        catch (final IOException | CertificateException e) {
            // The catch is outside the loop, so one certificate that can't be parsed stops the
            // loop. Certificates collected before it are still returned.
            LogUtils.error(LOG_TAG, e,"Error reading certificate");
        }
        finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                }
                catch (IOException ignore) {
                }
            }
        }
        return certificates;
    }

    /**
     * Does this MimeMessage use the PKCS7_MIME mime type?
     *
     * @param mimeMessage The input message to check.
     * @return True when the MimeMessage is PKCS7_MIME S/MIME message.
     */

    public static boolean isPkcs7Mime(@NonNull final MimePart mimeMessage) {

        String mimeType;
        try {
            mimeType = mimeMessage.getMimeType();
        }
        catch (final MessagingException e) {
            mimeType = null;
            LogUtils.warn(LOG_TAG, e, "Error getting mime type");
        }
        // The test is whether the reported type is contained in one of the two literals, not an
        // exact match. A type that can't be read counts as not PKCS#7.
        return mimeType != null &&
                ("application/pkcs7-mime".contains(mimeType)
                        || "application/x-pkcs7-mime".contains(mimeType));
    }

    /**
     * Is this the S/MIME type that defines an enveloped data message?
     */

    public static boolean isEnvelopedData(@NonNull final MimePart mimeMessage) {
        String smimeType;
        try {
            smimeType = mimeMessage.getSmimeType();
        }
        catch (final MessagingException e) {
            smimeType = null;
            LogUtils.warn(LOG_TAG, e, "Error getting mmime type");
        }
        // Exact, case-sensitive comparison; a header that can't be read counts as false.
        return "enveloped-data".equals(smimeType);
    }

    /**
     * Check if this is mime signed data / multipart signed data.
     *
     * @param mimeMessage Input message to check.
     *
     * @return True when the message is of mime signed / multipart signed data type.
     */
    private boolean isClearSigned(@NonNull final MimePart mimeMessage) {
        String contentType;
        try {
            contentType = mimeMessage.getMimeType();
        }
        catch (final MessagingException e) {
            LogUtils.warn(LOG_TAG, e, "Error getting mime type");
            return false;
        }
        // Getting the sub content type of mime signed data
        String protocol;
        try {
            protocol = mimeMessage.getProtocol();
        }
        catch (final MessagingException e) {
            LogUtils.warn(LOG_TAG, e, "Error getting protocol");
            return false;
        }

        // All three must hold: the type is contained in "multipart/signed", and the protocol
        // parameter names one of the two PKCS#7 signature types.
        return contentType != null && "multipart/signed".contains(contentType) &&
                protocol != null
                &&
                (protocol.contains("application/pkcs7-signature") ||
                        protocol.contains("application/x-pkcs7-signature"));
    }

    @NonNull
    private File writeToTempFile(@NonNull final byte[] data) throws IOException {
        // The file is created in the app cache directory with a random name. The caller deletes it
        // after use.
        final File result = File.createTempFile("smime.part_", ".tmp", context.getCacheDir());
        result.createNewFile();

        FileOutputStream outputStream = null;
        try {
            // With false the file is overwritten rather than appended to.
            outputStream = new FileOutputStream(result, false);
            outputStream.write(data);
            outputStream.flush();
        }
        finally {
            // The stream is closed even if the write throws, and the exception still reaches the
            // caller.
            IOUtils.closeQuietly(outputStream);
        }
        return result;
    }

    private SMIMEException buildOpenSslException() {
        // The error is read from OpenSSL right after the failed call, so it matches that failure.
        // The code is then mapped to a status by OpenSSLError.
        final long errorCode = openSSLWrapper.awGetErrorCode();
        final String errorString = openSSLWrapper.awGetErrorMessage(errorCode);
        final OpenSSLError openSSLError = new OpenSSLError(errorCode, errorString);
        // The exception is returned rather than thrown, so the caller writes the throw.
        return new SMIMEException(openSSLError.toStatusCode());
    }

    /**
     * Container for all information known about a decrypted or verified S/MIME message.
     */

    public static class SMIMEMessage {

        /**
         * Set only through applyVerificationResult, and it stays null for messages with no signer
         * certificate.
         */
        private X509CertificateVerifier.CertVerificationResult verificationResult;

        /**
         * Any exception that occurred during processing.
         */

        private SMIMEException exception;

        /**
         * The decrypted message's content is an opaque byte array, which is expected
         * to be a MimeMessage object.
         */
        public final byte[] content;

        /**
         * The type of processing that was done for this message.
         */
        public int messageType;

        /**
         * Content may be null, for example after a failed opaque verification. messageType can be
         * changed later, and the no-key branch does this.
         */
        public SMIMEMessage(final byte[] content, final int messageType) {
            this.content = content;
            this.messageType = messageType;
        }

        /**
         * Return information about a certificate's verification.
         *
         * @return A result of the certificate verification.
         */

        @Nullable
        public X509CertificateVerifier.CertVerificationResult getVerificationResult() {
            return verificationResult;
        }

        /**
         * Set the certificate verification result.
         *
         * @param result The result of this message's certificate verification.
         */

        private void setVerificationResult(
                @NonNull final X509CertificateVerifier.CertVerificationResult result) {
            verificationResult = result;
        }

        /**
         * Access the message processing exception.
         *
         * @return The exception that occurred during processing, or null.
         */

        @Nullable
        public SMIMEException getException() {
            return exception;
        }

        /**
         * Set the S/MIME exception for this message.
         *
         * @param exception The exception that happened for this message.
         */

        public void setException(@NonNull final SMIMEException exception) {
            // Setting it again replaces the earlier exception.
            this.exception = exception;
        }
    }
}

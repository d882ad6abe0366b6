package smime;

import android.content.Context;

import app.di4.AppComponent;
import app.logging11.Logger2;
import com.jalvidor.emailcommon.mail.Body;
import com.jalvidor.emailcommon.mail.Multipart;
import com.jalvidor.emailcommon.mail.Part;
import com.jalvidor.emailcommon.internet.MimeBodyPart;
import com.jalvidor.emailcommon.mail.BodyPart;
import app.mail.rfc822.MimePart;

import com.jalvidor.common.logging.LogTags;
import com.jalvidor.email.smime.CertificateAlias;
import com.jalvidor.email.smime.storage.CertificateManager;
import com.jalvidor.emailcommon.mail.Message;
import com.jalvidor.emailcommon.mail.MessagingException;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.PrivateKey;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import smime.certificates.CertificateRecord;

import v.k1_2;
import v.n0_2;
import v.p0_2;

/**
 * A helper class for performing various common operations related to SMIME messages.
 */
public class SmimeUtil {
    /**
     * Other classes build their log tags from this prefix, so changing it changes their tags too.
     */
    public static final String SMIME_PREFIX = "SMIME/";
    public static final String TAG = LogTags.prefixTag(SMIME_PREFIX + "SMIMEUtil");

    public static final String CONTENT_TYPE_PKCS7_MIME = "application/pkcs7-mime";
    public static final String CONTENT_TYPE_X_PKCS7_MIME = "application/x-pkcs7-mime";
    public static final String CONTENT_TYPE_PKCS7_SIGNATURE = "application/pkcs7-signature";
    public static final String CONTENT_TYPE_X_PKCS7_SIGNATURE = "application/x-pkcs7-signature";
    public static final String MULTIPART_SIGNED = "multipart/signed";
    public static final String ENVELOPED_DATA = "enveloped-data";
    public static final String SIGNED_DATA = "signed-data";

    public static final String SIGNATURE_CONTENT_TYPE = CONTENT_TYPE_PKCS7_SIGNATURE+ "; name=\"smime.p7s\"";
    /**
     * The micalg parameter is always sha1. It is not derived from the signature it ends up
     * labelling.
     */
    public static final String MULTIPART_SIGNED_CONTENT_TYPE = MULTIPART_SIGNED + "; protocol=\"" +
            CONTENT_TYPE_PKCS7_SIGNATURE + "\"; micalg=\"sha1\"";
    /**
     * Starts with a space and folds the name parameter onto a continuation line. The tab after
     * CRLF is what keeps that line part of the same Content-Type header.
     */
    public static final String ENCRYPTED_CONTENT_TYPE = " " + CONTENT_TYPE_PKCS7_MIME +
            "; smime-type=" + ENVELOPED_DATA + ";\r\n\tname=\"smime.p7m\"";

    /**
     * Looked up once at construction, so AppComponent must already be available when this class is
     * created.
     */
    public final CertificateManager mCertificateManager = AppComponent.get().certificateManager();
    public final Context mContext;

    /**
     * The cached key and certificate fields are not keyed by account id. Once one is set, later
     * calls return it whatever account id is passed. A null lookup is not cached, so it is retried
     * on the next call.
     */
    @k1_2
    public PrivateKey mCachedSigningKey;

    @k1_2
    public X509Certificate mCachedSigningCertificate;

    public PrivateKey mCachedDecryptionKey;

    @k1_2
    public X509Certificate mCachedAccountCertificate;

    public SmimeUtil(@n0_2 Context context) {
        mContext = context;
    }

    /**
     * Parses a {@link CertificateRecord} serialized bytes from the database into a {@link X509Certificate}
     *
     * @param certificateRecord The entry from the database.
     * @return A cert object or null.
     * @throws CertificateException
     * @throws IOException
     */
    @p0_2
    public X509Certificate parseCertificate(@n0_2 CertificateRecord certificateRecord)
            throws CertificateException, IOException {
       // The stream is closed in the finally block even when parsing throws.
       InputStream inputStream = new ByteArrayInputStream(certificateRecord.getEncoded());

       try {
           CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
           return (X509Certificate) certificateFactory.generateCertificate(inputStream);
       } finally {
           inputStream.close();
       }
    }

    /**
     * Copies a particular header from one message part to another.
     *
     * @param headerName The name of the header to copy.
     * @param from The source message part.
     * @param to The target message part.
     * @throws MessagingException
     */
    public void copyHeader(@n0_2 String headerName, @n0_2 Message from,
                           @n0_2 Part to) throws MessagingException {
        // A missing header gives null and nothing is copied. With several values, each one is
        // passed to setHeader in order.
        String[] headerValues = from.getHeaderValues(headerName);

        if (headerValues != null) {
            for (String headerValue : headerValues) {
                to.setHeader(headerName, headerValue);
            }
        }
    }

    /**
     * Fetches an account's certificate.
     *
     * @param accountId The ID of the account for which we want the certificate.
     * @return The {@link X509Certificate} or null.
     */
    @p0_2
    public X509Certificate getAccountCertificate(final long accountId) {
        if (mCachedAccountCertificate != null) {
            return mCachedAccountCertificate;
        }

        // The account certificate is resolved through the encryption alias, not the signing alias.
        final CertificateAlias alias = getCertificateStorage().getEncryptionAlias(accountId);

        mCachedAccountCertificate = mCertificateManager.getCertByAlias(accountId, alias);

        return mCachedAccountCertificate;
    }

    /**
     * Fetches an account's private key.
     *
     * @param accountId The ID of the account for which we want a private key.
     * @return The {@link PrivateKey} or null.
     */
    @p0_2
    public PrivateKey getAccountPrivateKey(final long accountId) {
        if (mCachedDecryptionKey != null) {
            return mCachedDecryptionKey;
        }

        // The decryption key uses the same encryption alias as getAccountCertificate, so the two
        // match whenever both come from the same storage state.
        final CertificateAlias alias = getCertificateStorage().getEncryptionAlias(accountId);

        mCachedDecryptionKey = getPrivateKey(accountId, alias);

        return mCachedDecryptionKey;
    }

    /**
     * A fresh lookup on AppComponent on every call; nothing is held in a field.
     */
    public final synchronized SmimePreferenceStorage getCertificateStorage () {
        return AppComponent.get().smimePreferenceStorage();
    }

    @p0_2
    public final PrivateKey getPrivateKey(long accountId, @p0_2 final CertificateAlias alias) {
        return mCertificateManager.getPrivateKey(accountId, alias);
    }

    /**
     * Fetches the encoded certificate for a given sender.
     *
     * @param accountId The ID of the account with which the retrieved certificate should be compatible.
     * @param senderEmail The email address of the sender whose certificate we want.
     * @return The sender's certificate, as PEM bytes, or null
     */
    @p0_2
    public byte[] getSenderCertificateBytes(long accountId, @p0_2 final String senderEmail) {
        // Parse and X.509 conversion failures are logged and end in the same null result as a
        // missing record.
        try {
            final PemEncoder pe = new PemEncoder();
            final CertificateRecord certificateRecord =
                    mCertificateManager.getBestCert(accountId, senderEmail);

            if (certificateRecord != null) {
                final X509Certificate cert = parseCertificate(certificateRecord);

                if (cert != null) {
                    return pe.toPemCertificate(cert);
                }
            }
        } catch (IOException ex) {
            Logger2.error(TAG, "error retrieving sender cert from DB", ex);
        } catch (CertificateException ex) {
            Logger2.error(TAG, "conversion to x509 failed", ex);
        }

        return null;
    }

    /**
     * Fetches an account's signing certificate.
     *
     * @param accountId The ID of the account for which we want a signing certificate.
     * @return The {@link X509Certificate} or null.
     */
    @p0_2
    public X509Certificate getSigningCertificate(final long accountId) {
        Logger2.debug(TAG, "get signing cert for accountId=%d", accountId);
        if (mCachedSigningCertificate != null) {
            Logger2.debug(TAG, "signing cert already present - returning it - SN=%s",
                    mCachedSigningCertificate.getSerialNumber());
            return mCachedSigningCertificate;
        }

        // Signing uses its own alias, which may differ from the encryption alias used by
        // getAccountCertificate.
        final CertificateAlias alias = getCertificateStorage().getSigningAlias(accountId);

        Logger2.verbose(TAG, "signing cert not present - getting PK for alias: %s", alias);

        mCachedSigningCertificate = mCertificateManager.getCertByAlias(accountId, alias);

        Logger2.verbose(TAG, "returning signing cert for alias: %s, %s", alias, mCachedSigningCertificate == null ?
                "is NULL" : "with SN=" + mCachedSigningCertificate.getSerialNumber());

        return mCachedSigningCertificate;
    }

    /**
     * Fetches an account's private signing key.
     *
     * @param accountId The ID of the account for which we want a private signing key.
     * @return The {@link PrivateKey} or null.
     */
    @p0_2
    public PrivateKey getSigningPrivateKey(final long accountId) {
        Logger2.debug(TAG, "get signing PK for accountId=%d", accountId);
        if (mCachedSigningKey != null) {
            Logger2.debug(TAG, "signing PK already present - returning it");
            return mCachedSigningKey;
        }

        final CertificateAlias alias = getCertificateStorage().getSigningAlias(accountId);
        Logger2.verbose(TAG, "signing PK not present - getting PK for alias: %s", alias);

        mCachedSigningKey = getPrivateKey(accountId, alias);

        return mCachedSigningKey;
    }

    /**
     * Checks whether a message is clear-signed with S/MIME or not.
     *
     * @param mimePart The message part for which we want to check clear-signed type.
     * @return {@code true} If the message is clear-signed, otherwise {@code false}.
     * @throws MessagingException
     */
    public final boolean isClearSigned(@n0_2 MimePart mimePart) throws MessagingException {
        Body body = mimePart.getBody();
        boolean isIt = false;

        // Only multipart bodies are inspected. A child counts when its type contains
        // application/octet-stream and its disposition mentions smime.p7s anywhere, for example in
        // the filename. The scan stops at the first match.
        if (body instanceof Multipart) {
            Multipart mp = (Multipart) body;
            for (int i = 0; i < mp.getCount(); i++) {
                Part part = mp.getBodyPart(i);

                String contentType = part.getContentType();
                if (contentType != null &&
                        contentType.contains("application/octet-stream")) {
                    String disposition = part.getDisposition();
                    if (disposition != null && disposition.contains("smime.p7s")) {
                        Logger2.debug(TAG, "S/MIME signature found in application/octet-stream content. A clear-signed message.");
                        isIt = true;
                        break;
                    }
                }
            }
        }

        return isIt;
    }

    /**
     * Checks if an message is SMIME encrypted or opaque-signed or not.
     *
     * @param mimePart The message part which we want to check for encryption.
     * @return {@code true} If the message is S/MIME encrypted or opaque-signed type, otherwise {@code false}.
     * @throws MessagingException
     */
    public final boolean isEncryptedOrOpaque(@n0_2 MimePart mimePart) throws MessagingException {
        String mimeType = mimePart.getContentType();

        // Checks the top-level part itself, unlike isClearSigned, which checks its children.
        if (mimeType.contains("application/octet-stream")) {
            String disposition = mimePart.getDisposition();
            if (disposition == null) {
                return false;
            }

            if (disposition.contains("smime.p7m")) {
                Logger2.debug(TAG, "application/octet-stream content is an S/MIME enveloped or opaque signed data.");
                return true;
            }
        }

        return false;
    }

    /**
     * Checks whether a part is S/MIME signature or not.
     *
     * @param attachment The body part which we want to check.
     * @return {@code true} If the message is S/MIME signature, otherwise return {@code false}.
     * @throws MessagingException
     */
    public boolean isSignaturePart(@n0_2 final Part attachment) throws MessagingException {
        String contentType = attachment.getContentType();
        // This is a plain substring match on the non-x- form, so a type of
        // application/x-pkcs7-signature does not match.
        return (contentType != null &&
                contentType.contains(CONTENT_TYPE_PKCS7_SIGNATURE));
    }

    /**
     * Checks whether a message is S/MIME encrypted or signed or not.
     *
     * @param mimePart The message part for which we want to check.
     * @return {@code true} If the message is encrypted or signed, otherwise {@code false}
     * @throws MessagingException
     */
    public boolean isSmimeMessage(@n0_2 MimePart mimePart) throws MessagingException {
        // The clear-signed check runs first, so a message matching both tests is reported through
        // that path.
        return isClearSigned(mimePart) || isEncryptedOrOpaque(mimePart);
    }

    /**
     * Retrieves a message from the file system.
     *
     * @param messageFile A file containing the serialized message bytes.
     * @return A reconstructed mime message.
     */
    @n0_2
    public Message loadMessage(@n0_2 File messageFile) throws IOException, MessagingException {
        Message message;
        InputStream inputStream = new FileInputStream(messageFile);
        // The whole message is parsed from the stream before it is closed.
        message = new MimePart(inputStream, false);
        inputStream.close();

        return message;
    }

    /**
     * Converts a {@link Message} into a standalone body part carrying its body and content headers.
     *
     * @param incomingMessage The incoming encoded message.
     * @return The body part built from the message.
     */

    @n0_2
    @Deprecated
    public BodyPart toBodyPart(@n0_2 Message incomingMessage) throws MessagingException {
        // Only the body, the content type and the two headers below are carried over. All other
        // headers of the message are dropped.
        MimeBodyPart outodingPart = new MimeBodyPart(incomingMessage.getBody(), incomingMessage.getContentType());

        /* copy other interesting headers when present */
        copyHeader("Content-Transfer-Encoding", incomingMessage, outodingPart);
        copyHeader("Content-Disposition", incomingMessage, outodingPart);

        return outodingPart;
    }

    /**
     * Builds the byte representation of a {@link Message} instance.
     *
     * @param mimeMessage The message for which we need a byte array.
     * @return The message bytes.
     */
    public byte[] writeMessageBytes(@n0_2 MimePart mimeMessage)
            throws MessagingException, IOException {
        ByteArrayOutputStream byteStream = new ByteArrayOutputStream();

        mimeMessage.writeTo(byteStream);

        return byteStream.toByteArray();
    }

    /**
     * Gets the binary representation of a message for the given {@link Message} instance.
     *
     * @param mimeMessage The {@link Message} instance.
     * @return The binary representation.
     * @throws IOException
     * @throws MessagingException
     */
    @n0_2
    public byte[] getMessageBytes(@n0_2 MimePart mimeMessage) throws IOException, MessagingException {
        ByteArrayOutputStream outputBytes = new ByteArrayOutputStream();
        mimeMessage.writeTo(outputBytes);
        // Closing a ByteArrayOutputStream has no effect, so toByteArray still returns the full
        // contents afterwards.
        outputBytes.close();

        return outputBytes.toByteArray();
    }

    /**
     * Gets the binary representation of a message part for the given {@link Part} instance.
     *
     * @param part A message part.
     * @return The binary representation.
     * @throws IOException
     * @throws MessagingException
     */
    @n0_2
    public byte[] getPartBytes(@n0_2 Part part) throws IOException, MessagingException {
        ByteArrayOutputStream outputBytes = new ByteArrayOutputStream();

        part.writeTo(outputBytes);
        outputBytes.close();

        return outputBytes.toByteArray();
    }

    /**
     * Updates the content type of an clear-signed message so it is recognized as S/MIME signed.
     *
     * @param incomingMessage The clear-signed message to be updated.
     * @throws MessagingException
     */
    public final void updateClearSignedContentType(@n0_2 MimePart incomingMessage) throws MessagingException {
        // Only the first octet-stream child whose disposition mentions smime.p7s is relabelled.
        // Then the method returns.
        Body body = incomingMessage.getBody();

        if (body instanceof Multipart) {
            Multipart mp = (Multipart) body;
            for (int i = 0; i < mp.getCount(); i++) {
                Part part = mp.getBodyPart(i);

                String contentType = part.getContentType();
                if (contentType != null &&
                        contentType.contains("application/octet-stream")) {
                    String disposition = part.getDisposition();
                    if (disposition != null && disposition.contains("smime.p7s")) {
                        part.setHeader("Content-Type", SIGNATURE_CONTENT_TYPE);

                        //update multipart content type to masquerade as a signed message as well
                        incomingMessage.setHeader("Content-Type", incomingMessage.getContentType().replace("multipart/mixed", MULTIPART_SIGNED_CONTENT_TYPE));

                        Logger2.debug(TAG, "Content type of octet-stream, which is actually a smime signature, is updated");
                        return;
                    }
                }
            }
        }
        Logger2.debug(TAG, "Couldn't update content type of octet-stream into a valid S/MIME clear-signed message.");
    }

    /**
     * Updates the content type of an encrypted or opaque signed message to S/MIME enveloped data.
     *
     * @param incomingMessage The encrypted or opaque signed message to be updated.
     * @throws MessagingException
     */
    public final void updateEncryptedContentType(@n0_2 MimePart incomingMessage)
            throws MessagingException {
        // This replaces the whole Content-Type value, so any parameters the old header carried are
        // dropped.
        incomingMessage.setHeader("Content-Type", ENCRYPTED_CONTENT_TYPE);
        Logger2.debug(TAG, "Content type of octet-stream, which is smime encrypted/opaque message, is updated to " + ENVELOPED_DATA);
    }

    /**
     * Updates the content type of an octet-stream message to the matching S/MIME type.
     *
     * @param incomingMessage The message to be updated.
     * @throws MessagingException
     */
    public void updateOctetStreamContentType(@n0_2 MimePart incomingMessage) throws MessagingException {
        // The order matters here. A message that passes both checks gets only the clear-signed
        // relabelling.
        if (isClearSigned(incomingMessage)) {
            updateClearSignedContentType(incomingMessage);
        } else if (isEncryptedOrOpaque(incomingMessage)) {
            updateEncryptedContentType(incomingMessage);
        }
        else {
            Logger2.debug(TAG,"The octet stream message is not a valid S/MIME type. Content type is not updated.");
        }
    }

    /**
     * Writes a message out to a file.
     *
     * @param message The message to be persisted.
     * @param messageFile The file to which the message will be persisted.
     * @throws IOException
     * @throws MessagingException
     */
    public void saveMessage(@n0_2 Message message, @n0_2 File messageFile) throws IOException, MessagingException {
        OutputStream outputStream = new FileOutputStream(messageFile);
        message.writeTo(outputStream);
        outputStream.close();
    }
}

/*
 * Encrypts a message held in a file with S/MIME and writes the result back to the same file.
 * encrypt loads the message through the lazily created SmimeUtil helper. It gathers the stored
 * certificates of the TO, CC and BCC recipients plus the sender's own certificate and builds a
 * SmimeMessageEncryptor from them. It then encrypts the bytes of the message body part and swaps
 * the message's body and content headers for the encrypted MIME part. The encryptor is kept in a
 * field once built, so later calls on the same instance reuse its certificate set instead of
 * collecting again.
 */
package com.jalvidor.email.smime;

import smime.certificates.CertificateRecord;

import android.content.Context;

import com.jalvidor.UnrecoverableException;
import com.jalvidor.common.logging.LogTags;
import com.jalvidor.email.smime.storage.CertificateManager;
import com.jalvidor.emailcommon.mail.Message;
import com.jalvidor.emailcommon.mail.MessagingException;

import com.jalvidor.emailcommon.mail.Body;
import com.jalvidor.emailcommon.mail.BodyPart;
import com.jalvidor.unified.providers.Address;
import app.mail.rfc822.MimePart;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.security.cert.Certificate;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;

import app.di4.AppComponent;

import annotation2.AnyThread;
import annotation2.NonNull;
import annotation2.Nullable;

import smime.SmimeUtil;

import static logging.Logger.LOGE;

/**
 * Encrypts the message with S/MIME and stores the encrypted message.
 */
public class MessageEncrypter {

    /**
     * Context used to create the S/MIME helper.
     */
    public final Context context;

    public static final String TAG = LogTags.prefixTag("SMIME/MsgEncrypt");

    /**
     * Null until the first buildEncryptedMessage unless a caller passes one to the two-argument
     * constructor; a non-null value skips certificate collection entirely.
     */
    public SmimeMessageEncryptor encrypter;

    /**
     * Created on demand by getHelper; the certificate methods read this field directly, so they
     * depend on getHelper having run first, as buildEncryptedMessage does.
     */
    public SmimeUtil smimeHelper;

    public MessageEncrypter(@NonNull final Context context) {
        // Passing null leaves the encryptor to be built from the first message's certificates on
        // first use.
        this(context, (SmimeMessageEncryptor) null /* encrypter */);
    }

    public MessageEncrypter(@NonNull final Context context,
                        @Nullable SmimeMessageEncryptor smimeMessageEncrypter) {
        this.encrypter = smimeMessageEncrypter;
        this.context = context;
    }

    public final SmimeUtil getHelper() {
        if (smimeHelper == null) {
            smimeHelper = new SmimeUtil(context);
        }
        return smimeHelper;
    }

    /**
     * Encrypts the message stored in {@code file} and saves the encrypted message back to it.
     *
     * @param file file to open and encrypt
     */
    public void encrypt(long accountId, @NonNull final File file,
                        @Nullable PolicyAlgorithms.EncryptionAlgorithm
                                encryptionAlgorithm)
            throws IOException, MessagingException {
        // The encrypted message is built fully in memory first, so an exception during encryption
        // returns before saveMessage writes to the file.
        Message encryptedMessage =
                buildEncryptedMessage(accountId, file, encryptionAlgorithm);
        getHelper().saveMessage(
                encryptedMessage,
                file
        );
    }

    /**
     * Creates the encrypted message that should be saved in the message file.
     *
     * @param file file to open and encrypt
     * @param encryptionAlgorithm Algorithm to select when encrypting the message.
     * @return encrypted {@link com.jalvidor.emailcommon.mail.Message}
     */
    @AnyThread
    public final Message buildEncryptedMessage(
            long accountId,
            @NonNull final File file,
            @Nullable PolicyAlgorithms.EncryptionAlgorithm encryptionAlgorithm)
            throws IOException, MessagingException {

        try {
            // Calling getHelper here also sets smimeHelper, which addRecipientCertificates and
            // addSenderCertificate use without a null check.
            SmimeUtil helper = getHelper();
            // Load the message from the file
            Message message = getHelper().loadMessage(file);
            if (encrypter == null) {
                List<Certificate> allCertificates =
                        collectRecipientCertificates(accountId, message);

                addSenderCertificate(accountId, allCertificates);

                // The array holds TO, CC and BCC recipients followed by the sender; for example,
                // two TO addresses with stored certificates plus the sender give an array of
                // three.
                Certificate[] certChain = allCertificates.toArray(new Certificate[0]);
                encrypter = new SmimeMessageEncryptor(
                        certChain
                );

            }
            // The loaded message is turned into a body part and those bytes are what gets
            // encrypted; the same message object is then changed in place and returned.
            BodyPart clearBody = helper.toBodyPart(message);
            byte bodyBytes[] = helper.getPartBytes(clearBody);
            byte encryptedData[] = encrypter.encrypt(bodyBytes, encryptionAlgorithm);

            // Pass the encrypted data to the new encrypted message multipart
            setEncryptedBody(message, encryptedData);

            return message;
        } catch (CertificateEncodingException ce) {
            throw new UnrecoverableException(ce);
        } catch (CertificateException ce) {
            throw new UnrecoverableException("Error obtaining recipient certificates.", ce);
        }
    }

    public final void addRecipientCertificates(long accountId, Message message,
                                          Message.RecipientType recipientType,
                                          List<Certificate> allCertificates)
            throws MessagingException, CertificateException, IOException {

        Address[] emails = message.getRecipients(recipientType);
        CertificateManager certStore = AppComponent.get().certificateManager();

        // Addresses with no stored certificate are skipped without any error, so the list may hold
        // fewer entries than there are recipients.
        for (int i = 0; i < emails.length; i++) {
            CertificateRecord dbCert =
                    certStore.getBestCert(accountId, emails[i].getAddress());
            if (dbCert != null) {
                // A CertificateException from parsing propagates, and buildEncryptedMessage wraps
                // it as an UnrecoverableException.
                Certificate cert = smimeHelper.parseCertificate(dbCert);
                allCertificates.add(cert);
            }
        }
    }

    public final void addSenderCertificate(long accountId,
                                      List<Certificate> allCertificates) {
        X509Certificate sendercert = smimeHelper.getAccountCertificate(accountId);
        // A missing sender certificate is only logged, so encryption still proceeds with the
        // recipient certificates alone.
        if (sendercert != null) {
            allCertificates.add((Certificate) sendercert);
        } else {
            LOGE(TAG, "Sender certificate could not be added for encryption.");
        }
    }


    public final List<Certificate> collectRecipientCertificates(long accountId, Message message)
            throws MessagingException, CertificateException, IOException {
        // A fresh list per call; the three passes below append in TO, CC, BCC order.
        List<Certificate> allCertificates = new ArrayList<Certificate>();

        addRecipientCertificates(accountId, message, Message.RecipientType.TO,
                allCertificates);
        addRecipientCertificates(accountId, message, Message.RecipientType.CC,
                allCertificates);
        addRecipientCertificates(accountId, message, Message.RecipientType.BCC,
                allCertificates);

        return allCertificates;
    }

    /**
     * Parses the encrypted bytes into a MIME part, copies the Content-Transfer-Encoding,
     * Content-Disposition and Content-Type headers between that part and the message, and sets
     * the part's body as the body of the message.
     *
     * @param clearTextMessage the message that contains the clear text content
     * @param encryptedBodyData bytes of encrypted body data.
     */
    public final void setEncryptedBody(Message clearTextMessage, byte[] encryptedBodyData) {
        try {
            SmimeUtil helper = getHelper();
            // Null encrypted output is treated as an encryption failure rather than as an empty
            // body.
            if (encryptedBodyData == null) {
                throw new UnrecoverableException("Failed to encrypt data.");
            }

            // The encrypted bytes are parsed back as a complete MIME part, headers included, so
            // its content headers are available to copyHeader.
            MimePart encryptedBodyPart =
                    new MimePart(new ByteArrayInputStream(encryptedBodyData), false);

            helper.copyHeader("Content-Transfer-Encoding",
                    encryptedBodyPart, clearTextMessage);

            helper.copyHeader("Content-Disposition",
                    encryptedBodyPart, clearTextMessage);

            helper.copyHeader("Content-Type",
                    encryptedBodyPart, clearTextMessage);

            Body encryptedBody = encryptedBodyPart.getBody();
            // A part with no body would leave the message empty, so this throws before setBody
            // changes the body.
            if (encryptedBody == null) {
                throw new UnrecoverableException("The encrypted message has empty body.");
            }
            clearTextMessage.setBody(encryptedBody);

        } catch (MessagingException me) {
            // Rethrow as unrecoverable.
            throw new UnrecoverableException("Should never happen", me);
        } catch (IOException ioe) {
            // Rethrow as unrecoverable.
            throw new UnrecoverableException("Should never happen", ioe);
        }

    }
}

package com.jalvidor.exchange.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.WorkerThread;
import android.text.TextUtils;

import com.jalvidor.R;
import com.jalvidor.common.app.SecureApplication;
import com.jalvidor.common.logging.LogUtils;
import com.jalvidor.email.smime.CertificateAlias;
import com.jalvidor.email.smime.SMIMEDecryptAndVerify;
import com.jalvidor.email.smime.SMIMEDecryptAndVerify.SMIMEMessage;
import com.jalvidor.email.smime.SMIMEException;
import com.jalvidor.email.smime.X509CertificateVerifier.CertVerificationResult;
import com.jalvidor.email.smime.storage.CertificateUtility;
import com.jalvidor.email.smime.storage.MessageStorage;
import com.jalvidor.emailcommon.internet.EmailHtmlUtil;
import app.mail.rfc822.MimePart;
import com.jalvidor.emailcommon.internet.MimeUtility;
import com.jalvidor.emailcommon.mail.MessagingException;
import com.jalvidor.emailcommon.mail.Part;
import com.jalvidor.emailcommon.provider.Account;
import com.jalvidor.emailcommon.provider.EmailContent;
import com.jalvidor.emailcommon.provider.EmailContent.Body;
import com.jalvidor.emailcommon.provider.EmailContent.Message;
import com.jalvidor.emailcommon.service.EmailServiceStatus;
import com.jalvidor.emailcommon.utility.AttachmentUtilities;
import com.jalvidor.emailcommon.utility.ConversionUtilities;
import com.jalvidor.emailcommon.utility.ConversionUtilities.BodyFieldData;
import com.jalvidor.emailcommon.utility.TextUtilities;
import com.jalvidor.emailcommon.utility.Utility;
import com.jalvidor.exchange.Eas;
import com.jalvidor.exchange.utility.GzipUtility;
import com.jalvidor.injection.ObjectGraphController;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.cert.Certificate;
import java.security.cert.CertificateEncodingException;
import java.util.ArrayList;

/**
 * Parses the MIME body of an email. Supports both normal and S/MIME content
 * type messages.
 */
public class MIMEBodyParser {

    private static final String tag = "MIMEBodyParser";

    private SMIMEDecryptAndVerify smimeDecryptAndVerify;

    private final Account account;
    private final long messageId;
    private final boolean smimeEnabled;
    private final Context context;
    private final MessageStorage messageStorage;
    private final String errorColor;

    public MIMEBodyParser(@NonNull Context context, @NonNull Account account, long messageId) {
        this.account = account;
        this.messageId = messageId;
        this.smimeEnabled = ObjectGraphController.getObjectGraph().getSmimeFeature().isEnabled();
        this.context = context;
        // Storage is bound to this parser's message id, so one parser serves one message.
        messageStorage = new MessageStorage(context, this.messageId);
        errorColor = context.getString(R.string.error_message_color);
    }

    /**
     * Processes a decoded/decompressed MIME message (headers, body, etc.) for storage in the
     * database. In the case of S/MIME messages, decryption and verification is performed.
     *
     * @param message to be processed.
     * @param mimeData to be processed.
     * @param isPreview if the message data is for a preview.
     *
     * @throws IOException if there is a problem accessing the MIME data.
     *
     * <em>Note:</em> intended to be invoked on a background worker thread.
     */
    @WorkerThread
    public void processMessage(@NonNull final Message message, String mimeData, boolean isPreview)
        throws IOException {
        try {
            // Previews and non-S/MIME messages take the plain parsing path below. An S/MIME
            // preview still goes there, but its snippet is replaced with a processing notice.
            if (!isPreview && message.isSmime() && smimeEnabled) {
                LogUtils.d(tag, "processSMIMEMessage : " + messageId);
                // Starts at 48 so that an IOException, which leaves this unchanged, is reported
                // with this code.
                int errorCode = 48;
                try {
                    // get infos from the database for the message
                    messageStorage.loadMessageDetailsFromDB();

                    // A processed state of 2 marks an earlier S/MIME failure, so this returns
                    // before reportError and leaves the stored status and body untouched.
                    if (hasSmimeError()) {
                        return;
                    }

                    validateCollectionId();

                    // decrypt/verify the message thru the client
                    errorCode = decryptAndVerify(
                        new SMIMEMessage(mimeData.getBytes(), 2));
                } catch (SMIMEException sme) {
                    errorCode = sme.getErrorCode();
                } catch (IOException ioe) {
                    // I/O errors are reported with the default error code
                }

                // Runs after every attempt, including success. The stored body is replaced with
                // the error text only when EmailServiceStatus.isError accepts the code.
                reportError(errorCode);
            } else {
                final ByteArrayInputStream byteArrayInputStream =
                        new ByteArrayInputStream(mimeData.getBytes());
                MimePart mimeMessage = new MimePart(byteArrayInputStream, false);
                message.messageId = mimeMessage.getMessageId();
                message.setFlags(mimeMessage.isReply(), mimeMessage.isForward());
                ArrayList<Part> viewables = new ArrayList<>();
                ArrayList<Part> attachments = new ArrayList<>();
                MimeUtility.collectViewableParts(mimeMessage, viewables, null, attachments);

                final BodyFieldData data = ConversionUtilities.parseBodyFields(viewables);

                // An empty parsed snippet keeps whatever snippet the message already had.
                if (data.snippet != null && data.snippet.length() > 0) {
                    message.snippet = data.snippet;
                }

                if (!isPreview) {
                    message.setFlags(data.isQuotedReply, data.isQuotedForward);
                    if (data.htmlContent != null) {
                        message.html = data.htmlContent;
                    }
                    if (data.textContent != null) {
                        message.text = data.textContent;
                    }
                } else {
                    if (mimeMessage.isSmime() && smimeEnabled) {
                        // show "processing" the message first if it is a preview
                        message.snippet = context.getResources().
                                getString(R.string.smime_processing_html);
                    }
                }
            }
        } catch (MessagingException me) {
            // Wrapped so callers only have to handle IOException.
            throw new IOException(me);
        }
    }

    /**
     * Validates the collection/server ID of the message.
     *
     * @throws SMIMEException if there is an error.
     */
    private void validateCollectionId() throws SMIMEException {
        if (messageStorage.getSyncServerId() == null) {
            LogUtils.e(tag, "Invalid collection/server ID");
            throw new SMIMEException(48);
        }
    }

    /**
     * Checks if the message has been marked as containing an S/MIME error.
     *
     * @return {@code true} if the message contains an S/MIME error, {@code false} otherwise.
     */
    private boolean hasSmimeError() {
        return messageStorage.getSmimeProcessedState() == 2;
    }

    /**
     * Performs decryption and/or verification of an S/MIME message.
     *
     * @param smimeInputMessage the SMIME message data.
     *
     * @return an error status code indicating the result, or 0 if it succeeded.
     *
     * @throws SMIMEException
     * @throws IOException
     */
    private int decryptAndVerify(@NonNull SMIMEMessage smimeInputMessage) throws SMIMEException, IOException {
        int result = 0;


        SMIMEMessage smimeMessage = getSmimeDecryptAndVerify().decryptAndVerify(smimeInputMessage);
        if (smimeMessage.messageType != 0) {
            messageStorage.setSmimeMessageType(smimeMessage.messageType);
            CertVerificationResult x = smimeMessage.getVerificationResult();
            // The signing certificate alias and trust status are stored only for types 3 and 2,
            // and only when a verification result exists.
            if ((smimeMessage.messageType == 3 ||
                    smimeMessage.messageType == 2) && x != null) {
                messageStorage.setSigningCertAlias(x);
                updateCertTrust(x);
            }
        }

        MimePart mimeMessage;

        try {
            // Falls back to the raw input bytes when decryption produced no data.
            ByteArrayInputStream byteArrayInputStream =
                    new ByteArrayInputStream(smimeMessage.data != null ? smimeMessage.data : smimeInputMessage.data);
            mimeMessage = new MimePart(byteArrayInputStream, false);
        } catch (MessagingException me) {
            LogUtils.e(tag, "Error creating MIME message");
            return 34;
        }

        EmailContent.Body body = extractBody(mimeMessage);

        // Truncation happens before the img check and the storage calls, so everything stored is
        // already capped.
        truncateBody(body);

        // if any of the attachments are inline and referenced we want to reflect that here.
        if (body != null && !TextUtils.isEmpty(body.htmlContent)) {
            if (EmailHtmlUtil.hasImgTag(body.htmlContent)) {
                messageStorage.addFlags(4194304);
            }
        }

        // Stores the body fields first, then a snippet built from the same truncated body.
        messageStorage.updateBodyValues(body);
        messageStorage.updateBody(getBodyPreview(body));

        if (smimeMessage.data == null || smimeMessage.getException() != null) {
            result = smimeMessage.getException().getErrorCode();
        }

        return result;
    }

    private SMIMEDecryptAndVerify getSmimeDecryptAndVerify() {
        // Created on first use and reused for the life of this parser.
        if(smimeDecryptAndVerify == null) {
            smimeDecryptAndVerify = new SMIMEDecryptAndVerify(context, account);
        }

        return smimeDecryptAndVerify;
    }

    private void truncateBody(@Nullable Body body) throws UnsupportedEncodingException {
        if (body != null) {
            String htmlContent = body.htmlContent;
            String textContent = body.textContent;

            // Check all the limits
            String finalText = null;
            final int maxTextSize =
                    Eas.getTruncationSizeInBytes(SecureApplication.getTruncationSetting(account));
            if (htmlContent != null) {
                // The limit is compared against the encoded byte length, not the character count.
                if (htmlContent.getBytes().length > maxTextSize) {
                    body.htmlContent = Utility.truncateToByteLength(htmlContent, maxTextSize);
                    body.flags |= 1;
                    // Keeps the untruncated HTML, because the local still holds the original after
                    // body.htmlContent is replaced. HTML wins over text for the compressed copy.
                    finalText = htmlContent;
                }
            }

            if (textContent != null) {
                if (textContent.getBytes().length > maxTextSize) {
                    // The text is kept for compression only when the HTML was not oversized.
                    if (TextUtils.isEmpty(finalText)) {
                        finalText = textContent;
                    }
                    body.textContent = Utility.truncateToByteLength(textContent, maxTextSize);
                    body.flags |= 1;
                }
            }

            // Keep a compressed copy of the untruncated content
            if (!TextUtils.isEmpty(finalText)) {
                // The compressed-copy flag is set only when compression yields a non-empty string;
                // otherwise the body stays truncated with no full copy.
                final String compressedText = GzipUtility.compress(finalText);
                if (!TextUtils.isEmpty(compressedText)) {
                    body.compressedContent = compressedText;
                    body.flags |= 2;
                }
            }
        }
    }

    private EmailContent.Body createStatusBody(@NonNull Context context, int errorStatus) {
        final EmailContent.Body body = new EmailContent.Body();
        body.messageKey = messageId;

        int errorId = EmailServiceStatus.getErrorStringResId(errorStatus);
        // The same status string is used for both the text and HTML forms.
        body.textContent = body.htmlContent = context.getResources().getString(errorId);
        return body;
    }

    private Body extractBody(MimePart mimeMessage) throws SMIMEException {
        ArrayList<Part> viewableParts = new ArrayList<>();
        ArrayList<Part> attachmentParts = new ArrayList<>();

        Message message = messageStorage.getMessage();
        if (message == null) {
            // Thrown before any attachment parts are saved.
            throw new SMIMEException("Message not found", 16);
        }

        Body body = new Body();
        try {
            MimeUtility.collectViewableParts(mimeMessage, viewableParts, null, attachmentParts);
            AttachmentUtilities.processAttachmentParts(attachmentParts);

            // Save the attachment parts of the message
            messageStorage.saveMessageParts(message, attachmentParts);

            final BodyFieldData data = ConversionUtilities.parseBodyFields(viewableParts);

            // Update the message
            body.messageKey = message.id;
            if (data.isQuotedReply || data.isQuotedForward) {
                // Clears both bits so that only one is ever set. A quoted reply takes precedence
                // over a quoted forward.
                message.flags &= ~3;
                message.flags |= data.isQuotedReply ? 1 : 2;
            }

            body.textContent = data.textContent;
            body.htmlContent = data.htmlContent;
            body.htmlReply = data.htmlReply;
            body.textReply = data.textReply;
            body.introText = data.introText;

            return body;
        } catch (IOException ioe) {
            throw new SMIMEException(
                    "Failure while getting body from decrypted message",
                    ioe, 52);
        } catch (MessagingException me) {
            throw new SMIMEException(
                    "Messaging Exception while getting body from decrypted message",
                    me, 52);
        }
    }

    /**
     * Set the EmailServiceStatus in the {@link MessageStorage}. If the status we are setting is an
     * error, we will also write the error message to the message body.
     * @param errorStatus the EmailServiceStatus code to be reported.
     */
    private void reportError(int errorStatus) {
        messageStorage.setEmailServiceStatus(errorStatus);
        if (EmailServiceStatus.isError(errorStatus)) {
            EmailContent.Body errorBody = createStatusBody(context, errorStatus);
            messageStorage.updateBody(getBodyPreview(errorBody));
            messageStorage.saveBody(colorErrorBody(errorBody));
        }
    }

    /**
     * Wrap the error body in a font tag colored appropriately so as to properly display the text
     * to the user.
     * @param errorBody the body to colorize.
     * @return the same EmailContent.Body with its HTML content colorized.
     */
    private EmailContent.Body colorErrorBody(EmailContent.Body errorBody) {
        errorBody.htmlContent = "<font color='" + errorColor + "'>" + errorBody.htmlContent + "</font>";
        return errorBody;
    }

    /**
     * Builds a preview of the message.
     * @param body the EmailContent.Body object used to build the preview
     * @return a String that represents a preview
     */
    private String getBodyPreview(EmailContent.Body body) {
        // HTML is preferred. Text is used only when there is no HTML, and an empty string is
        // returned when neither exists.
        return body.htmlContent != null ? TextUtilities.makeSnippetFromHtmlText(body.htmlContent) :
                body.textContent != null ? TextUtilities.makeSnippetFromPlainText(body.textContent) : "";
    }

    private void updateCertTrust(CertVerificationResult x) {
        Certificate cert = x.getCertificate();

        try {
            CertificateAlias alias = CertificateUtility.computeAlias(cert.getEncoded());
            // The alias is derived from the certificate's encoded bytes. If encoding fails, the
            // error is logged, the trust status is left as it was, and processing continues.
            ObjectGraphController.getObjectGraph().getCertificateTrustStore().setTrustStatus(alias, x.getTrustStatus());
        } catch (CertificateEncodingException e) {
            LogUtils.e(tag, "unable to update cert trust status due to bad encoding of cert", e);
        }
    }
}

package com.jalvidor.exchange.adapter;

import android.content.Context;
import android.net.Uri;
import android.os.RemoteException;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import email.service.AttachmentCallback;
import com.jalvidor.common.logging.LogTags;
import com.jalvidor.emailcommon.mail.MessagingException;
import com.jalvidor.emailcommon.provider.EmailContent;
import com.jalvidor.emailcommon.provider.Mailbox;
import com.jalvidor.exchange.CommandStatusException;
import app.di4.AppComponent;
import exchange.ops.FetchMsgBody;
import email.util.MessageHelper;
import app.logging11.Logger2;
import app.mail.rfc822.HeaderFolder;
import com.jalvidor.emailcommon.internet.MimeUtility;
import app.mail.rfc822.MimePart;
import com.jalvidor.emailcommon.mail.Part;
import smime.certificates.MimeBodyStorage;
import app.util2.CursorUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Handles the response to an attachment fetch. Each fetched body is written to a temp file while
 * parsing. After the whole response is read, each file is decoded and the part matching this
 * attachment is saved.
 */
public class AttachmentItemParser extends ItemOperationsParser {

    @VisibleForTesting
    public static final String FILENAME_KEY = "filename";

    @VisibleForTesting
    public static final String NAME_KEY = "name";

    public static final String NAME = "AttachmentItemParser";

    public static final String LOG_TAG13 = LogTags.prefixTag("ExchangeAttParser");

    public final EmailContent.Attachment attachment;

    public final AttachmentCallback callback2;

    public AttachmentItemParser(@NonNull final Context context, @NonNull final InputStream in,
                                @NonNull final Mailbox mailbox,
                                @Nullable final List<FetchMsgBody> messageBodiesToFetch,
                                @NonNull final EmailContent.Attachment attachment,
                                @Nullable final AttachmentCallback callback)
            throws IOException {
        super(context, in, mailbox, messageBodiesToFetch);
        this.attachment = attachment;
        callback2 = callback;
    }

    @VisibleForTesting
    public void downloadAttachments() throws CommandStatusException {
        if (!messageBodies.isEmpty()) {
            // There is one entry per server id. An entry with no Uri had no data element and is
            // skipped.
            for (final String key : messageBodies.keySet()) {
                final MessageBodyData data = messageBodies.get(key);
                final Uri uri = data.getUri();
                // If we have no Uri no point going to do anything.
                if (uri != null) {

                    // Zero length mime data fails the item operations command
                    if (data.isTruncated()) {
                        // Throwing here stops the loop, so any remaining entries are not decoded.
                        Logger2.error(LOG_TAG13, "mime data is empty");
                        // break execution
                        throw new CommandStatusException(11);
                    }

                    // Read the body from the provided Uri.
                    final MimeBodyStorage storage = AppComponent.getInstance().getMimeBodyStorage();
                    // A null stream decodes nothing and reports no status.
                    final InputStream in = storage.openStream(uri);
                    try {
                        if (in != null) {
                            decodeMimeStream(in, attachment.messageKey);
                        }
                    } catch (IOException | MessagingException e) {
                        // Decode and save failures both surface as status 11. The finally block
                        // still closes the stream.
                        throw new CommandStatusException(11);
                    } finally {
                        CursorUtil.closeQuietly(in);
                    }
                }
            }
        }
    }

    @VisibleForTesting
    public void reportStatus(final int status) {
        if (callback2 != null) {
            try {
                // A RemoteException is logged and swallowed, so a lost callback never aborts the
                // save.
                callback2.onLoadStatus(attachment.messageKey, attachment.id, status, 0);
            } catch (RemoteException e) {
                Logger2.errorWithThrowable(LOG_TAG13, e, "RemoteException in loadAttachment: %s");
            }
        }
    }

    /**
     * Finds attachment by index.
     *
     * <pre>
     * Looks for the attachment of this message whose file name matches and returns the
     * part at the same position in the attachmentParts list.
     *
     * Nothing is returned when the number of parts differs from the number of attachments.
     * </pre>
     *
     * @param attachmentParts List of parts that are attachments
     * @param fileName file name used for the remote attachment
     *
     * @return A matching message attachment or null.
     */
    @Nullable
    @VisibleForTesting
    public Part findAttachmentByIndex(@NonNull final List<Part> attachmentParts,
                                                   @NonNull final String fileName) {
        // Matching by position only makes sense when the counts agree. For example, 3 listed
        // attachments against 2 parts returns null without trying any names.
        final int expectedParts = attachments.size();
        if (expectedParts != attachmentParts.size()) {
            Logger2.debug(LOG_TAG13, "header lists " + expectedParts +
                    " but we have " + attachmentParts.size() + " parts");
            return null;
        } else {
            for (int index = 0; index < attachments.size(); index++) {
                final EmailContent.Attachment attachment = attachments.get(index);
                // The first attachment with an equal name wins. With duplicate names, the earliest
                // index is used. The comparison is exact and case-sensitive.
                if (attachment != null && fileName.equals(attachment.fileName)) {
                    return attachmentParts.get(index);
                }
            }
        }

        Logger2.info(LOG_TAG13, "attachment not found by index");
        return null;
    }

    /**
     * Finds attachment by name.
     *
     * <pre>
     * All the parts are analysed with the following priority:
     *  1. Name field found in the Content-Type header.
     *  2. Filename field found in the Content-Disposition header.
     *
     * </pre>
     *
     * @param attachmentParts List of parts that are attachments
     * @param fileName file name used for the remote attachment
     *
     * @return A matching message attachment or null if not found.
     */
    @Nullable
    @VisibleForTesting
    public Part findAttachmentByName(@NonNull final List<Part> attachmentParts,
                                                  @NonNull final String fileName)
            throws MessagingException {
        for (final Part part : attachmentParts) {
            // Try name field in the content type header
            final String contentType = part.getContentType();
            // The Content-Disposition filename is only consulted when Content-Type has no name
            // parameter. A name that differs from the wanted one is not retried against filename.
            String attachmentName = MimeUtility.getHeaderParameter(contentType, NAME_KEY);
            if (attachmentName == null) {
                // Try filename field in the content disposition header
                final String contentDisposition = part.getDisposition();
                attachmentName = MimeUtility.getHeaderParameter(contentDisposition, FILENAME_KEY);
            }

            if (fileName.equals(attachmentName)) {
                return part;
            }
        }

        Logger2.info(LOG_TAG13, "attachment not found by name");
        return null;
    }

    /**
     * Creates a Mime message.
     *
     * @param is input stream for a mime message data
     *
     * @return A mime message read from the stream
     */

    @VisibleForTesting
    public MimePart createMimeMessage(@NonNull final InputStream is)
            throws IOException, MessagingException {
        return new MimePart(is,false);
    }

    /**
     * Decodes the mime data provided and saves the matching attachment.
     *
     * @param mimeDataInputStream An input stream with the mime data
     * @param messageId id of the message that contains this attachment
     *
     * @throws IOException
     */
    @VisibleForTesting
    public void decodeMimeStream(
             @NonNull final InputStream mimeDataInputStream, final long messageId)
            throws IOException, MessagingException {

        final MimePart mimeMessage = createMimeMessage(mimeDataInputStream);
        final ArrayList<Part> attachmentParts = new ArrayList<>();
        // Only the attachment part list is filled and used here.
        MimeUtility.collectViewableParts(mimeMessage, null, null, attachmentParts);
        saveAttachment(attachmentParts, attachment.fileName);

        // This runs whether or not a matching part was found.
        HeaderFolder.updateMessage(context, messageId);
    }

    /**
     * Saves an attachment part and reports the status to the callback.
     *
     * @param attachmentPart instance of {@link Part} with attachment's data.
     *
     * @throws MessagingException
     * @throws IOException
     */
    @VisibleForTesting
    public void saveAttachmentPart(@Nullable final Part attachmentPart)
            throws MessagingException, IOException {

        if (attachmentPart != null) {
            Logger2.info(LOG_TAG13, "attachment found, saving...");
            // Status 66 is reported before the content is written. A write failure after this
            // point propagates to the caller.
            reportStatus(66);
            MessageHelper.writeAttachmentContent(context, attachmentPart, attachment);
        } else {
            Logger2.info(LOG_TAG13, "attachment not found");
            // When neither lookup finds a part, status 17 is reported and nothing is written.
            reportStatus(17);
        }
    }

    @VisibleForTesting
    public void saveAttachment(@NonNull final List<Part> attachmentParts,
                               @NonNull final String fileName)
            throws MessagingException, IOException {
        // Matching by position is only a fallback, used when no part carries the expected name.
        final Part attachmenPart = findAttachmentByName(attachmentParts, fileName);
        saveAttachmentPart(attachmenPart != null
                ? attachmenPart
                : findAttachmentByIndex(attachmentParts, fileName));
    }

    @Override
    public boolean parse() throws IOException, CommandStatusException {
        // Ensure that we're beginning with the correct token
        if (readUntilEndTag(0) != 1285) {
            throw new IOException();
        }

        // Loop through the elements until the end tag (3), parsing out what we need
        while (readUntilEndTag(0) != 3) {
            if (tagToken == 1293) {
                statusCode = readIntegerValue();
                checkStatus(statusCode);
            } else if (tagToken == 1294) {
                parseResponses();
            } else {
                skipTag();
            }
        }

        // Decode the downloaded mime data and save the attachment
        downloadAttachments();

        // Every failure is thrown, so reaching here always means true.
        return true;
    }

    @Override
    public String getParserName() {
        return AttachmentItemParser.NAME;
    }

    public void parseAttachmentItem() throws IOException {
        // This defaults to "4", so a response without a status element counts as "4" in the data
        // built below.
        String bodyPartStatus = "4";
        boolean truncated = false;
        Uri uri = null;

        while (readUntilEndTag(1098) != 3) {
            switch (tagToken) {
                case 1101:
                    final String value = readStringValue();
                    // Empty or "1" means truncated. Other values go through Boolean.parseBoolean,
                    // so "0" gives false and "TRUE" gives true.
                    truncated = TextUtils.isEmpty(value) || value.equals("1")
                            ? true
                            : Boolean.parseBoolean(value);
                    break;
                case 1094:
                    bodyPartStatus = readStringValue();
                    break;
                case 1099:
                    // Save and store the data for the message id into a temp file.
                    reportStatus(66);
                    final MimeBodyStorage storage = AppComponent.getInstance().getMimeBodyStorage();
                    // The file is keyed by account, mailbox and current server id.
                    final File bodyFile = storage.newBodyFile(mailbox.accountKey, mailbox.id,
                            currentServerId);
                    writeContentTo(storage.openOutputStream(bodyFile));
                    // If no data element arrives, uri stays null and the entry is later skipped.
                    uri = Uri.fromFile(bodyFile);
                    break;
                default:
                    skipTag();
            }
        }

        // Save the response for the server id.
        final MessageBodyData data = new MessageBodyData
                (currentServerId, "",uri, truncated,
                        TextUtils.equals(bodyPartStatus, "4"));
        // A second response for the same server id replaces the first.
        messageBodies.put(currentServerId, data);
    }

}

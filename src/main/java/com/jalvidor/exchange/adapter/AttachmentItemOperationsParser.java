package com.jalvidor.exchange.adapter;

import android.content.Context;
import android.net.Uri;
import android.os.RemoteException;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.VisibleForTesting;
import android.text.TextUtils;

import org.apache.commons.io.IOUtils;
import com.jalvidor.common.logging.LogUtils;
import com.jalvidor.common.logging.Logging;
import com.jalvidor.email.smime.storage.MIMEBodyStorage;
import email.util.MessageHelper;
import app.mail.rfc822.MimePart;
import com.jalvidor.emailcommon.internet.MimeUtility;
import com.jalvidor.emailcommon.mail.MessagingException;
import com.jalvidor.emailcommon.mail.Part;
import com.jalvidor.emailcommon.provider.EmailContent;
import com.jalvidor.emailcommon.provider.Mailbox;
import com.jalvidor.emailcommon.service.IEmailServiceCallback;
import com.jalvidor.exchange.CommandStatusException;
import com.jalvidor.exchange.eas.FetchMsgBody;
import com.jalvidor.injection.ObjectGraphController;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * A class for figuring out how to parse out the attachment.
 */
public class AttachmentItemOperationsParser extends ItemOperationsParser {
    private static final String logTag = Logging.subTag("ExchangeAttParser");
    private static final String ATTACHMENT_PARSER_TAG = "AttachmentItemParser";
    private static final String FILENAME_PARAM = "filename";
    private static final String NAME_PARAM = "name";

    /** The attachment to download */
    private final EmailContent.Attachment attachment;
    /** Callback to update lookup message progress. */
    private final IEmailServiceCallback callback;

    public AttachmentItemOperationsParser( @NonNull final Context context, @NonNull final
                                           InputStream in, @NonNull final Mailbox mailbox, @Nullable
                                           final List<FetchMsgBody> messageBodiesToFetch, @NonNull
                                           final EmailContent.Attachment attachment,
                                           @Nullable final IEmailServiceCallback callback) throws
            IOException {
        super(context, in, mailbox, messageBodiesToFetch);
        this.attachment = attachment;
        this.callback = callback;
    }

    @Override
    public String getParserName() {
        return ATTACHMENT_PARSER_TAG;
    }

    @Override
    public boolean parse() throws IOException, CommandStatusException {

        // The response must open with tag 1285; any other root tag aborts with an IOException
        // before any body is stored.
        if (nextTag(0) != 1285) {
            throw new IOException();
        }

        // Reads top-level children until tag 3. Status is validated as soon as it is read, so a
        // failing status throws before any later response is parsed.
        while (nextTag(0) != 3) {

            if (tag == 1293) {
                status = getValueInt();
                validateStatus(status);
            } else if (tag == 1294) {
                parseResponse();
            } else {
                skipTag();
            }
        }
        // Runs only after the whole response is read, because it works on every body collected
        // into messageBodies.
        processMessageBodies();
        return true;
    }

    /**
     * Overridden to store the MIME data of the attachment.
     *
     * {@inheritDoc}
     */
    @Override
    protected void parseMessageBody() throws IOException {
        // Defaults to "4", so a body without tag 1094 is still recorded with the last
        // MessageBodyData flag set to true.
        String mimeTypeString = "4";
        Uri bodyUri = null;
        boolean truncated = false;

        // bodyUri stays null unless tag 1099 is seen; such entries are skipped later in
        // processMessageBodies.
        while (nextTag(1098) != 3) {
            switch (tag) {
                case 1094:
                    mimeTypeString = getValue();
                    break;

                case 1099:// TODO: Not sure if this tag is ever encountered
                    // Reports status 66 to the callback before the value is copied into storage.
                    loadAttachment(66);
                    final MIMEBodyStorage storage = ObjectGraphController.getObjectGraph().getMimeBodyStorage();
                    // The file is keyed by account, mailbox and serverId.
                    File dataFile = storage.createMimeFile(mailbox.accountKey, mailbox.id, serverId);
                    final OutputStream outputStream = storage.openEncryptedOutputStream(dataFile);
                    writeValueTo(outputStream);
                    bodyUri = Uri.fromFile(dataFile);
                    break;

                case 1101:
                    // Besides an empty value and "1", "true" in any letter case also marks the
                    // body as truncated.
                    String yorn = getValue();
                    // truncated if it has no text content or the string is "1", which means
                    // it's been truncated
                    truncated = TextUtils.isEmpty(yorn) || yorn.equals("1") ||
                            Boolean.parseBoolean(yorn);
                    break;

                default:
                    skipTag();
            }
        }

        ItemOperationsParser.MessageBodyData messageData = new ItemOperationsParser
                .MessageBodyData(serverId, "", bodyUri, truncated, TextUtils.equals(mimeTypeString,
                "4"));
        // A later body with the same serverId replaces the earlier entry.
        messageBodies.put(serverId, messageData);
    }

    /**
     * Call {@code IEmailServiceCallback#loadAttachmentStatus(long, long, int, int)} if a callback
     * was given.
     *
     * @param status the status to report
     */
    @VisibleForTesting
    void loadAttachment(int status) {

        // Without a callback the status is dropped. A RemoteException is only logged, so progress
        // reporting never aborts the download.
        if (callback != null) {
            try {
                callback.loadAttachmentStatus(attachment.messageKey, attachment.id, status, 0);
            } catch (RemoteException re) {
                LogUtils.e(logTag, re, "RemoteException in loadAttachment: %s");
            }
        }
    }

    /**
     * Fill the {@code EmailContent.Attachment} from the data in {@code messageBodies} map, else
     * throw {@code CommandStatusException}.
     *
     * @throws CommandStatusException
     */
    @VisibleForTesting
    void processMessageBodies() throws CommandStatusException {
        // An empty map is not an error: the attachment is left untouched and nothing is thrown.
        if (!messageBodies.isEmpty()) {
            final Set<String> keys = messageBodies.keySet();

            for (final String key : keys) {
                final MessageBodyData messageBodyData = messageBodies.get(key);
                final Uri bodyUri = messageBodyData.getBodyUri();

                // Entries without a stored file are skipped, but a stored body that is truncated
                // fails the whole command with status 11.
                if (bodyUri != null) {
                    if(messageBodyData.isTruncated()) {
                        LogUtils.e(logTag, "mime data is empty");
                        throw new CommandStatusException
                                (11);
                    }
                    final MIMEBodyStorage mimeStorage = ObjectGraphController
                            .getObjectGraph().getMimeBodyStorage();
                    InputStream input = mimeStorage.openEncryptedInputStream(bodyUri);

                    // The stream is closed whether writing succeeds or not. Any read or MIME
                    // failure becomes status 11.
                    if (input != null) {
                        try {
                            writeAttachmentData(input, attachment.messageKey);
                        } catch (IOException|MessagingException e) {
                            throw new CommandStatusException(11);
                        } finally {
                            IOUtils.closeQuietly(input);
                        }
                    }
                }
            }
        }
    }

    /**
     * Collect parts and write attachment data.
     *
     *
     * @param input {@link InputStream}
     * @param attachmentId long
     */
    @VisibleForTesting
    void writeAttachmentData(@NonNull final InputStream input, final long attachmentId) throws
            IOException, MessagingException {
        // collect parts
        final MimePart message = parseMimeMessage(input);

        // Only the parts collected into this list are searched; the two viewable lists are not
        // kept. The temporary MIME content is cleared only if the search does not throw.
        // attachmentId is used only for that cleanup.
        final ArrayList<Part> attachments = new ArrayList<>();

        MimeUtility.collectViewableParts(message, null, null, attachments);

        // The server returns the entire message, so just find the part that is an attachment
        // for the string name that we are looking for.
        findAttachmentPart(attachments, attachment.fileName);

        // Temp mime file cleanup
        MimeUtility.clearMimeContent(context, attachmentId);
    }

    /**
     * Expose for unit tests
     */
    @VisibleForTesting
    MimePart parseMimeMessage(@NonNull final InputStream input) throws IOException,
            MessagingException {
        return new MimePart(input, false);
    }

    /**
     * Take the work from the leaf message (the actual attachment part object), and move the data
     * to the attachment object.
     *
     * @param parts
     * @param filename The name of the attachment that we are looking for
     * @throws MessagingException
     * @throws IOException
     */
    @VisibleForTesting
    void findAttachmentPart(@NonNull final List<Part> parts, @NonNull final String filename)
            throws MessagingException, IOException {
        // The Content-Type name is preferred over the Content-Disposition filename. Only the first
        // exact, case-sensitive match is saved. If no part matches, the attachment stays unchanged
        // and no error is raised.
        for (final Part part : parts) {
            final String contentTypeHeader = MimeUtility.unfoldAndDecode(part.getContentType());
            final String dispositions = MimeUtility.unfoldAndDecode(part.getDisposition());

            String name = MimeUtility.getHeaderParameter(contentTypeHeader, NAME_PARAM);
            if (name == null) {
                name = MimeUtility.getHeaderParameter(dispositions, FILENAME_PARAM);
            }

            if (filename.equals(name)) {
                // We found the attachment we are looking for, move the data to the correct
                // attachment.
                loadAttachment(66);

                // Copy over the attachment data to the real attachment.
                MessageHelper.writeAttachmentContent(context, part, attachment);
                return;
            }
        }
    }
}

package com.jalvidor.exchange.adapter;

import android.content.ContentProviderOperation;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.net.Uri;
import android.os.RemoteException;
import android.text.TextUtils;

import com.jalvidor.common.crashreport.ItemOperationException;
import com.jalvidor.common.logging.LogTag;
import com.jalvidor.email.R;
import com.jalvidor.email.smime.SMIMEProcessingService;
import com.jalvidor.email.smime.SearchMsgSMIMEProcessingService;
import com.jalvidor.email.smime.storage.CertUtility;
import com.jalvidor.emailcommon.mail.MessagingException;
import com.jalvidor.emailcommon.provider.Account;
import com.jalvidor.emailcommon.provider.EmailContent;
import com.jalvidor.emailcommon.provider.Mailbox;
import com.jalvidor.exchange.CommandStatusException;
import com.jalvidor.exchange.DataSizeTooLargeException;
import com.jalvidor.exchange.ProtocolErrorException;

import app.archive.HtmlToText;
import app.archive.ProviderQueries;

import app.archive.AttachmentUtils;
import app.archive.MessageBodyUtils;
import app.archive.RecipientFormatter;

import app.event.AttachmentSyncHelper;
import app.event.ProtocolInputStream;
import app.event.StreamPreprocessor;

import app.di4.AppComponent;
import app.irm2.IrmPolicy;
import app.lifecycle.UiUtils;
import app.linkify.AnchorDetector;
import app.logging11.Logger2;
import app.logging11.Redactor;
import com.jalvidor.emailcommon.mail.Part;
import app.mail.body.AppointmentIdParser;
import app.mail.rfc822.HeaderFolder;
import com.jalvidor.emailcommon.internet.MimeUtility;
import app.mail.rfc822.HtmlUtils;
import app.mail.rfc822.MimePart;

import com.jalvidor.exchange.utility.GzipUtility;

import com.jalvidor.unified.compose.ProgressCallback;
import exchange.ops.FetchMsgBody;

import exchange.protocol.EasProtocol;

import smime.MdmPolicyUtils;
import smime.certificates.CalendarMessageHelper;
import smime.certificates.MimeBodyStorage;

import v.k1_2;
import v.n0_2;
import v.p0_2;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Parses an ItemOperations response: fetched attachment data, message bodies, rights management
 * licenses and original (forwarded) attachments.
 */
public class ItemOperationsParser extends Parser implements AttachmentSyncHelper {
    public static final String TAG = "ItemOperationParser";

    // Number of pending provider operations that triggers a batch apply
    public static final int BATCH_SIZE = 10;

    /**
     * This is the read size, and also the minimum number of bytes between progress reports.
     */
    public static final int BUFFER_SIZE = 16 * 1024;
    public static final int STATUS_PROTOCOL_ERROR = 2;
    public static final int STATUS_ITEM_NOT_FOUND = 6;
    public static final int STATUS_EMPTY_FILE = 10;
    public static final int STATUS_TOO_LARGE = 11;

    @k1_2
    public static final String LOG_TAG = LogTag.getLogTag()  + "/" +  "ExchangeParser";

    public OutputStream outputStream;
    public long size;
    public ProgressCallback callback;

    /**
     * Holds only the top-level status. Per-fetch statuses are checked in parseFetch without
     * updating it.
     */
    public int statusCode = 0;
    public long totalBytes = 0;
    public String currentServerId;

    public final Context context;

    public Mailbox mailbox;
    public boolean onlyPlainTextAllowed;
    public Map<String, FetchMsgBody> requestedBodies;
    public boolean hasRequestedBodies;

    @n0_2
    public ArrayList<EmailContent.Attachment> attachments = new ArrayList<>();
    public ArrayList<ContentProviderOperation> pendingOps;

    @p0_2
    public Account account;

    @k1_2
    @n0_2
    public final List<EmailContent.IRMRestrictions> rightsLicenses = new ArrayList<>();

    // Parsed message body data, keyed by server ID
    @n0_2
    public final HashMap<String, MessageBodyData> messageBodies = new HashMap<>();

    /**
     * Constructor used when downloading an attachment via ItemOperations.
     *
     * @param context the caller's context
     * @param in the InputStream from which the response will be read
     * @param out the OutputStream to which attachment data will be written
     * @param estimatedSize the estimated data size of the attachment
     * @param protocolCallback receives the download progress
     * @param preprocessor preprocessor for the input stream
     * @throws IOException in the event of a socket or file exception
     */
    public ItemOperationsParser(@n0_2 final Context context, @n0_2 final InputStream in,
                                @n0_2 final OutputStream out, final long estimatedSize,
                                @n0_2 final ProgressCallback protocolCallback,
                                @n0_2 final StreamPreprocessor preprocessor) throws IOException {
        super(in, preprocessor);
        this.context = context;
        outputStream = out;
        size = estimatedSize;
        callback = protocolCallback;
    }

    /**
     * Constructor used when fetching message bodies via ItemOperations.
     *
     * @param context the caller's context
     * @param in the InputStream from which the response will be read
     * @param mailbox the mailbox the messages belong to
     * @param messageBodiesToFetch the requested message bodies, may be null
     * @throws IOException in the event of a socket or file exception
     */
    public ItemOperationsParser(@n0_2 final Context context, @n0_2 final InputStream in,
                                @n0_2 final Mailbox mailbox,
                                @p0_2 final List<FetchMsgBody> messageBodiesToFetch) throws IOException {
        super(in);
        this.context = context;
        this.mailbox = mailbox;
        requestedBodies = new HashMap<>();
        if (messageBodiesToFetch != null) {
            for (final FetchMsgBody fetchMsgBody : messageBodiesToFetch) {
                // A repeated server id keeps only the last request.
                requestedBodies.put(fetchMsgBody.getServerId(), fetchMsgBody);
            }
        }
        // This is fixed at construction, and the body-file path in parseBody depends on it.
        hasRequestedBodies = requestedBodies.size() > 0;
    }

    /**
     * Constructor used when fetching message bodies, optionally storing them as plain text only.
     *
     * @param onlyPlainTextBodyAllowed true to store bodies as text content instead of HTML content
     */
    public ItemOperationsParser(@n0_2 final Context context, @n0_2 final InputStream in,
                                @n0_2 final Mailbox mailbox,
                                @p0_2 final List<FetchMsgBody> messageBodiesToFetch,
                                final boolean onlyPlainTextBodyAllowed) throws IOException {
        this(context, in, mailbox, messageBodiesToFetch);
        onlyPlainTextAllowed = onlyPlainTextBodyAllowed;
    }

    /**
     * Copy bytes from an {@link InputStream} to an optional {@link OutputStream}, reporting the
     * percentage of the expected size to the progress callback.
     *
     * @param is the InputStream to read from
     * @param os the OutputStream to write to, may be null
     * @param size the expected number of bytes
     * @param protocolCallback receives the progress in percent
     * @return the total number of bytes transferred
     * @throws IOException if any I/O error occurs
     */
    public static long copyWithProgress(final InputStream is, final OutputStream os, final long size,
                                        final ProgressCallback protocolCallback) throws IOException {
        final byte[] buf = new byte[BUFFER_SIZE];
        int read;
        int total = 0;
        long lastPct = -1L;
        int bytesSinceCallback = 0;
        while ((read = is.read(buf, 0, BUFFER_SIZE)) >= 0) {
            total += read;
            // With a null stream the data is consumed and counted but not kept.
            if (os != null) {
                os.write(buf, 0, read);
            }
            // Update the progress callback, but not too often.
            if (size > 0) {
                final int pct = (int) ((((long)total) * 100) / size);
                // Progress is reported only when the percentage rises and more than BUFFER_SIZE
                // bytes have passed since the last report. With size 100000 and full 16384-byte
                // reads: at 16384 nothing is reported, because it is not more than 0 + 16384. At
                // 32768, 32 is reported. 49152 is skipped, and 65536 reports 65.
                if (((long)pct) > lastPct && (total > (bytesSinceCallback + BUFFER_SIZE))) {
                    protocolCallback.onProgress(pct);
                    bytesSinceCallback = total;
                    lastPct = (long)pct;
                }
            }
        }
        return total;
    }

    /**
     * Parser for ItemOperations responses.  Handles the wrapper elements and then calls
     * out to other methods to handle the actual response processing.
     *
     * @return false
     */
    @Override
    public boolean parse() throws IOException, CommandStatusException {
        // The document must start with the ItemOperations tag (1285).
        if (readUntilEndTag(0) != 1285) {
            throw new IOException();
        }

        // 3 marks the end of the document; 1293 is the status, 1294 the response.
        while (readUntilEndTag(0) != 3) {
            if (tagToken == 1293) {
                statusCode = readIntegerValue();
                // Any top-level status other than 1 throws here and stops parsing.
                checkStatus(statusCode);
            } else if (tagToken == 1294) {
                parseResponses();
            } else {
                skipTag();
            }
        }

        // Commit failures are logged rather than thrown, so parse still returns. A status error
        // thrown above skips the commit entirely.
        try {
            commitOperations();
        } catch (RemoteException | OperationApplicationException e) {
            Logger2.errorWithThrowable(LOG_TAG, e, "Failed to commit changes");
        }
        return false;
    }

    /**
     * Parses the response element, handing each fetch (1286) to {@link #parseFetch()}.
     */
    public void parseResponses() throws IOException, CommandStatusException {
        while (readUntilEndTag(1294) != 3) {
            if (tagToken == 1286) {
                parseFetch();
            } else {
                skipTag();
            }
        }
    }

    /**
     * Reports an error together with the current status code.
     * @param parsedReason String containing the parsed reason.
     */
    public final void reportError(@n0_2 final String parsedReason) {
        final String errMsg = "StatusCode: " + statusCode + ", Reason: " + parsedReason;
        AppComponent.get().getErrorReporter().reportException(new ItemOperationException(errMsg));
    }

    /**
     * Reports a tag table index overflow together with the current S/MIME state.
     */
    public void reportIndexOutOfBounds() {
        final String indexErr = "Index page beyond limit tagTableLength, smimeAllowed:" + isSmimeAllowed()
                + " isMessageSMIME:" + isSmimeMessage();
        // isSmimeAllowed may query the provider to find the account.
        AppComponent.get().getErrorReporter().reportException(new ArrayIndexOutOfBoundsException(indexErr));
    }

    /**
     * Deletes the body file and tells the caller to skip the message unless its S/MIME state is 1.
     *
     * @param data                message data to check
     * @param messageBodyFilePath the body file of the message
     * @return {@code true} when the body was discarded; {@code false} otherwise
     */
    public final boolean discardUnusedBody(final ItemOperationsParser.MessageState data, Uri messageBodyFilePath) {
        // Only state 1 keeps the file. The method returns true even when deletion fails; the
        // failure is only logged.
        if (data.smimeState != 1) {
            // The mime file has already been written, so delete it before returning.
            boolean fileDeleted = new File(messageBodyFilePath.getPath()).delete();
            if (!fileDeleted) {
                Logger2.warn(LOG_TAG, "Something went wrong while deleting body file : %s", Redactor.redactUri(messageBodyFilePath));
            }
            return true;
        }
        return false;
    }

    /**
     * Commit all the operations we accumulated during parsing.
     *
     */
    public void commitOperations() throws RemoteException, OperationApplicationException {
        // The order is body updates, then rights licenses, then queued deletes. An exception in an
        // earlier step leaves the later ones unapplied.
        if (!messageBodies.isEmpty()) {
            flushBodyUpdates();
        }

        for(EmailContent.IRMRestrictions rightsLicense : rightsLicenses) {
            rightsLicense.save(context);
        }

        if ((pendingOps != null) && (!pendingOps.isEmpty())) {
            context.getContentResolver().applyBatch("com.jalvidor.email.provider", pendingOps);
        }
    }

    /**
     * Are we dealing with an S/MIME message, as flagged on the requested body for the
     * current server id.
     *
     * @return true if we are dealing with an S/MIME message, else false.
     */
    public final boolean isSmimeMessage() {
        final FetchMsgBody fetchMsgBody = requestedBodies.get(currentServerId);
        // False when no body was requested for the current server id.
        boolean smime = fetchMsgBody != null && fetchMsgBody.isSmimeFlag();
        return smime;
    }

    /**
     * Checks the account of the message being fetched against the MDM policy.
     *
     * @return false when the account cannot be determined
     */
    @k1_2
    public boolean isSmimeAllowed() {
        final Account account = getAccount();
        if (account != null) {
            return MdmPolicyUtils.isMdmManagedAccount(account.getEmailAddressValue());
        } else {
            Logger2.error(LOG_TAG, "Strange! Account was null, cannot determine isSmimeAllowed! Returning false");
            return false;
        }
    }

    /**
     * Parse the ItemOperations fetch operation.  This is not complete data, it is an
     * indicator that the ensuing data is the fetch response, which in turn contains the
     * properties.
     *
     * @throws IOException
     */
    @k1_2
    public void parseFetch() throws IOException, CommandStatusException {
        // This is the per-fetch status, kept apart from the top-level statusCode field. A fetch
        // without a status element leaves 0, which checkStatus treats as an error.
        int statusCode = 0;
        while (readUntilEndTag(1286) != 3) {
            if (tagToken == 1291) {
                parseFetchResponse();
            } else if (tagToken == 1293) {
                statusCode = readIntegerValue();
                Logger2.debug(LOG_TAG, "Fetch status code: " + statusCode);
            } else if (tagToken == 13) {
                // Store the serverId so we know which operation failed
                currentServerId = readStringValue();
            } else if (tagToken == 984) {
                currentServerId = readStringValue();
            } else {
                skipTag();
            }
        }

        // An empty file is not an error, so return before checkStatus and let the remaining
        // fetches be parsed.
        if (statusCode == STATUS_EMPTY_FILE) {
            Logger2.info(LOG_TAG, "Empty file status code");
            return;
        } else if (statusCode == STATUS_ITEM_NOT_FOUND && !TextUtils.isEmpty(currentServerId)) {
            // The delete is only queued in pendingOps. checkStatus below still throws for this
            // status, as it does for every status other than 1.
            deleteExistingMessage(currentServerId);
        }
        checkStatus(statusCode);
    }

    /**
     * Helper function to delete an obsolete message from our database
     * @param serverId the server id of the message to delete
     */
    public final void deleteExistingMessage(final String serverId) {
        if (pendingOps == null) {
            pendingOps = new ArrayList<>();
        }

        final long messageId = findMessageId(serverId);
        // findMessageId returns -1 when no row in this mailbox matches, and then nothing is
        // queued.
        if (messageId != -1L) {
            final Uri uri = ContentUris.withAppendedId(EmailContent.Message.CONTENT_URI, messageId)
                    .buildUpon()
                    .appendQueryParameter("mailbox_key", String.valueOf(mailbox.id)).build();
            pendingOps.add(ContentProviderOperation.newDelete(uri).build());
        }
    }

    /**
     * Search the mailbox for a message with the given server ID.
     * @return the message id, or -1 if there is none
     */
    public final long findMessageId(final String serverId) {
        return ProviderQueries.queryLongColumn(context,
                EmailContent.Message.CONTENT_URI, new String[]{"_id"},
                "mailboxKey=? AND syncServerId=?",
                new String[]{String.valueOf(mailbox.id), serverId}, null, 0, -1L);
    }

    /**
     * Parses a fetched message body and stores it for the current server id.
     *
     * @throws IOException
     */
    public void parseBody() throws IOException {
        final boolean isSmimeMessage = isSmimeMessage();

        // This is computed once, before the loop. It may query the provider to find the account.
        final boolean isSmimeAllowed = isSmimeAllowed();

        // Type "1" is assumed when the body type element is missing.
        String bodyType = "1";
        String bodyContent = null;
        boolean truncated = false;
        Uri mimeContentUri = null;

        // 1094: body type, 1101: truncated, 1099: data
        while (readUntilEndTag(1098) != 3) {
            switch (tagToken) {
                case 1094:
                    bodyType = readStringValue();
                    break;
                case 1101:
                    // An empty TRUNCATED value counts as true. Otherwise "1" or a case-insensitive
                    // "true" means truncated, and anything else means not truncated.
                    final String truncatedS = readStringValue();
                    truncated = true;
                    if (!TextUtils.isEmpty(truncatedS)) {
                        truncated =
                                truncatedS.equals("1") ||
                                        Boolean.parseBoolean(truncatedS);
                    } else {
                        // A missing TRUNCATED value is taken as true.
                        Logger2.warn(LOG_TAG, "TRUNCATED value is missing, then assumed to be true.");
                    }
                    break;
                case 1099:
                    // The body is streamed to a file only when bodies were requested, the account
                    // is MDM-managed and the request carries the S/MIME flag. In that case
                    // bodyContent stays null and becomes an empty string below.
                    if(hasRequestedBodies && isSmimeAllowed && isSmimeMessage) {
                        final MimeBodyStorage storage =
                                AppComponent.get().getMimeBodyStorage();
                        final File file = storage.newBodyFile(mailbox.accountKey, mailbox.id,
                                currentServerId);

                        writeContentTo(storage.openOutputStream(file));

                        mimeContentUri = Uri.fromFile(file);
                    } else {
                        bodyContent = readStringValue();
                    }
                    break;
                default:
                   skipTag();
            }
        }

        if(bodyContent == null) {
            bodyContent = "";
        }


        // Body type 4 is MIME.
        final boolean isMime = TextUtils.equals(bodyType, "4");

        final MessageBodyData messageBodyData =
                new MessageBodyData(currentServerId, bodyContent, mimeContentUri,
                        truncated, isMime);

        // A second body for the same server id replaces the first.
        messageBodies.put(currentServerId, messageBodyData);
    }

    public void parseFetchResponse() throws IOException {
        // 1292: attachment data, 1098 and 140: body, 1544: rights management license,
        // 1102: original attachments
        while (readUntilEndTag(1291) != 3) {
            if (tagToken == 1292 && !emptyElement) {
                final ProtocolInputStream is = new ProtocolInputStream(getInputStream());
                // Each attachment data element overwrites totalBytes rather than adding to it.
                totalBytes = copyWithProgress(is, outputStream, size, callback);
            } else if (tagToken == 1098) {
                parseBody();
            } else if (tagToken == 140) {
                parseBody();
            } else if (tagToken == 1544) {
                parseRightsLicense();
            } else if (tagToken == 1102) {
                parseOriginalAttachments();
            } else {
                // Ignore everything else in the response
                skipTag();
            }
        }
    }

    /**
     * Parses and stashes the rights license for later processing.
     *
     * @throws IOException
     */
    public final void parseRightsLicense() throws IOException {
        final FetchMsgBody fetchMsgBody = requestedBodies.get(currentServerId);
        // A license is kept only when a body was requested for this server id with a real message
        // id. The kept licenses are saved to the provider in commitOperations.
        if (fetchMsgBody == null || fetchMsgBody.readMessageId() == -1) {
            Logger2.info(LOG_TAG, "Skipping RightsManagementLicense Parsing, fetchMsgBody = %s",
                    fetchMsgBody);
            skipTag();
        } else {
            final EmailContent.IRMRestrictions rightsLicense = IrmPolicy.parseLicense(this);
            rightsLicense.messageKey = fetchMsgBody.readMessageId();
            rightsLicenses.add(rightsLicense);
        }
    }

    /**
     * Parses an original (i.e. forwarded) message attachment.
     *
     * @throws IOException
     */
    public final void parseOriginalAttachments() throws IOException {
        // We need to reference the original message in order to handle this attachment
        final FetchMsgBody fetchMsgBody = requestedBodies.get(currentServerId);
        // This is called for its side effect of caching the account field that is checked next.
        getAccount();
        if (fetchMsgBody == null || account == null) {
            skipTag();
            return;
        }

        final long messageId = fetchMsgBody.readMessageId();

        final EmailContent.Message original =
                EmailContent.Message.restoreMessageWithId(context, messageId);
        if (original == null) {
            Logger2.info(LOG_TAG,
                    "Skipping Attachments Parsing. OriginalMsg is NULL. originalMsgData = %s",
                    fetchMsgBody);
            skipTag();
            return;
        }
        // The shared list is cleared so each original-message element syncs only its own
        // attachments.
        attachments.clear();
        parseAttachments(this, account, attachments);
        syncAttachments(context, attachments, original);
    }

    /**
     * Return the number of bytes in the attachment.
     *
     * @return The number of bytes in the attachment.
     */
    public long getTotalBytes() {
        return totalBytes;
    }

    /**
     * Return the overall status code of the response.
     *
     * @return The status code.
     */
    public int getStatusCode() {
        return statusCode;
    }

    /**
     * Store compressed content inside the ContentValues and flag the body as compressed.
     *
     * @param values ContentValues to store the compressed content in.
     * @param data Structure with the content flags set.
     * @param bodyContent String with the content to compress.
     */
    @k1_2
    public void storeCompressedBody(@n0_2 final ContentValues values, @n0_2 final MessageState data,
                                    @n0_2 final String bodyContent) {
        final String compressedData = GzipUtility.compress(bodyContent);
        final int compressedDataSize =
                TextUtils.isEmpty(compressedData) ? 0 : bodyContent.getBytes().length;
        Logger2.info(LOG_TAG, "Compressed Data size:%s Bytes", compressedDataSize);
        values.put("compressedBody", compressedData);
        data.bodyFlags |= 2;
    }

    /**
     * Puts the body as text content when only plain text is allowed, else as HTML content.
     *
     * @param values The contents that will be transferred to provider.
     * @param bodyContent The data that will be used to populate this value.
     */
    @k1_2
    public void putBodyContent(@n0_2 final ContentValues values, @n0_2 final String bodyContent) {
        // Only one of the two columns is set per call.
        if (onlyPlainTextAllowed) {
            values.put("textContent", bodyContent);
        } else {
            values.put("htmlContent", bodyContent);
        }
    }

    @k1_2
    @p0_2
    public String convertHtmlToText(@p0_2 final String bodyContent) {
        // Returns the input unchanged unless plain text only is set and the content is non-empty.
        if (!TextUtils.isEmpty(bodyContent)) {
            if (onlyPlainTextAllowed) {
                return HtmlToText.convert(bodyContent);
            }
        }
        return bodyContent;
    }

    /**
     * Parses MIME body data, truncating and compressing it when it exceeds the size limit.
     *
     * @param bodyContent The MIME data as read from the response.
     * @param values ContentValues that receive the compressed body if it is truncated.
     * @param data Metadata that describes the message content.
     * @param truncated True if the body was truncated. False otherwise.
     * @param messageId The id of the message.
     * @return The parsed body, empty if it could not be read.
     */
    @k1_2
    @n0_2
    public String parseMimeBody(@n0_2 final String bodyContent,
                                @n0_2 final ContentValues values,
                                @n0_2 final ItemOperationsParser.MessageState data, final boolean truncated, final long messageId) {
        String cv = "";
        final InputStream is = new ByteArrayInputStream(bodyContent.getBytes());
        try {
            final MimePart mimePart = new MimePart(is, false /*use stream*/);
            cv = parseMimeMessage(truncated, messageId, mimePart);
            // This only runs when parsing succeeded. On failure cv stays empty and an empty body
            // is stored.
            // (the message's observers told that its fetched MIME is parsed)
            HeaderFolder.updateMessage(context, messageId);
        } catch (final IOException | MessagingException e) {
            Logger2.errorWithThrowable(LOG_TAG, e, "Couldn't read mime data: %s", e.getMessage());
        }

        if (!AppComponent.get().getSecurityComponent().getSmimeSettings().isTruncationDisabled()) {
            final EmailContent account = getAccount();
            // Without a known account, the policy type passed is null.
            final int mx = EasProtocol.getMaxAttachmentSize(account != null ?
                    AppComponent.get().getStorageComponent().getPolicyType(account.id) : null);
            if (!TextUtils.isEmpty(cv)) {
                // The limit is compared against the byte length in the platform default charset,
                // not the character count.
                if (cv.getBytes().length > mx) {
                    try {
                        // Grab the non-truncated data.  Compress this and post to provider.
                        storeCompressedBody(values, data, cv);

                        // Perform the truncation.
                        cv = ProviderQueries.truncateToBytes(cv, mx);

                        // Set the flags to indicate that the data is truncated.
                        data.bodyFlags |= 1;
                    } catch (final UnsupportedEncodingException e) {
                        Logger2.errorWithThrowable(LOG_TAG, e, "Couldn't truncate message: %s", e.getMessage());
                    }
                }
            }
        }
        // The image flag is tested on the final, possibly truncated, content.
        if (!TextUtils.isEmpty(cv) && HtmlUtils.containsImage(cv)) {
            data.flags |= 0x400000;
        }
        return cv;
    }

    /**
     * Collects the parts of a MIME message, saves its attachments and meeting info, and
     * returns the HTML body, or the plain text body if there is no HTML.
     *
     */
    @k1_2
    public String parseMimeMessage(boolean truncated, long messageId, MimePart mimePart)
            throws MessagingException, IOException {
        final ArrayList<Part> parts = new ArrayList<>();
        final List<Part> calendarParts = new ArrayList<>();

        final List<Part> attachmentParts;
        // Attachments are not collected from a truncated body.
        if (truncated) {
            attachmentParts = null;
        } else {
            attachmentParts = new ArrayList<>();
        }

        MimeUtility.collectViewableParts(mimePart, parts, calendarParts, attachmentParts);

        AttachmentUtils.removeSmimeSignature(attachmentParts);

        // Attachments are saved only when the message row still exists.
        if (attachmentParts != null && !attachmentParts.isEmpty()) {
            final CalendarMessageHelper cmHelper = new CalendarMessageHelper(context, messageId);
            final EmailContent.Message msg = cmHelper.loadMessage();
            if (msg != null) {
                cmHelper.saveAttachments(msg, attachmentParts);
            }
        }

        if (!calendarParts.isEmpty()) {
            applyMeetingInfo(messageId, calendarParts);
        }

        MessageBodyUtils.BodyParts body = MessageBodyUtils.extractBodies(parts);
        // HTML takes precedence; plain text is returned only when the HTML part is empty.
        if (TextUtils.isEmpty(body.htmlText)) {
            return body.plainText;
        } else {
            return body.htmlText;
        }
    }

    /**
     * Parse meeting info from an ICS attachment and apply it to the EmailMessage identified by
     * messageId
     *
     */
    public final void applyMeetingInfo(final long messageId, final List<Part> calendarParts)
            throws MessagingException, IOException {
        final MessageBodyUtils.CalendarInvite2 invite = MessageBodyUtils.parseCalendarInvite(calendarParts);
        // Nothing is applied without invite content.
        if (invite == null || TextUtils.isEmpty(invite.content)) {
            return;
        }

        final CalendarMessageHelper cHelper = new CalendarMessageHelper(context, messageId);
        final EmailContent.Message msg = cHelper.loadMessage();
        if (msg == null) {
            return;
        }
        // Existing meeting info is merged with the invite, and nothing is saved when the merge
        // yields null.
        String meetingInfo = AppointmentIdParser.merge(msg.meetingInfo, invite.content);
        if (meetingInfo != null) {
            cHelper.saveMeetingInfo(meetingInfo);
        }
        Logger2.verbose(LOG_TAG, "NEW meetingInfo: " + invite.content);
    }

    /**
     * Reports and throws for any status other than success (1).
     * @param statusCode
     * @throws CommandStatusException
     */
    @k1_2
    public void checkStatus(final int statusCode) throws CommandStatusException {
        // Only 1 is success; every other code is reported to the error reporter and thrown. The
        // provisioning test runs first, so it takes precedence over the specific codes below.
        if (statusCode == 1) {
            return;
        } else if (CommandStatusException.CommandStatus.isNeedsProvisioning(statusCode)) {
            reportError("Needs Provisioning");
            throw new CommandStatusException(statusCode);
        } else if (statusCode == STATUS_TOO_LARGE) {
            reportError("Received data size too large status code");
            Logger2.warn(LOG_TAG, "Received data size too large status code from an item operations " +
                    "request");
            throw new DataSizeTooLargeException(statusCode);
        } else if (statusCode == STATUS_PROTOCOL_ERROR) {
            reportError("Protocol Error");
            Logger2.error(LOG_TAG, "Received a protocol error from an item operations request");
            throw new ProtocolErrorException(statusCode);
        }
        else {
            reportError("Invalid status code");
            // mailbox is unset when the attachment-download constructor was used, so empty names
            // are logged.
            final String mailboxName = mailbox != null ? mailbox.displayName : "";
            final String serverId = mailbox != null ? mailbox.serverId : "";
            Logger2.error(LOG_TAG, "Invalid status code parsing an ItemOperations response: %d, " +
                    "mailbox: %s - %s", statusCode, mailboxName, serverId);
            throw new CommandStatusException(statusCode);
        }
    }


    /**
     * Returns the account of the message being fetched, looked up once and then cached.
     */
    @p0_2
    private Account getAccount() {

        final FetchMsgBody fetchMsgBody = requestedBodies.get(currentServerId);
        // Returns null when no body was requested for currentServerId.
        if (fetchMsgBody == null) {
            return null;
        }

        // No point trying to discover the account again.
        if (account == null) {
            EmailContent.Message email = EmailContent.Message.restoreMessageWithId(context, fetchMsgBody.readMessageId());
            if (email == null) {
                Logger2.error(LOG_TAG, "Message was null retrieved from " + currentServerId);
                return null;
            }
            account  = Account.findById(context, email.accountKey);
        }
        return account;
    }

    /**
     * Commit all the changes to the provider in bulk.
     * @throws OperationApplicationException
     * @throws RemoteException
     */
    public final void flushBodyUpdates() throws OperationApplicationException, RemoteException {

        final Map<String, ItemOperationsParser.MessageState> messageStateMap =
                loadMessageStates(messageBodies.keySet());

        final ArrayList<ContentProviderOperation> ops = new ArrayList<>(BATCH_SIZE);
        final String[] bindArray = new String[1];
        final List<SmimeRequest> smimeRequests = new ArrayList<>();

        for (final Map.Entry<String, MessageBodyData> entry : messageBodies.entrySet()) {
            final ItemOperationsParser.MessageState data =
                    messageStateMap.get(entry.getKey());
            // Bodies with no matching message row in this mailbox are skipped.
            if (data == null) {
                continue;
            }

            final MessageBodyData messageBodyData = entry.getValue();
            final String body = messageBodyData.getBody();

            bindArray[0] = data.serverId;

            applyBodyFlags(body, data, messageBodyData);

            appendBodyOperation(messageBodyData, data, bindArray, smimeRequests, ops);
        }

        if (!ops.isEmpty()) {
            context.getContentResolver().applyBatch("com.jalvidor.email.provider", ops);
        }

        // Queue the collected messages for S/MIME processing; mailbox type 8 uses the search service.
        for (final SmimeRequest smimeRequest : smimeRequests) {
            if (mailbox.type == 8) {
                SearchMsgSMIMEProcessingService.enqueue(context, smimeRequest.messageId,
                        smimeRequest.timestamp, 0);
            } else {
                SMIMEProcessingService.enqueue(context, smimeRequest.messageId,
                        smimeRequest.timestamp, 0);
            }
        }
    }

    public final void applyBodyFlags(final String body, final ItemOperationsParser.MessageState data,
                                final MessageBodyData messageBodyData) {
        if (HtmlUtils.containsImage(body)) {
            data.flags |= 0x400000;
        }
        if (messageBodyData.isTruncated()) {
            data.bodyFlags |= 1;
        }
    }

    @n0_2
    public Map<String, ItemOperationsParser.MessageState> loadMessageStates(@n0_2 final Set<String> serverIds) {
        // Index 0 binds mailboxKey and the server ids fill indexes 1..n, one per placeholder in
        // the IN list. For example, mailbox 42 with {"a", "b"} gives ["42", "a", "b"].
        String[] queryParams = new String[serverIds.size() + 1];
        queryParams[0] = Long.toString(mailbox.id);

        int i = 0;
        for (String serverId : serverIds) {
            queryParams[++i] = serverId;
        }

        final Cursor cursor = context.getContentResolver().query(
                EmailContent.Message.CONTENT_URI,
                new String[]{"_id", "flags", "syncServerId", "smimeProcessedState", "timeStamp"},
                "mailboxKey=? AND syncServerId IN (" + ProviderQueries.makePlaceholders(serverIds) + ")",
                queryParams, null
        );

        if (cursor != null) {
            try {
                final Map<String, ItemOperationsParser.MessageState> messageStates = new HashMap<>(cursor.getCount());

                while (cursor.moveToNext()) {
                    ItemOperationsParser.MessageState messageState = new ItemOperationsParser.MessageState();
                    // Column 0 is "_id", not the server id. The map below is keyed by syncServerId
                    // (column 2) so that it matches the keys of messageBodies.
                    messageState.serverId = cursor.getString(0);
                    messageState.flags = cursor.getInt(1);
                    messageState.smimeState = cursor.getInt(3);
                    // Any non-zero state counts as processed.
                    messageState.smimeProcessed = messageState.smimeState != 0;
                    messageState.timeStamp = cursor.getLong(4);
                    // This is one extra query per message row, and 0 is used when the message has
                    // no body row yet.
                    messageState.bodyFlags = ProviderQueries.queryInt(context,
                            EmailContent.Body.CONTENT_URI,
                            new String[]{"flags"},
                            "messageKey=?",
                            new String[]{messageState.serverId}, null, 0, 0);

                    messageStates.put(cursor.getString(2), messageState);
                }

                return messageStates;
            } finally {
                cursor.close();
            }
        }

        // A null cursor yields no states, so flushBodyUpdates writes nothing.
        return Collections.emptyMap();
    }

    /**
     * Append the body operation for the selected body data.
     * @param messageBodyData
     * @param data
     * @param bindArgument
     * @param smimeRequests
     * @param ops
     */
    public final void appendBodyOperation(final MessageBodyData messageBodyData,
                                     final ItemOperationsParser.MessageState data,
                                     final String[] bindArgument,
                                     final List<SmimeRequest> smimeRequests,
                                     final ArrayList<ContentProviderOperation> ops) throws RemoteException, OperationApplicationException {
        final String body = messageBodyData.getBody();
        // The S/MIME placeholder snippet survives only on the body-file path; the other branches
        // replace it.
        String snippet = context.getString(R.string.smime_processing_html);
        final Uri mimeContentUri = messageBodyData.getUri();

        // With no text and no body file, the message is marked loaded and its flags are stored;
        // the body row is left untouched.
        if (body.isEmpty() && mimeContentUri == null) {
            ops.add(ContentProviderOperation
                    .newUpdate(ContentUris.withAppendedId(
                            EmailContent.Message.CONTENT_URI,
                            Long.parseLong(bindArgument[0])))
                    .withValue("flagLoaded", 1)
                    .withValue("flags", data.flags)
                    .build());
        } else {
            final ContentValues values = new ContentValues(2);
            if (messageBodyData.mimeData && mimeContentUri != null) {
                // Body files are kept only for messages whose S/MIME state is 1. Otherwise the
                // file is deleted and this returns early, skipping the batch-size check as well.
                if (discardUnusedBody(data, mimeContentUri)) {
                    return;
                }

                // Store the file path and queue the message for S/MIME processing.
                values.put("mimeContentUri", mimeContentUri.toString());
                // data.serverId holds the local message id (see MessageState), and that id is what
                // the S/MIME services receive.
                smimeRequests.add(new SmimeRequest(Long.parseLong(data.serverId), data.timeStamp));

            } else if (messageBodyData.mimeData) {
                // MIME content without a body file is parsed here.
                final String mimeContent = parseMimeBody(body, values, data,
                        messageBodyData.isTruncated(), Long.parseLong(data.serverId));
                putBodyContent(values, mimeContent);
                snippet = RecipientFormatter.snippetFromHtml(mimeContent);

            } else {
                // This is plain text or html, written directly to the database.
                putBodyContent(values, body);
                snippet = RecipientFormatter.snippetFromHtml(body);
            }
            values.put("flags", data.bodyFlags);
            appendBodyUpdates(data, bindArgument, ops, body, snippet, values);
        }

        // Each message adds one or two operations, so a batch may hold 11 when applied. Whatever
        // remains is applied by flushBodyUpdates.
        if (ops.size() >= BATCH_SIZE) {
            context.getContentResolver().applyBatch("com.jalvidor.email.provider", ops);
            ops.clear();
        }
    }

    public static void appendBodyUpdates(final ItemOperationsParser.MessageState data, final String[] bindArgument,
                                          final ArrayList<ContentProviderOperation> ops,
                                          final String body, final String snippet,
                                          final ContentValues values) {
        // With S/MIME enabled, a body containing an anchor is marked partially loaded and not stored.
        final boolean securityNeeded =
                CertUtility.isSmimeEnabled() &&
                        AnchorDetector.containsAnchor(body);

        // A body with an anchor under S/MIME is marked partially loaded (2). Its body row is not
        // written, so the values prepared by the caller, including any compressed body, are not
        // stored.
        if (securityNeeded) {
            data.flags |= 0x10000000;
            ops.add(ContentProviderOperation.newUpdate(ContentUris.withAppendedId(
                    EmailContent.Message.CONTENT_URI, Long.parseLong(bindArgument[0])))
                    .withValue("flagLoaded", 2)
                    .withValue("snippet", snippet)
                    .withValue("flags", data.flags)
                    .build());
        } else {
            ops.add(ContentProviderOperation.newUpdate(ContentUris.withAppendedId(
                    EmailContent.Message.CONTENT_URI, Long.parseLong(bindArgument[0])))
                    .withValue("flagLoaded", 1)
                    .withValue("snippet", snippet)
                    .withValue("flags", data.flags)
                    .build());
            // The body row is matched by messageKey, the local message id held in bindArgument[0].
            ops.add(ContentProviderOperation
                    .newUpdate(EmailContent.Body.CONTENT_URI)
                    .withSelection("messageKey=?", bindArgument)
                    .withValues(values)
                    .build());
        }
    }

    @Override
    public String getParserName() {
        return TAG;
    }

    public String getLogTag() {
        return LOG_TAG;
    }

    /**
     * Contains the data about a fetched message.  This needs to be combined with the actual local
     * data post operation.
     */
    public static class MessageState {
        public int flags;
        /**
         * Despite the name, loadMessageStates fills this from the row's "_id" column, so it holds
         * the local message id. That is why callers parse it as a long for message URIs and bind
         * it as the body row's messageKey.
         */
        public String serverId;
        public boolean smimeProcessed;
        public int smimeState;
        public long timeStamp;
        public int bodyFlags;
    }

    /**
     * Wrapper class for pending requests for background processing of S/MIME messages.
     */
    public static class SmimeRequest {
        public final long messageId;
        public final long timestamp;

        public SmimeRequest(final long messageId, final long timestamp) {
            this.messageId = messageId;
            this.timestamp = timestamp;
        }
    }

    /**
     * Wrapper class for body data parsed from an ItemOperations response.
     */
    public static class MessageBodyData {
        public final String serverId;
        public final boolean truncated;
        public final String body;
        public final Uri uri;
        public final boolean mimeData;

        public MessageBodyData(@n0_2 final String serverId, @n0_2 final String messageBody,
                        @p0_2 final Uri messageBodyFileUri, final boolean isTruncated,
                        final boolean isMIMEData) {
            this.serverId = serverId;
            this.body = messageBody;
            this.uri = messageBodyFileUri;
            this.truncated = isTruncated;
            this.mimeData = isMIMEData;
        }

        @n0_2
        public String getBody() {
            return body;
        }

        @p0_2
        public Uri getUri() {
            return uri;
        }

        @n0_2
        public String getServerId() {
            return serverId;
        }

        public boolean isTruncated() {
            return truncated;
        }
    }
}

/*
 * Turns parsed mail parts into local message and attachment rows and maps server folder names to
 * integer mailbox types. saveAttachment reads a part's headers into an Attachment, matches it
 * against rows already stored for the message, saves it when new, writes its body and appends it
 * to the message's in-memory list; setAttachments drives it over a whole list. getMailboxType
 * dispatches by account type to per-provider lookups, falling back to the Gmail map plus three
 * regexes. The maps and regexes are static state filled from string resources on first use, and
 * only getMailboxType is synchronized. copyMessageFields copies addresses, dates, flags and ids
 * from a Message into a local row.
 */
package email.util;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.jalvidor.common.logging.LogTag;
import com.jalvidor.email.R;
import com.jalvidor.emailcommon.mail.Flag;
import com.jalvidor.emailcommon.mail.Message;
import com.jalvidor.emailcommon.mail.MessagingException;
import com.jalvidor.emailcommon.provider.Account;
import com.jalvidor.emailcommon.provider.EmailContent;

import app.mail.rfc822.HeaderFolder;
import com.jalvidor.emailcommon.internet.MimeUtility;

import com.jalvidor.emailcommon.mail.Part;

import app.archive.AttachmentUtils;
import app.lifecycle.MimeTypeUtils;

import com.jalvidor.unified.providers.Address;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import annotation2.Keep2;
import annotation2.NonNull2;

/**
 * Utility functions for saving messages and attachments and for mapping server mailbox names to types.
 */
public class MessageHelper {

    public static final boolean DEBUG = false;
    public static final String EMAIL_LOG_PATH = LogTag.getLogTag() + "/Email";

    /**
     * Well know labels provides by IMAP for Gmail
     */
    public static final HashMap<String, Integer> GMAIL_MAILBOX_TYPES = new HashMap<>();

    /**
     * Each provider map is keyed by lowercased server folder name; an empty map is what marks it
     * as not yet filled, so its init method runs on the first lookup.
     */
    public static final HashMap<String, Integer> OUTLOOK_MAILBOX_TYPES = new HashMap<>();
    public static final HashMap<String, Integer> ICLOUD_MAILBOX_TYPES = new HashMap<>();
    public static final HashMap<String, Integer> YAHOO_MAILBOX_TYPES = new HashMap<>();
    public static final HashMap<String, Integer> AOL_MAILBOX_TYPES = new HashMap<>();

    /**
     * These stay null until initRegexes runs, and getGenericMailboxType calls String.matches with
     * them, so they must be set before that method is used.
     */
    public static String SENT_REGEX;
    public static String JUNK_REGEX;
    public static String TRASH_REGEX;

    /**
     * Save a single attachment.
     */
    public static void saveAttachment(
            final Context context, final EmailContent.Message localMessage, final Part part) throws
            MessagingException, IOException {

        EmailContent.Attachment attachment = new EmailContent.Attachment();

        // Slightly less raw attachment info, from the message headers
        String contentType = MimeUtility.unfoldAndDecodeHeader(part.getContentType());
        String contentDisposition = MimeUtility.unfoldAndDecodeHeader(part.getDisposition());
        // With a null parameter name this call is used to take the disposition token itself,
        // compared against "inline" below.
        String disposition = MimeUtility.getHeaderParameter(contentDisposition, null);
        String contentId = MimeUtility.unfoldAndDecodeHeader(part.getContentId());
        // A part is inline when its disposition says inline and its content type lacks the
        // x-apple-part-url marker, or when it has no disposition but does have a Content-ID; for
        // example no disposition plus a Content-ID marks it inline.
        boolean isInline =
            ("inline".equalsIgnoreCase(disposition) && !(isAppleInlinePart(contentType)))
                || (TextUtils.isEmpty(disposition) && !TextUtils.isEmpty(contentId));

        // 1. filename from content type
        String name = MimeUtility.getHeaderParameter(contentType, "name");
        // 2. filename from content disposition
        if (name == null) {
            name = MimeUtility.getHeaderParameter(contentDisposition, "filename");
        }

        // An attached message with no filename in either header gets a name derived from the
        // attached message.
        if (name == null && "message/rfc822".equals(part.getMimeType())) {
            name = HeaderFolder.getAttachedMessageName(part);
        }

        // The S/MIME signature part is not saved as an attachment (as the EWS attachment converter skips it)
        if (name != null && HeaderFolder.isSmimeFileName(name)) {
            // Returning here stores nothing and leaves localMessage.attachments unchanged.
            return;
        }

        long size = 0;
        String sizeParam;
        if (contentDisposition != null
                && (sizeParam = MimeUtility.getHeaderParameter(contentDisposition, "size")) != null) {
            // Without a size parameter the size stays 0; a value that is not a number throws
            // NumberFormatException out of this method.
            size = Long.parseLong(sizeParam);
        }

        String[] storeHeader = part.getHeaderValues("X-Android-Attachment-StoreData");
        String encoding;
        if (storeHeader != null) {
            encoding = storeHeader[0];
        } else {
            // Default to the attachment's position in the message
            int index =
                    localMessage.attachments == null ? 0 : localMessage.attachments.size();
            // With two attachments already in the list the location becomes "2", so the order of
            // calls decides each attachment's location and thus how it matches stored rows below.
            encoding = String.valueOf(index);
        }

        attachment.mimeType = MimeTypeUtils.inferMimeType(name, part.getMimeType());
        attachment.fileName = name;
        attachment.size = size;
        attachment.contentId = contentId;
        attachment.setContentUri(null);
        attachment.messageKey = localMessage.id;
        attachment.location = encoding;
        attachment.encoding = "B";
        attachment.accountKey = localMessage.accountKey;
        if (isInline) {
            // inline attachment flag
            attachment.flags |= 0x800;
        }

        // Rows already stored for this message are scanned so a repeated save reuses a row instead
        // of adding a duplicate.
        Uri uri = ContentUris.withAppendedId(EmailContent.Attachment.MESSAGE_ID_URI, localMessage.id);
        ContentResolver resolver = context.getContentResolver();
        boolean isEqual = false;

        Cursor cursor = resolver.query(uri, EmailContent.Attachment.CONTENT_PROJECTION, null, null, null);
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    EmailContent.Attachment attachmentCursor = new EmailContent.Attachment();
                    attachmentCursor.restoreFromCursor(cursor);

                    // A stored row is a candidate only if file name, MIME type and content id all
                    // agree, with null and empty string counted as equal.
                    if (isDifferent(attachmentCursor.fileName, attachment.fileName) ||
                            isDifferent(attachmentCursor.mimeType, attachment.mimeType) ||
                                isDifferent(attachmentCursor.contentId, attachment.contentId)) {
                        continue;
                    }
                    // Same location as well means the same attachment: its row id is adopted and
                    // the scan stops, so no insert happens.
                    if (!isDifferent(attachmentCursor.location, attachment.location)) {
                        attachment.id = attachmentCursor.id;
                        isEqual = true;
                        break;
                    }
                    // A matching row with no location is replaced by this one, which has a
                    // location; the scan continues, so several such rows can be deleted in one
                    // call.
                    if ((TextUtils.isEmpty(attachmentCursor.location))
                            && (!TextUtils.isEmpty(attachment.location))) {
                        Uri uriFileDelete = ContentUris.withAppendedId(
                            EmailContent.Attachment.CONTENT_URI, attachmentCursor.id);
                        resolver.delete(uriFileDelete, null, null);
                    }
                }
            } finally {
                cursor.close();
            }
        }
        // When a row was matched, only its id is copied; the row itself is not rewritten.
        if (!isEqual) {
            attachment.save(context);
        }

        // The body is written whether the row was reused or newly saved.
        writeAttachmentContent(context, part, attachment);
        // Add this attachment to the message
        if (localMessage.attachments == null) {
            localMessage.attachments = new ArrayList<>();
        }

        // Adding to the list raises the size that the next call uses as its default location.
        localMessage.attachments.add(attachment);

        localMessage.flagAttachment = true;

    }

    /**
     * Get flags for the given message.
     *
     * @param localMessage the message from the database
     * @return an array of flags
     */
    public static Flag[] getFlags(final EmailContent.Message localMessage) {
        // Flags come out in the order SEEN, FLAGGED, DELETED, and an empty array is returned when
        // none apply.
        List<Flag> flags = new ArrayList<>();
        if (localMessage.flagRead) {
            flags.add(Flag.SEEN);
        }
        if (localMessage.flagFavorite) {
            flags.add(Flag.FLAGGED);
        }
        if (localMessage.flagLoaded == 3) {
            flags.add(Flag.DELETED);
        }
        return flags.toArray(new Flag[flags.size()]);
    }

    /**
     * Lowercases the name and replaces spaces with underscores before lookup; an empty name or one
     * not in the map yields 1.
     */
    public static Integer getAolMailboxType(final Context context, final String serverName) {

        if (AOL_MAILBOX_TYPES.isEmpty()) {
            initAolMap(context);
        }

        Integer type = TextUtils.isEmpty(serverName)
                ? 1
                : AOL_MAILBOX_TYPES.get(serverName.toLowerCase().replace(" ", "_"));

        if (null == type) {
            type = 1;
        }

        return type;
    }

    public static Integer getIcloudMailboxType(final Context context, final String serverName) {

        if (ICLOUD_MAILBOX_TYPES.isEmpty()) {
            initIcloudMap(context);
        }

        Integer type = TextUtils.isEmpty(serverName)
                ? 1
                : ICLOUD_MAILBOX_TYPES.get(serverName.toLowerCase().replace(" ", "_"));

        if (null == type) {
            type = 1;
        }

        return type;
    }

    /**
     * Fills the Gmail map and regexes for every account type, since the generic fallback at the
     * end reads both. An empty name yields 1 before any dispatch.
     */
    public synchronized static int getMailboxType(Context context, String serverName,
                                                  final Account.Type accountType) {

        if(GMAIL_MAILBOX_TYPES.size() == 0) {
            initGmailMap(context);
        }

        if (null == SENT_REGEX || null == JUNK_REGEX || null == TRASH_REGEX) {
            initRegexes(context);
        }

        if (TextUtils.isEmpty(serverName)) {
            return 1;
        }

        String lowerCaseName = serverName.toLowerCase();

        switch (accountType) {

            // For Gmail only a map value of 2 is returned; every other entry, and any unknown
            // name, gives 1, so for example a name mapped to 11 still yields 1.
            case GMAIL: {
                Integer type = GMAIL_MAILBOX_TYPES.get(lowerCaseName);

                if (type != null && type == 2) {
                    return type;
                } else {
                    return 1;
                }
            }

            // The provider methods get the original name and do their own lowercasing and space
            // replacement.
            case OUTLOOK:
                return getOutlookMailboxType(context, serverName);

            case YAHOO:
                return getYahooMailboxType(context, serverName);

            case AOL:
                return getAolMailboxType(context, serverName);

            case ICLOUD:
                return getIcloudMailboxType(context, serverName);
        }

        // Account types with no case above, including GSUITE, reach this generic lookup.
        Integer type = getGenericMailboxType(lowerCaseName);

        // For GSUITE the starred folder name is dropped from the lookup, so it yields 1 instead of
        // its map value 64.
        if(type != null && accountType == Account.Type.GSUITE &&
                lowerCaseName.equalsIgnoreCase(context
                        .getString(R.string.mailbox_name_server_starred))) {
            type = null;
        }

        if (type != null) {
            return type;
        }

        return 1;
    }

    public static Integer getOutlookMailboxType(final Context context, final String serverName) {

        if (OUTLOOK_MAILBOX_TYPES.isEmpty()) {
            initOutlookMap(context);
        }

        Integer type = TextUtils.isEmpty(serverName)
            ? 1
            : OUTLOOK_MAILBOX_TYPES.get(serverName.toLowerCase().replace(" ", "_"));

        if (null == type) {
            type = 1;
        }

        return type;
    }

    /**
     * Tries the Gmail map with spaces turned into underscores, then the sent, junk and trash
     * regexes in that order, first match winning with 5, 7 or 6. Returns null when nothing
     * matches. The caller must have filled the regexes first, and an empty map leaves only the
     * regexes to decide.
     */
    @Keep2
    public static Integer getGenericMailboxType(String lowerCaseName) {
        Integer type= GMAIL_MAILBOX_TYPES.get(lowerCaseName.replace(" ","_"));
        if(type == null) {
            if (lowerCaseName.matches(SENT_REGEX)) {
                type = 5;
            } else if (lowerCaseName.matches(JUNK_REGEX)) {
                type = 7;
            } else if (lowerCaseName.matches(TRASH_REGEX)) {
                type = 6;
            }
        }
        return type;
    }

    public static Integer getYahooMailboxType(final Context context, final String serverName) {

        if (YAHOO_MAILBOX_TYPES.isEmpty()) {
            initYahooMap(context);
        }

        Integer type = TextUtils.isEmpty(serverName)
            ? 1 : YAHOO_MAILBOX_TYPES.get(serverName.toLowerCase().replace(" ", "_"));

        if (null == type) {
            type = 1;
        }

        return type;
    }

    public static void initAolMap(final Context context) {

        // The emptiness check makes repeat calls do nothing; the method itself is not
        // synchronized.
        if (AOL_MAILBOX_TYPES.isEmpty()) {

            AOL_MAILBOX_TYPES.put(context.getString(
                R.string.mailbox_name_server_inbox).toLowerCase(), 0);
            AOL_MAILBOX_TYPES.put(context.getString(
                R.string.mailbox_name_server_drafts).toLowerCase(), 1);
            AOL_MAILBOX_TYPES.put(context.getString(
                R.string.mailbox_name_server_sent).toLowerCase(), 5);
            AOL_MAILBOX_TYPES.put(context.getString(
                R.string.mailbox_name_server_spam).toLowerCase(), 7);
            AOL_MAILBOX_TYPES.put(context.getString(
                R.string.mailbox_name_server_trash).toLowerCase(), 6);

            // Every configured archive name maps to 11, normalized the same way lookups are.
            String[] archiveNames = context.getResources().getStringArray(R.array.mailbox_archive_names);

            for (String archiveFolderName : archiveNames) {
                AOL_MAILBOX_TYPES.put(archiveFolderName.toLowerCase()
                        .replace(" ", "_"),
                    11);
            }
        }
    }

    public static void initIcloudMap(final Context context) {

        if (ICLOUD_MAILBOX_TYPES.isEmpty()) {

            ICLOUD_MAILBOX_TYPES.put(context.getString(
                R.string.mailbox_name_server_inbox).toLowerCase(), 0);
            ICLOUD_MAILBOX_TYPES.put(context.getString(
                R.string.mailbox_name_server_drafts).toLowerCase(), 1);

            // Names here that can hold spaces are stored with underscores, matching how
            // getIcloudMailboxType normalizes its input.
            ICLOUD_MAILBOX_TYPES.put(context.getString(
                            R.string.mailbox_name_server_archive)
                            .toLowerCase().replace(" ", "_"),
                    11);
            ICLOUD_MAILBOX_TYPES.put(context.getString(
                            R.string.mailbox_name_server_sent_messages)
                            .toLowerCase().replace(" ", "_"),
                    5);
            ICLOUD_MAILBOX_TYPES.put(context.getString(
                R.string.mailbox_name_server_junk).toLowerCase(), 7);
            ICLOUD_MAILBOX_TYPES.put(context.getString(
                    R.string.mailbox_name_server_deleted_messages)
                    .toLowerCase().replace(" ","_"), 6);
        }
    }

    public static void initOutlookMap(final Context context) {

        if (OUTLOOK_MAILBOX_TYPES.isEmpty()) {

            OUTLOOK_MAILBOX_TYPES.put(context.getString(
                    R.string.mailbox_name_server_inbox)
                    .toLowerCase(), 0);

            OUTLOOK_MAILBOX_TYPES.put(context.getString(
                    R.string.mailbox_name_server_archive)
                    .toLowerCase(), 11);

            OUTLOOK_MAILBOX_TYPES.put(context.getString(
                    R.string.mailbox_name_server_drafts)
                    .toLowerCase(), 1);

            OUTLOOK_MAILBOX_TYPES.put(context.getString(
                    R.string.mailbox_name_server_sent)
                    .toLowerCase(),5);
            OUTLOOK_MAILBOX_TYPES.put(context.getString(
                    R.string.mailbox_name_server_junk)
                    .toLowerCase(), 7);
            OUTLOOK_MAILBOX_TYPES.put(context.getString(
                    R.string.mailbox_name_server_deleted)
                    .toLowerCase(), 6);
        }
    }

    @Keep2
    public static void initRegexes(final Context context) {
        if(SENT_REGEX== null) {
            SENT_REGEX = context.getString(R.string.mailbox_name_server_sent_regex);
        }
        if(JUNK_REGEX== null) {
            JUNK_REGEX = context.getString(R.string.mailbox_name_server_junk_regex);
        }
        if(TRASH_REGEX== null) {
            TRASH_REGEX = context.getString(R.string.mailbox_name_server_trash_regex);
        }
    }

    @Keep2
    public static void initGmailMap(final Context context) {

        if (GMAIL_MAILBOX_TYPES.isEmpty()) {
            GMAIL_MAILBOX_TYPES.put(context.getString(R.string.mailbox_name_server_inbox).toLowerCase(), 0);
            GMAIL_MAILBOX_TYPES.put(context.getString(R.string.mailbox_name_server_gmail).toLowerCase(), 2);
            GMAIL_MAILBOX_TYPES.put(context.getString(R.string.mailbox_name_server_googmail).toLowerCase(), 2);
            GMAIL_MAILBOX_TYPES.put(context.getString(R.string.mailbox_name_server_starred).toLowerCase(), 64);

            for(String archive : context.getResources().getStringArray(R.array.mailbox_archive_names)) {
                GMAIL_MAILBOX_TYPES.put(archive.toLowerCase()
                        .replace(" ", "_"), 11);
            }

            for(String spam : context.getResources().getStringArray(R.array.mailbox_spam_names)) {
                GMAIL_MAILBOX_TYPES.put(spam.toLowerCase()
                        .replace(" ","_"), 7);
            }

            for(String trash : context.getResources().getStringArray(R.array.mailbox_trash_names)) {
                GMAIL_MAILBOX_TYPES.put(trash.toLowerCase()
                        .replace(" ","_"), 6);
            }

            for(String sent : context.getResources().getStringArray(R.array.mailbox_sent_names)) {
                GMAIL_MAILBOX_TYPES.put(sent.toLowerCase()
                        .replace(" ", "_"), 5);
            }
        }
    }

    public static void initYahooMap(final Context context) {

        if (YAHOO_MAILBOX_TYPES.isEmpty()) {

            YAHOO_MAILBOX_TYPES.put(context.getString(
                R.string.mailbox_name_server_inbox).toLowerCase(), 0);
            YAHOO_MAILBOX_TYPES.put(context.getString(
                R.string.mailbox_name_server_draft).toLowerCase(), 1);
            YAHOO_MAILBOX_TYPES.put(context.getString(
                R.string.mailbox_name_server_sent).toLowerCase(), 5);
            YAHOO_MAILBOX_TYPES.put(context.getString(
                R.string.mailbox_name_server_bulk_mail)
                .toLowerCase().replace(" ", "_"), 7);
            YAHOO_MAILBOX_TYPES.put(context.getString(
                R.string.mailbox_name_server_trash).toLowerCase(), 6);

            // The name is lowercased and given underscores so a multi-word folder name matches the
            // normalized lookup key.
            YAHOO_MAILBOX_TYPES.put(context.getString(
                R.string.mailbox_name_server_yahoo_conversations)
                .toLowerCase().replace(" ", "_").toLowerCase(), 2);

            String[] archiveNames = context.getResources().getStringArray(R.array.mailbox_archive_names);

            for (String archive : archiveNames) {
                YAHOO_MAILBOX_TYPES.put(archive.toLowerCase()
                        .replace(" ","_"), 11);
            }
        }
    }

    /**
     * The check ignores case using the US locale, and a null content type returns false.
     */
    public static boolean isAppleInlinePart(final String contentType) {
        return (contentType != null)
            && (contentType.toLowerCase(Locale.US).contains("x-apple-part-url"));
    }

    public static void writeAttachmentContent(
            Context context, Part part, EmailContent.Attachment attachment)
            throws MessagingException, IOException {
        // A part with no body writes nothing and raises no error, even though its row may already
        // have been saved.
        if (part.getBody() == null) {
            return;
        }
        InputStream in = part.getBody().getInputStream();
        AttachmentUtils.saveEmailAttachment(context, in, attachment);
    }

    /**
     * Null and empty string count as equal: (null, "") gives false, ("a", null) gives true.
     */
    public static boolean isDifferent(String first, String second) {
        if (first == null && second == null) {
            return false;
        }
        if (first == null) {
            first = "";
        }
        if (second == null) {
            second = "";
        }
        return !first.equals(second);
    }

    public static void setAttachments(Context context, EmailContent.Message localMessage,
                                      List<Part> attachments) throws MessagingException, IOException {
        // Resetting the list first makes default locations start at 0 and drops earlier in-memory
        // attachments; stored rows are not removed here.
        localMessage.attachments = null;
        for (Part attachment : attachments) {
            saveAttachment(context, localMessage, attachment);
        }
    }

    /**
     * Always returns true; failures surface as a MessagingException from the message getters.
     */
    public static boolean copyMessageFields(@NonNull2 final EmailContent.Message localMessage, @NonNull2 final Message message,
                                            final long accountId, final long mailboxId) throws MessagingException {
        final Address[] from = message.getFrom();
        final Address[] to = message.getRecipients(Message.RecipientType.TO);
        final Address[] cc = message.getRecipients(Message.RecipientType.CC);
        final Address[] bcc = message.getRecipients(Message.RecipientType.BCC);
        final Address[] replyTo = message.getReplyTo();
        final String subject = message.getSubject();
        final Date sentDate = message.getSentDate();
        final Date internalDate = message.getInternalDate();

        if (from != null && from.length > 0) {
            localMessage.displayName = from[0].getDisplayString();
        }
        // The internal date sets both timestamps; otherwise only timeStamp is set, from the header
        // date, then the sent date, then the current time, so with no internal or header date the
        // sent date is used.
        if (internalDate != null) {
            localMessage.timeStamp = internalDate.getTime();
            localMessage.serverTimeStamp = internalDate.getTime();
        } else {
            final Date sentDate1 = message.getHeaderDate();
            localMessage.timeStamp = (sentDate1 != null) ?
                    sentDate1.getTime() : ((sentDate != null) ?
                    sentDate.getTime() : System.currentTimeMillis());
        }
        // A null subject leaves whatever subject the row already had.
        if (subject != null) {
            localMessage.subject = subject;
        }
        localMessage.flagRead = message.isSet(Flag.SEEN);

        // The bit is only ORed in, so a message no longer answered keeps a bit set earlier.
        if (message.isSet(Flag.ANSWERED)) {
            // replied-to flag
            localMessage.flags |= 0x40000;
        }

        // A value of 1 is kept as is; any other value becomes 2 when a display name is present and
        // 0 otherwise.
        if (localMessage.flagLoaded != 1) {
            if (localMessage.displayName != null && !"".equals(localMessage.displayName)) {
                localMessage.flagLoaded = 2;
            } else {
                localMessage.flagLoaded = 0;
            }
        }
        localMessage.flagFavorite = message.isSet(Flag.FLAGGED);
        localMessage.serverId = message.getUid();
        final String contentId = message.getMessageId();
        if (contentId != null) {
            localMessage.messageId = contentId;
        }
        localMessage.setThreadHeaders(message.getReferences(), message.getInReplyTo());
        localMessage.mailboxKey = mailboxId;
        localMessage.accountKey = accountId;

        // The sender is overwritten only when present, while the other address fields below are
        // always assigned.
        if (from != null && from.length > 0) {
            localMessage.from = Address.pack(from);
        }
        localMessage.to = Address.pack(to);
        localMessage.cc = Address.pack(cc);
        localMessage.bcc = Address.pack(bcc);
        localMessage.replyTo = Address.pack(replyTo);

        return true;
    }
}

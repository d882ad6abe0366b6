/*
 * Reads an email Sync response tag by tag and writes its changes straight to the email provider
 * while parsing. parse checks the opening tag and descends through the collections to each
 * collection. There the sync key is stored as soon as it is read, a status other than 1 aborts,
 * and the commands go to parseAdd, parseChange or parseDelete. parseAdd fills a message through
 * addData and parseElement, both open to subclasses, calls finishMessage, and then saves the
 * message with its attachments. Bodies that came back empty although they were sent whole are
 * collected in failedBodyServerIds for a caller to fetch again.
 */
package com.jalvidor.exchange.adapter;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.jalvidor.emailcommon.provider.Account;
import com.jalvidor.emailcommon.provider.EmailContent;
import com.jalvidor.emailcommon.provider.Mailbox;
import com.jalvidor.exchange.CommandStatusException;

import app.archive.ProviderQueries;

import smime.MdmPolicyUtils;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

/**
 * Parses the response to an EAS Sync command of an email collection: the messages the server
 * adds, the read and flag changes, and the deletions, written to the email provider.
 *
 * Tags are page * 64 + token, as the callers write them: AirSync (page 0), Email (page 2, 128),
 * AirSyncBase (page 17, 1088), Email2 (page 22, 1408).
 */
public class EmailSyncParser extends Parser {

    private static final String PARSER_NAME = "EmailSyncParser";

    /** The sync command of a message the server adds. */
    public static final int COMMAND_ADD = 7;
    /** The sync command of a message the server changes. */
    public static final int COMMAND_CHANGE = 8;

    @NonNull
    protected final Context context;
    @NonNull
    protected final ContentResolver resolver;
    @NonNull
    protected final Mailbox mailbox;
    @NonNull
    protected final Account account;

    /**
     * Whether the S/MIME content of this account's messages is processed apart from the parse
     * (MDM-managed accounts), as the search parser decides it.
     */
    protected final boolean processSmime;

    /**
     * The bytes of the value that {@link #getValue()} read last: opaque data as sent, a string in
     * UTF-8; null when the element had no value.
     */
    protected byte[] text;

    /** Server ids of the messages whose body could not be read. */
    private final ArrayList<String> failedBodyServerIds = new ArrayList<>();

    public EmailSyncParser(@NonNull final Context context, @NonNull final ContentResolver resolver,
                           @NonNull final InputStream in, @NonNull final Mailbox mailbox,
                           @NonNull final Account account) throws IOException {
        super(in);
        this.context = context;
        this.resolver = resolver;
        this.mailbox = mailbox;
        this.account = account;
        // processSmime is fixed at construction from the account's email address, and both
        // constructors set it the same way.
        this.processSmime = MdmPolicyUtils.isMdmManagedAccount(account.getEmailAddressValue());
    }

    /** A parser that reads on from the stream of another parser. */
    public EmailSyncParser(@NonNull final Parser parser, @NonNull final Context context,
                           @NonNull final ContentResolver resolver, @NonNull final Mailbox mailbox,
                           @NonNull final Account account) throws IOException {
        super(parser);
        this.context = context;
        this.resolver = resolver;
        this.mailbox = mailbox;
        this.account = account;
        this.processSmime = MdmPolicyUtils.isMdmManagedAccount(account.getEmailAddressValue());
    }

    @Override
    public String getParserName() {
        return PARSER_NAME;
    }

    /** Server ids of the messages whose body could not be read. */
    @NonNull
    public ArrayList<String> getFailedBodyServerIds() {
        // The field itself is returned, so ids that later parsing adds show up in the list the
        // caller holds.
        return failedBodyServerIds;
    }

    /** Reads the value of the current tag into {@link #text}. */
    protected void getValue() throws IOException {
        // opaqueData is cleared first, so that after the read a non-null opaqueData can only come
        // from this element and not from an earlier one.
        opaqueData = null;
        final String value = readStringValue();
        if (opaqueData != null) {
            text = opaqueData;
        } else {
            // A string value is kept as UTF-8 bytes, and an empty string gives null, just like a
            // missing value.
            text = TextUtils.isEmpty(value) ? null : value.getBytes(StandardCharsets.UTF_8);
        }
    }

    /**
     * Parses the Sync response.
     *
     * @return whether the server has more changes (MoreAvailable)
     */
    @Override
    public boolean parse() throws IOException, CommandStatusException {
        // Any first tag other than 5 stops the parse with an IOException before anything is
        // written.
        if (readUntilEndTag(0) != 5) {
            throw new IOException("Invalid start tag for sync");
        }
        while (readUntilEndTag(0) != END) {
            if (tagToken == 28) {
                parseCollections();
            } else {
                skipTag();
            }
        }
        // moreAvailable is set by a collection's tag 20, so true tells the caller that the server
        // holds further changes.
        return moreAvailable;
    }

    private void parseCollections() throws IOException, CommandStatusException {
        while (readUntilEndTag(28) != END) {
            if (tagToken == 15) {
                parseCollection();
            } else {
                skipTag();
            }
        }
    }

    private void parseCollection() throws IOException, CommandStatusException {
        while (readUntilEndTag(15) != END) {
            switch (tagToken) {
                case 11:
                    // The key is written as soon as it is read, through compareAndSetSyncKey
                    // against the key held in memory, and only then does the field move on;
                    // commands that come later in the same collection are applied after the new
                    // key is stored.
                    final String syncKey = readStringValue();
                    mailbox.compareAndSetSyncKey(context, mailbox.syncKey, syncKey);
                    mailbox.syncKey = syncKey;
                    break;
                case 14:
                    // Any status other than 1 throws CommandStatusException with the mailbox's
                    // serverId; commands already written stay written.
                    final int status = readIntegerValue();
                    if (status != 1) {
                        throw new CommandStatusException(status, mailbox.serverId);
                    }
                    break;
                case 20:
                    moreAvailable = true;
                    break;
                case 22:
                    parseCommands();
                    break;
                default:
                    skipTag();
            }
        }
    }

    private void parseCommands() throws IOException {
        while (readUntilEndTag(22) != END) {
            switch (tagToken) {
                case COMMAND_ADD:
                    parseAdd();
                    break;
                case COMMAND_CHANGE:
                    parseChange();
                    break;
                // Delete and SoftDelete
                case 9:
                case 33:
                    // tagToken is passed so that parseDelete reads to the end of the element that
                    // opened it, tag 9 or tag 33.
                    parseDelete(tagToken);
                    break;
                default:
                    skipTag();
            }
        }
    }

    private void parseAdd() throws IOException {
        // A new message is tied to this account and mailbox and starts as fully loaded; parseBody
        // lowers flagLoaded to partial for a truncated or unread body.
        final EmailContent.Message msg = new EmailContent.Message();
        msg.accountKey = account.id;
        msg.mailboxKey = mailbox.id;
        msg.mainMailboxKey = mailbox.id;
        msg.flagLoaded = EmailContent.Message.FLAG_LOADED_COMPLETE;
        while (readUntilEndTag(COMMAND_ADD) != END) {
            switch (tagToken) {
                case 13:
                    msg.serverId = readStringValue();
                    break;
                case 29:
                    addData(msg, 29);
                    break;
                default:
                    skipTag();
            }
        }
        // finishMessage runs after every property is read and before the save, so an override sees
        // the whole message.
        finishMessage(msg, COMMAND_ADD);
        // Attachments are saved only after the message save returns non-null, since each needs
        // msg.id as its messageKey.
        if (msg.save(context) != null && msg.attachments != null) {
            for (final EmailContent.Attachment att : msg.attachments) {
                att.messageKey = msg.id;
                att.save(context);
            }
        }
    }

    private void parseChange() throws IOException {
        String serverId = null;
        // Only the read and favorite columns can be collected here, by parseChangedData.
        final ContentValues values = new ContentValues();
        while (readUntilEndTag(COMMAND_CHANGE) != END) {
            switch (tagToken) {
                case 13:
                    serverId = readStringValue();
                    break;
                case 29:
                    parseChangedData(values);
                    break;
                default:
                    skipTag();
            }
        }
        // A Change with no ServerId, or with no recognized property, makes no provider call.
        if (serverId == null || values.size() == 0) {
            return;
        }
        final EmailContent.Message stored =
                EmailContent.Message.findByServerId(context, account.id, mailbox.id, serverId);
        // A ServerId that matches no stored message in this account and mailbox is ignored.
        if (stored != null) {
            resolver.update(ContentUris.withAppendedId(EmailContent.Message.CONTENT_URI, stored.id),
                    values, null, null);
        }
    }

    private void parseChangedData(@NonNull final ContentValues values) throws IOException {
        while (readUntilEndTag(29) != END) {
            switch (tagToken) {
                case 149:
                    // 149 is the same tag that parseElement reads into flagRead: a value of 1
                    // stores true and any other value stores false.
                    values.put(EmailContent.MessageColumns.FLAG_READ, readIntegerValue() == 1);
                    break;
                case 186:
                    // 186 holds a nested element read by parseFlag, so an empty one clears the
                    // favorite flag.
                    values.put(EmailContent.MessageColumns.FLAG_FAVORITE, parseFlag());
                    break;
                default:
                    skipTag();
            }
        }
    }

    private void parseDelete(final int command) throws IOException {
        String serverId = null;
        while (readUntilEndTag(command) != END) {
            if (tagToken == 13) {
                serverId = readStringValue();
            } else {
                skipTag();
            }
        }
        if (serverId == null) {
            return;
        }
        final EmailContent.Message stored =
                EmailContent.Message.findByServerId(context, account.id, mailbox.id, serverId);
        // A ServerId that matches no stored message deletes nothing, so a repeated delete has no
        // effect.
        if (stored != null) {
            stored.delete(context);
        }
    }

    /**
     * Reads the properties of a message up to the end of endTag into the message.
     */
    public void addData(@NonNull final EmailContent.Message msg, final int endTag) throws IOException {
        // endTag is the element that opened the properties, 29 under an Add; parseElement reads or
        // skips each child with its contents, which keeps this loop at the right depth.
        while (readUntilEndTag(endTag) != END) {
            parseElement(msg, tagToken);
        }
    }

    /**
     * Reads one property of a message.
     */
    protected void parseElement(@NonNull final EmailContent.Message msg, final int tag) throws IOException {
        // Tags follow page * 64 + token: 143 to 186 are on page 2 (128 + 15 to 128 + 58), 1094 to
        // 1112 on page 17 (1088 + 6 to 1088 + 24), and 1419 and 1422 on page 22 (1408 + 11 and
        // 1408 + 14).
        switch (tag) {
            case 150:
                msg.to = readStringValue();
                break;
            case 151:
                msg.cc = readStringValue();
                break;
            case 152:
                msg.from = readStringValue();
                break;
            case 153:
                msg.replyTo = readStringValue();
                break;
            case 148:
                msg.subject = readStringValue();
                break;
            case 143:
                msg.timeStamp = ProviderQueries.parseDateTime(readStringValue());
                break;
            case 149:
                msg.flagRead = readIntegerValue() == 1;
                break;
            case 146:
                msg.importance = readIntegerValue();
                break;
            case 181:
                msg.threadTopic = readStringValue();
                break;
            case 147:
                // parseMessageClass sets smimeType or a meeting flag; parseBody sees smimeType
                // through isSmime only when this tag comes before the body.
                parseMessageClass(msg, readStringValue());
                break;
            case 186:
                msg.flagFavorite = parseFlag();
                break;
            case 1098:
                parseBody(msg);
                break;
            case 1112:
                msg.snippet = readStringValue();
                break;
            case 1102:
                parseAttachments(msg);
                break;
            case 1419:
                final int verb = readIntegerValue();
                // 1 reply to sender, 2 reply to all, 3 forward
                if (verb == 1 || verb == 2) {
                    // Flags are OR'd in, so the other bits already set on the message are kept.
                    msg.flags |= EmailContent.Message.FLAG_REPLIED_TO;
                } else if (verb == 3) {
                    msg.flags |= EmailContent.Message.FLAG_FORWARDED;
                }
                break;
            case 1422:
                msg.sender = readStringValue();
                break;
            default:
                skipTag();
        }
    }

    /**
     * Called once the properties of an added message are read, before it is stored.
     */
    public void finishMessage(@NonNull final EmailContent.Message message, final int commandId)
            throws IOException {
        // parseAttachments already sets flagAttachment for each attachment it adds; this check
        // also covers a list filled by an override of parseElement.
        if (message.attachments != null && !message.attachments.isEmpty()) {
            message.flagAttachment = true;
        }
    }

    private void parseMessageClass(@NonNull final EmailContent.Message msg, final String messageClass) {
        // Only exact, case-sensitive matches count, and any other class, including null, leaves
        // the message unchanged; for example IPM.Note.SMIME sets smimeType 1.
        if ("IPM.Note.SMIME".equals(messageClass)) {
            msg.smimeType = 1;
        } else if ("IPM.Note.SMIME.MultipartSigned".equals(messageClass)) {
            msg.smimeType = 3;
        } else if ("IPM.Schedule.Meeting.Request".equals(messageClass)) {
            msg.flags |= EmailContent.Message.FLAG_INCOMING_MEETING_INVITE;
        } else if ("IPM.Schedule.Meeting.Canceled".equals(messageClass)) {
            msg.flags |= EmailContent.Message.FLAG_INCOMING_MEETING_CANCEL;
        }
    }

    /** Reads a Flag element: FlagStatus 2 is flagged. */
    private boolean parseFlag() throws IOException {
        boolean flagged = false;
        // flagged stays false unless tag 187 reads exactly 2; a value of 1, or a Flag element with
        // no 187 inside, returns false, which parseChange stores as not favorite.
        while (readUntilEndTag(186) != END) {
            if (tagToken == 187) {
                flagged = readIntegerValue() == 2;
            } else {
                skipTag();
            }
        }
        return flagged;
    }

    /** Reads an AirSyncBase Body: Type 1 plain text, 2 HTML, 4 MIME. */
    private void parseBody(@NonNull final EmailContent.Message msg) throws IOException {
        // type starts at 1, so a body without a type tag is stored as plain text.
        int type = 1;
        String data = null;
        long estimatedSize = 0;
        boolean truncated = false;
        while (readUntilEndTag(1098) != END) {
            switch (tagToken) {
                case 1094:
                    type = readIntegerValue();
                    break;
                case 1099:
                    data = readStringValue();
                    break;
                case 1100:
                    // readIntegerValue gives an int, which is widened to long here.
                    estimatedSize = readIntegerValue();
                    break;
                case 1101:
                    truncated = readIntegerValue() == 1;
                    break;
                default:
                    skipTag();
            }
        }
        // The parser gives up on inline strings past its size limit and reads them as empty: a
        // body sent whole (not truncated) that comes back empty is then fetched again apart.
        if (TextUtils.isEmpty(data) && estimatedSize > 0 && !truncated) {
            // Example: an estimated size of 5000, no data and no truncated tag: the serverId joins
            // failedBodyServerIds, the message is marked partial, and no body field is set.
            // msg.serverId is set only if the ServerId came before this body in the stream;
            // without it the message is only marked partial.
            if (msg.serverId != null) {
                failedBodyServerIds.add(msg.serverId);
            }
            msg.flagLoaded = EmailContent.Message.FLAG_LOADED_PARTIAL;
            return;
        }
        // Type 2 goes to html, 4 to mimeContent, and every other value to text.
        if (type == 2) {
            msg.html = data;
        } else if (type == 4) {
            msg.mimeContent = data;
            // isSmime is asked at this point, so it sees only the properties read before the body.
            if (msg.isSmime()) {
                msg.smimeContent = data;
            }
        } else {
            msg.text = data;
        }
        // A truncated body is still stored, but flagLoaded becomes partial.
        if (truncated) {
            msg.flagLoaded = EmailContent.Message.FLAG_LOADED_PARTIAL;
        }
    }

    private void parseAttachments(@NonNull final EmailContent.Message msg) throws IOException {
        while (readUntilEndTag(1102) != END) {
            if (tagToken == 1103) {
                // Each attachment is tied to the account here, and to its message in parseAdd once
                // the message has an id.
                final EmailContent.Attachment att = new EmailContent.Attachment();
                att.accountKey = account.id;
                while (readUntilEndTag(1103) != END) {
                    switch (tagToken) {
                        case 1104:
                            att.fileName = readStringValue();
                            break;
                        case 1105:
                            att.location = readStringValue();
                            break;
                        case 1100:
                            att.size = readIntegerValue();
                            break;
                        case 1107:
                            att.contentId = readStringValue();
                            break;
                        case 1109:
                            // Only a value of 1 sets FLAG_INLINE, and the bit is OR'd into the
                            // attachment's flags.
                            if (readIntegerValue() == 1) {
                                att.flags |= EmailContent.Attachment.FLAG_INLINE;
                            }
                            break;
                        default:
                            skipTag();
                    }
                }
                if (msg.attachments == null) {
                    msg.attachments = new ArrayList<>();
                }
                // An attachment element is added even when none of its fields were present.
                msg.attachments.add(att);
                msg.flagAttachment = true;
            } else {
                skipTag();
            }
        }
    }
}

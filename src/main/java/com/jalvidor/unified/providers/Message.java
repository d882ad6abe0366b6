package com.jalvidor.unified.providers;

import android.content.AsyncQueryHandler;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.Html;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.util.Rfc822Token;
import android.text.util.Rfc822Tokenizer;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;
import androidx.annotation.WorkerThread;

import com.jalvidor.common.logging.LogTags;
import com.jalvidor.common.utils.CaseInsensitiveString;
import com.jalvidor.email.provider.EmailProvider;
import com.jalvidor.email.smime.CertificateAlias;
import com.jalvidor.email.smime.SMIMEException;
import com.jalvidor.email.smime.SmimeDecrypter;
import com.jalvidor.email.smime.storage.CertUtility;
import com.jalvidor.emailcommon.mail.MessagingException;
import com.jalvidor.emailcommon.provider.EmailContent;
import com.jalvidor.sdk.api.profile.EmailClassification;
import com.jalvidor.unified.compose.QuotedTextView;
import com.jalvidor.unified.ui.HtmlMessage;
import com.google.gson.JsonSyntaxException;
import com.vmware.informationprotection.model.Label;

import com.jalvidor.emailcommon.internet.MimeUtility;
import app.mail.rfc822.MimePart;

import com.jalvidor.emailcommon.mail.Part;

import app.prefs.HashUtils;
import app.prefs.TextFilters;

import app.archive.MessageBodyUtils;
import app.archive.RecipientFormatter;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.security.cert.CertificateEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import mail.format.AddressFormat;
import mail.format.AddressListFormat;

import app.lifecycle.UiUtils;

import app.irm2.IrmPolicy;

import smime.CertificateInfo;

import msgfile.AppType;
import msgfile.AttendeeCPAPI;
import msgfile.DocumentHandler;

import log.Logger;

/**
 * Holder class for email message information retrieved from the EmailProvider.
 */

public class Message implements Parcelable, HtmlMessage {

    public static final String TAG = LogTags.prefixTag("Message");

    public CertificateInfo certificateProperties;

    public long messageId;
    public String subject;
    public Uri messageUri;
    /**
     * The server id, the conversation URI and the draft id of a message being composed: set by the
     * compose code (null / -1 for a new message), not read from the message cursor or parcel.
     */
    public String serverId;
    public Uri conversationUri;
    public long draftId;
    /**
     * The spam warning the header shows (format with the sender's address and domain) and its level
     * (2 high): read by MessageHeaderView / SpamWarningView; no provider column or code writes them, so
     * they stay empty (null / 0) and no warning is shown.
     */
    public transient String spamWarningString;
    public transient int spamWarningLevel;
    public Uri bodyUri;
    public String messageIdHeader;
    public String preview;
    public String bodyText;
    public String bodyHtml;
    public String from;
    public String to;
    public String cc;
    public String bcc;
    public String replyTo;
    public String threadTopic;
    public Uri contentUri;
    public long timestamp;
    public int mailboxType;
    public String sourceLabel;
    public boolean alwaysShowImages;
    public int syncVersion;
    public boolean read;
    public boolean seen;
    public boolean starred;
    /**
     * The draftType is zero when the message is not a draft (i.e. it is a received
     * message).
     */
    public int draftType;
    public String availabilityText;
    public boolean isSending;
    /**
     * When the message was last sent from the outbox (the conversation view counts a message with a
     * send time that is no longer sending as failed). No column holds it, so it stays 0.
     */
    public transient long sendTime;
    /** The time of a reminder set on the message. No column holds one, so it stays 0 (none). */
    public transient long reminderTime;
    /**
     * The recipient columns (to, cc, bcc) as read from the provider, one value, so the conversation
     * view sees a change of any of them at once.
     */
    public transient String recipients;
    public boolean bodyEmbedsExternalResources;

    /**
     * Optional uri of the original message that this message refers to.
     */
    public Uri refMessageUri;

    /**
     * Whether the content of the message referred to by {@link #refMessageUri} is appended.
     */
    public boolean appendRefMessageContent;
    public boolean hasAttachments;

    /**
     * Uri listing the attachments of this message.
     */
    public Uri attachmentListUri;
    /**
     * Uri listing the non-inline attachments of this message.
     */
    public Uri noninlineAttachmentListUri;
    public long messageFlags;
    public int quotedTextStartPos;
    public String attachmentsJson;
    public long eventId;
    public String eventServerId;
    public Uri messageAccountUri;
    public Uri eventIntentUri;


    /**
     * Transient caches of the tokenized 'from', 'to', 'cc', 'bcc' and 'reply-to' fields
     */
    public transient String[] fromAddressCache = null;
    public transient String[] toAddressCache = null;
    public transient String[] ccAddressCache = null;
    public transient String[] bccAddressCache = null;
    public transient String[] replyToAddressCache = null;

    @VisibleForTesting
    public transient List<Attachment> attachments = null;
    public String userIrmTemplateId;
    /**
     * The protection template of the AIP label applied to an outgoing message (the compose screen
     * sets it when AIP labels are enabled for the sender, and clears it for S/MIME).
     */
    public transient String aipTemplate;

    public String linkifiedBody;
    public boolean linkifiedIsHtml;

    /**
     * Content uri to download the body of the message on-demand.
     */
    public Uri downloadBodyUri;

    /**
     * Cached info about IRM encryption.
     */
    public MessageIRMInfo irmInfo;

    /** Whether the message was built from a message file (.eml) rather than read from the provider. */
    public boolean loadedFromFile;

    /**
     * Message classification, or null if not classified.
     */
    public EmailClassification classification;

    /**
     * AIP label information.
     */
    public MessageAipLabelInfo aipLabelInfo;
    public String sender;

    public int smimeProcessState;

    /**
     * The encrypted S/MIME content of a message read from a file (the tree's decrypters take it as
     * bytes); the file parsers drop it when S/MIME applies. Nothing fills it; not a column.
     */
    public byte[] encryptedContent;

    /**
     * SMIME message properties
     **/
    @NonNull
    public MessageSMIMEProperties smimeProperties = new MessageSMIMEProperties(0);

    /**
     * Whether the sender requested a read receipt for this message.
     */
    public boolean readReceiptRequested;

    /**
     * Priority of the message, one of {@link #PRIORITY_LOW}, {@link #PRIORITY_NORMAL}
     * or {@link #PRIORITY_HIGH}.
     */
    @VisibleForTesting
    public int priority = PRIORITY_NORMAL;
    /**
     * Values stored in priority; isHighPriority matches PRIORITY_HIGH only.
     */
    public static final int PRIORITY_LOW = 0;
    public static final int PRIORITY_NORMAL = 1;
    public static final int PRIORITY_HIGH = 2;

    public Message(Context context, DocumentHandler msg, Uri emlFileUri) throws MessagingException {
        messageIdHeader = msg.getMessageId();
        setFrom(msg.getFrom());
        setReplyTo(AddressFormat.formatReplyTo(msg));
        setTo(AddressListFormat.joinAddresses(msg.getTo()));
        setCc(AddressListFormat.joinAddresses(msg.getCc()));
        setBcc(AddressListFormat.joinAddresses(msg.getBcc()));
        // Called before bodies and attachments are set, because it clears hasAttachments.
        initializeDefaults(msg.getSentDate(), msg.getReceivedDate());
        bodyText = msg.getBodyText();
        bodyHtml = msg.getBodyHtml();

        // A blank HTML body falls back to the plain text snippet.
        if (bodyHtml != null && !bodyHtml.isBlank()) {
            preview = RecipientFormatter.snippetFromHtml(bodyHtml);
        } else {
            preview = RecipientFormatter.snippetFromPlainText(bodyText);
        }

        attachments = new ArrayList<>();
        String emlUid = msg.getUid();
        int attachmentCount = 0;
        // Only AttendeeCPAPI parts become attachments. Each gets its position among them as its id
        // within this file: "0", "1" and so on.
        for (AppType part : msg.getParts()) {
            if (part instanceof AttendeeCPAPI) {
                attachments.add(new Attachment(context,
                        (AttendeeCPAPI) part,
                        emlFileUri,
                        emlUid,
                        Integer.toString(attachmentCount)));
                attachmentCount++;
            }
        }
        hasAttachments = !attachments.isEmpty();
        // A list uri exists only when at least one attachment was found.
        attachmentListUri = hasAttachments ? EmlAttachmentProvider.getAttachmentListUri(emlFileUri, emlUid) : null;
    }

    public Message(Context context, MimePart mimeMessage, Uri emailFileUri) throws MessagingException {
        setFrom(Address.toHeader(mimeMessage.getFrom()));
        setTo(Address.toHeader(mimeMessage.getRecipients(com.jalvidor.emailcommon.mail.Message.RecipientType.TO)));
        setCc(Address.toHeader(mimeMessage.getRecipients(com.jalvidor.emailcommon.mail.Message.RecipientType.CC)));
        setBcc(Address.toHeader(mimeMessage.getRecipients(com.jalvidor.emailcommon.mail.Message.RecipientType.BCC)));
        setReplyTo(Address.toHeader(mimeMessage.getReplyTo()));
        messageIdHeader = mimeMessage.getMessageId();
        // Same order: defaults first, then parseMimeMessage sets bodies and attachments.
        initializeDefaults(mimeMessage.getSentDate(), mimeMessage.getInternalDate());
        parseMimeMessage(context, mimeMessage, emailFileUri);
        // Set only after parsing succeeded; a parse failure makes the constructor throw before
        // this line.
        smimeProcessState = mimeMessage.isSmimeMessage() ? 1 : 0;
    }

    public Message() {}

    /**
     * Columns 0 to 11 are read by position, so the projection must begin with them in this order.
     * The rest are looked up by name. Names checked against -1 are optional and keep their
     * defaults when absent; the others are expected in every projection.
     */
    public Message(@Nullable final Context context, @Nullable final Cursor cursor) {
        if (cursor != null) {
            messageId = cursor.getLong(0);
            subject = cursor.getString(1);
            String uriString = cursor.getString(2);
            messageUri = !TextUtils.isEmpty(uriString) ? Uri.parse(uriString) : null;
            uriString = cursor.getString(3);
            bodyUri = !TextUtils.isEmpty(uriString) ? Uri.parse(uriString) : null;
            messageIdHeader = cursor.getString(4);
            preview = cursor.getString(5);
            setFrom(cursor.getString(6));
            setTo(cursor.getString(7));
            setCc(cursor.getString(8));
            setBcc(cursor.getString(9));
            // Assigned directly rather than through setReplyTo. This leaves no stale cache only
            // because the reply-to cache of a new object is still empty.
            replyTo = cursor.getString(10);
            recipients = joinRecipients(cursor.getString(7), cursor.getString(8), cursor.getString(9));
            timestamp = cursor.getLong(11);

            int columnIndex = cursor.getColumnIndex("bodyHtml");
            if(columnIndex != -1) {
                bodyHtml = cursor.getString(columnIndex);
            }
            columnIndex = cursor.getColumnIndex("bodyText");
            if (columnIndex != -1) {
                bodyText = cursor.getString(columnIndex);
            }
            availabilityText = cursor.getString(cursor.getColumnIndex("availabilityText"));
            eventId = cursor.getLong(cursor.getColumnIndex("eventId"));
            eventServerId = cursor.getString(cursor.getColumnIndex("eventServerId"));
            bodyEmbedsExternalResources = cursor.getInt(cursor.getColumnIndex("bodyEmbedsExternalResources")) != 0;
            final String refMessageId = cursor.getString(cursor.getColumnIndex("refMessageId"));
            // The reference id is stored as text. Long.valueOf throws NumberFormatException unless
            // it is a decimal number.
            refMessageUri = !TextUtils.isEmpty(refMessageId) ? EmailProvider.uiUri("uimessage", Long.valueOf(refMessageId)) : null;
            draftType = cursor.getInt(cursor.getColumnIndex("draftType"));
            appendRefMessageContent = cursor.getInt(cursor.getColumnIndex("appendRefMessageContent")) != 0;
            hasAttachments = cursor.getInt(cursor.getColumnIndex("hasAttachments")) != 0;
            uriString = cursor.getString(cursor.getColumnIndex("attachmentListUri"));
            // Attachment list uris are kept only when hasAttachments is set, so a stored uri is
            // dropped for a message without attachments.
            attachmentListUri = hasAttachments && !TextUtils.isEmpty(uriString) ? Uri.parse(uriString): null;
            uriString = cursor.getString(cursor.getColumnIndex("noninlineattachmentListUri"));
            noninlineAttachmentListUri = hasAttachments && ! TextUtils.isEmpty(uriString) ? Uri.parse(uriString) : null;
            columnIndex = cursor.getColumnIndex("messageFlags");
            if (columnIndex != -1) {
                messageFlags = cursor.getLong(columnIndex);
            }
            alwaysShowImages = cursor.getInt(cursor.getColumnIndex("alwaysShowImages")) != 0;
            read = cursor.getInt(cursor.getColumnIndex("read")) != 0;
            seen = cursor.getInt(cursor.getColumnIndex("seen")) != 0;
            starred = cursor.getInt(cursor.getColumnIndex("starred")) != 0;
            quotedTextStartPos = cursor.getInt(cursor.getColumnIndex("quotedTextStartPos"));
            attachmentsJson = cursor.getString(cursor.getColumnIndex("attachments"));
            uriString = cursor.getString(cursor.getColumnIndex("messageAccountUri"));
            messageAccountUri = !TextUtils.isEmpty(uriString) ?  Uri.parse(uriString) : null;
            eventIntentUri = UiUtils.buildUri(cursor.getString(cursor.getColumnIndex("eventIntentUri")));
            isSending = cursor.getInt(cursor.getColumnIndex("isSending")) != 0;

            columnIndex = cursor.getColumnIndex("linkifiedBody");
            if (columnIndex != -1) {
                linkifiedBody = cursor.getString(columnIndex);
            }
            columnIndex = cursor.getColumnIndex("LinkifiedIsHtml");
            if (columnIndex != -1) {
                // Only the value 1 counts as true here, while the other boolean columns accept any
                // non-zero value.
                linkifiedIsHtml = cursor.getInt(columnIndex) == 1;
            }

            String downloadBodyUriStr = cursor.getString(cursor.getColumnIndex("downloadBodyUri"));
            downloadBodyUri = !TextUtils.isEmpty(downloadBodyUriStr) ?  Uri.parse(downloadBodyUriStr) : null;

            // Must run after setFrom above. A blank IRM content owner falls back to the bare
            // sender address, and stays blank if the sender cannot be parsed.
            irmInfo = MessageIRMInfo.fromCursor(cursor);
            if ((irmInfo != null) && (TextUtils.getTrimmedLength(irmInfo.contentOwner) == 0)) {
                Address address = Address.getEmailAddress(from);
                if (address != null) {
                    irmInfo.contentOwner = address.getAddress();
                }
            }

            columnIndex = cursor.getColumnIndex("emailClassification");
            if (columnIndex != -1) {
                classification = parseClassification(cursor.getString(columnIndex));
            }
            // Runs after linkifiedBody, bodyHtml and bodyText are loaded. For a restricted
            // message, the restricted text then replaces all of them and the preview.
            applyIrmRestrictions(context);

            columnIndex = cursor.getColumnIndex("userAppliedIRMTemplateId");
            if (columnIndex != -1) {
                userIrmTemplateId = cursor.getString(columnIndex);
            }

            String aipMetadata = cursor.getString(cursor.getColumnIndex("msipLabelData"));
            if (!TextUtils.isEmpty(aipMetadata)) {
                aipLabelInfo = new MessageAipLabelInfo();
                aipLabelInfo.setLabelMetadata(aipMetadata);
            }

            sender = cursor.getString(cursor.getColumnIndex("sender"));
            smimeProcessState = cursor.getInt(cursor.getColumnIndex("SMIMEProcessState"));

            // Otherwise smimeProperties keeps the default built in its field initializer.
            if (smimeProcessState != 0) {// 0 means S/MIME has not been processed
                smimeProperties = MessageSMIMEProperties.fromCursor(cursor);
            }

            columnIndex = cursor.getColumnIndex("priority");
            if (columnIndex != -1) {
                priority = cursor.getInt(columnIndex);
            }
            columnIndex = cursor.getColumnIndex("readReceiptRequested");
            if (columnIndex != -1) {
                readReceiptRequested = cursor.getInt(columnIndex) != 0;
            }

        }
    }

    /**
     * Adds each non-empty address to the set, reduced to its bare email address where it can be parsed.
     */
    @VisibleForTesting
    public static void addCaseInsensitiveAddresses(@NonNull final Set<CaseInsensitiveString> addresses,
                                                   @NonNull final String[] other) {
        // Entries that do not parse are added as given, display name included. Entries differing
        // only in case collapse to one.
        for (String address : other) {
            if (!TextUtils.isEmpty(address)) {
                Address parsed = Address.getEmailAddress(address);
                if (parsed != null) {
                    address = parsed.getAddress();
                }
                addresses.add(new CaseInsensitiveString(address));
            }
        }
    }

    /**
     * Parse a JSON encoded string into an {@link com.jalvidor.sdk.api.profile.EmailClassification}
     *
     * @param json a nullable JSON string.
     * @return a {@link com.jalvidor.sdk.api.profile.EmailClassification} or {@code null} if {@code json} is empty
     * or cannot be deserialised.
     */
    @Nullable
    public static EmailClassification parseClassification(@Nullable final String json) {
        // Only JsonSyntaxException is caught and logged. Null or empty input returns null without
        // logging.
        if (!TextUtils.isEmpty(json)) {
            try {
                return EmailClassification.fromJson(json);
            } catch (JsonSyntaxException e) {
                Logger.errorWithThrowable(LogTags.BASE_TAG, e, "Unable to deserialize classification => %s", json);
            }
        }
        return null;
    }

    /**
     * Tokenize a string of RFC 822 email addresses
     * @param addresses a string of email addresses
     * @return an array of email addresses
     */
    public static String[] tokenizeAddresses(String addresses) {
        // Null or empty input gives an empty array, never null.
        if (TextUtils.isEmpty(addresses)) {
            return new String[0];
        }
        Rfc822Token[] tokens = Rfc822Tokenizer.tokenize(addresses);
        String[] tokenized = new String[tokens.length];
        for (int i = 0; i < tokens.length; i++) {
            tokenized[i] = tokens[i].toString();
        }
        return tokenized;
    }

    /**
     * Decode HTML entities in a string[] of tokenized email addresses, keeping angle brackets
     * @param addresses tokenized email addresses
     * @return decoded email addresses
     */
    public static String[] decodeHtmlAddresses(String[] addresses) {
        String[] decoded = new String[addresses.length];
        for (int i = 0; i < addresses.length; i++) {
            String encodedToken = addresses[i]
                    .replace("<", "&lt;")
                    .replace(">", "&gt;");
            decoded[i] = Html.fromHtml(encodedToken).toString();
        }
        return decoded;
    }

    public String getReplyTo() {
        return replyTo;
    }

    /**
     * Synchronized with setReplyTo so the cache is rebuilt after each change. The cached array
     * itself is returned, so a caller's changes show in later calls. Assigning the field directly
     * does not clear the cache.
     */
    public synchronized String[] getReplyToAddresses() {
        if (replyToAddressCache == null) {
            replyToAddressCache = tokenizeAddresses(replyTo);
        }
        return replyToAddressCache;
    }

    public String[] getReplyToDisplayNames() {
        return decodeHtmlAddresses(getReplyToAddresses());
    }

    @Nullable
    public String getIrmDisplayName() {
        // Returns the content owner, which the cursor constructor fills from the sender when it is
        // blank. Returns null without IRM information.
        String displayName = null;
        if (irmInfo != null) {
            displayName = irmInfo.contentOwner;
        }
        return displayName;
    }

    /**
     * Creates the S/MIME helper for the given account.
     */
    @VisibleForTesting
    public SmimeDecrypter createSmimeHelper(Context context, com.jalvidor.emailcommon.provider.Account account) {
        return new SmimeDecrypter(context, account);
    }

    public String getSender() {
        return sender;
    }

    @NonNull
    public MessageSMIMEProperties getSmimeProperties() {
        return smimeProperties;
    }

    public String getTo() {
        return to;
    }

    public synchronized String[] getToAddresses() {
        if (toAddressCache == null) {
            toAddressCache = tokenizeAddresses(to);
        }
        return toAddressCache;
    }

    public String[] getToDisplayNames() {
        return decodeHtmlAddresses(getToAddresses());
    }

    /**
     * The mobile flows card data the message carries (what a hero card renders for it). No column
     * holds any, so there is none (null) and the message's body is shown as it is.
     */
    @Nullable
    public String getMobileFlowsData() {
        return null;
    }

    /** The to, cc and bcc values as one (see {@link #recipients}); a missing value counts as empty. */
    public static String joinRecipients(@Nullable String to, @Nullable String cc, @Nullable String bcc) {
        return (to == null ? "" : to) + '\n' + (cc == null ? "" : cc) + '\n' + (bcc == null ? "" : bcc);
    }

    /** The display names of all the recipients (to, then cc, then bcc), separated by commas. */
    @NonNull
    public String getRecipientSummary() {
        final StringBuilder summary = new StringBuilder();
        for (String[] names : new String[][] {getToDisplayNames(), getCcDisplayNames(), getBccDisplayNames()}) {
            if (names == null) {
                continue;
            }
            for (String name : names) {
                if (!TextUtils.isEmpty(name)) {
                    if (summary.length() > 0) {
                        summary.append(", ");
                    }
                    summary.append(name);
                }
            }
        }
        return summary.toString();
    }

    public boolean isSingleAttachmentMessage() {
        return ((attachments != null)
                && (attachments.size() == 1)
                && attachments.get(0).isEmlFile());
    }

    public boolean isHighPriority() {
        return priority == PRIORITY_HIGH;
    }

    /**
     * Tests bit 0x20. With messageFlags 0x24, both this and isFlag4Set are true.
     */
    public boolean isFlag32Set() {
        return (messageFlags & 0x20L) == 32L;
    }

    public boolean isIrmEncrypted() {
        return ((irmInfo != null) && IrmPolicy.isRestricted(irmInfo.templateId, irmInfo.contentExpiryDate));
    }

    /**
     * True if any of bits 0x10, 0x20 or 0x40 is set, so a message with isFlag32Set is always
     * flagged. For example, 0x48 is flagged through 0x40.
     */
    public boolean isFlagged() {
        return (((messageFlags & 0x10L) == 16L)
                || ((messageFlags & 0x20L) == 32L)
                || ((messageFlags & 0x40L) == 64L));
    }

    public boolean isFlag8Set() {
        return (messageFlags & 8L) == 8L;
    }

    public boolean isFlag4Set() {
        return ((messageFlags & 4L) == 4L);
    }

    public boolean isForwardAllowed() {
        // Without IRM information every action is allowed; otherwise the matching IRM permission
        // decides.
        return irmInfo == null || irmInfo.forwardAllowed;
    }

    public boolean isModifyRecipientsAllowed() {
        return irmInfo == null || irmInfo.modifyRecipientsAllowed;
    }

    /** Whether the message may be edited: no IRM information, or its IRM edit permission. */
    public boolean isModifiable() {
        return irmInfo == null || irmInfo.editAllowed;
    }

    /**
     * Whether its recipients may be changed (no IRM restriction on them); otherwise the compose
     * screen names {@link #getRestrictionsOwner()} when a recipient field is touched.
     */
    public boolean isUnrestricted() {
        return isModifyRecipientsAllowed();
    }

    /** The owner of the message's IRM rights (its sender's address when the rights name none). */
    @Nullable
    public String getRestrictionsOwner() {
        return irmInfo != null ? irmInfo.contentOwner : null;
    }

    /** Whether the message is protected: S/MIME signed or encrypted, or IRM encrypted. */
    public boolean isSecure() {
        return isSmime() || isIrmEncrypted();
    }

    /** Whether the message is a draft: any draft type but 0 (a sent or received message). */
    public boolean isDraftState() {
        return draftType != 0;
    }

    /** Whether its attachments have been read into {@link #attachments}. */
    public boolean isAttachmentsLoaded() {
        return attachments != null;
    }

    public boolean isPrintAllowed() {
        return irmInfo == null || irmInfo.printAllowed;
    }

    public boolean isReplyAllAllowed() {
        return irmInfo == null || irmInfo.replyAllAllowed;
    }

    public boolean isReplyAllowed() {
        return irmInfo == null || irmInfo.replyAllowed;
    }

    public boolean isSmimeProcessed() {
        return smimeProcessState != 0;
    }

    /** Whether the message is S/MIME signed (types 2 and 3, as SmimeMessageStatusChecker reads them). */
    public boolean isSigned() {
        return smimeProperties.isSignedMessage();
    }

    /** Whether the message is S/MIME encrypted (types 1 and 2: the properties' isSignedType). */
    public boolean isEncrypted() {
        return smimeProperties.isSignedType();
    }

    /** Whether the message is an S/MIME message: signed or encrypted (types 1 to 3, the two above). */
    public boolean isSmime() {
        return isSigned() || isEncrypted();
    }

    /**
     * Whether the S/MIME signature failed verification: the signature service status that
     * SmimeMessageStatusChecker reports as tampered.
     */
    public boolean isTampered() {
        return smimeProperties.isSignatureServiceStatus();
    }

    /**
     * Update this message in the content provider so that always show images is true.
     * Done through the handler to avoid blocking the ui thread for a database write.
     * @param handler an AsyncQueryHandler that will manage this operation
     * @param sourceFolder the folder the message is shown in
     * @param token a context token for the async handler
     * @param cookie a context cookie for the async handler
     */
    public void updateAlwaysShowImages(final AsyncQueryHandler handler, final Folder sourceFolder, final int token, final Object cookie) {
        // The in-memory flag is set at once, whatever the outcome of the asynchronous write.
        // messageUri and sourceFolder must be non-null; the folder's last path segment becomes
        // mailbox_key.
        alwaysShowImages = true;

        final ContentValues values = new ContentValues(1);
        values.put("alwaysShowImages", 1);
        handler.startUpdate(token, cookie, messageUri.buildUpon()
                        .appendQueryParameter("mailbox_key", sourceFolder.folderUri.fullUri.getLastPathSegment())
                        .build(),
                values, null, null);
    }

    /**
     * Updates the classification of the message.
     *
     * @param context the {@link Context} used to update the content provider.
     * @param classification the {@link com.jalvidor.sdk.api.profile.EmailClassification} used to update the
     * message.
     */
    @WorkerThread
    public void updateClassification(@NonNull final Context context, @NonNull final EmailClassification classification) {
        // This is a blocking provider write, hence the worker thread. The field changes only after
        // update returns.
        final Uri uri = ContentUris.withAppendedId(EmailContent.MessageTable.CONTENT_URI, messageId);
        final ContentValues values = new ContentValues(1);
        values.put("classification", classification.toString());
        context.getContentResolver().update(uri, values, null, null);
        this.classification = classification;
    }

    @Override
    public String getDisplayBody() {
        // The linkified body wins whenever it is non-empty; otherwise the HTML form of the body is
        // used.
        return TextUtils.isEmpty(linkifiedBody) ? getBodyAsHtml() : linkifiedBody;
    }

    /**
     * Helper method to decrypt and verify a signature-wrapped-encrypted S/MIME email message
     * @param context the application context
     * @param smimeMessage the S/MIME message to process.
     */
    public void decryptAndVerifySmime(final Context context,
                                      final SmimeDecrypter.DecryptionResult smimeMessage,
                                      final com.jalvidor.emailcommon.provider.Account account, Uri emailUri) {
        int serviceStatus = 0;
        SmimeDecrypter.DecryptionResult processedMessage = smimeMessage;
        try {
            // 2 is recorded when decryption returns a result without an exception. 3 is recorded
            // when the result carries one or the call throws. serviceStatus stays 0 on success.
            processedMessage = createSmimeHelper(context, account)
                    .decryptWithFallbackCertificates(smimeMessage, timestamp);
            // A null result is turned into an SMIMEException so it takes the same failure path as
            // a thrown one.
            if (processedMessage == null) {
                // just for safety.
                Logger.warn(TAG, "decryptAndVerifySMIMEMessage returned null message");
                throw new SMIMEException(48);
            } else if (processedMessage.getException() == null) {
                smimeProcessState = 2;
            } else {
                smimeProcessState = 3;
                serviceStatus = processedMessage.getException().getEmailServiceStatus();
            }

        } catch (SMIMEException e) {
            Logger.error(TAG, "SMIMEException: decryptAndVerifySMIMEMessage threw:" + e + "with serviceStatus" + e.getEmailServiceStatus());
            serviceStatus = e.getEmailServiceStatus();
            smimeMessage.setException(e);
            smimeProcessState = 3;
            // On failure the input result, now carrying the exception, stands in as the processed
            // message so applySmimeResult below still has something to read.
            processedMessage = smimeMessage;
        }

        // S/MIME properties are recorded before the body is reparsed, so they are kept even if
        // parsing below fails.
        applySmimeResult(processedMessage, serviceStatus);

        // Only a result with a non-zero message type and decrypted bytes reparses the body and
        // attachments. A parse failure is logged and not rethrown.
        if (processedMessage.messageType != 0
                && processedMessage.messageBytes != null) {
            try {
                parseMimeMessage(context, new MimePart(new ByteArrayInputStream(processedMessage.messageBytes), false), emailUri);
            } catch (IOException | MessagingException e) {
                Logger.warn(TAG, "Unable construct MimeMessage for processedSmimeMessage");
            }
        }
    }

    @Override
    public String getBodyAsHtml() {
        // Never returns null. HTML is preferred, plain text is converted with Html.toHtml, which
        // escapes it, and an empty body gives "".
        if (!TextUtils.isEmpty(bodyHtml)) {
            return bodyHtml;
        }
        return !TextUtils.isEmpty(bodyText) ? Html.toHtml(new SpannableString(bodyText)) : "";
    }

    /**
     * Clears the email classification for the message.
     *
     * @param context the {@link Context} used to remove the prior classification from the content provider.
     */
    @WorkerThread
    public void clearClassification(@NonNull final Context context) {
        final Uri uri = ContentUris.withAppendedId(EmailContent.MessageTable.CONTENT_URI, messageId);
        final ContentValues values = new ContentValues(1);
        // An empty string is what parseClassification reads back as null, matching the field
        // cleared below.
        values.put("classification", "");
        context.getContentResolver().update(uri, values, null, null);
        classification = null;
    }

    @Override
    public boolean embedsExternalResources() {
        return bodyEmbedsExternalResources;
    }

    /**
     * Clearing the cache under the same lock as getBccAddresses keeps the tokenized list in step
     * with the field.
     */
    public synchronized void setBcc(final String bcc) {
        this.bcc = bcc;
        bccAddressCache = null;
    }

    @Override
    public String getLinkifiedBody() {
        return linkifiedBody;
    }

    public synchronized void setCc(final String cc) {
        this.cc = cc;
        ccAddressCache = null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public synchronized void setFrom(final String from) {
        this.from = from;
        fromAddressCache = null;
    }

    @Override
    public boolean equals(Object o) {
        // Equality and hashCode both depend only on messageUri, so messages with the same uri are
        // equal whatever their other fields.
        return this == o ||
                (o != null && o instanceof Message && HashUtils.equal(messageUri, ((Message) o).messageUri));
    }

    /**
     * Does nothing without a context or when IRM does not restrict the message. When it does, the
     * body and preview are replaced and cannot be recovered from this object.
     */
    public final void applyIrmRestrictions(@Nullable Context context) {
        if (context != null && isIrmEncrypted()) {
            linkifiedBody = IrmPolicy.getRestrictedBody(context, irmInfo.contentExpiryDate, irmInfo.contentOwner);
            preview = IrmPolicy.getRestrictedPreview(context, irmInfo.contentExpiryDate);
            // bodyText gets the same HTML string as bodyHtml, so both body accessors show the
            // restricted text.
            bodyHtml = linkifiedBody;
            bodyText = bodyHtml;
        }
    }

    public final void parseMimeMessage(Context context, MimePart mimeMessage, Uri emlFileUri) throws MessagingException {
        ArrayList<Part> attachmentParts = new ArrayList<>();
        List<Part> invites = new ArrayList<>();

        // All parts feed body extraction, but only the parts collected into invites become
        // attachments, numbered "0", "1" and so on. This replaces the preview, bodies and
        // attachments of this object.
        MimeUtility.collectViewableParts(mimeMessage, attachmentParts, null, invites);

        final MessageBodyUtils.BodyParts displayParts = MessageBodyUtils.extractBodies(attachmentParts);
        preview = displayParts.displayText;
        bodyText = displayParts.plainText;
        bodyHtml = displayParts.htmlText;

        String uid = mimeMessage.getUid();
        attachments = new ArrayList<>();
        int attachmentCount = 0;
        for (Part part : invites) {
            attachments.add(new Attachment(context, part, emlFileUri, uid, Integer.toString(attachmentCount)));
            attachmentCount++;
        }
        hasAttachments = !attachments.isEmpty();
        attachmentListUri = hasAttachments ? EmlAttachmentProvider.getAttachmentListUri(emlFileUri, uid) : null;
    }

    /**
     * Case-insensitive search of a substring.
     * @param message text to search in.
     * @param searchString text to search for.
     * @return the result of the lowercase search.
     */
    public final int indexOfIgnoreCase(@NonNull final String message, @NonNull final String searchString) {
        // Both strings are lowercased with the default locale, so the returned index refers to the
        // lowercased message. For a few characters, lowercasing changes the length, and the index
        // can then differ from one in the original text.
        return TextFilters.indexOf(message.toLowerCase(), searchString.toLowerCase());
    }

    public final void initializeDefaults(Date internetDate, Date iMAPInternalDate) {
        // The timestamp comes from the header date, then the IMAP internal date, then the current
        // time. The resets below also clear hasAttachments, so this must run before the attachment
        // fields are filled.
        if (internetDate != null) {
            timestamp = internetDate.getTime();
        } else if (iMAPInternalDate != null) {
            // If no internetDate is found, get the time from the INTERNALDATE (IMAP).
            timestamp = iMAPInternalDate.getTime();
        } else {
            // No date available; use the current time.
            timestamp = System.currentTimeMillis();
        }
        alwaysShowImages = false;
        sourceLabel = null;
        draftType = 0;
        isSending = false;
        starred = false;
        threadTopic = null;
        messageFlags = 0;
        hasAttachments = false;
    }

    @Override
    public long getId() {
        return messageId;
    }

    /**
     * With includeInline, this reads the attachments field as it stands. Otherwise it goes through
     * getAttachments, which may load from attachmentsJson first, and counts only attachments that
     * are neither inline nor hidden.
     */
    public int getAttachmentCount(boolean includeInline) {
        if (includeInline) {
            return attachments.size();
        } else {
            // only return non-inline attachments
            List<Attachment> inlineList =  getAttachments();
            int inlineCount = 0;
            for (int i = 0, size = inlineList.size(); i < size; i++) {
                if (!inlineList.get(i).isInline()
                        && !inlineList.get(i).isHidden()) {
                    inlineCount += 1;
                }
            }

            return inlineCount;
        }
    }

    public void setIrmInfo(@Nullable MessageIRMInfo irmInfo) {
        this.irmInfo = irmInfo;
    }

    @Override
    public int hashCode() {
        // A null uri hashes to 0.
        return messageUri == null ? 0 : messageUri.hashCode();
    }

    /**
     * An empty list is also reloaded from attachmentsJson, so setting attachments to an empty list
     * does not stick while JSON is present. Without JSON the result is Collections.emptyList(),
     * which cannot be modified.
     */
    public List<Attachment> getAttachments() {
        if (attachments == null || attachments.isEmpty()) {
            if (attachmentsJson != null) {
                attachments = Attachment.fromJSONArray(attachmentsJson);
            } else {
                attachments = Collections.emptyList();
            }
        }
        return attachments;
    }

    public void setSmimeProperties(@NonNull final MessageSMIMEProperties properties) {
        this.smimeProperties = properties;
    }

    public String getBcc() {
        return bcc;
    }

    public synchronized void setPriority(int priority) {
        this.priority = priority;
    }

    public synchronized String[] getBccAddresses() {
        if (bccAddressCache == null) {
            bccAddressCache = tokenizeAddresses(bcc);
        }
        return bccAddressCache;
    }

    public synchronized void setReplyTo(final String replyTo) {
        this.replyTo = replyTo;
        replyToAddressCache = null;
    }

    public String[] getBccDisplayNames() {
        return decodeHtmlAddresses(getBccAddresses());
    }

    public void setLoadedFromFile(boolean value) {
        loadedFromFile = value;
    }

    public void setAlwaysShowImages(boolean value) {
        alwaysShowImages = true;
    }

    /**
     * Returns the body up to the start of the quoted text, or null if there is no body.
     */
    @Nullable
    public String getBodyBeforeQuote() {
        // HTML is checked first. A quoted text offset of -1 means no quote, and the whole body is
        // returned. With an offset of 120, the first 120 characters are returned.
        if (!TextUtils.isEmpty(bodyHtml)) {
            final int index = QuotedTextView.getQuotedTextOffset(bodyHtml);
            if (index > -1) {
                return bodyHtml.substring(0,index);
            }
            else {
                return bodyHtml;
            }
        }

        int index = !TextUtils.isEmpty(bodyText) ? QuotedTextView.getQuotedTextOffset(bodyText) : -1;
        if (!TextUtils.isEmpty(bodyText)) {
            if (index > -1) {
                return bodyText.substring(0,index);
            } else {
                return bodyText;
            }
        }

        return null;
    }

    public final void applySmimeResult(
            SmimeDecrypter.DecryptionResult processedSmimeMessage,
            int serviceStatus) {
        // With no signer verification the trust status stays UNKNOWN_TRUST and the alias stays
        // null. If the alias cannot be computed, the error is logged and the trust status is still
        // kept. The result replaces smimeProperties as a whole.
        int trustStatus = EmailContent.CertTrustStatus.UNKNOWN_TRUST.ordinal();
        CertificateAlias certAlias = null;
        if (processedSmimeMessage.getSignerVerification() != null) {
            trustStatus = processedSmimeMessage.getSignerVerification().trustStatus.ordinal();
            try {
                certAlias = CertUtility.computeSha1Alias(
                        processedSmimeMessage.getSignerVerification().getCertificate().getEncoded());
            } catch (RuntimeException e) {
                Logger.errorWithThrowable(TAG, e, "RuntimeException: Certificate alias not found");
            } catch (CertificateEncodingException e) {
                Logger.errorWithThrowable(TAG, e, "CertificateEncodingException: Certificate encoding error occurs");
            }
        }
        this.smimeProperties = new MessageSMIMEProperties(
                processedSmimeMessage.messageType,
                trustStatus,
                certAlias,
                serviceStatus,
                processedSmimeMessage.getEncryptionAlgorithm(),
                processedSmimeMessage.getSignerAlgorithm()
        );
    }

    public synchronized void setTo(final String to) {
        this.to = to;
        toAddressCache = null;
    }

    public String getCc() {
        return cc;
    }

    public synchronized String[] getCcAddresses() {
        if (ccAddressCache == null) {
            ccAddressCache = tokenizeAddresses(cc);
        }
        return ccAddressCache;
    }

    public void setCertificateProperties(@Nullable CertificateInfo x509CertificateProperties) {
        this.certificateProperties = x509CertificateProperties;
    }

    public String[] getCcDisplayNames() {
        return decodeHtmlAddresses(getCcAddresses());
    }

    public boolean shouldBlockImages() {
        return bodyEmbedsExternalResources && !alwaysShowImages;
    }

    /** Nothing in the tree marks a message's images as trusted: no. */
    public boolean hasTrustedImages() {
        return false;
    }

    @Nullable
    public String getIrmContentExpiryDate(){
        if (irmInfo != null) {
            return irmInfo.contentExpiryDate;
        }
        return null;
    }

    public boolean shouldReplyAll(@NonNull Account account) {
        final CaseInsensitiveString accountAddress = new CaseInsensitiveString(account.getEmailAddress());

        final Set<CaseInsensitiveString> set = new HashSet<>();
        boolean containsAccount = false;

        if (!TextUtils.isEmpty(to)) {
            addCaseInsensitiveAddresses(set, getToAddresses());
        }
        if (!TextUtils.isEmpty(cc)) {
            addCaseInsensitiveAddresses(set, getCcAddresses());
        }
        if (!TextUtils.isEmpty(bcc)) {
            addCaseInsensitiveAddresses(set, getBccAddresses());
        }
        // Measured before the account is removed and the sender added; the size-one rule below
        // relies on it.
        boolean hasNoRecipients = set.isEmpty();

        if (set.remove(accountAddress)) {
            containsAccount = true;
        }

        if (!TextUtils.isEmpty(from)) {
            Address fromAddress = Address.getEmailAddress(from);
            // The sender is added after the account was removed, so a sender equal to the account
            // stays in the set. A sender already listed as a recipient adds nothing.
            set.add(new CaseInsensitiveString(fromAddress != null ? fromAddress.getAddress() : from));
        }

        // The recipients plus the sender, without the account itself, decide whether to reply to all
        final boolean replyAll = (set.isEmpty() && containsAccount) || (!hasNoRecipients && set.size() == 1 && !containsAccount) || (set.size() > 1);

        return replyAll;
    }

    public String getFrom() {
        return from;
    }

    @Override
    public String toString() {
        return "[message id=" + messageId + "]";
    }

    public synchronized String[] getFromAddresses() {
        if (fromAddressCache == null) {
            fromAddressCache = tokenizeAddresses(from);
        }
        return fromAddressCache;
    }


    public void updateAipLabel(@NonNull Label label) {
        if (aipLabelInfo != null) {
            aipLabelInfo.updateFromLabel(label);
        }
    }

    public String[] getFromDisplayNames() {
        return decodeHtmlAddresses(getFromAddresses());
    }

    /** Get the IRM templateId */
    @Nullable
    public String getIrmTemplateId() {
        if (irmInfo != null) {
            return irmInfo.templateId;
        }
        return null;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the wire format read back by the Parcel constructor, so keep both lists in
        // step.
        dest.writeLong(messageId);
        dest.writeString(subject);
        dest.writeParcelable(messageUri, 0);
        dest.writeParcelable(bodyUri, 0);
        dest.writeString(messageIdHeader);
        dest.writeString(preview);
        dest.writeString(from);
        dest.writeString(to);
        dest.writeString(cc);
        dest.writeString(bcc);
        dest.writeString(replyTo);
        dest.writeLong(timestamp);
        dest.writeString(bodyHtml);
        dest.writeString(bodyText);
        dest.writeString(availabilityText);
        dest.writeLong(eventId);
        dest.writeString(eventServerId);
        dest.writeInt(bodyEmbedsExternalResources ? 1 : 0);
        dest.writeParcelable(refMessageUri, 0);
        dest.writeInt(draftType);
        dest.writeInt(appendRefMessageContent ? 1 : 0);
        dest.writeInt(hasAttachments ? 1 : 0);
        dest.writeParcelable(attachmentListUri, 0);
        dest.writeLong(messageFlags);
        dest.writeInt(alwaysShowImages ? 1 : 0);
        dest.writeInt(quotedTextStartPos);
        dest.writeString(attachmentsJson);
        dest.writeParcelable(messageAccountUri, 0);
        dest.writeParcelable(eventIntentUri, 0);
        dest.writeString(threadTopic);
        dest.writeInt(mailboxType);
        dest.writeInt(syncVersion);
        dest.writeString(sourceLabel);
        dest.writeInt(isSending ? 1 : 0);
        dest.writeString(linkifiedBody);
        dest.writeInt(linkifiedIsHtml ? 1 : 0);
        dest.writeParcelable(irmInfo, flags);
        dest.writeParcelable(aipLabelInfo, flags);
        dest.writeString(userIrmTemplateId);
        dest.writeInt(smimeProcessState);
        dest.writeParcelable(smimeProperties, 0);
        // The classification travels as its string form and is read back through
        // parseClassification. A null or unparseable value therefore arrives as null.
        dest.writeString(classification != null ? classification.toString() : null);
        dest.writeInt(priority);
        dest.writeString(sender);
        dest.writeInt(readReceiptRequested ? 1 : 0);
    }

    /** Get the IRM template name */
    @Nullable
    public String getIrmTemplateName() {
        if (irmInfo != null) {
            return irmInfo.templateName;
        }
        return null;
    }

    @Nullable
    public MessageIRMInfo getIrmInfo() {
        return irmInfo;
    }

    /**
     * Get the priority of the message.
     * @return {@link Message#PRIORITY_HIGH}, {@link Message#PRIORITY_LOW}
     * or {@link Message#PRIORITY_NORMAL}
     */
    public int getPriority() {
        return priority;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. Adding, removing or reordering
     * a field on one side but not the other shifts every later read. Fields not written there come
     * back at their defaults, and the address caches start empty. These include
     * noninlineAttachmentListUri, downloadBodyUri, read, seen, starred and certificateProperties.
     */
    public Message(Parcel in) {
        messageId = in.readLong();
        subject = in.readString();
        messageUri = in.readParcelable(getClass().getClassLoader());
        bodyUri = in.readParcelable(getClass().getClassLoader());
        messageIdHeader = in.readString();
        preview = in.readString();
        from = in.readString();
        to = in.readString();
        cc = in.readString();
        bcc = in.readString();
        replyTo = in.readString();
        timestamp = in.readLong();
        bodyHtml = in.readString();
        bodyText = in.readString();
        availabilityText = in.readString();
        eventId = in.readLong();
        eventServerId = in.readString();
        bodyEmbedsExternalResources = in.readInt() != 0;
        refMessageUri = in.readParcelable(getClass().getClassLoader());
        draftType = in.readInt();
        appendRefMessageContent = in.readInt() != 0;
        hasAttachments = in.readInt() != 0;
        attachmentListUri = in.readParcelable(getClass().getClassLoader());
        messageFlags = in.readLong();
        alwaysShowImages = in.readInt() != 0;
        quotedTextStartPos = in.readInt();
        attachmentsJson = in.readString();
        messageAccountUri = in.readParcelable(getClass().getClassLoader());
        eventIntentUri = in.readParcelable(getClass().getClassLoader());
        threadTopic = in.readString();
        mailboxType = in.readInt();
        syncVersion = in.readInt();
        sourceLabel = in.readString();
        isSending = in.readInt() != 0;
        linkifiedBody = in.readString();
        linkifiedIsHtml = in.readInt() == 1;
        irmInfo = in.readParcelable(MessageIRMInfo.class.getClassLoader());
        aipLabelInfo = in.readParcelable(MessageAipLabelInfo.class.getClassLoader());
        userIrmTemplateId = in.readString();
        smimeProcessState = in.readInt();
        smimeProperties = in.readParcelable(MessageSMIMEProperties.class.getClassLoader());
        classification = parseClassification(in.readString());
        priority = in.readInt();
        sender = in.readString();
        readReceiptRequested = in.readInt() != 0;
    }

    /**
     * Required by Parcelable; it delegates to the Parcel constructor.
     */
    public static final Creator<Message> CREATOR = new Creator<Message>() {
        @Override
        public Message createFromParcel(Parcel in) {
            return new Message(in);
        }

        @Override
        public Message[] newArray(int size) {
            return new Message[size];
        }
    };

    @Retention(RetentionPolicy.SOURCE)
    public @interface Priority {}
}

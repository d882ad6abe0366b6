package com.jalvidor.emailcommon.provider;

import app.archive.ProviderQueries;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import androidx.collection.LongSparseArray;

import com.jalvidor.common.logging.LogTag;
import app.logging11.Logger2;
import com.jalvidor.sdk.api.profile.EmailClassification;
import com.google.gson.JsonSyntaxException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import records.RecordList;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Base of the rows of the email provider (accounts, mailboxes, messages, attachments ...) and the
 * home of the provider's URIs, columns and the smaller row classes.
 *
 * A subclass sets {@link #baseUri} to its table's content URI, reads a row in
 * {@link #restoreFromCursor(Cursor)} and writes one in {@link #toContentValues()}; this class saves, updates
 * and deletes it through the content resolver.
 */
public abstract class EmailContent {

    public static final String LOG_TAG = LogTag.getLogTag() + "/EmailContent";

    public static final String AUTHORITY = "com.jalvidor.email.provider";
    public static final String NOTIFIER_AUTHORITY = "com.jalvidor.email.notifier";

    /** The provider's root, as a string, for the URIs that the row classes build from it. */
    public static final String AUTHORITY_URI = "content://" + AUTHORITY;

    public static final Uri CONTENT_URI = Uri.parse(AUTHORITY_URI);
    public static final Uri BASE_CONTENT_URI = CONTENT_URI;
    public static final Uri CONTENT_NOTIFIER_URI = Uri.parse("content://" + NOTIFIER_AUTHORITY);
    public static final Uri NOTIFIER_URI = CONTENT_NOTIFIER_URI;

    /** Unread count of an account: append the account id. */
    public static final Uri UNREAD_COUNT_URI = Uri.parse(AUTHORITY_URI + "/unreadCount");

    /** The provider method that answers the device's friendly name, and the bundle key of the answer. */
    public static final String FRIENDLY_NAME = "friendly_name";

    public static final String RECORD_ID = "_id";
    public static final String[] COUNT_COLUMNS = {"count(*)"};
    public static final String[] ID_PROJECTION = {RECORD_ID};
    public static final int ID_PROJECTION_COLUMN = 0;

    public static final int NOT_SAVED = -1;

    /** Sync keys of a mailbox or account that has not synced yet. */
    public static final String INITIAL_SYNC_KEY = "0";

    /** The row id; {@link #NOT_SAVED} until the row is stored. */
    public long id = NOT_SAVED;

    /** The content URI of this row's table. */
    public Uri baseUri;

    /** The URI of this row (baseUri and id), made on first use. */
    private Uri uri;

    /** Reads this row's values from the cursor, in the column order of the table's projection. */
    public abstract void restoreFromCursor(Cursor cursor);

    /** This row's values to store, without the id. */
    public abstract ContentValues toContentValues();

    public Uri getBaseUri() {
        return baseUri;
    }

    public Uri getUri() {
        if (uri == null) {
            uri = ContentUris.withAppendedId(getBaseUri(), id);
        }
        return uri;
    }

    public long getId() {
        return id;
    }

    public boolean isSaved() {
        return id != NOT_SAVED;
    }

    /** Inserts this row and takes its new id; a row that is stored already can't be saved again. */
    public Uri save(Context context) {
        if (isSaved()) {
            throw new UnsupportedOperationException();
        }
        Uri res = context.getContentResolver().insert(getBaseUri(), toContentValues());
        if (res != null) {
            id = Long.parseLong(res.getPathSegments().get(1));
        }
        return res;
    }

    /** Saves a new row, or writes all values of a stored one. */
    public void saveOrUpdate(Context context) {
        if (isSaved()) {
            update(context, toContentValues());
        } else {
            save(context);
        }
    }

    public int update(Context context, ContentValues contentValues) {
        if (!isSaved()) {
            throw new UnsupportedOperationException();
        }
        return context.getContentResolver().update(getUri(), contentValues, null, null);
    }

    /** Writes all of this row's values. */
    public int update(Context context) {
        return update(context, toContentValues());
    }

    public int delete(Context context) {
        if (!isSaved()) {
            throw new UnsupportedOperationException();
        }
        return context.getContentResolver().delete(getUri(), null, null);
    }

    /** The id at the end of a row URI. */
    public static long getIdFromUri(Uri uri) {
        return Long.parseLong(uri.getPathSegments().get(1));
    }

    public static int update(Context context, Uri baseUri, long id, ContentValues contentValues) {
        return context.getContentResolver().update(ContentUris.withAppendedId(baseUri, id),
                contentValues, null, null);
    }

    public static int delete(Context context, Uri baseUri, long id) {
        return context.getContentResolver().delete(ContentUris.withAppendedId(baseUri, id), null,
                null);
    }

    /** The number of rows of the URI that match the selection. */
    public static int count(Context context, Uri uri, String selection, String[] selectionArgs) {
        Cursor cursor = context.getContentResolver().query(uri, COUNT_COLUMNS, selection,
                selectionArgs, null);
        if (cursor == null) {
            return 0;
        }
        try {
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        } finally {
            cursor.close();
        }
    }

    public static int count(Context context, Uri uri) {
        return count(context, uri, null, null);
    }

    /** Whether no row of the URI matches the selection. */
    public static boolean isBlank(Context context, Uri uri, String selection, String[] selectionArgs) {
        return count(context, uri, selection, selectionArgs) == 0;
    }

    /** Makes a row of the given class from the cursor's current position. */
    public static <T extends EmailContent> T getContent(Cursor cursor, Class<T> klass) {
        try {
            T content = klass.newInstance();
            content.id = cursor.getLong(0);
            content.restoreFromCursor(cursor);
            return content;
        } catch (IllegalAccessException | InstantiationException e) {
            throw new IllegalStateException("Can't make a " + klass.getName(), e);
        }
    }

    /** Loads the row with this id from the table, or null. */
    public static <T extends EmailContent> T restoreContentWithId(Context context, Class<T> klass,
            Uri contentUri, String[] contentProjection, long id) {
        return queryById(context, klass, contentUri, contentProjection, id);
    }

    /** Loads the row with this id, or null; a non-null observer is registered for changes to that row. */
    public static <T extends EmailContent> T restoreContentWithId(Context context, Class<T> klass,
            Uri contentUri, String[] contentProjection, long id, ContentObserver observer) {
        if (observer != null) {
            context.getContentResolver().registerContentObserver(
                    ContentUris.withAppendedId(contentUri, id), false, observer);
        }
        return restoreContentWithId(context, klass, contentUri, contentProjection, id);
    }

    public static <T extends EmailContent> T queryById(Context context, Class<T> klass,
            Uri contentUri, String[] contentProjection, long id) {
        Uri u = ContentUris.withAppendedId(contentUri, id);
        Cursor c = context.getContentResolver().query(u, contentProjection, null, null, null);
        if (c == null) {
            return null;
        }
        try {
            return c.moveToFirst() ? getContent(c, klass) : null;
        } finally {
            c.close();
        }
    }

    /** All rows of the URI that match the selection. */
    public static <T extends EmailContent> List<T> queryAll(Context context, Class<T> klass,
            Uri contentUri, String[] projection, String selection, String[] selectionArgs) {
        List<T> result = new ArrayList<>();
        Cursor c = context.getContentResolver().query(contentUri, projection, selection,
                selectionArgs, null);
        if (c == null) {
            return result;
        }
        try {
            while (c.moveToNext()) {
                result.add(getContent(c, klass));
            }
        } finally {
            c.close();
        }
        return result;
    }

    /** Whether the sync key tells of a sync that has not run yet (none, or the initial key). */
    public static boolean isInitialSyncKey(String syncKey) {
        return syncKey == null || TextUtils.isEmpty(syncKey) || INITIAL_SYNC_KEY.equals(syncKey);
    }

    /** Whether a real sync key (one from the server) is set. */
    public static boolean hasSyncKey(String syncKey) {
        return !isInitialSyncKey(syncKey);
    }

    /** Columns of the Account table. */
    public interface AccountColumns {
        String ID = "_id";
        String DISPLAY_NAME = "displayName";
        String EMAIL_ADDRESS = "emailAddress";
        String SYNC_KEY = "syncKey";
        String SYNC_LOOKBACK = "syncLookback";
        String SYNC_CAL_LOOKBACK = "syncCalLookback";
        String SYNC_INTERVAL = "syncInterval";
        String HOST_AUTH_KEY_RECV = "hostAuthKeyRecv";
        String HOST_AUTH_KEY_RECV_HYBRID_EWS = "hostAuthKeyRecvForHybridModernAuthEWS";
        String HOST_AUTH_KEY_SEND = "hostAuthKeySend";
        String HOST_AUTH_KEY_CAL = "hostAuthKeyCal";
        String FLAGS = "flags";
        String ERROR_FLAGS = "error_flags";
        String IS_DEFAULT = "isDefault";
        String SENDER_NAME = "senderName";
        String PROTOCOL_VERSION = "protocolVersion";
        String SECURITY_SYNC_KEY = "securitySyncKey";
        String SIGNATURE = "signature";
        String POLICY_KEY = "policyKey";
        String PING_DURATION = "pingDuration";
        String ACCOUNT_TYPE = "accountType";
        String COLOR = "color";
        String OUT_OF_OFFICE = "outOfOffice";
        String THROTTLED_UNTIL = "throttledUntil";
        String PARENT_KEY = "parentKey";
        String SMIME_FLAGS = "smime_flags";
        String SMIME_SIGNING_ALIAS = "smime_signing_alias";
        String SMIME_ENCRYPT_ALIAS = "smime_encrypt_alias";
    }

    /** Columns of the Operation table. */
    public interface OperationColumns {
        String ID = "_id";
        String ACTION = "action";
        String MESSAGE_KEY = "messageKey";
        String SRC_MAILBOX_KEY = "srcMailboxKey";
        String SRC_SERVER_ID = "srcServerId";
        String ACCOUNT_KEY = "accountKey";
        String EXECUTE_COUNT = "executeCount";
        String IS_COMPLETE = "isComplete";
        String IS_STARTED = "isStarted";
        String VALUE1 = "value1";
        String VALUE2 = "value2";
        String VALUE3 = "value3";
        String VALUE4 = "value4";
        String VALUE5 = "value5";
        String VALUE6 = "value6";
    }

    /** A row of the Operation table, as the operation classes see it. */
    public interface OperationItem extends OperationColumns {
    }

    /** Columns of the QuickResponse table. */
    public interface QuickResponseItem {
        String ID = "_id";
        String TEXT = "quickResponse";
        String ACCOUNT_KEY = "accountKey";
    }

    /** Columns of the SmartMailbox table. */
    public interface SmartMailboxColumns {
        String ID = "_id";
        String ACCOUNT_KEY = "accountKey";
        String TYPE = "type";
        String DISPLAY_NAME = "displayName";
        String POSITION = "position";
        String VISIBLE = "visible";
    }

    /** A row of the SmartMailbox table. */
    public interface SmartMailboxItem extends SmartMailboxColumns {
    }

    /** A row that reads itself from a cursor and writes itself into content values. */
    public interface Persistable {
        ContentValues toContentValues();
    }

    /** How far the signer's certificate of a signed message is trusted. */
    public enum CertTrustStatus {
        UNKNOWN_TRUST,
        NOT_TRUSTED,
        TRUSTED;

        public boolean isTrusted() {
            return this == TRUSTED;
        }

        /** Whether the trust was settled (trusted or not), not merely unknown. */
        public boolean isDefinitive() {
            return this != UNKNOWN_TRUST;
        }

        public boolean isValid() {
            return isTrusted();
        }
    }

    /** Columns of the Message table. */
    public interface MessageColumns {
        String ID = "_id";
        String DISPLAY_NAME = "displayName";
        String TIMESTAMP = "timeStamp";
        String SUBJECT = "subject";
        String FLAG_READ = "flagRead";
        String FLAG_LOADED = "flagLoaded";
        String FLAG_FAVORITE = "flagFavorite";
        String FLAG_ATTACHMENT = "flagAttachment";
        String FLAGS = "flags";
        String SERVER_ID = "syncServerId";
        String SERVER_TIMESTAMP = "syncServerTimeStamp";
        String DRAFT_INFO = "draftInfo";
        String MESSAGE_ID = "messageId";
        String MAILBOX_KEY = "mailboxKey";
        String ACCOUNT_KEY = "accountKey";
        String FROM_LIST = "fromList";
        String TO_LIST = "toList";
        String CC_LIST = "ccList";
        String BCC_LIST = "bccList";
        String REPLY_TO_LIST = "replyToList";
        String MEETING_INFO = "meetingInfo";
        String SNIPPET = "snippet";
        String PROTOCOL_SEARCH_INFO = "protocolSearchInfo";
        String THREAD_TOPIC = "threadTopic";
        String SYNC_DATA = "syncData";
        String FLAG_SEEN = "flagSeen";
        String MAIN_MAILBOX_KEY = "mainMailboxKey";
        String EVENT_ID = "eventId";
        String IMPORTANCE = "importance";
        String CLASSIFICATION = "classification";
        String SOURCE_TYPE = "sourceType";
        String CONVERSATION_ID = "conversationId";
        String EVENT_UID = "eventUid";
    }

    /** A message row. */
    public static class Message extends EmailContent implements MessageColumns {
        public static final String TABLE_NAME = "Message";
        public static final Uri CONTENT_URI = Uri.parse(AUTHORITY_URI + "/message");
        public static final Uri CONTENT_URI_LIMIT_1 = uriWithLimit(CONTENT_URI, 1);
        public static final Uri SYNCED_CONTENT_URI = Uri.parse(AUTHORITY_URI + "/syncedMessage");
        /** The MessageReference table (messageKey, reference): the References of the messages. */
        public static final Uri REFERENCE_URI = Uri.parse(AUTHORITY_URI + "/messageReference");
        public static final Uri NOTIFIER_URI = Uri.parse("content://" + NOTIFIER_AUTHORITY + "/message");
        /** The attachments of a message: append the message id. */
        public static final Uri ATTACHMENT_URI = Attachment.MESSAGE_ID_URI;

        /** The message came from the server by a sync. */
        public static final int SOURCE_SYNC = 0;
        /** The message came in by a push notification (ENS). */
        public static final int SOURCE_ENS = 1;

        public static final int FLAG_LOADED_UNLOADED = 0;
        public static final int FLAG_LOADED_COMPLETE = 1;
        public static final int FLAG_LOADED_PARTIAL = 2;
        public static final int FLAG_LOADED_DELETED = 3;

        public static final int FLAG_TYPE_REPLY = 1 << 0;
        public static final int FLAG_TYPE_FORWARD = 1 << 1;
        public static final int FLAG_TYPE_MASK = FLAG_TYPE_REPLY | FLAG_TYPE_FORWARD;
        public static final int FLAG_INCOMING_MEETING_INVITE = 1 << 2;
        public static final int FLAG_INCOMING_MEETING_CANCEL = 1 << 3;
        public static final int FLAG_INCOMING_MEETING_MASK =
                FLAG_INCOMING_MEETING_INVITE | FLAG_INCOMING_MEETING_CANCEL;
        public static final int FLAG_OUTGOING_MEETING_INVITE = 1 << 4;
        public static final int FLAG_OUTGOING_MEETING_CANCEL = 1 << 5;
        public static final int FLAG_OUTGOING_MEETING_ACCEPT = 1 << 6;
        public static final int FLAG_OUTGOING_MEETING_DECLINE = 1 << 7;
        public static final int FLAG_OUTGOING_MEETING_TENTATIVE = 1 << 8;
        public static final int FLAG_REPLIED_TO = 1 << 18;
        public static final int FLAG_FORWARDED = 1 << 19;
        public static final int FLAG_PHISHING_REPORT = 1 << 22;
        public static final int FLAG_SPAM_REPORT = 1 << 23;

        public static final String[] CONTENT_PROJECTION = {
                ID, DISPLAY_NAME, TIMESTAMP, SUBJECT, FLAG_READ, FLAG_LOADED, FLAG_FAVORITE,
                FLAG_ATTACHMENT, FLAGS, SERVER_ID, SERVER_TIMESTAMP, DRAFT_INFO, MESSAGE_ID,
                MAILBOX_KEY, ACCOUNT_KEY, FROM_LIST, TO_LIST, CC_LIST, BCC_LIST, REPLY_TO_LIST,
                MEETING_INFO, SNIPPET, PROTOCOL_SEARCH_INFO, THREAD_TOPIC, SYNC_DATA, FLAG_SEEN,
                MAIN_MAILBOX_KEY, EVENT_ID, IMPORTANCE, CLASSIFICATION, SOURCE_TYPE,
                CONVERSATION_ID, EVENT_UID,
                // Read only: the S/MIME processing state is written by the S/MIME services' own updates.
                "smimeProcessedState"
        };
        public static final String[] PROJECTION = CONTENT_PROJECTION;
        public static final String[] ID_COLUMN_PROJECTION = {ID};
        public static final String[] ID_MAILBOX_PROJECTION = {ID, MAILBOX_KEY};
        public static final String[] ACCOUNT_KEY_PROJECTION = {ACCOUNT_KEY};
        public static final String[] ATTACHMENT_ID_PROJECTION = {Attachment.ID};
        public static final String[] ATTACHMENT_PROJECTION = Attachment.CONTENT_PROJECTION;

        public static final int CONTENT_ID_COLUMN = 0;
        public static final int CONTENT_DISPLAY_NAME_COLUMN = 1;
        public static final int CONTENT_TIMESTAMP_COLUMN = 2;
        public static final int CONTENT_SUBJECT_COLUMN = 3;
        public static final int CONTENT_FLAG_READ_COLUMN = 4;
        public static final int CONTENT_FLAG_LOADED_COLUMN = 5;
        public static final int CONTENT_FLAG_FAVORITE_COLUMN = 6;
        public static final int CONTENT_FLAG_ATTACHMENT_COLUMN = 7;
        public static final int CONTENT_FLAGS_COLUMN = 8;
        public static final int CONTENT_SERVER_ID_COLUMN = 9;
        public static final int CONTENT_SERVER_TIMESTAMP_COLUMN = 10;
        public static final int CONTENT_DRAFT_INFO_COLUMN = 11;
        public static final int CONTENT_MESSAGE_ID_COLUMN = 12;
        public static final int CONTENT_MAILBOX_KEY_COLUMN = 13;
        public static final int CONTENT_ACCOUNT_KEY_COLUMN = 14;
        public static final int CONTENT_FROM_LIST_COLUMN = 15;
        public static final int CONTENT_TO_LIST_COLUMN = 16;
        public static final int CONTENT_CC_LIST_COLUMN = 17;
        public static final int CONTENT_BCC_LIST_COLUMN = 18;
        public static final int CONTENT_REPLY_TO_COLUMN = 19;
        public static final int CONTENT_MEETING_INFO_COLUMN = 20;
        public static final int CONTENT_SNIPPET_COLUMN = 21;
        public static final int CONTENT_PROTOCOL_SEARCH_INFO_COLUMN = 22;
        public static final int CONTENT_THREAD_TOPIC_COLUMN = 23;
        public static final int CONTENT_SYNC_DATA_COLUMN = 24;
        public static final int CONTENT_FLAG_SEEN_COLUMN = 25;
        public static final int CONTENT_MAIN_MAILBOX_KEY_COLUMN = 26;
        public static final int CONTENT_EVENT_ID_COLUMN = 27;
        public static final int CONTENT_IMPORTANCE_COLUMN = 28;
        public static final int CONTENT_CLASSIFICATION_COLUMN = 29;
        public static final int CONTENT_SOURCE_TYPE_COLUMN = 30;
        public static final int CONTENT_CONVERSATION_ID_COLUMN = 31;
        public static final int CONTENT_EVENT_UID_COLUMN = 32;
        public static final int CONTENT_SMIME_PROCESSED_STATE_COLUMN = 33;

        public String displayName;
        public long timeStamp;
        public String subject;
        public boolean flagRead;
        public boolean flagSeen;
        public int flagLoaded = FLAG_LOADED_UNLOADED;
        /** Not written by toContentValues, so a save never resets the state. */
        public int smimeProcessedState;
        public boolean flagFavorite;
        public boolean flagAttachment;
        public int flags;
        public String serverId;
        public long serverTimeStamp;
        public int draftInfo;
        public String messageId;
        public long mailboxKey;
        public long accountKey;
        public long mainMailboxKey;
        public String from;
        public String to;
        public String cc;
        public String bcc;
        public String replyTo;
        public String meetingInfo;
        public String snippet;
        public String protocolSearchInfo;
        public String threadTopic;
        public String syncData;
        /** The calendar event's row id (the column is an integer); -1 when the message has none. */
        public long eventId = -1;
        public int importance = 1;
        /** The classification column holds the classification's JSON (EmailClassification.toString). */
        public EmailClassification classification;
        public int sourceType = SOURCE_SYNC;
        public String conversationId;

        /** The calendar UID of a meeting message (its meetingInfo's UID): the eventUid column. */
        public String uid;
        /*
         * Set by the EWS converters; none of them has a column, so they are neither stored nor
         * restored (as attachments/text/html below).
         */
        /** Kind of the message; the EWS converters give every new message 1. */
        public int type;
        /** Server-side identifier the local-to-EWS conversion reads for drafts. */
        public String guid;
        /** S/MIME kind: 0 none; else 1 (IPM.Note.SMIME), 2 (signed only) or 3 (multipart signed). */
        public int smimeType;
        public int smimeStatus;
        public String smimeContent;
        /** HTML shown in place of the body while the S/MIME content is processed. */
        public String smimeStatusHtml;
        /** The full MIME content of an S/MIME message. */
        public String mimeContent;
        public boolean readReceiptRequested;
        public byte[] conversationIndex;
        public String sender;
        public String senderAddress;
        /** The search (mode and query) that found the message; the search parser writes it. */
        public String searchQuery;
        /** Set by the EWS converters: the kind of body they stored (1 for text and HTML bodies). */
        public int bodyType;
        /** Set by the EWS converters: the id of a delegated mailbox's message (server id + "@delegate"). */
        public String uniqueId;
        /** Set by the EWS body processor once the body has been fetched (1). */
        public int bodyFetched;

        /** Attachments to save with a new message; not a column. */
        public ArrayList<Attachment> attachments;

        /**
         * The attachmentInfo column: the JSON array of the message's attachments, null for none (as
         * EmailProviderUpgrader.serializeAttachments writes it).
         */
        public String getAttachmentInfo() {
            return attachments == null || attachments.isEmpty() ? null : Attachment.toJsonString(attachments);
        }
        /** Body parts to save with a new message; not columns. */
        public String text;
        public String html;
        /** The message this one replies to or forwards (MessageSender reads it); nothing sets it; not a column. */
        public Message referencedMessage;
        /** The message's sensitivity labels (Rfc822Output writes them as msip_labels); nothing fills them; not a column. */
        public String labels;
        /** The ids of the message's attachment rows, as the sender collects them; not a column. */
        public String[] attachmentIds;
        /**
         * Whether the message replies to all (the upsync senders read it); the stored type bits are
         * FLAG_TYPE_REPLY/FLAG_TYPE_FORWARD only and nothing sets this, so it stays false; not a column.
         */
        public boolean isReplyAll;
        /**
         * The search LongId of a source message without a sync server id (SmartSendInfo reads it);
         * nothing fills it (the search parser keeps the LongId as serverId); not a column.
         */
        public String longId;
        /**
         * The content row of the message (SmartSendInfo sends smart replies only for -1); nothing ties
         * a content row to a message, so it stays at the "none" key -1; not a column.
         */
        public long contentKey = -1L;
        /**
         * The sender's plain address (DraftSyncParser sets the account's address; buildMessageId takes
         * the message id's domain from it; {@link #from} holds the packed list); not a column.
         */
        public String fromAddress;

        /**
         * The message's local state bits, which a draft refresh carries from the stored message to
         * the refreshed one (RalbeNixParser); not a column.
         */
        public int mLocalFlags;

        /**
         * Adds the operations that save this message to {@code ops}: the message row (an insert, or
         * an update of the stored row), then its body row, then one operation per attachment. The
         * body and the new attachments of a new message take its id from the message insert.
         *
         * @return the number of operations of the message itself (message and body); the
         * attachment operations follow them, one per attachment
         */
        public int addSaveOps(ArrayList<ContentProviderOperation> ops) {
            final int messageIndex = ops.size();
            final boolean saved = isSaved();
            if (saved) {
                ops.add(ContentProviderOperation.newUpdate(getUri()).withValues(toContentValues()).build());
                final ContentValues bodyValues = new ContentValues(2);
                bodyValues.put(Body.HTML_CONTENT, html);
                bodyValues.put(Body.TEXT_CONTENT, text);
                ops.add(ContentProviderOperation.newUpdate(Body.CONTENT_URI).withValues(bodyValues)
                        .withSelection(Body.MESSAGE_KEY + "=?", new String[] {String.valueOf(id)}).build());
            } else {
                ops.add(ContentProviderOperation.newInsert(CONTENT_URI).withValues(toContentValues()).build());
                final Body body = new Body();
                body.htmlContent = html;
                body.textContent = text;
                ops.add(ContentProviderOperation.newInsert(Body.CONTENT_URI).withValues(body.toContentValues())
                        .withValueBackReference(Body.MESSAGE_KEY, messageIndex).build());
            }
            if (attachments != null) {
                for (Attachment attachment : attachments) {
                    attachment.accountKey = accountKey;
                    if (attachment.isSaved()) {
                        if (saved) {
                            attachment.messageKey = id;
                        }
                        ops.add(ContentProviderOperation.newUpdate(attachment.getUri())
                                .withValues(attachment.toContentValues()).build());
                    } else if (saved) {
                        attachment.messageKey = id;
                        ops.add(ContentProviderOperation.newInsert(Attachment.CONTENT_URI)
                                .withValues(attachment.toContentValues()).build());
                    } else {
                        ops.add(ContentProviderOperation.newInsert(Attachment.CONTENT_URI)
                                .withValues(attachment.toContentValues())
                                .withValueBackReference(Attachment.MESSAGE_KEY, messageIndex).build());
                    }
                }
            }
            return ops.size() - messageIndex - (attachments == null ? 0 : attachments.size());
        }

        /**
         * Takes the ids of the attachment rows a batch inserted: the results of {@link #attachments}
         * begin at {@code start}, one per attachment, in order (updates give no uri and keep their id).
         */
        public void applyAttachmentResults(ContentProviderResult[] results, int start) {
            if (attachments == null) {
                return;
            }
            for (int i = 0; i < attachments.size() && start + i < results.length; i++) {
                final Uri uri = results[start + i].uri;
                if (uri != null) {
                    final Attachment attachment = attachments.get(i);
                    attachment.id = ContentUris.parseId(uri);
                    attachment.messageKey = id;
                }
            }
        }

        /**
         * Takes the results of a batch that held {@code opsSize} operations before the attachment
         * operations of {@link #addSaveOps}, the message's own last: a new message takes its id
         * from its insert, then the attachments theirs.
         */
        public void applyBatchResults(ContentProviderResult[] results, int opsSize) {
            if (!isSaved()) {
                // The message insert is the first of its two operations (message, body).
                final int messageIndex = opsSize - 2;
                if (messageIndex >= 0 && messageIndex < results.length && results[messageIndex].uri != null) {
                    id = ContentUris.parseId(results[messageIndex].uri);
                }
            }
            applyAttachmentResults(results, opsSize);
        }

        /**
         * Saves the attachments that have no row yet under this (saved) message, and points those
         * that have one at it.
         */
        public void saveAttachments(Context context) {
            if (attachments == null || !isSaved()) {
                return;
            }
            for (Attachment attachment : attachments) {
                attachment.accountKey = accountKey;
                if (!attachment.isSaved()) {
                    attachment.messageKey = id;
                    attachment.save(context);
                } else if (attachment.messageKey != id) {
                    attachment.messageKey = id;
                    final ContentValues values = new ContentValues(1);
                    values.put(Attachment.MESSAGE_KEY, id);
                    attachment.update(context, values);
                }
            }
        }

        /**
         * Takes the row ids of the attachments a batch inserted. The batch holds {@code deleted}
         * deletes first, then one insert per new attachment; the new attachments follow the
         * {@code preserved} kept ones in {@link #attachments}, in the same order.
         */
        public void applyInsertResults(ContentProviderResult[] results, int preserved, int deleted) {
            for (int i = preserved; i < attachments.size(); i++) {
                attachments.get(i).id = ContentUris.parseId(results[deleted + i - preserved].uri);
            }
        }

        /** Keeps the attachment ids; the second argument (null at its one caller) is not read. */
        public void setAttachmentIds(String[] ids, Object unused) {
            attachmentIds = ids;
        }

        /** The message's attributes keyed by mailbox id; nothing in the tree fills them, so empty. */
        public Map<Long, Object> getAttributes() {
            return Collections.emptyMap();
        }

        public Message() {
            baseUri = CONTENT_URI;
        }

        /**
         * The message's priority: its importance (as EAS sends it: 0 low, 1 normal, 2 high), which
         * Rfc822Output marks with an X-Priority header when high.
         */
        public int getPriority() {
            return importance;
        }

        @Override
        public void restoreFromCursor(Cursor cursor) {
            baseUri = CONTENT_URI;
            id = cursor.getLong(CONTENT_ID_COLUMN);
            displayName = cursor.getString(CONTENT_DISPLAY_NAME_COLUMN);
            timeStamp = cursor.getLong(CONTENT_TIMESTAMP_COLUMN);
            subject = cursor.getString(CONTENT_SUBJECT_COLUMN);
            flagRead = cursor.getInt(CONTENT_FLAG_READ_COLUMN) == 1;
            flagLoaded = cursor.getInt(CONTENT_FLAG_LOADED_COLUMN);
            flagFavorite = cursor.getInt(CONTENT_FLAG_FAVORITE_COLUMN) == 1;
            flagAttachment = cursor.getInt(CONTENT_FLAG_ATTACHMENT_COLUMN) == 1;
            flags = cursor.getInt(CONTENT_FLAGS_COLUMN);
            serverId = cursor.getString(CONTENT_SERVER_ID_COLUMN);
            serverTimeStamp = cursor.getLong(CONTENT_SERVER_TIMESTAMP_COLUMN);
            draftInfo = cursor.getInt(CONTENT_DRAFT_INFO_COLUMN);
            messageId = cursor.getString(CONTENT_MESSAGE_ID_COLUMN);
            mailboxKey = cursor.getLong(CONTENT_MAILBOX_KEY_COLUMN);
            accountKey = cursor.getLong(CONTENT_ACCOUNT_KEY_COLUMN);
            from = cursor.getString(CONTENT_FROM_LIST_COLUMN);
            to = cursor.getString(CONTENT_TO_LIST_COLUMN);
            cc = cursor.getString(CONTENT_CC_LIST_COLUMN);
            bcc = cursor.getString(CONTENT_BCC_LIST_COLUMN);
            replyTo = cursor.getString(CONTENT_REPLY_TO_COLUMN);
            meetingInfo = cursor.getString(CONTENT_MEETING_INFO_COLUMN);
            snippet = cursor.getString(CONTENT_SNIPPET_COLUMN);
            protocolSearchInfo = cursor.getString(CONTENT_PROTOCOL_SEARCH_INFO_COLUMN);
            threadTopic = cursor.getString(CONTENT_THREAD_TOPIC_COLUMN);
            syncData = cursor.getString(CONTENT_SYNC_DATA_COLUMN);
            flagSeen = cursor.getInt(CONTENT_FLAG_SEEN_COLUMN) == 1;
            mainMailboxKey = cursor.getLong(CONTENT_MAIN_MAILBOX_KEY_COLUMN);
            eventId = cursor.getLong(CONTENT_EVENT_ID_COLUMN);
            importance = cursor.getInt(CONTENT_IMPORTANCE_COLUMN);
            classification = parseClassification(cursor.getString(CONTENT_CLASSIFICATION_COLUMN));
            sourceType = cursor.getInt(CONTENT_SOURCE_TYPE_COLUMN);
            conversationId = cursor.getString(CONTENT_CONVERSATION_ID_COLUMN);
            uid = cursor.getString(CONTENT_EVENT_UID_COLUMN);
            smimeProcessedState = cursor.getInt(CONTENT_SMIME_PROCESSED_STATE_COLUMN);
        }

        /**
         * The test SMIMEProcessingService.loadUnprocessedMessages queries with:
         * smimeProcessedState = 1 AND flagLoaded = 1.
         */
        public boolean needsSmimeProcessing() {
            return smimeProcessedState == 1 && flagLoaded == FLAG_LOADED_COMPLETE;
        }

        @Override
        public ContentValues toContentValues() {
            ContentValues values = new ContentValues();
            values.put(DISPLAY_NAME, displayName);
            values.put(TIMESTAMP, timeStamp);
            values.put(SUBJECT, subject);
            values.put(FLAG_READ, flagRead);
            values.put(FLAG_SEEN, flagSeen);
            values.put(FLAG_LOADED, flagLoaded);
            values.put(FLAG_FAVORITE, flagFavorite);
            values.put(FLAG_ATTACHMENT, flagAttachment);
            values.put(FLAGS, flags);
            values.put(SERVER_ID, serverId);
            values.put(SERVER_TIMESTAMP, serverTimeStamp);
            values.put(DRAFT_INFO, draftInfo);
            values.put(MESSAGE_ID, messageId);
            values.put(MAILBOX_KEY, mailboxKey);
            values.put(ACCOUNT_KEY, accountKey);
            values.put(MAIN_MAILBOX_KEY, mainMailboxKey);
            values.put(FROM_LIST, from);
            values.put(TO_LIST, to);
            values.put(CC_LIST, cc);
            values.put(BCC_LIST, bcc);
            values.put(REPLY_TO_LIST, replyTo);
            values.put(MEETING_INFO, meetingInfo);
            values.put(SNIPPET, snippet);
            values.put(PROTOCOL_SEARCH_INFO, protocolSearchInfo);
            values.put(THREAD_TOPIC, threadTopic);
            values.put(SYNC_DATA, syncData);
            values.put(EVENT_ID, eventId);
            values.put(IMPORTANCE, importance);
            values.put(CLASSIFICATION, classification == null ? null : classification.toString());
            values.put(SOURCE_TYPE, sourceType);
            values.put(CONVERSATION_ID, conversationId);
            values.put(EVENT_UID, uid);
            return values;
        }

        public void setSmimeType(int smimeType) {
            this.smimeType = smimeType;
        }

        /**
         * The message's preview: the list shows the snippet as the preview, so the text becomes the
         * snippet; the model keeps no HTML preview (no column), so the HTML form is not stored.
         */
        public void setPreview(String previewText, String previewHtml) {
            snippet = previewText;
        }

        /** Whether the message is an S/MIME message (of any S/MIME kind). */
        public boolean isSmime() {
            return smimeType != 0;
        }

        /**
         * Whether a sync keeps the stored attachments when the server lists none: an S/MIME
         * message's attachments are read from its MIME content on the device, not from the
         * server's list.
         */
        public boolean preservesAttachments() {
            return isSmime();
        }

        /**
         * The stored JSON as a classification, or null when empty or unreadable (as the unified
         * Message's parseClassification reads the same column).
         */
        private static EmailClassification parseClassification(String json) {
            if (!TextUtils.isEmpty(json)) {
                try {
                    return EmailClassification.fromJson(json);
                } catch (JsonSyntaxException e) {
                    Logger2.errorWithThrowable(LOG_TAG, e, "Unable to deserialize classification");
                }
            }
            return null;
        }

        public boolean isPhishingReport() {
            return (flags & FLAG_PHISHING_REPORT) != 0;
        }

        public boolean isSpamReport() {
            return (flags & FLAG_SPAM_REPORT) != 0;
        }

        public static Message restoreMessageWithId(Context context, long id) {
            return restoreContentWithId(context, Message.class, CONTENT_URI, CONTENT_PROJECTION, id);
        }

        public static Message findById(Context context, long id) {
            return restoreMessageWithId(context, id);
        }

        public static Message loadById(Context context, long id) {
            return restoreMessageWithId(context, id);
        }

        public static Message restoreWithId(Context context, long id) {
            return restoreMessageWithId(context, id);
        }

        /** The message of the account with this server id, or null. */
        public static Message restoreWithServerId(Context context, long accountId, String serverId) {
            return restoreFirst(context, ACCOUNT_KEY + "=? AND " + SERVER_ID + "=?",
                    new String[] {String.valueOf(accountId), serverId});
        }

        /** The first message that the selection matches, or null. */
        private static Message restoreFirst(Context context, String selection, String[] selectionArgs) {
            Cursor c = context.getContentResolver().query(CONTENT_URI, CONTENT_PROJECTION,
                    selection, selectionArgs, null);
            if (c == null) {
                return null;
            }
            try {
                return c.moveToFirst() ? getContent(c, Message.class) : null;
            } finally {
                c.close();
            }
        }

        /**
         * The stored message of this account and mailbox with this server id, or null: the
         * query of restoreWithServerId, narrowed to the mailbox.
         */
        public static Message findByServerId(Context context, long accountId, long mailboxId, String serverId) {
            return restoreFirst(context, ACCOUNT_KEY + "=? AND " + MAILBOX_KEY + "=? AND " + SERVER_ID + "=?",
                    new String[] {String.valueOf(accountId), String.valueOf(mailboxId), serverId});
        }

        /**
         * The stored message of this account and mailbox with this subject, or null (the compose
         * screen's look-up of an earlier draft of a reply in the drafts mailbox).
         */
        public static Message findDraft(Context context, long accountId, long mailboxId, String subject) {
            return restoreFirst(context, ACCOUNT_KEY + "=? AND " + MAILBOX_KEY + "=? AND " + SUBJECT + "=?",
                    new String[] {String.valueOf(accountId), String.valueOf(mailboxId), subject});
        }

        /**
         * The stored message of this account with this Message-ID header value, or null: the query
         * of restoreWithServerId on the messageId column.
         */
        public static Message findByMessageId(Context context, long accountId, String messageId) {
            return restoreFirst(context, ACCOUNT_KEY + "=? AND " + MESSAGE_ID + "=?",
                    new String[] {String.valueOf(accountId), messageId});
        }

        /** The account of the message with this id, or -1. */
        public static long getAccountIdForMessageId(Context context, long messageId) {
            Cursor c = context.getContentResolver().query(
                    ContentUris.withAppendedId(CONTENT_URI, messageId), ACCOUNT_KEY_PROJECTION,
                    null, null, null);
            if (c == null) {
                return -1;
            }
            try {
                return c.moveToFirst() ? c.getLong(0) : -1;
            } finally {
                c.close();
            }
        }

        /** Whether the account has a message with this Message-ID header. */
        public static boolean messageExists(Context context, long accountId, String messageId) {
            return count(context, CONTENT_URI, ACCOUNT_KEY + "=? AND " + MESSAGE_ID + "=?",
                    new String[] {String.valueOf(accountId), messageId}) > 0;
        }

        /**
         * The References of this message (oldest first): its rows of the MessageReference table
         * (messageKey, reference). Like the other queries here it takes the context: the row holds none.
         */
        public String[] getReferences(Context context) {
            List<String> references = new ArrayList<>();
            Cursor c = context.getContentResolver().query(REFERENCE_URI, new String[] {"reference"},
                    "messageKey=?", new String[] {String.valueOf(id)}, RECORD_ID);
            if (c != null) {
                try {
                    while (c.moveToNext()) {
                        references.add(c.getString(0));
                    }
                } finally {
                    c.close();
                }
            }
            return references.toArray(new String[0]);
        }

        /**
         * The thread headers of a downloaded message (its References, then its In-Reply-To when
         * the References do not end with it), as message ids, oldest first; written as this
         * message's MessageReference rows by {@link #saveThreadReferences}. Null until set.
         */
        private transient List<String> threadReferences;

        /** Keeps the message's References and In-Reply-To headers (either may be null). */
        public void setThreadHeaders(String references, String inReplyTo) {
            final List<String> ids = new ArrayList<>();
            if (references != null) {
                for (String token : references.trim().split("\\s+")) {
                    if (!token.isEmpty() && !ids.contains(token)) {
                        ids.add(token);
                    }
                }
            }
            if (inReplyTo != null) {
                final String replyTo = inReplyTo.trim();
                if (!replyTo.isEmpty()) {
                    ids.remove(replyTo);
                    ids.add(replyTo);
                }
            }
            threadReferences = ids;
        }

        /**
         * Writes the thread headers kept by {@link #setThreadHeaders} as this (saved) message's
         * MessageReference rows, read back by {@link #getReferences(Context)}: they replace the
         * rows it had. Does nothing when none were set.
         */
        public void saveThreadReferences(Context context) {
            if (threadReferences == null || !isSaved()) {
                return;
            }
            final String[] messageKey = new String[] {String.valueOf(id)};
            context.getContentResolver().delete(REFERENCE_URI, "messageKey=?", messageKey);
            for (String reference : threadReferences) {
                final ContentValues values = new ContentValues(2);
                values.put("messageKey", id);
                values.put("reference", reference);
                context.getContentResolver().insert(REFERENCE_URI, values);
            }
        }

        /** Whether a server id is one the server gave (not empty, not a local placeholder). */
        public static boolean isValidServerId(String serverId) {
            return !TextUtils.isEmpty(serverId) && !serverId.startsWith(LOCAL_SERVER_ID_PREFIX);
        }

        public static boolean hasServerId(String serverId) {
            return isValidServerId(serverId);
        }

        /**
         * Leaves crash breadcrumbs about the message an operation runs on: whether its row still
         * stands, whether its server id is valid and whether it is still in the operation's source
         * mailbox.
         */
        public static void updateMessageOperation(long messageId, long srcMailboxId,
                workspace.intelligence.CrashLogger crashLogger, Context context) {
            final Message message = restoreMessageWithId(context, messageId);
            if (message == null) {
                crashLogger.leaveBreadcrumb("Message of the op does not exist");
                return;
            }
            crashLogger.leaveBreadcrumb("Message has a "
                    + (isValidServerId(message.serverId) ? "valid" : "invalid") + " server id and is "
                    + (message.mailboxKey == srcMailboxId ? "in" : "not in") + " the op's source mailbox");
        }

        /** The prefix of the server ids that the app gives messages that are not on the server yet. */
        public static final String LOCAL_SERVER_ID_PREFIX = "local:";

        /** The URI that queries the message table without the provider's implied limits. */
        public static Uri buildQueryUri(Uri contentUri) {
            return contentUri.buildUpon().appendQueryParameter("full", "1").build();
        }
    }

    /** Columns of the Attachment table. */
    public interface AttachmentColumns {
        String ID = "_id";
        String FILENAME = "fileName";
        String MIME_TYPE = "mimeType";
        String SIZE = "size";
        String CONTENT_ID = "contentId";
        String CONTENT_URI = "contentUri";
        String CACHED_FILE = "cachedFile";
        String MESSAGE_KEY = "messageKey";
        String LOCATION = "location";
        String ENCODING = "encoding";
        String CONTENT = "content";
        String FLAGS = "flags";
        String CONTENT_BYTES = "content_bytes";
        String ACCOUNT_KEY = "accountKey";
        String UI_STATE = "uiState";
        String UI_DESTINATION = "uiDestination";
        String UI_DOWNLOADED_SIZE = "uiDownloadedSize";
        String CIPHER_KEY = "cipherKey";
        String CACHE_KEY = "cacheKey";
        String EVENT_ID = "eventId";
        String EVENT_AUTHORITY = "eventAuthority";
        String FILE_LOGICAL_PATH = "fileLogicalPath";
    }

    /** An attachment row. */
    public static final class Attachment extends EmailContent implements AttachmentColumns {
        public static final String TABLE_NAME = "Attachment";
        public static final Uri CONTENT_URI = Uri.parse(AUTHORITY_URI + "/attachment");
        /** The attachments of a message: append the message id. */
        public static final Uri MESSAGE_ID_URI = Uri.parse(AUTHORITY_URI + "/attachment/message");
        public static final Uri MESSAGE_ATTACHMENTS_URI = MESSAGE_ID_URI;

        public static final int FLAG_ICS_ALTERNATIVE_PART = 1 << 0;
        public static final int FLAG_DOWNLOAD_FORWARD = 1 << 1;
        public static final int FLAG_DOWNLOAD_USER_REQUEST = 1 << 2;
        public static final int FLAG_DUMMY_ATTACHMENT = 1 << 3;
        public static final int FLAG_POLICY_DISALLOWS_DOWNLOAD = 1 << 9;
        public static final int FLAG_SMART_FORWARD = 1 << 10;
        public static final int FLAG_INLINE = 1 << 11;

        public static final String[] CONTENT_PROJECTION = {
                ID, FILENAME, MIME_TYPE, SIZE, CONTENT_ID, AttachmentColumns.CONTENT_URI,
                CACHED_FILE, MESSAGE_KEY, LOCATION, ENCODING, CONTENT, FLAGS, CONTENT_BYTES,
                ACCOUNT_KEY, UI_STATE, UI_DESTINATION, UI_DOWNLOADED_SIZE, CIPHER_KEY, CACHE_KEY,
                EVENT_ID, EVENT_AUTHORITY, FILE_LOGICAL_PATH
        };

        public static final int CONTENT_ID_COLUMN = 0;
        public static final int CONTENT_FILENAME_COLUMN = 1;
        public static final int CONTENT_MIME_TYPE_COLUMN = 2;
        public static final int CONTENT_SIZE_COLUMN = 3;
        public static final int CONTENT_CONTENT_ID_COLUMN = 4;
        public static final int CONTENT_CONTENT_URI_COLUMN = 5;
        public static final int CONTENT_CACHED_FILE_COLUMN = 6;
        public static final int CONTENT_MESSAGE_ID_COLUMN = 7;
        public static final int CONTENT_LOCATION_COLUMN = 8;
        public static final int CONTENT_ENCODING_COLUMN = 9;
        public static final int CONTENT_CONTENT_COLUMN = 10;
        public static final int CONTENT_FLAGS_COLUMN = 11;
        public static final int CONTENT_CONTENT_BYTES_COLUMN = 12;
        public static final int CONTENT_ACCOUNT_KEY_COLUMN = 13;
        public static final int CONTENT_UI_STATE_COLUMN = 14;
        public static final int CONTENT_UI_DESTINATION_COLUMN = 15;
        public static final int CONTENT_UI_DOWNLOADED_SIZE_COLUMN = 16;
        public static final int CONTENT_CIPHER_KEY_COLUMN = 17;
        public static final int CONTENT_CACHE_KEY_COLUMN = 18;
        public static final int CONTENT_EVENT_ID_COLUMN = 19;
        public static final int CONTENT_EVENT_AUTHORITY_COLUMN = 20;
        public static final int CONTENT_FILE_LOGICAL_PATH_COLUMN = 21;

        public String fileName;
        public String mimeType;
        public long size;
        public String contentId;
        public String contentUri;
        public String cachedFile;
        public long messageKey;
        public String location;
        public String encoding;
        public String content;
        public int flags;
        public byte[] contentBytes;
        public long accountKey;
        public int uiState;
        public int uiDestination;
        public int uiDownloadedSize;
        public String cipherKey;
        public String cacheKey;
        public String eventId;
        public String eventAuthority;
        public String logicalPath;
        /**
         * The folder a user save writes the file to (AttachmentUtils); nothing sets it, so such a
         * save goes to the public Downloads folder; not a column.
         */
        public String mSavePath;

        public Attachment() {
            baseUri = CONTENT_URI;
        }

        public String getContentUri() {
            return contentUri;
        }

        public void setContentUri(String contentUri) {
            this.contentUri = contentUri;
        }

        public String getCachedFileUri() {
            return cachedFile;
        }

        public String getName() {
            return fileName;
        }

        public String getContentType() {
            return mimeType;
        }

        @Override
        public void restoreFromCursor(Cursor cursor) {
            baseUri = CONTENT_URI;
            id = cursor.getLong(CONTENT_ID_COLUMN);
            fileName = cursor.getString(CONTENT_FILENAME_COLUMN);
            mimeType = cursor.getString(CONTENT_MIME_TYPE_COLUMN);
            size = cursor.getLong(CONTENT_SIZE_COLUMN);
            contentId = cursor.getString(CONTENT_CONTENT_ID_COLUMN);
            contentUri = cursor.getString(CONTENT_CONTENT_URI_COLUMN);
            cachedFile = cursor.getString(CONTENT_CACHED_FILE_COLUMN);
            messageKey = cursor.getLong(CONTENT_MESSAGE_ID_COLUMN);
            location = cursor.getString(CONTENT_LOCATION_COLUMN);
            encoding = cursor.getString(CONTENT_ENCODING_COLUMN);
            content = cursor.getString(CONTENT_CONTENT_COLUMN);
            flags = cursor.getInt(CONTENT_FLAGS_COLUMN);
            contentBytes = cursor.getBlob(CONTENT_CONTENT_BYTES_COLUMN);
            accountKey = cursor.getLong(CONTENT_ACCOUNT_KEY_COLUMN);
            uiState = cursor.getInt(CONTENT_UI_STATE_COLUMN);
            uiDestination = cursor.getInt(CONTENT_UI_DESTINATION_COLUMN);
            uiDownloadedSize = cursor.getInt(CONTENT_UI_DOWNLOADED_SIZE_COLUMN);
            cipherKey = cursor.getString(CONTENT_CIPHER_KEY_COLUMN);
            cacheKey = cursor.getString(CONTENT_CACHE_KEY_COLUMN);
            eventId = cursor.getString(CONTENT_EVENT_ID_COLUMN);
            eventAuthority = cursor.getString(CONTENT_EVENT_AUTHORITY_COLUMN);
            logicalPath = cursor.getString(CONTENT_FILE_LOGICAL_PATH_COLUMN);
        }

        @Override
        public ContentValues toContentValues() {
            ContentValues values = new ContentValues();
            values.put(FILENAME, fileName);
            values.put(MIME_TYPE, mimeType);
            values.put(SIZE, size);
            values.put(CONTENT_ID, contentId);
            values.put(AttachmentColumns.CONTENT_URI, contentUri);
            values.put(CACHED_FILE, cachedFile);
            values.put(MESSAGE_KEY, messageKey);
            values.put(LOCATION, location);
            values.put(ENCODING, encoding);
            values.put(CONTENT, content);
            values.put(FLAGS, flags);
            values.put(CONTENT_BYTES, contentBytes);
            values.put(ACCOUNT_KEY, accountKey);
            values.put(UI_STATE, uiState);
            values.put(UI_DESTINATION, uiDestination);
            values.put(UI_DOWNLOADED_SIZE, uiDownloadedSize);
            values.put(CIPHER_KEY, cipherKey);
            values.put(CACHE_KEY, cacheKey);
            values.put(EVENT_ID, eventId);
            values.put(EVENT_AUTHORITY, eventAuthority);
            values.put(FILE_LOGICAL_PATH, logicalPath);
            return values;
        }

        public static Attachment restoreAttachmentWithId(Context context, long id) {
            return restoreContentWithId(context, Attachment.class, CONTENT_URI, CONTENT_PROJECTION, id);
        }

        public static Attachment findById(Context context, long id) {
            return restoreAttachmentWithId(context, id);
        }

        public static Attachment restoreWithId(Context context, long id) {
            return restoreAttachmentWithId(context, id);
        }

        /** The attachments of a message, in the order they were stored. */
        public static Attachment[] restoreAttachmentsWithMessageId(Context context, long messageId) {
            Uri uri = ContentUris.withAppendedId(MESSAGE_ID_URI, messageId);
            List<Attachment> list = queryAll(context, Attachment.class, uri, CONTENT_PROJECTION,
                    null, null);
            return list.toArray(new Attachment[0]);
        }

        public static List<Attachment> loadAllForMessage(Context context, long messageId) {
            Uri uri = ContentUris.withAppendedId(MESSAGE_ID_URI, messageId);
            return queryAll(context, Attachment.class, uri, CONTENT_PROJECTION, null, null);
        }

        /** JSON form of an attachment, as the UI and the operations pass it on. */
        public JSONObject toJson() throws JSONException {
            JSONObject json = new JSONObject();
            json.put(ID, id);
            json.put(FILENAME, fileName);
            json.put(MIME_TYPE, mimeType);
            json.put(SIZE, size);
            json.put(CONTENT_ID, contentId);
            json.put(AttachmentColumns.CONTENT_URI, contentUri);
            json.put(CACHED_FILE, cachedFile);
            json.put(MESSAGE_KEY, messageKey);
            json.put(LOCATION, location);
            json.put(ENCODING, encoding);
            json.put(FLAGS, flags);
            json.put(ACCOUNT_KEY, accountKey);
            return json;
        }

        public static Attachment fromJson(JSONObject json) {
            Attachment a = new Attachment();
            a.id = json.optLong(ID, NOT_SAVED);
            a.fileName = json.optString(FILENAME, null);
            a.mimeType = json.optString(MIME_TYPE, null);
            a.size = json.optLong(SIZE);
            a.contentId = json.optString(CONTENT_ID, null);
            a.contentUri = json.optString(AttachmentColumns.CONTENT_URI, null);
            a.cachedFile = json.optString(CACHED_FILE, null);
            a.messageKey = json.optLong(MESSAGE_KEY);
            a.location = json.optString(LOCATION, null);
            a.encoding = json.optString(ENCODING, null);
            a.flags = json.optInt(FLAGS);
            a.accountKey = json.optLong(ACCOUNT_KEY);
            return a;
        }

        public static List<Attachment> fromJsonArray(JSONArray array) throws JSONException {
            List<Attachment> list = new ArrayList<>(array.length());
            for (int i = 0; i < array.length(); i++) {
                list.add(fromJson(array.getJSONObject(i)));
            }
            return list;
        }

        /** The attachments of a JSON array string; an empty list for null or bad JSON. */
        public static List<Attachment> getAttachmentListFromJson(String json) {
            if (TextUtils.isEmpty(json)) {
                return new ArrayList<>();
            }
            try {
                return fromJsonArray(new JSONArray(json));
            } catch (JSONException e) {
                return new ArrayList<>();
            }
        }

        /** The JSON array string of the attachments. */
        public static String toJsonString(List<Attachment> attachments) {
            JSONArray array = new JSONArray();
            try {
                for (Attachment a : attachments) {
                    array.put(a.toJson());
                }
            } catch (JSONException e) {
                return null;
            }
            return array.toString();
        }
    }

    /** Columns of the Body table. */
    public interface BodyColumns {
        String ID = "_id";
        String MESSAGE_KEY = "messageKey";
        String HTML_CONTENT = "htmlContent";
        String TEXT_CONTENT = "textContent";
        String HTML_REPLY = "htmlReply";
        String TEXT_REPLY = "textReply";
        String SOURCE_MESSAGE_KEY = "sourceMessageKey";
        String INTRO_TEXT = "introText";
        String QUOTED_TEXT_START_POS = "quotedTextStartPos";
        String FLAGS = "flags";
    }

    /** The body of a message. */
    public static final class Body extends EmailContent implements BodyColumns {
        public static final String TABLE_NAME = "Body";
        public static final Uri CONTENT_URI = Uri.parse(AUTHORITY_URI + "/body");

        public static final String[] CONTENT_PROJECTION = {
                ID, MESSAGE_KEY, HTML_CONTENT, TEXT_CONTENT, HTML_REPLY, TEXT_REPLY,
                SOURCE_MESSAGE_KEY, INTRO_TEXT, QUOTED_TEXT_START_POS, FLAGS
        };

        public long messageKey;
        public String htmlContent;
        public String textContent;
        public String htmlReply;
        public String textReply;
        public long sourceKey;
        public String introText;
        public int quotedTextStartPos;
        /** The Body table's flags column (bit 1: a body was truncated, bit 2: compressed, as Utilities sets them). */
        public int flags;
        /**
         * The server id of the body's message (EmailUtils sets it before the body is saved); the Body
         * table has no column for it, so it is not stored.
         */
        public String serverId;

        public Body() {
            baseUri = CONTENT_URI;
        }

        @Override
        public void restoreFromCursor(Cursor cursor) {
            baseUri = CONTENT_URI;
            id = cursor.getLong(0);
            messageKey = cursor.getLong(1);
            htmlContent = cursor.getString(2);
            textContent = cursor.getString(3);
            htmlReply = cursor.getString(4);
            textReply = cursor.getString(5);
            sourceKey = cursor.getLong(6);
            introText = cursor.getString(7);
            quotedTextStartPos = cursor.getInt(8);
            flags = cursor.getInt(9);
        }

        @Override
        public ContentValues toContentValues() {
            ContentValues values = new ContentValues();
            values.put(MESSAGE_KEY, messageKey);
            values.put(HTML_CONTENT, htmlContent);
            values.put(TEXT_CONTENT, textContent);
            values.put(HTML_REPLY, htmlReply);
            values.put(TEXT_REPLY, textReply);
            values.put(SOURCE_MESSAGE_KEY, sourceKey);
            values.put(INTRO_TEXT, introText);
            values.put(QUOTED_TEXT_START_POS, quotedTextStartPos);
            values.put(FLAGS, flags);
            return values;
        }

        /**
         * The content columns of a parsed body (html/text content, replies, intro text, as
         * MIMEBodyParser.extractBody fills them), to update a stored body row: its message key,
         * source, quoted-text position and flags stay as they are.
         */
        public ContentValues toUpdateValues() {
            ContentValues values = new ContentValues();
            values.put(HTML_CONTENT, htmlContent);
            values.put(TEXT_CONTENT, textContent);
            values.put(HTML_REPLY, htmlReply);
            values.put(TEXT_REPLY, textReply);
            values.put(INTRO_TEXT, introText);
            return values;
        }

        /** The body of the message, or null. */
        public static Body restoreByMessageKey(Context context, long messageKey) {
            Cursor c = context.getContentResolver().query(CONTENT_URI, CONTENT_PROJECTION,
                    MESSAGE_KEY + "=?", new String[] {String.valueOf(messageKey)}, null);
            if (c == null) {
                return null;
            }
            try {
                return c.moveToFirst() ? getContent(c, Body.class) : null;
            } finally {
                c.close();
            }
        }

        /** The mimeContentUri column of the message's body row (where its MIME file is stored), or null. */
        public static String getMimeContentUri(Context context, long messageId) {
            return ProviderQueries.getFirstRowString(context, CONTENT_URI, new String[] {"mimeContentUri"},
                    MESSAGE_KEY + "=?", new String[] {String.valueOf(messageId)}, null, 0);
        }

        /** The source message key of the message's body row (the message replied to or forwarded), 0 without one. */
        public static long lookupSourceKey(Context context, long messageId) {
            return ProviderQueries.getFirstRowLong(context, CONTENT_URI, new String[] {SOURCE_MESSAGE_KEY},
                    MESSAGE_KEY + "=?", new String[] {String.valueOf(messageId)}, null, 0, 0L);
        }
    }

    /** The message details row: the bodies and MIME of one message, as the viewer loads them. */
    public static final class MessageDetails extends EmailContent {
        public static final String TABLE_NAME = "MessageDetails";
        public static final Uri CONTENT_URI = Uri.parse(AUTHORITY_URI + "/messageDetails");
        public static final Uri MIME_URI = Uri.parse(AUTHORITY_URI + "/messageDetails/mime");

        public static final String MESSAGE_KEY = "messageKey";
        public static final String HTML_CONTENT = "htmlContent";
        public static final String TEXT_CONTENT = "textContent";
        public static final String HTML_REPLY = "htmlReply";
        public static final String TEXT_REPLY = "textReply";
        public static final String INTRO_TEXT = "introText";
        public static final String QUOTED_TEXT_START_POS = "quotedTextStartPos";
        public static final String FLAGS = "flags";

        public static final String[] CONTENT_PROJECTION = {
                RECORD_ID, MESSAGE_KEY, HTML_CONTENT, TEXT_CONTENT, HTML_REPLY, TEXT_REPLY,
                INTRO_TEXT, QUOTED_TEXT_START_POS, FLAGS
        };
        private static final String[] ID_ONLY = {RECORD_ID};

        public long messageKey;
        public String htmlContent;
        public String textContent;
        public String htmlReply;
        public String textReply;
        public String introText;
        public int quotedTextStartPos;
        public int flags;

        public MessageDetails() {
            baseUri = CONTENT_URI;
        }

        @Override
        public void restoreFromCursor(Cursor cursor) {
            baseUri = CONTENT_URI;
            id = cursor.getLong(0);
            messageKey = cursor.getLong(1);
            htmlContent = cursor.getString(2);
            textContent = cursor.getString(3);
            htmlReply = cursor.getString(4);
            textReply = cursor.getString(5);
            introText = cursor.getString(6);
            quotedTextStartPos = cursor.getInt(7);
            flags = cursor.getInt(8);
        }

        @Override
        public ContentValues toContentValues() {
            ContentValues values = new ContentValues();
            values.put(MESSAGE_KEY, messageKey);
            values.put(HTML_CONTENT, htmlContent);
            values.put(TEXT_CONTENT, textContent);
            values.put(HTML_REPLY, htmlReply);
            values.put(TEXT_REPLY, textReply);
            values.put(INTRO_TEXT, introText);
            values.put(QUOTED_TEXT_START_POS, quotedTextStartPos);
            values.put(FLAGS, flags);
            return values;
        }

        public String getHtmlBody() {
            return htmlContent;
        }

        public String getTextBody() {
            return textContent;
        }

        /** The details of the message, or null. */
        public static MessageDetails restoreWithMessageId(Context context, long messageId) {
            Cursor c = context.getContentResolver().query(CONTENT_URI, CONTENT_PROJECTION,
                    MESSAGE_KEY + "=?", new String[] {String.valueOf(messageId)}, null);
            if (c == null) {
                return null;
            }
            try {
                return c.moveToFirst() ? getContent(c, MessageDetails.class) : null;
            } finally {
                c.close();
            }
        }

        public static MessageDetails restoreForMessage(Context context, long messageId) {
            return restoreWithMessageId(context, messageId);
        }

        public static MessageDetails loadForMessage(Context context, long messageId) {
            return restoreWithMessageId(context, messageId);
        }

        /** The id of the details row of the message, or -1. */
        public static long getIdForMessage(Context context, long messageId) {
            Cursor c = context.getContentResolver().query(CONTENT_URI, ID_ONLY,
                    MESSAGE_KEY + "=?", new String[] {String.valueOf(messageId)}, null);
            if (c == null) {
                return -1;
            }
            try {
                return c.moveToFirst() ? c.getLong(0) : -1;
            } finally {
                c.close();
            }
        }

        public static boolean exists(Context context, long messageId) {
            return getIdForMessage(context, messageId) != -1;
        }

        /** The URI of the stored MIME of the message. */
        public static Uri getMimeUri(long messageId) {
            return ContentUris.withAppendedId(MIME_URI, messageId);
        }
    }

    /** A row that maps a message to one of the mailboxes it is in (with its server id there). */
    public static final class MessageToMailbox extends EmailContent {
        public static final String TABLE_NAME = "MessageToMailbox";
        public static final Uri CONTENT_URI = Uri.parse(AUTHORITY_URI + "/messageToMailbox");

        public static final String MESSAGE_KEY = "messageKey";
        public static final String MAILBOX_KEY = "mailboxKey";
        public static final String SERVER_ID = "syncServerId";
        public static final String[] PROJECTION = {RECORD_ID, MESSAGE_KEY, MAILBOX_KEY, SERVER_ID};

        public long messageId;
        public long mailboxKey;
        public String serverId;

        public MessageToMailbox() {
            baseUri = CONTENT_URI;
        }

        @Override
        public void restoreFromCursor(Cursor cursor) {
            baseUri = CONTENT_URI;
            id = cursor.getLong(0);
            messageId = cursor.getLong(1);
            mailboxKey = cursor.getLong(2);
            serverId = cursor.getString(3);
        }

        @Override
        public ContentValues toContentValues() {
            ContentValues values = new ContentValues();
            values.put(MESSAGE_KEY, messageId);
            values.put(MAILBOX_KEY, mailboxKey);
            values.put(SERVER_ID, serverId);
            return values;
        }

        /** The mailboxes that the message is in. */
        public static RecordList<MessageToMailbox> getForMessage(Context context, long messageId) {
            return new RecordList<>(queryAll(context, MessageToMailbox.class, CONTENT_URI, PROJECTION,
                    MESSAGE_KEY + "=?", new String[] {String.valueOf(messageId)}));
        }

        /**
         * The mailboxes that the message is in, by mailbox key (ascending), each with the
         * message's server id there; empty when it is in none.
         */
        public static LongSparseArray<String> restoreByMessageKey(Context context, long messageKey) {
            LongSparseArray<String> serverIds = new LongSparseArray<>();
            for (MessageToMailbox row : getForMessage(context, messageKey)) {
                serverIds.put(row.mailboxKey, row.serverId);
            }
            return serverIds;
        }
    }

    /** A row that tells which search a message came in by. */
    public static final class SearchTypeMessageMapping extends EmailContent {
        public static final String TABLE_NAME = "SearchTypeMessageMapping";
        public static final Uri CONTENT_URI = Uri.parse(AUTHORITY_URI + "/searchTypeMessageMapping");

        public static final String MESSAGE_KEY = "messageKey";
        public static final String SEARCH_TYPE = "searchType";
        /** The mailbox the search result was found in, and the result's server id there. */
        public static final String MAILBOX_KEY = "mailboxKey";
        public static final String SERVER_ID = "serverId";
        public static final String[] PROJECTION = {RECORD_ID, MESSAGE_KEY, SEARCH_TYPE};

        public long messageKey;
        public int searchType;
        public long mailboxKey;
        public String serverId;

        public SearchTypeMessageMapping() {
            baseUri = CONTENT_URI;
        }

        public SearchTypeMessageMapping(long messageKey, int searchType) {
            this();
            this.messageKey = messageKey;
            this.searchType = searchType;
        }

        @Override
        public void restoreFromCursor(Cursor cursor) {
            baseUri = CONTENT_URI;
            id = cursor.getLong(0);
            messageKey = cursor.getLong(1);
            searchType = cursor.getInt(2);
        }

        @Override
        public ContentValues toContentValues() {
            ContentValues values = new ContentValues();
            values.put(MESSAGE_KEY, messageKey);
            values.put(SEARCH_TYPE, searchType);
            values.put(MAILBOX_KEY, mailboxKey);
            values.put(SERVER_ID, serverId);
            return values;
        }
    }

    /**
     * The rows that tie a message (an event forwarded or answered by mail) to its calendar event:
     * message_id, event_id (the calendar's server id) and server_id (the event's sync id), in the
     * MessageEventMapping table of EmailDatabaseSchema.
     */
    public static final class MessageEventMapping {
        public static final Uri CONTENT_URI = Uri.parse(AUTHORITY_URI + "/messageEventMapping");

        private MessageEventMapping() {
        }

        /** Stores one mapping row (ForwardEventInfo fills message_id, event_id and server_id). */
        public static void save(Context context, ContentValues values) {
            context.getContentResolver().insert(CONTENT_URI, values);
        }

        /**
         * The message has been sent, so its mapping rows (read only to build the send:
         * SmartSendInfo, EasOutboxSyncHandler) are dropped.
         */
        public static void onMessageSent(Context context, long messageId) {
            context.getContentResolver().delete(CONTENT_URI, "message_id=?",
                    new String[] {String.valueOf(messageId)});
        }
    }

    /** The URIs of the provider's raw message table. */
    public static final class MessageTable {
        public static final Uri CONTENT_URI = Uri.parse(AUTHORITY_URI + "/messageTable");

        private MessageTable() {
        }
    }

    /** The URIs of the user's custom mailboxes (favourite folders). */
    public static final class CustomMailbox {
        public static final Uri CONTENT_URI = Uri.parse(AUTHORITY_URI + "/customMailbox");

        private CustomMailbox() {
        }
    }

    /** The URIs of the mapping of custom mailboxes to mailboxes. */
    public static final class CustomMailboxMapping {
        public static final Uri CONTENT_URI = Uri.parse(AUTHORITY_URI + "/customMailboxMapping");

        private CustomMailboxMapping() {
        }
    }

    /** The IRM (rights management) templates of an account. */
    public static final class IrmTemplates {
        public static final Uri CONTENT_URI = Uri.parse(AUTHORITY_URI + "/irmTemplate");

        // The columns of the templates' table, IRMOutgoingMailRestrictions (DatabaseCreator).
        public static final String ACCOUNT_KEY = "accountID";
        public static final String TEMPLATE_ID = "templateID";
        public static final String NAME = "templateName";
        public static final String DESCRIPTION = "templateDescription";
        public static final String[] PROJECTION = {RECORD_ID, TEMPLATE_ID, NAME, DESCRIPTION, ACCOUNT_KEY};

        private IrmTemplates() {
        }

        public static int deleteByAccountId(ContentResolver resolver, long accountId) {
            return resolver.delete(CONTENT_URI, ACCOUNT_KEY + "=?",
                    new String[] {String.valueOf(accountId)});
        }
    }

    private static Uri uriWithLimit(Uri uri, int limit) {
        return uri.buildUpon().appendQueryParameter("limit", Integer.toString(limit)).build();
    }

    /**
     * One IRM template that the server offers for outgoing mail (an entry of the Settings command's
     * rights-management information), as com.jalvidor.irm.IRMTemplatesParser reads it; stored per
     * account in the {@link IrmTemplates} rows.
     */
    public static final class IRMSettingsForOutgoingMail {
        public String templateId;
        public String name;
        public String description;
        public long accountId;

        public ContentValues toContentValues() {
            final ContentValues values = new ContentValues();
            values.put(IrmTemplates.TEMPLATE_ID, templateId);
            values.put(IrmTemplates.NAME, name);
            values.put(IrmTemplates.DESCRIPTION, description);
            values.put(IrmTemplates.ACCOUNT_KEY, accountId);
            return values;
        }
    }

    /**
     * The rights-management (IRM) licence of one received message: a row of the IRMRestrictions
     * table (DatabaseCreator / EmailDatabaseSchema), keyed by the message's id in its messageId
     * column; the message cursor reads the same columns into MessageIRMInfo.
     */
    public static final class IRMRestrictions extends EmailContent {
        public static final String TABLE_NAME = "IRMRestrictions";
        public static final Uri CONTENT_URI = Uri.parse(AUTHORITY_URI + "/irmRestrictions");

        public static final String MESSAGE_ID = "messageId";
        public static final String[] CONTENT_PROJECTION = {
                RECORD_ID, "templateID", "templateName", "templateDescription", "rmOwner",
                "contentOwner", "contentExpiryDate", "printAllowed", "replyAllAllowed",
                "replyAllowed", "forwardAllowed", "editAllowed", "modifyRecipientsAllowed",
                "exportAllowed", "extractAllowed", "programmaticAccessAllowed", MESSAGE_ID
        };

        /** The id of the message the licence belongs to (the messageId column). */
        public long messageKey;
        public String templateId;
        public String templateName;
        public String templateDescription;
        public boolean rmOwner;
        public String contentOwner;
        public String contentExpiryDate;
        public boolean printAllowed;
        public boolean replyAllAllowed;
        public boolean replyAllowed;
        public boolean forwardAllowed;
        public boolean editAllowed;
        public boolean modifyRecipientsAllowed;
        public boolean exportAllowed;
        public boolean extractAllowed;
        public boolean programmaticAccessAllowed;

        public IRMRestrictions() {
            baseUri = CONTENT_URI;
        }

        @Override
        public void restoreFromCursor(Cursor cursor) {
            baseUri = CONTENT_URI;
            id = cursor.getLong(0);
            templateId = cursor.getString(1);
            templateName = cursor.getString(2);
            templateDescription = cursor.getString(3);
            rmOwner = cursor.getInt(4) == 1;
            contentOwner = cursor.getString(5);
            contentExpiryDate = cursor.getString(6);
            printAllowed = cursor.getInt(7) == 1;
            replyAllAllowed = cursor.getInt(8) == 1;
            replyAllowed = cursor.getInt(9) == 1;
            forwardAllowed = cursor.getInt(10) == 1;
            editAllowed = cursor.getInt(11) == 1;
            modifyRecipientsAllowed = cursor.getInt(12) == 1;
            exportAllowed = cursor.getInt(13) == 1;
            extractAllowed = cursor.getInt(14) == 1;
            programmaticAccessAllowed = cursor.getInt(15) == 1;
            messageKey = cursor.getLong(16);
        }

        @Override
        public ContentValues toContentValues() {
            final ContentValues values = new ContentValues();
            values.put("templateID", templateId);
            values.put("templateName", templateName);
            values.put("templateDescription", templateDescription);
            values.put("rmOwner", rmOwner ? 1 : 0);
            values.put("contentOwner", contentOwner);
            values.put("contentExpiryDate", contentExpiryDate);
            values.put("printAllowed", printAllowed ? 1 : 0);
            values.put("replyAllAllowed", replyAllAllowed ? 1 : 0);
            values.put("replyAllowed", replyAllowed ? 1 : 0);
            values.put("forwardAllowed", forwardAllowed ? 1 : 0);
            values.put("editAllowed", editAllowed ? 1 : 0);
            values.put("modifyRecipientsAllowed", modifyRecipientsAllowed ? 1 : 0);
            values.put("exportAllowed", exportAllowed ? 1 : 0);
            values.put("extractAllowed", extractAllowed ? 1 : 0);
            values.put("programmaticAccessAllowed", programmaticAccessAllowed ? 1 : 0);
            values.put(MESSAGE_ID, messageKey);
            return values;
        }
    }
}

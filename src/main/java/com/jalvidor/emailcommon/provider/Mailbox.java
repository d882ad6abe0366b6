package com.jalvidor.emailcommon.provider;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * A folder of an account (mail folder, calendar, contacts ...), stored in the Mailbox table.
 *
 * Types: 0 inbox, 1 a user's mail folder, 2 a parent folder, 3 drafts, 4 outbox, 5 sent,
 * 6 trash, 7 junk, 8 search results; from 64 on the folders that hold no mail: 65 calendar,
 * 66 contacts, 67 tasks, 80 a delegated calendar.
 */
public class Mailbox extends EmailContent implements Parcelable {

    public static final String TABLE_NAME = "Mailbox";
    public static final Uri CONTENT_URI = Uri.parse(EmailContent.AUTHORITY_URI + "/mailbox");
    /** Clears the sync state of the mailboxes that match the selection. */
    public static final Uri CLEAR_URI = Uri.parse(EmailContent.AUTHORITY_URI + "/mailboxClear");

    public static final int TYPE_INBOX = 0;
    public static final int TYPE_MAIL = 1;
    public static final int TYPE_PARENT = 2;
    public static final int TYPE_DRAFTS = 3;
    public static final int TYPE_OUTBOX = 4;
    public static final int TYPE_SENT = 5;
    public static final int TYPE_TRASH = 6;
    public static final int TYPE_JUNK = 7;
    public static final int TYPE_SEARCH = 8;
    /** Types from here on hold no mail. */
    public static final int TYPE_NOT_EMAIL = 64;
    public static final int TYPE_CALENDAR = 65;
    public static final int TYPE_CONTACTS = 66;
    public static final int TYPE_TASKS = 67;
    public static final int TYPE_DELEGATED_CALENDAR = 80;

    public static final int NO_MAILBOX = -1;

    public static final int FLAG_HAS_CHILDREN = 1 << 0;
    public static final int FLAG_CHILDREN_VISIBLE = 1 << 1;
    public static final int FLAG_HOLDS_MAIL = 1 << 3;
    public static final int FLAG_ACCEPTS_MOVED_MAIL = 1 << 4;
    public static final int FLAG_SUPPORTS_SETTINGS = 1 << 5;
    public static final int FLAG_LOCAL_ONLY = 1 << 6;
    public static final int FLAG_READ_ONLY = 1 << 7;
    public static final int FLAG_EWS = 1 << 8;
    public static final int FLAG_UNSUPPORTED_DRAFTS = 1 << 9;
    public static final int FLAG_SYNC_SETTINGS_LOCKED = 1 << 10;

    /** Sync interval of a mailbox that syncs by push. */
    public static final int CHECK_INTERVAL_PUSH = -2;
    public static final int CHECK_INTERVAL_NEVER = -1;

    public static final String DISPLAY_NAME = "displayName";
    public static final String SERVER_ID = "serverId";
    public static final String PARENT_SERVER_ID = "parentServerId";
    public static final String PARENT_KEY = "parentKey";
    public static final String ACCOUNT_KEY = "accountKey";
    public static final String TYPE = "type";
    public static final String SYNC_KEY = "syncKey";
    public static final String SYNC_LOOKBACK = "syncLookback";
    public static final String SYNC_INTERVAL = "syncInterval";
    public static final String SYNC_TIME = "syncTime";
    public static final String FLAG_VISIBLE = "flagVisible";
    public static final String FLAGS = "flags";
    public static final String SYNC_STATUS = "syncStatus";
    public static final String UI_SYNC_STATUS = "uiSyncStatus";
    public static final String TOTAL_COUNT = "totalCount";
    public static final String HIERARCHICAL_NAME = "hierarchicalName";
    public static final String EMAIL_ADDRESS = "emailAddress";

    public static final String[] CONTENT_PROJECTION = {
            RECORD_ID, DISPLAY_NAME, SERVER_ID, PARENT_SERVER_ID, ACCOUNT_KEY, TYPE, SYNC_KEY,
            SYNC_LOOKBACK, SYNC_INTERVAL, SYNC_TIME, FLAG_VISIBLE, FLAGS, SYNC_STATUS,
            PARENT_KEY, TOTAL_COUNT, HIERARCHICAL_NAME, EMAIL_ADDRESS, UI_SYNC_STATUS
    };
    public static final String[] PROJECTION = CONTENT_PROJECTION;

    /** Sync extras: the mailboxes to sync, and the kind of sync asked for. */
    public static final String SYNC_EXTRA_MAILBOX_ID = "__mailboxId__";
    public static final String SYNC_EXTRA_MAILBOX_IDS = "__mailboxIds__";
    public static final String SYNC_EXTRA_ACCOUNT_ONLY = "__account_only__";
    public static final String SYNC_EXTRA_PUSH_ONLY = "__push_only__";
    public static final String SYNC_EXTRA_INITIAL = "__initial_sync__";
    public static final String SYNC_EXTRA_PENDING = "__pending_sync__";
    public static final String SYNC_EXTRA_SMART_FOLDER = "__smart_folder__";

    private static final String[] MAILBOX_TYPE_PROJECTION = {TYPE};
    private static final String ACCOUNT_AND_TYPE_SELECTION = ACCOUNT_KEY + "=? AND " + TYPE + "=?";

    public String displayName;
    public String serverId;
    public String parentServerId;
    public long parentKey = NO_MAILBOX;
    public long accountKey;
    public int type;
    public String syncKey;
    public int syncLookback;
    public int syncInterval;
    public long syncTime;
    public boolean flagVisible = true;
    public int flags;
    public String syncStatus;
    public int uiSyncStatus;
    public int totalCount;
    public String hierarchicalName;
    /** The address of the delegator, for a delegated mailbox. */
    public String emailAddress;

    public Mailbox() {
        baseUri = CONTENT_URI;
    }

    public Mailbox(Parcel in) {
        baseUri = CONTENT_URI;
        id = in.readLong();
        displayName = in.readString();
        serverId = in.readString();
        parentServerId = in.readString();
        parentKey = in.readLong();
        accountKey = in.readLong();
        type = in.readInt();
        syncKey = in.readString();
        syncLookback = in.readInt();
        syncInterval = in.readInt();
        syncTime = in.readLong();
        flagVisible = in.readInt() == 1;
        flags = in.readInt();
        syncStatus = in.readString();
        totalCount = in.readInt();
        hierarchicalName = in.readString();
        emailAddress = in.readString();
        uiSyncStatus = in.readInt();
    }

    public long getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public String getServerId() {
        return serverId;
    }

    public String getDisplayName() {
        return displayName;
    }

    public long getAccountKey() {
        return accountKey;
    }

    // Loading

    public static Mailbox restoreMailboxWithId(Context context, long id) {
        return restoreContentWithId(context, Mailbox.class, CONTENT_URI, CONTENT_PROJECTION, id);
    }

    public static Mailbox findById(Context context, long id) {
        return restoreMailboxWithId(context, id);
    }

    private static Mailbox queryFirst(Context context, String selection, String[] args) {
        Cursor c = context.getContentResolver().query(CONTENT_URI, CONTENT_PROJECTION, selection,
                args, null);
        if (c == null) {
            return null;
        }
        try {
            return c.moveToFirst() ? getContent(c, Mailbox.class) : null;
        } finally {
            c.close();
        }
    }

    /** The account's mailbox with this server id, or null. */
    public static Mailbox findByServerId(Context context, long accountId, String serverId) {
        return queryFirst(context, ACCOUNT_KEY + "=? AND " + SERVER_ID + "=?",
                new String[] {String.valueOf(accountId), serverId});
    }

    /**
     * Adds a mailbox of the account that the server reported, as ews.mail.DelegatedAccountManager's
     * createInboxMailbox builds it: flags by type, and the parent's server id with the key of the
     * stored parent (-1 for both without a parent).
     *
     * @param account the account's row (an {@code Account}; typed by its base class, as Account is not
     *                built with this class)
     * @return the new mailbox's id, or null when the insert failed
     */
    public static Long create(Context context, String serverId, String displayName, int type,
            String parentServerId, EmailContent account) {
        final ContentValues values = new ContentValues();
        final int flags;
        switch (type) {
            case 0:
            case 1:
            case 6:
            case 7:
            case 11:
                flags = 88;
                break;
            case 4:
                flags = 200;
                break;
            default:
                flags = 72;
        }
        values.put(FLAGS, flags);
        if (parentServerId != null) {
            values.put(PARENT_SERVER_ID, parentServerId);
            final Mailbox parent = findByServerId(context, account.id, parentServerId);
            if (parent != null) {
                values.put(PARENT_KEY, parent.id);
            }
        } else {
            values.put(PARENT_SERVER_ID, "-1");
            values.put(PARENT_KEY, -1L);
        }
        return addMailbox(context, values, serverId, type, displayName, account);
    }

    /**
     * Inserts a mailbox of the account with the caller's values plus its server id, type and
     * display name.
     *
     * @return the new mailbox's id, or null when the insert failed
     */
    public static Long addMailbox(Context context, ContentValues values, String serverId, int type,
            String displayName, EmailContent account) {
        values.put(SERVER_ID, serverId);
        values.put(TYPE, type);
        values.put(DISPLAY_NAME, displayName);
        values.put(ACCOUNT_KEY, account.id);
        final Uri uri = context.getContentResolver().insert(CONTENT_URI, values);
        return uri == null ? null : ContentUris.parseId(uri);
    }

    /** The id of the account's (first) mailbox of this type, or {@link #NO_MAILBOX}. */
    public static long findMailboxOfType(Context context, long accountId, int type) {
        return findMailboxIdOfType(context, accountId, type);
    }

    /** The account's (first) mailbox of this type, or null. */
    public static Mailbox findByType(Context context, long accountId, int type) {
        return queryFirst(context, ACCOUNT_AND_TYPE_SELECTION,
                new String[] {String.valueOf(accountId), String.valueOf(type)});
    }

    /** The id of the account's (first) mailbox of this type, or {@link #NO_MAILBOX}. */
    public static long findMailboxIdOfType(Context context, long accountId, int type) {
        Cursor c = context.getContentResolver().query(CONTENT_URI, ID_PROJECTION,
                ACCOUNT_AND_TYPE_SELECTION,
                new String[] {String.valueOf(accountId), String.valueOf(type)}, null);
        if (c == null) {
            return NO_MAILBOX;
        }
        try {
            return c.moveToFirst() ? c.getLong(0) : NO_MAILBOX;
        } finally {
            c.close();
        }
    }

    /** The ids of all of the account's mailboxes of this type. */
    public static List<Long> findMailboxIdsOfType(ContentResolver resolver, int type, long accountId) {
        List<Long> ids = new ArrayList<>();
        Cursor c = resolver.query(CONTENT_URI, ID_PROJECTION, ACCOUNT_AND_TYPE_SELECTION,
                new String[] {String.valueOf(accountId), String.valueOf(type)}, null);
        if (c == null) {
            return ids;
        }
        try {
            while (c.moveToNext()) {
                ids.add(c.getLong(0));
            }
        } finally {
            c.close();
        }
        return ids;
    }

    /** A cursor over the ids (column 0) of the account's mailboxes of this type; the caller closes it. */
    public static Cursor getMailboxesOfType(ContentResolver resolver, long accountId, int type) {
        return resolver.query(CONTENT_URI, ID_PROJECTION, ACCOUNT_AND_TYPE_SELECTION,
                new String[] {String.valueOf(accountId), String.valueOf(type)}, null);
    }

    /** The account's mailbox with this delegator address (a delegated mailbox), or null. */
    public static Mailbox findByEmailAddress(Context context, long accountId, String emailAddress) {
        return queryFirst(context, ACCOUNT_KEY + "=? AND " + EMAIL_ADDRESS + "=?",
                new String[] {String.valueOf(accountId), emailAddress});
    }

    /**
     * The id of the delegatee's delegated-calendar mailbox with this server id; when the delegatee
     * has none yet, one is added (an EWS mailbox of {@link #TYPE_DELEGATED_CALENDAR} under the
     * delegatee's account, holding the delegator's address, as AddCalendarHandler finds it again).
     *
     * @param delegatorAccount the delegator's {@code Account}, delegateeAccount the delegatee's
     *                (typed by their base class, as Account is not built with this class)
     * @return the mailbox's id, or null when the insert failed
     */
    public static Long findDelegatedMailboxId(Context context, String serverId,
            EmailContent delegatorAccount, EmailContent delegateeAccount) {
        final Mailbox existing = queryFirst(context, ACCOUNT_AND_TYPE_SELECTION + " AND " + SERVER_ID + "=?",
                new String[] {String.valueOf(delegateeAccount.id),
                        String.valueOf(TYPE_DELEGATED_CALENDAR), serverId});
        if (existing != null) {
            return existing.id;
        }
        final String delegatorEmail = delegatorAccount.toContentValues()
                .getAsString(EmailContent.AccountColumns.EMAIL_ADDRESS);
        final ContentValues values = new ContentValues();
        values.put(FLAGS, FLAG_EWS);
        values.put(EMAIL_ADDRESS, delegatorEmail);
        values.put(PARENT_SERVER_ID, "-1");
        values.put(PARENT_KEY, -1L);
        // Display name: the delegator's address, the name DelegatedCalendarManager.createDelegatedCalendar
        // gives the calendar.
        return addMailbox(context, values, serverId, TYPE_DELEGATED_CALENDAR, delegatorEmail,
                delegateeAccount);
    }

    /** All mailboxes that sync over EWS. */
    public static List<Mailbox> getAllEwsMailboxes(Context context) {
        return queryAll(context, Mailbox.class, CONTENT_URI, CONTENT_PROJECTION,
                "(" + FLAGS + "&" + FLAG_EWS + ")!=0", null);
    }

    /** The value of one column of the mailbox, or null. */
    public static String getColumnValue(Context context, long mailboxId, String column) {
        Cursor c = context.getContentResolver().query(ContentUris.withAppendedId(CONTENT_URI, mailboxId),
                new String[] {column}, null, null, null);
        if (c == null) {
            return null;
        }
        try {
            return c.moveToFirst() ? c.getString(0) : null;
        } finally {
            c.close();
        }
    }

    /** The type of the mailbox, or -1 when there is no such mailbox. */
    /** The UI sync status of the mailbox, or 0 (none) if it is not found. */
    public static int getUiSyncStatus(Context context, long mailboxId) {
        Cursor c = context.getContentResolver().query(ContentUris.withAppendedId(CONTENT_URI, mailboxId),
                new String[] {UI_SYNC_STATUS}, null, null, null);
        if (c == null) {
            return 0;
        }
        try {
            return c.moveToFirst() ? c.getInt(0) : 0;
        } finally {
            c.close();
        }
    }

    public static int getMailboxType(Context context, long mailboxId) {
        Cursor c = context.getContentResolver().query(ContentUris.withAppendedId(CONTENT_URI, mailboxId),
                MAILBOX_TYPE_PROJECTION, null, null, null);
        if (c == null) {
            return -1;
        }
        try {
            return c.moveToFirst() ? c.getInt(0) : -1;
        } finally {
            c.close();
        }
    }

    /**
     * Sets this row's sync key to newKey only while the stored key is still expectedKey (null
     * meaning none). Returns the rows updated: 0 when another writer changed the key first.
     */
    public int compareAndSetSyncKey(Context context, String expectedKey, String newKey) {
        final ContentValues cv = new ContentValues(1);
        cv.put(SYNC_KEY, newKey);
        final Uri uri = ContentUris.withAppendedId(CONTENT_URI, id);
        if (expectedKey == null) {
            return context.getContentResolver().update(uri, cv, SYNC_KEY + " IS NULL", null);
        }
        return context.getContentResolver().update(uri, cv, SYNC_KEY + "=?", new String[] {expectedKey});
    }

    /**
     * A new, unsaved system mailbox of the given type for the account, with the server id and
     * name that a mailbox of that type has before the server tells its own.
     */
    public static Mailbox newSystemMailbox(Context context, long accountId, int mailboxType) {
        if (mailboxType == TYPE_MAIL || mailboxType == TYPE_PARENT) {
            throw new IllegalArgumentException("Bad mailbox type for newSystemMailbox: " + mailboxType);
        }
        Mailbox mailbox = new Mailbox();
        mailbox.accountKey = accountId;
        mailbox.type = mailboxType;
        mailbox.syncInterval = CHECK_INTERVAL_NEVER;
        mailbox.flagVisible = true;
        mailbox.serverId = mailbox.displayName = systemMailboxName(mailboxType);
        mailbox.parentKey = NO_MAILBOX;
        mailbox.flags = mailbox.isMessageMailbox() ? FLAG_HOLDS_MAIL : 0;
        if (mailboxType == TYPE_INBOX || mailboxType == TYPE_MAIL) {
            mailbox.flags |= FLAG_ACCEPTS_MOVED_MAIL;
        }
        return mailbox;
    }

    private static String systemMailboxName(int type) {
        switch (type) {
            case TYPE_INBOX:
                return "Inbox";
            case TYPE_DRAFTS:
                return "Drafts";
            case TYPE_OUTBOX:
                return "Outbox";
            case TYPE_SENT:
                return "Sent";
            case TYPE_TRASH:
                return "Trash";
            case TYPE_JUNK:
                return "Junk";
            case TYPE_SEARCH:
                return "Search";
            case TYPE_CALENDAR:
                return "Calendar";
            case TYPE_CONTACTS:
                return "Contacts";
            case TYPE_TASKS:
                return "Tasks";
            default:
                return "Mailbox " + type;
        }
    }

    // Sync bookkeeping

    /** Clears the sync keys of all mailboxes of the account; answers how many were cleared. */
    public static int clearSyncKeysForAccount(Context context, long accountId) {
        ContentValues values = new ContentValues();
        values.putNull(SYNC_KEY);
        return context.getContentResolver().update(CONTENT_URI, values, ACCOUNT_KEY + "=?",
                new String[] {String.valueOf(accountId)});
    }

    /** Clears the sync keys of the account's calendars. */
    public static int clearCalendarSyncKeys(Context context, long accountId) {
        ContentValues values = new ContentValues();
        values.putNull(SYNC_KEY);
        return context.getContentResolver().update(CONTENT_URI, values, ACCOUNT_AND_TYPE_SELECTION,
                new String[] {String.valueOf(accountId), String.valueOf(TYPE_CALENDAR)});
    }

    /** The delegated calendar mailboxes that the (parent) account holds. */
    public static List<Mailbox> getDelegatedCalendarMailboxes(Context context, long accountId) {
        return queryAll(context, Mailbox.class, CONTENT_URI, CONTENT_PROJECTION, ACCOUNT_AND_TYPE_SELECTION,
                new String[] {String.valueOf(accountId), String.valueOf(TYPE_DELEGATED_CALENDAR)});
    }

    /** Clears the sync keys of the delegated calendars that the account holds. */
    public static int clearDelegatedCalendarSyncKeys(Context context, long accountId) {
        ContentValues values = new ContentValues();
        values.putNull(SYNC_KEY);
        return context.getContentResolver().update(CONTENT_URI, values, ACCOUNT_AND_TYPE_SELECTION,
                new String[] {String.valueOf(accountId), String.valueOf(TYPE_DELEGATED_CALENDAR)});
    }

    // Sync extras

    /** The extras of a sync request for one mailbox. */
    public static Bundle createSyncBundle(long mailboxId) {
        Bundle bundle = new Bundle(1);
        bundle.putLong(SYNC_EXTRA_MAILBOX_ID, mailboxId);
        return bundle;
    }

    public static Bundle createSyncBundle(Mailbox mailbox) {
        return createSyncBundle(mailbox.id);
    }

    /** The extras of a sync request for several mailboxes. */
    public static Bundle createSyncBundle(long[] mailboxIds) {
        Bundle bundle = new Bundle(1);
        bundle.putLongArray(SYNC_EXTRA_MAILBOX_IDS, mailboxIds);
        return bundle;
    }

    public static Bundle createSyncBundle(Collection<Long> mailboxIds) {
        long[] ids = new long[mailboxIds.size()];
        int i = 0;
        for (Long mailboxId : mailboxIds) {
            ids[i++] = mailboxId;
        }
        return createSyncBundle(ids);
    }

    public static Bundle createSyncBundleForMailboxes(Collection<Mailbox> mailboxes) {
        long[] ids = new long[mailboxes.size()];
        int i = 0;
        for (Mailbox mailbox : mailboxes) {
            ids[i++] = mailbox.id;
        }
        return createSyncBundle(ids);
    }

    /** The mailboxes that a sync request names: one, several or none (an account sync). */
    public static long[] getMailboxIds(Bundle extras) {
        if (extras == null) {
            return null;
        }
        if (extras.containsKey(SYNC_EXTRA_MAILBOX_IDS)) {
            return extras.getLongArray(SYNC_EXTRA_MAILBOX_IDS);
        }
        if (extras.containsKey(SYNC_EXTRA_MAILBOX_ID)) {
            return new long[] {extras.getLong(SYNC_EXTRA_MAILBOX_ID)};
        }
        return null;
    }

    public static boolean isAccountOnlyExtra(Bundle extras) {
        return extras != null && extras.getBoolean(SYNC_EXTRA_ACCOUNT_ONLY, false);
    }

    public static boolean isPushOnlyExtras(Bundle extras) {
        return extras != null && extras.getBoolean(SYNC_EXTRA_PUSH_ONLY, false);
    }

    /**
     * Marks extras, in place, for a sync the app asks for itself: a manual sync, as
     * EmailUtils.requestSync marks its requests.
     */
    public static void prepareSyncExtras(Bundle extras) {
        extras.putBoolean(ContentResolver.SYNC_EXTRAS_MANUAL, true);
    }

    public static boolean isInitialSyncRequested(Bundle extras) {
        return extras != null && extras.getBoolean(SYNC_EXTRA_INITIAL, false);
    }

    public static boolean isPendingSyncRequested(Bundle extras) {
        return extras != null && extras.getBoolean(SYNC_EXTRA_PENDING, false);
    }

    public static boolean isSmartFolderRequest(Bundle extras) {
        return extras != null && extras.getBoolean(SYNC_EXTRA_SMART_FOLDER, false);
    }

    // Kinds

    /** Whether mailboxes of this type sync with the server (the outbox and search don't). */
    public static boolean isSyncableType(int type) {
        return type != TYPE_OUTBOX && type != TYPE_SEARCH;
    }

    public boolean isSyncable() {
        return isSyncableType(type) && (flags & FLAG_LOCAL_ONLY) == 0;
    }

    public boolean isMessageMailbox() {
        return type < TYPE_NOT_EMAIL;
    }

    /** Whether the bodies of its messages can be fetched from the server: a mail mailbox that syncs. */
    public boolean supportsBodyFetch() {
        return isMessageMailbox() && isSyncableType(type);
    }

    public boolean isEventType() {
        return type == TYPE_CALENDAR || type == TYPE_DELEGATED_CALENDAR;
    }

    public boolean isDelegatedCalendar() {
        return type == TYPE_DELEGATED_CALENDAR;
    }

    public boolean isSystemMailbox() {
        return type != TYPE_MAIL && type != TYPE_PARENT && type < TYPE_NOT_EMAIL;
    }

    public boolean isEwsMailbox() {
        return (flags & FLAG_EWS) != 0;
    }

    public boolean isLocalOnly() {
        return (flags & FLAG_LOCAL_ONLY) != 0;
    }

    public boolean isReadOnly() {
        return (flags & FLAG_READ_ONLY) != 0;
    }

    public boolean isUnsupportedDrafts() {
        return (flags & FLAG_UNSUPPORTED_DRAFTS) != 0;
    }

    public boolean isSyncSettingsLocked() {
        return (flags & FLAG_SYNC_SETTINGS_LOCKED) != 0;
    }

    // Rows

    @Override
    public void restoreFromCursor(Cursor cursor) {
        baseUri = CONTENT_URI;
        id = cursor.getLong(0);
        displayName = cursor.getString(1);
        serverId = cursor.getString(2);
        parentServerId = cursor.getString(3);
        accountKey = cursor.getLong(4);
        type = cursor.getInt(5);
        syncKey = cursor.getString(6);
        syncLookback = cursor.getInt(7);
        syncInterval = cursor.getInt(8);
        syncTime = cursor.getLong(9);
        flagVisible = cursor.getInt(10) == 1;
        flags = cursor.getInt(11);
        syncStatus = cursor.getString(12);
        parentKey = cursor.getLong(13);
        totalCount = cursor.getInt(14);
        hierarchicalName = cursor.getString(15);
        emailAddress = cursor.getString(16);
        uiSyncStatus = cursor.getInt(17);
    }

    @Override
    public ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        values.put(DISPLAY_NAME, displayName);
        values.put(SERVER_ID, serverId);
        values.put(PARENT_SERVER_ID, parentServerId);
        values.put(ACCOUNT_KEY, accountKey);
        values.put(TYPE, type);
        values.put(SYNC_KEY, syncKey);
        values.put(SYNC_LOOKBACK, syncLookback);
        values.put(SYNC_INTERVAL, syncInterval);
        values.put(SYNC_TIME, syncTime);
        values.put(FLAG_VISIBLE, flagVisible);
        values.put(FLAGS, flags);
        values.put(SYNC_STATUS, syncStatus);
        values.put(PARENT_KEY, parentKey);
        values.put(TOTAL_COUNT, totalCount);
        values.put(HIERARCHICAL_NAME, hierarchicalName);
        values.put(EMAIL_ADDRESS, emailAddress);
        values.put(UI_SYNC_STATUS, uiSyncStatus);
        return values;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int parcelFlags) {
        dest.writeLong(id);
        dest.writeString(displayName);
        dest.writeString(serverId);
        dest.writeString(parentServerId);
        dest.writeLong(parentKey);
        dest.writeLong(accountKey);
        dest.writeInt(type);
        dest.writeString(syncKey);
        dest.writeInt(syncLookback);
        dest.writeInt(syncInterval);
        dest.writeLong(syncTime);
        dest.writeInt(flagVisible ? 1 : 0);
        dest.writeInt(flags);
        dest.writeString(syncStatus);
        dest.writeInt(totalCount);
        dest.writeString(hierarchicalName);
        dest.writeString(emailAddress);
        dest.writeInt(uiSyncStatus);
    }

    public static final Parcelable.Creator<Mailbox> CREATOR = new Parcelable.Creator<Mailbox>() {
        @Override
        public Mailbox createFromParcel(Parcel source) {
            return new Mailbox(source);
        }

        @Override
        public Mailbox[] newArray(int size) {
            return new Mailbox[size];
        }
    };

    @Override
    public String toString() {
        return "[Mailbox " + id + ": type=" + type + " account=" + accountKey + "]";
    }

    /** Whether the server id names a mailbox (neither empty nor blank). */
    public static boolean isValidServerId(String serverId) {
        return !TextUtils.isEmpty(serverId) && !TextUtils.isEmpty(serverId.trim());
    }

    /**
     * Every mailbox of the account (its ids), for a full sync of the account
     * (EmailSyncAdapterService.syncAllMailboxes, which skips the types that do not sync).
     */
    public static Cursor getMailboxesForFullSync(ContentResolver resolver, long accountId) {
        return resolver.query(CONTENT_URI, ID_PROJECTION, ACCOUNT_KEY + "=?",
                new String[] {String.valueOf(accountId)}, null);
    }
}

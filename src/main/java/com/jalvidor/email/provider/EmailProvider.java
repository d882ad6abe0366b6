package com.jalvidor.email.provider;

import android.accounts.AccountManager;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.PeriodicSync;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.conversation.EmailDatabaseHelper;
import app.di4.AppComponent;
import app.dbkey.SqlDatabase;
import app.lifecycle.MimeTypeUtils;

import com.jalvidor.common.app.LockedStateManager;
import com.jalvidor.common.provider.NoMainThreadContentProvider;
import com.jalvidor.email.service.AccountChecker;
import com.jalvidor.emailcommon.provider.EmailContent;
import com.jalvidor.emailcommon.provider.Mailbox;
import com.jalvidor.emailcommon.provider.MessageToMailboxCache;
import com.jalvidor.unified.providers.Account;
import com.jalvidor.unified.providers.Settings;
import com.jalvidor.unified.providers.UIProvider;

import java.util.List;

import javax.inject.Inject;

/**
 * The mail provider (authority {@link EmailContent#AUTHORITY}): the rows of the mail database's
 * tables (accounts, mailboxes, messages, attachments, host auths, policies ...), each table under
 * its path with an optional row id, and the accounts as the UI reads them ("uiaccount/#",
 * "uiaccts"). A change to a table notifies its URI and the provider's notifier URI.
 */
public class EmailProvider extends NoMainThreadContentProvider {

    public static final String DATABASE_NAME = "EmailProvider.db";

    /** Notified on any change the conversation lists show (swipe actions, avatars ...). */
    public static final Uri NOTIFIER_URI = Uri.parse("content://" + EmailContent.NOTIFIER_AUTHORITY);
    /** Notified when an account's row changes. */
    public static final Uri ACCOUNT_NOTIFIER_URI =
            Uri.parse("content://" + EmailContent.NOTIFIER_AUTHORITY + "/account");
    /** Notified when the list of accounts (or what it shows of them) changes. */
    public static final Uri ACCOUNT_LIST_NOTIFY_URI = uiUri("uiaccts", -1);
    /** Notified when an account's settings change. */
    public static final Uri ACCOUNT_SETTINGS_URI =
            Uri.parse("content://" + EmailContent.NOTIFIER_AUTHORITY + "/uiaccountsettings");
    /** Notified when the app's general preferences change. */
    public static final Uri PREFERENCES_CHANGED_URI =
            Uri.parse("content://" + EmailContent.NOTIFIER_AUTHORITY + "/uipreferences");
    /** The attachments of the UI: append the attachment id. */
    public static final Uri ATTACHMENT_URI = uiUri("uiattachment", -1);

    /** The query parameter of a message URI that names the mailbox a message is deleted from. */
    public static final String MAILBOX_KEY_PARAMETER = "mailbox_key";
    /** The query parameter of an attachment URI that holds the path of its cached file. */
    public static final String FILE_PATH_PARAMETER = "filePath";

    private static final String ID_SELECTION = EmailContent.RECORD_ID + "=?";

    private static final int TABLE = 0x100;
    private static final int TABLE_ID = 0x200;
    private static final int ATTACHMENTS_OF_MESSAGE = 1;
    private static final int MAILBOX_CLEAR = 2;
    private static final int UI_ACCOUNT = 3;
    private static final int UI_ACCOUNTS = 4;
    private static final int QUICK_RESPONSES_OF_ACCOUNT = 5;

    /** Path and table of each table the provider serves, in the order of their match codes. */
    private static final String[][] TABLES = {
            {"account", "Account"},
            {"mailbox", "Mailbox"},
            {"message", "Message"},
            {"syncedMessage", "Message"},
            {"messageTable", "Message"},
            {"attachment", "Attachment"},
            {"messageToMailbox", "MessageToMailbox"},
            {"hostauth", "HostAuth"},
            {"policy", "Policy"},
            {"credential", "Credential"},
            {"quickresponse", "QuickResponse"},
            {"operation", "Operation"},
            {"smartmailbox", "SmartMailbox"},
            {"customMailbox", "CustomMailbox"},
            {"customMailboxMapping", "CustomMailboxAssoc"},
            {"irmTemplate", "IRMOutgoingMailRestrictions"},
            {"messageReference", "MessageReference"},
            {"messageEventMapping", "MessageEventMapping"},
            {"irmRestrictions", "IRMRestrictions"},
    };

    private static final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        for (int i = 0; i < TABLES.length; i++) {
            uriMatcher.addURI(EmailContent.AUTHORITY, TABLES[i][0], TABLE | i);
            uriMatcher.addURI(EmailContent.AUTHORITY, TABLES[i][0] + "/#", TABLE_ID | i);
        }
        uriMatcher.addURI(EmailContent.AUTHORITY, "attachment/message/#", ATTACHMENTS_OF_MESSAGE);
        uriMatcher.addURI(EmailContent.AUTHORITY, "mailboxClear", MAILBOX_CLEAR);
        uriMatcher.addURI(EmailContent.AUTHORITY, "quickresponse/account/#", QUICK_RESPONSES_OF_ACCOUNT);
        uriMatcher.addURI(EmailContent.AUTHORITY, "uiaccount/#", UI_ACCOUNT);
        uriMatcher.addURI(EmailContent.AUTHORITY, "uiaccts", UI_ACCOUNTS);
    }

    @Inject
    LockedStateManager mLockedStateManager;

    @Inject
    MessageToMailboxCache mMessageToMailboxCache;

    // --- URIs

    /**
     * The UI URI of a row: content://AUTHORITY/type/id ("uiaccount", "uifolder", "uimessage" ...);
     * an id of -1 gives the URI of the whole type.
     */
    public static Uri uiUri(String type, long id) {
        return Uri.parse(EmailContent.AUTHORITY_URI + "/" + type + (id == -1 ? "" : "/" + id));
    }

    /** The URI of an account as the UI reads it. */
    public static Uri getAccountUri(long accountId) {
        return uiUri("uiaccount", accountId);
    }

    /** A message URI that names the mailbox the message is deleted from. */
    public static Uri withMailboxKey(Uri uri, long mailboxKey) {
        return uri.buildUpon()
                .appendQueryParameter(MAILBOX_KEY_PARAMETER, String.valueOf(mailboxKey))
                .build();
    }

    /** Whether the URI is one of this provider's (the mail database or its attachments). */
    public static boolean isEmailUri(@Nullable Uri uri) {
        if (uri == null) {
            return false;
        }
        final String authority = uri.getAuthority();
        return EmailContent.AUTHORITY.equals(authority)
                || UIProvider.ATTACHMENT_AUTHORITY.equals(authority);
    }

    /** Whether the URI is a mail attachment whose cached file it names (its filePath parameter). */
    public static boolean isAttachmentFileUri(@Nullable Uri uri) {
        return isEmailUri(uri) && !TextUtils.isEmpty(uri.getQueryParameter(FILE_PATH_PARAMETER));
    }

    /** Whether attachments of this type are never saved or opened (executables, installers). */
    public static boolean isRestrictedContentType(@Nullable String contentType) {
        return MimeTypeUtils.isBlockedMimeType(contentType);
    }

    // --- The device's accounts

    /**
     * The account manager's account of a mail account: the one of the protocol's account type
     * whose name is the email address; null if there is none.
     */
    @Nullable
    public static android.accounts.Account findAccount(@NonNull Context context,
            @Nullable String emailAddress, @Nullable String protocol) {
        final AccountChecker.AccountCheckResult info = AccountChecker.getServiceInfo(context, protocol);
        if (info == null || TextUtils.isEmpty(emailAddress)) {
            return null;
        }
        for (android.accounts.Account account :
                AccountManager.get(context).getAccountsByType(info.accountType)) {
            if (emailAddress.equalsIgnoreCase(account.name)) {
                return account;
            }
        }
        return null;
    }

    /** The periodic sync of the mail provider for the account; null if none is set. */
    @Nullable
    public static PeriodicSync getPeriodicSync(@Nullable android.accounts.Account account) {
        if (account == null) {
            return null;
        }
        final List<PeriodicSync> syncs = ContentResolver.getPeriodicSyncs(account, EmailContent.AUTHORITY);
        return syncs.isEmpty() ? null : syncs.get(0);
    }

    // --- The provider

    @Override
    public boolean onCreate() {
        super.onCreate();
        AppComponent.get().injectEmailProvider(this);
        return true;
    }

    @Override
    public SqlDatabase getDatabase() {
        return EmailDatabaseHelper.getInstance(getContext(), DATABASE_NAME).getDatabase();
    }

    @Override
    public String getType(@NonNull Uri uri) {
        final int match = match(uri);
        final String name = (match & (TABLE | TABLE_ID)) != 0
                ? TABLES[match & 0xff][0] : uri.getPathSegments().get(0);
        return ((match & TABLE_ID) != 0 || match == UI_ACCOUNT
                ? "vnd.android.cursor.item/" : "vnd.android.cursor.dir/")
                + EmailContent.AUTHORITY + "." + name;
    }

    @Override
    public Cursor query(@NonNull Uri uri, String[] projection, String selection,
            String[] selectionArgs, String sortOrder) {
        enforceNotOnMainThread();
        final int match = match(uri);
        final SqlDatabase db = getDatabase();
        final Cursor cursor;
        switch (match) {
            case ATTACHMENTS_OF_MESSAGE:
                cursor = db.query("Attachment", projection,
                        whereWith("messageKey=" + ContentUris.parseId(uri), selection),
                        selectionArgs, null, null, sortOrder);
                break;
            case QUICK_RESPONSES_OF_ACCOUNT:
                cursor = db.query("QuickResponse", projection,
                        whereWith("accountKey=" + ContentUris.parseId(uri), selection),
                        selectionArgs, null, null, sortOrder);
                break;
            case UI_ACCOUNT:
                cursor = uiAccounts(db, projection, ID_SELECTION,
                        new String[] {String.valueOf(ContentUris.parseId(uri))});
                break;
            case UI_ACCOUNTS:
                cursor = uiAccounts(db, projection, null, null);
                break;
            default:
                if ((match & TABLE_ID) != 0) {
                    cursor = db.query(table(match), projection,
                            whereWith(EmailContent.RECORD_ID + "=" + ContentUris.parseId(uri), selection),
                            selectionArgs, null, null, sortOrder);
                } else if ((match & TABLE) != 0) {
                    cursor = db.query(table(match), projection, selection, selectionArgs, null, null,
                            sortOrder);
                } else {
                    throw new IllegalArgumentException("Unknown URI " + uri);
                }
                break;
        }
        if (cursor != null) {
            cursor.setNotificationUri(getContext().getContentResolver(), uri);
        }
        return cursor;
    }

    @Override
    public Uri insert(@NonNull Uri uri, ContentValues values) {
        enforceNotOnMainThread();
        final int match = match(uri);
        if ((match & TABLE) == 0) {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        final long id = getDatabase().insert(table(match), null, values);
        if (id < 0) {
            return null;
        }
        if (match == (TABLE | indexOf("messageToMailbox")) && mMessageToMailboxCache != null) {
            mMessageToMailboxCache.loadMapping(getContext(), id);
        }
        final Uri result = ContentUris.withAppendedId(uri, id);
        notifyChange(uri, match);
        return result;
    }

    @Override
    public int update(@NonNull Uri uri, ContentValues values, String selection,
            String[] selectionArgs) {
        enforceNotOnMainThread();
        final int match = match(uri);
        final SqlDatabase db = getDatabase();
        final int count;
        if (match == MAILBOX_CLEAR) {
            // Clears the sync state of the mailboxes that match the selection.
            final ContentValues cleared = new ContentValues();
            cleared.putNull(Mailbox.SYNC_KEY);
            count = db.update(Mailbox.TABLE_NAME, cleared, selection, selectionArgs);
            notifyChange(Mailbox.CONTENT_URI, TABLE | indexOf("mailbox"));
            return count;
        } else if ((match & TABLE_ID) != 0) {
            count = db.update(table(match), values,
                    whereWith(EmailContent.RECORD_ID + "=" + ContentUris.parseId(uri), selection),
                    selectionArgs);
        } else if ((match & TABLE) != 0) {
            count = db.update(table(match), values, selection, selectionArgs);
        } else {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        if (count > 0) {
            notifyChange(uri, match);
        }
        return count;
    }

    @Override
    public int delete(@NonNull Uri uri, String selection, String[] selectionArgs) {
        enforceNotOnMainThread();
        final int match = match(uri);
        final SqlDatabase db = getDatabase();
        final int count;
        if (match == UI_ACCOUNT) {
            count = db.delete("Account", ID_SELECTION,
                    new String[] {String.valueOf(ContentUris.parseId(uri))});
        } else if ((match & TABLE_ID) != 0) {
            final long id = ContentUris.parseId(uri);
            final String mailboxKey = uri.getQueryParameter(MAILBOX_KEY_PARAMETER);
            if (mailboxKey != null && TABLES[match & 0xff][1].equals("Message")) {
                // The message leaves the named mailbox; the row goes once no mailbox holds it.
                count = deleteFromMailbox(db, id, Long.parseLong(mailboxKey));
            } else {
                count = db.delete(table(match),
                        whereWith(EmailContent.RECORD_ID + "=" + id, selection), selectionArgs);
                if (count > 0 && TABLES[match & 0xff][1].equals("Message")
                        && mMessageToMailboxCache != null) {
                    mMessageToMailboxCache.removeMessage(id);
                }
            }
        } else if ((match & TABLE) != 0) {
            count = db.delete(table(match), selection, selectionArgs);
        } else {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        if (count > 0) {
            notifyChange(uri, match);
        }
        return count;
    }

    private int deleteFromMailbox(SqlDatabase db, long messageId, long mailboxId) {
        db.delete("MessageToMailbox", "messageKey=? AND mailboxKey=?",
                new String[] {String.valueOf(messageId), String.valueOf(mailboxId)});
        if (mMessageToMailboxCache != null) {
            mMessageToMailboxCache.removeMailboxFromMessage(messageId, mailboxId);
        }
        final Cursor c = db.query("MessageToMailbox", new String[] {EmailContent.RECORD_ID},
                "messageKey=?", new String[] {String.valueOf(messageId)}, null, null, null);
        try {
            if (c != null && c.getCount() > 0) {
                return 1;
            }
        } finally {
            if (c != null) {
                c.close();
            }
        }
        if (mMessageToMailboxCache != null) {
            mMessageToMailboxCache.removeMessage(messageId);
        }
        return db.delete("Message", ID_SELECTION, new String[] {String.valueOf(messageId)});
    }

    /**
     * The accounts as the UI reads them (UIProvider.ACCOUNTS_PROJECTION): what the Account table
     * holds of each column; the settings the table does not hold keep their defaults.
     */
    private Cursor uiAccounts(SqlDatabase db, String[] projection, String selection,
            String[] selectionArgs) {
        final String[] columns = projection != null ? projection : UIProvider.ACCOUNTS_PROJECTION;
        final MatrixCursor result = new MatrixCursor(columns);
        final Cursor c = db.query("Account", new String[] {EmailContent.RECORD_ID, "emailAddress",
                        "senderName", "protocolVersion", "color", "accountType", "signature",
                        "maxAttachmentSize", "flags", "mip_info"},
                selection, selectionArgs, null, null, EmailContent.RECORD_ID);
        if (c == null) {
            return result;
        }
        try {
            while (c.moveToNext()) {
                final long id = c.getLong(0);
                final MatrixCursor.RowBuilder row = result.newRow();
                for (String column : columns) {
                    row.add(uiAccountValue(column, id, c));
                }
            }
        } finally {
            c.close();
        }
        return result;
    }

    private Object uiAccountValue(String column, long id, Cursor c) {
        switch (column) {
            case Account.ID:
                return id;
            case Account.NAME:
            case Account.ACCOUNT_MANAGER_NAME:
                return c.getString(1);
            case Account.TYPE: {
                final AccountChecker.AccountCheckResult info =
                        AccountChecker.getServiceInfo(getContext(), id);
                return info != null ? info.accountType : null;
            }
            case Account.SENDER_NAME:
                return c.getString(2);
            case Account.ACCOUNT_URI:
            case Account.UPDATE_SETTINGS_URI:
                return uiUri("uiaccount", id).toString();
            case Account.FOLDER_LIST_URI:
                return uiUri("uifolders", id).toString();
            case Account.FULL_FOLDER_LIST_URI:
                return uiUri("uiallfolders", id).toString();
            case Account.CUSTOM_MAILBOXES_URI:
                return uiUri("uicustommailboxes", id).toString();
            case Account.SEARCH_URI:
                return uiUri("uisearch", id).toString();
            case Account.DRAFTS_URI:
                return uiUri("uidrafts", id).toString();
            case Account.PROTOCOL_VERSION:
                return c.getString(3);
            case Account.COLOR:
                return c.getInt(4);
            case Account.ACCOUNT_TYPE:
                return c.getInt(5);
            case Account.ACCOUNT_FLAGS:
                return c.getInt(8);
            case Settings.SIGNATURE:
                return c.getString(6);
            case Settings.MAX_ATTACHMENT_SIZE:
                return c.getInt(7);
            case Account.MIP_INFO:
                return c.getString(9);
            default:
                return null;
        }
    }

    private static int match(Uri uri) {
        final int match = uriMatcher.match(uri);
        if (match == UriMatcher.NO_MATCH) {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        return match;
    }

    private static String table(int match) {
        return TABLES[match & 0xff][1];
    }

    private static int indexOf(String path) {
        for (int i = 0; i < TABLES.length; i++) {
            if (TABLES[i][0].equals(path)) {
                return i;
            }
        }
        return -1;
    }

    private static String whereWith(String where, String selection) {
        return TextUtils.isEmpty(selection) ? where : where + " AND (" + selection + ")";
    }

    /** Notifies the changed URI, the provider's notifier, and the account lists for accounts. */
    private void notifyChange(Uri uri, int match) {
        final ContentResolver resolver = getContext().getContentResolver();
        resolver.notifyChange(uri, null);
        resolver.notifyChange(NOTIFIER_URI, null);
        if ((match & (TABLE | TABLE_ID)) != 0 && table(match).equals("Account") || match == UI_ACCOUNT) {
            resolver.notifyChange(ACCOUNT_NOTIFIER_URI, null);
            resolver.notifyChange(ACCOUNT_LIST_NOTIFY_URI, null);
        }
    }

    /** Tells the account's observers it changed (as the provider's own account updates notify); re-reads nothing. */
    public static int refreshAccountState(Context context, String accountIdString) {
        final ContentResolver resolver = context.getContentResolver();
        resolver.notifyChange(getAccountUri(Long.parseLong(accountIdString)), null);
        resolver.notifyChange(ACCOUNT_LIST_NOTIFY_URI, null);
        return 0; // nothing reads the result
    }
}

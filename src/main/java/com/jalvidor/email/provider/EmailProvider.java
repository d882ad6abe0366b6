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
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.conversation.EmailDatabaseHelper;
import app.di4.AppComponent;
import app.dbkey.SqlDatabase;
import app.lifecycle.MimeTypeUtils;

import com.android.common.content.ProjectionMap;
import com.jalvidor.common.app.LockedStateManager;
import com.jalvidor.common.provider.NoMainThreadContentProvider;
import com.jalvidor.email.service.AccountChecker;
import com.jalvidor.emailcommon.provider.DeleteOperation;
import com.jalvidor.emailcommon.provider.EmailContent;
import com.jalvidor.emailcommon.provider.Mailbox;
import com.jalvidor.emailcommon.provider.MessageToMailboxCache;
import com.jalvidor.emailcommon.provider.MoveOperation;
import app.archive.RecipientFormatter;
import app.conversation.BodyDatabaseHelper;
import app.conversation.ContentProviderDelegate;
import app.conversation.DelegatorProvider;
import app.conversation.SmartRecipientProvider;
import app.eventcategory.AccountEventCategoryProvider;
import app.conversation.EmailProviderUpgrader;
import app.linkify.Linkify2;
import app.mail.rfc822.HtmlUtils;

import com.jalvidor.unified.providers.Account;
import com.jalvidor.unified.providers.Address;
import com.jalvidor.unified.providers.Attachment;
import com.jalvidor.unified.providers.Conversation;
import com.jalvidor.unified.providers.ConversationInfo;
import com.jalvidor.unified.providers.CustomMailbox;
import com.jalvidor.unified.providers.Folder;
import com.jalvidor.unified.providers.MessageInfo;
import com.jalvidor.unified.providers.Settings;
import com.jalvidor.unified.providers.SnippetWithSMIMEType;
import com.jalvidor.unified.providers.UIProvider;

import java.util.List;

import javax.inject.Inject;

import email.service.IEmailService;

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
    // The UI paths (the folders, conversations, messages and attachments the mail screens read).
    private static final int UI_FOLDERS = 6;
    private static final int UI_ALL_FOLDERS = 7;
    private static final int UI_FOLDER = 8;
    private static final int UI_SUBFOLDERS = 9;
    private static final int UI_CONVERSATIONS = 10;
    private static final int UI_CONVERSATION = 11;
    private static final int UI_CONVERSATION_MESSAGES = 12;
    private static final int UI_CONVERSATION_MESSAGES_IN_FOLDER = 13;
    private static final int UI_MESSAGE = 14;
    private static final int UI_ATTACHMENTS = 15;
    private static final int UI_ATTACHMENT = 16;
    private static final int UI_ACTIONS = 17;
    private static final int UI_ENTIRE_BODY = 18;
    private static final int OPERATION_DELETE = 19;
    private static final int UI_BODY = 20;
    private static final int OPERATION_SPAM = 21;
    private static final int UI_CUSTOM_MAILBOXES = 22;
    private static final int UI_CUSTOM_MAILBOX = 23;
    /** The code bit of the sub-providers' paths; the low byte is the sub-provider's index. */
    private static final int DELEGATE = 0x400;

    /** The sub-providers that serve paths of this authority on this database. */
    private static final ContentProviderDelegate[] DELEGATES = {
            new DelegatorProvider(), new SmartRecipientProvider(), new AccountEventCategoryProvider()};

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
        uriMatcher.addURI(EmailContent.AUTHORITY, "uifolders/#", UI_FOLDERS);
        uriMatcher.addURI(EmailContent.AUTHORITY, "uiallfolders/#", UI_ALL_FOLDERS);
        uriMatcher.addURI(EmailContent.AUTHORITY, "uifolder/#", UI_FOLDER);
        uriMatcher.addURI(EmailContent.AUTHORITY, "uisubfolders/#", UI_SUBFOLDERS);
        uriMatcher.addURI(EmailContent.AUTHORITY, "uimessages/#", UI_CONVERSATIONS);
        uriMatcher.addURI(EmailContent.AUTHORITY, "uiconversation/*", UI_CONVERSATION);
        uriMatcher.addURI(EmailContent.AUTHORITY, "uiconversationmessages/*", UI_CONVERSATION_MESSAGES);
        uriMatcher.addURI(EmailContent.AUTHORITY, "uiconversationmessages/*/#",
                UI_CONVERSATION_MESSAGES_IN_FOLDER);
        uriMatcher.addURI(EmailContent.AUTHORITY, "uimessage/#", UI_MESSAGE);
        uriMatcher.addURI(EmailContent.AUTHORITY, "uiattachments/#", UI_ATTACHMENTS);
        uriMatcher.addURI(EmailContent.AUTHORITY, "uiattachment/#", UI_ATTACHMENT);
        uriMatcher.addURI(EmailContent.AUTHORITY, "uiactions", UI_ACTIONS);
        uriMatcher.addURI(EmailContent.AUTHORITY, "uiEntireBody/#", UI_ENTIRE_BODY);
        uriMatcher.addURI(EmailContent.AUTHORITY, "operation/delete/#", OPERATION_DELETE);
        uriMatcher.addURI(EmailContent.AUTHORITY, "uibody/#", UI_BODY);
        uriMatcher.addURI(EmailContent.AUTHORITY, "operation/spam/#", OPERATION_SPAM);
        uriMatcher.addURI(EmailContent.AUTHORITY, "uicustommailboxes/#", UI_CUSTOM_MAILBOXES);
        uriMatcher.addURI(EmailContent.AUTHORITY, "uicustommailboxes/#/#", UI_CUSTOM_MAILBOX);
        for (int i = 0; i < DELEGATES.length; i++) {
            DELEGATES[i].registerUris(uriMatcher, DELEGATE | i);
        }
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
        return ((match & TABLE_ID) != 0 || match == UI_ACCOUNT || match == UI_FOLDER
                || match == UI_CONVERSATION || match == UI_MESSAGE || match == UI_ATTACHMENT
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
        if ((match & DELEGATE) != 0) {
            return DELEGATES[match & 0xff].query(getContext(), db, uri, projection, selection,
                    selectionArgs, sortOrder);
        }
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
            case UI_FOLDERS:
                // The account's mail folders the folder list shows (the visible ones).
                cursor = uiFolders(db, projection, Mailbox.ACCOUNT_KEY + "=? AND " + Mailbox.TYPE + "<? AND "
                                + Mailbox.FLAG_VISIBLE + "!=0",
                        new String[] {uri.getLastPathSegment(), String.valueOf(Mailbox.TYPE_NOT_EMAIL)});
                break;
            case UI_ALL_FOLDERS:
                cursor = uiFolders(db, projection, Mailbox.ACCOUNT_KEY + "=? AND " + Mailbox.TYPE + "<?",
                        new String[] {uri.getLastPathSegment(), String.valueOf(Mailbox.TYPE_NOT_EMAIL)});
                break;
            case UI_FOLDER:
                cursor = uiFolders(db, projection, ID_SELECTION, new String[] {uri.getLastPathSegment()});
                break;
            case UI_SUBFOLDERS:
                cursor = uiFolders(db, projection, Mailbox.PARENT_KEY + "=?",
                        new String[] {uri.getLastPathSegment()});
                break;
            case UI_CONVERSATIONS:
                cursor = uiConversations(db, projection, ContentUris.parseId(uri),
                        "false".equals(uri.getQueryParameter("seen")));
                break;
            case UI_CONVERSATION_MESSAGES:
                if (uri.getQueryParameter("label") != null) {
                    // The conversation's messages in the folder of that persistent id (its server id).
                    cursor = uiMessages(db, projection, "Message.conversationKey=? AND Message._id IN "
                                    + "(SELECT messageKey FROM MessageToMailbox WHERE mailboxKey IN "
                                    + "(SELECT _id FROM Mailbox WHERE serverId=?))",
                            new String[] {uri.getLastPathSegment(), uri.getQueryParameter("label")}, sortOrder);
                } else {
                    cursor = uiMessages(db, projection, "Message.conversationKey=?",
                            new String[] {uri.getLastPathSegment()}, sortOrder);
                }
                break;
            case UI_CONVERSATION_MESSAGES_IN_FOLDER:
                // The conversation's messages filed in the folder.
                cursor = uiMessages(db, projection, "Message.conversationKey=? AND Message._id IN "
                                + "(SELECT messageKey FROM MessageToMailbox WHERE mailboxKey=?)",
                        new String[] {uri.getPathSegments().get(1), uri.getLastPathSegment()}, sortOrder);
                break;
            case UI_MESSAGE:
            case UI_BODY:
                // uibody/id (a message's bodyUri, which the body loader reads with no projection:
                // its linkifiedBody) is the message's row.
                cursor = uiMessages(db, projection, "Message._id=?",
                        new String[] {uri.getLastPathSegment()}, null);
                break;
            case UI_ATTACHMENTS:
                cursor = uiAttachments(db, projection, "messageKey=?",
                        new String[] {uri.getLastPathSegment()});
                break;
            case UI_ATTACHMENT:
                cursor = uiAttachments(db, projection, ID_SELECTION,
                        new String[] {uri.getLastPathSegment()});
                break;
            case UI_ACTIONS:
                cursor = uiActions(db, projection);
                break;
            case UI_CUSTOM_MAILBOXES:
                // The user's custom mailboxes (the table is not per account; the primary account's
                // URI lists them all).
                cursor = db.query("CustomMailbox", projection, selection, selectionArgs, null, null, sortOrder);
                break;
            case UI_ENTIRE_BODY:
                // The message's whole body as the body database keeps it (compressedBody ...).
                cursor = BodyDatabaseHelper.getInstance(getContext()).getDatabase().query("Body",
                        projection, "messageKey=?", new String[] {uri.getLastPathSegment()}, null, null, null);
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
        if ((match & DELEGATE) != 0) {
            return DELEGATES[match & 0xff].insert(getContext(), getDatabase(), uri, values);
        }
        if (match == UI_CUSTOM_MAILBOXES) {
            final long customId = saveCustomMailbox(getDatabase(), -1, ContentUris.parseId(uri), values);
            return customId < 0 ? null : ContentUris.withAppendedId(uri, customId);
        }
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
        if ((match & DELEGATE) != 0) {
            return DELEGATES[match & 0xff].update(getContext(), db, uri, values, selection, selectionArgs);
        }
        if (match == MAILBOX_CLEAR) {
            // Clears the sync state of the mailboxes that match the selection.
            final ContentValues cleared = new ContentValues();
            cleared.putNull(Mailbox.SYNC_KEY);
            count = db.update(Mailbox.TABLE_NAME, cleared, selection, selectionArgs);
            notifyChange(Mailbox.CONTENT_URI, TABLE | indexOf("mailbox"));
            return count;
        } else if (match == UI_MESSAGE || match == UI_CONVERSATION) {
            return uiUpdateMessages(db, match, uri, values);
        } else if (match == UI_ATTACHMENT) {
            return uiUpdateAttachment(db, uri, values);
        } else if (match == UI_CUSTOM_MAILBOX) {
            return saveCustomMailbox(db, ContentUris.parseId(uri),
                    Long.parseLong(uri.getPathSegments().get(1)), values) < 0 ? 0 : 1;
        } else if (match == OPERATION_SPAM) {
            // ProviderOperation.SPAM_URI: the message moves from the named mailbox to its account's
            // junk mailbox, on the server too.
            final String mailboxKey = uri.getQueryParameter(MAILBOX_KEY_PARAMETER);
            if (mailboxKey == null) {
                return 0;
            }
            count = moveToJunk(db, ContentUris.parseId(uri), Long.parseLong(mailboxKey));
            if (count > 0) {
                notifyUiChange();
            }
            return count;
        } else if (match == OPERATION_DELETE) {
            // ProviderOperation.DELETE_URI: the message is deleted from the named mailbox, on the
            // server too.
            final String mailboxKey = uri.getQueryParameter(MAILBOX_KEY_PARAMETER);
            if (mailboxKey == null) {
                return 0;
            }
            count = deleteWithOperation(db, ContentUris.parseId(uri), Long.parseLong(mailboxKey));
            if (count > 0) {
                notifyUiChange();
            }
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
        if ((match & DELEGATE) != 0) {
            return DELEGATES[match & 0xff].delete(getContext(), db, uri, selection, selectionArgs);
        }
        if (match == UI_ACCOUNT) {
            count = db.delete("Account", ID_SELECTION,
                    new String[] {String.valueOf(ContentUris.parseId(uri))});
        } else if (match == UI_MESSAGE && uri.getQueryParameter(MAILBOX_KEY_PARAMETER) != null) {
            // The user deletes the message from the named mailbox: on the server (a delete
            // operation for the sync) and here, as message/#?mailbox_key does.
            count = deleteWithOperation(db, ContentUris.parseId(uri),
                    Long.parseLong(uri.getQueryParameter(MAILBOX_KEY_PARAMETER)));
            if (count > 0) {
                notifyUiChange();
            }
            return count;
        } else if (match == UI_CUSTOM_MAILBOX) {
            // The custom mailbox goes with its folder links (the table's delete trigger); the
            // folders and their mail stay.
            count = db.delete("CustomMailbox", ID_SELECTION, new String[] {uri.getLastPathSegment()});
            if (count > 0) {
                getContext().getContentResolver().notifyChange(uri, null);
            }
            return count;
        } else if (match == UI_CONVERSATION) {
            count = uiDeleteConversation(db, uri);
            if (count > 0) {
                notifyUiChange();
            }
            return count;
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

    // --- The UI paths

    /** The columns of the Mailbox rows the folder rows are made from. */
    private static final String[] UI_FOLDER_SOURCE = {EmailContent.RECORD_ID, Mailbox.DISPLAY_NAME,
            Mailbox.SERVER_ID, Mailbox.HIERARCHICAL_NAME, Mailbox.TYPE, Mailbox.SYNC_LOOKBACK,
            "messageUnreadCount", "messageCount", Mailbox.UI_SYNC_STATUS, "uiLastSyncResult",
            Mailbox.PARENT_KEY, Mailbox.FLAGS, Mailbox.SYNC_TIME};

    /**
     * The folders (UIProvider.FOLDERS_PROJECTION) of the mailboxes that match the selection: each
     * row gives its own URI (uifolder/id), its conversation list (uimessages/id), its subfolders
     * (uisubfolders/id) and its parent's URI; the mailbox id is the last segment of folderUri.
     */
    private Cursor uiFolders(SqlDatabase db, String[] projection, String selection, String[] selectionArgs) {
        final String[] columns = projection != null ? projection : UIProvider.FOLDERS_PROJECTION;
        final MatrixCursor result = new MatrixCursor(columns);
        final Cursor c = db.query(Mailbox.TABLE_NAME, UI_FOLDER_SOURCE, selection, selectionArgs,
                null, null, Mailbox.TYPE + ", " + Mailbox.DISPLAY_NAME);
        if (c == null) {
            return result;
        }
        try {
            while (c.moveToNext()) {
                final MatrixCursor.RowBuilder row = result.newRow();
                for (String column : columns) {
                    row.add(uiFolderValue(column, c));
                }
            }
        } finally {
            c.close();
        }
        return result;
    }

    private static Object uiFolderValue(String column, Cursor c) {
        final long id = c.getLong(0);
        final int mailboxType = c.getInt(4);
        switch (column) {
            case Folder.ID:
            case Folder.FOLDER_KEY:
                return id;
            case Folder.PERSISTENT_ID:
            case Folder.SERVER_ID:
                return c.getString(2);
            case Folder.FOLDER_URI:
                return uiUri("uifolder", id).toString();
            case Folder.NAME:
            case Folder.CANONICAL_NAME:
                return c.getString(1);
            case Folder.FULL_PATH:
                return c.isNull(3) ? c.getString(1) : c.getString(3);
            case Folder.CAPABILITIES:
                return folderCapabilities(mailboxType);
            case Folder.SYNC_WINDOW:
                return c.getInt(5);
            case Folder.CONVERSATION_LIST_URI:
                return uiUri("uimessages", id).toString();
            case Folder.CHILD_FOLDERS_LIST_URI:
                return uiUri("uisubfolders", id).toString();
            case Folder.UNREAD_COUNT:
                return c.getInt(6);
            case Folder.TOTAL_COUNT:
                return c.getInt(7);
            case Folder.SYNC_STATUS:
                return c.getInt(8);
            case Folder.LAST_SYNC_RESULT:
                return c.getInt(9);
            case Folder.TYPE:
                return folderType(mailboxType);
            case Folder.PARENT_URI:
                return c.isNull(10) || c.getLong(10) <= 0 ? null : uiUri("uifolder", c.getLong(10)).toString();
            case Folder.FLAGS:
                return c.getInt(11);
            case Mailbox.SYNC_TIME:
                return c.getLong(12);
            default:
                // iconResId, notificationIconResId, color, refreshUri, depth: none stored.
                return null;
        }
    }

    /** The folder type bits (Folder.TYPE_*) of a mailbox type (Mailbox.TYPE_*). */
    private static int folderType(int mailboxType) {
        switch (mailboxType) {
            case Mailbox.TYPE_INBOX:
                return Folder.TYPE_INBOX;
            case Mailbox.TYPE_DRAFTS:
                return Folder.TYPE_DRAFT;
            case Mailbox.TYPE_OUTBOX:
                return Folder.TYPE_OUTBOX;
            case Mailbox.TYPE_SENT:
                return Folder.TYPE_SENT;
            case Mailbox.TYPE_TRASH:
                return Folder.TYPE_TRASH;
            case Mailbox.TYPE_JUNK:
                return Folder.TYPE_SPAM;
            case Mailbox.TYPE_SEARCH:
                return Folder.TYPE_SEARCH;
            default:
                return Folder.TYPE_DEFAULT;
        }
    }

    /**
     * What a folder of the mailbox type allows: every mail folder holds mail but a parent-only
     * one; moved messages go into the inbox, the user's folders, the trash and junk (not into the
     * drafts, outbox, sent or search folders, which the sync fills); the user's folders are theirs.
     */
    private static int folderCapabilities(int mailboxType) {
        int capabilities = mailboxType == Mailbox.TYPE_PARENT ? 0 : Folder.CAN_HOLD_MAIL;
        switch (mailboxType) {
            case Mailbox.TYPE_MAIL:
                capabilities |= Folder.CAN_ACCEPT_MOVED_MESSAGES | Folder.IS_USER_FOLDER;
                break;
            case Mailbox.TYPE_INBOX:
            case Mailbox.TYPE_TRASH:
            case Mailbox.TYPE_JUNK:
                capabilities |= Folder.CAN_ACCEPT_MOVED_MESSAGES;
                break;
            default:
                break;
        }
        return capabilities;
    }

    /** The columns of the Message rows the conversation rows are made from. */
    private static final String[] UI_CONVERSATION_SOURCE = {"Message._id", "conversationKey",
            "subject", "snippet", "timeStamp", "flagAttachment", "flagRead", "flagSeen", "flagFavorite",
            "accountKey", "displayName", "fromList", "importanceLevel", "syncData"};

    /**
     * The conversation list of a folder (UIProvider.CONVERSATION_PROJECTION): the folder's
     * messages, newest first, one row per conversation key. A row stands for its newest message
     * (id, subject, snippet, date); it is read when all its messages are read, seen when all are
     * seen, starred when one is; conversationInfo lists its messages' senders. Its URI is
     * uiconversation/key and its messages uiconversationmessages/key. The cursor's extras say it
     * is loaded, with its count. With seen=false (the notifications' recount) only the unseen
     * messages count.
     */
    private Cursor uiConversations(SqlDatabase db, String[] projection, long mailboxId, boolean unseenOnly) {
        final String[] columns = projection != null ? projection : UIProvider.CONVERSATION_PROJECTION;
        final java.util.LinkedHashMap<String, java.util.List<Object[]>> conversations =
                new java.util.LinkedHashMap<>();
        final Cursor c = db.rawQuery("SELECT " + TextUtils.join(", ", UI_CONVERSATION_SOURCE)
                + " FROM Message WHERE Message._id IN (SELECT messageKey FROM MessageToMailbox"
                + " WHERE mailboxKey=?)" + (unseenOnly ? " AND flagSeen=0" : "") + " ORDER BY timeStamp DESC",
                new String[] {String.valueOf(mailboxId)});
        if (c != null) {
            try {
                while (c.moveToNext()) {
                    final Object[] message = new Object[UI_CONVERSATION_SOURCE.length];
                    message[0] = c.getLong(0);
                    message[4] = c.getLong(4);
                    message[9] = c.getLong(9);
                    message[12] = c.isNull(12) ? 1 : c.getInt(12);
                    for (int i : new int[] {5, 6, 7, 8}) {
                        message[i] = c.getInt(i) != 0;
                    }
                    for (int i : new int[] {1, 2, 3, 10, 11, 13}) {
                        message[i] = c.getString(i);
                    }
                    java.util.List<Object[]> messages = conversations.get((String) message[1]);
                    if (messages == null) {
                        messages = new java.util.ArrayList<>();
                        conversations.put((String) message[1], messages);
                    }
                    messages.add(message);
                }
            } finally {
                c.close();
            }
        }
        final MatrixCursor result = new MatrixCursor(columns);
        for (java.util.Map.Entry<String, java.util.List<Object[]>> entry : conversations.entrySet()) {
            final MatrixCursor.RowBuilder row = result.newRow();
            for (String column : columns) {
                row.add(uiConversationValue(column, entry.getKey(), entry.getValue()));
            }
        }
        final android.os.Bundle extras = new android.os.Bundle();
        extras.putInt("cursor_status", UIProvider.CursorStatus.LOADED);
        extras.putInt("cursor_loaded_count", result.getCount());
        extras.putInt("cursor_total_count", result.getCount());
        result.setExtras(extras);
        return result;
    }

    private static Object uiConversationValue(String column, String key, java.util.List<Object[]> messages) {
        final Object[] latest = messages.get(0);
        switch (column) {
            case Conversation.ID:
                return latest[0];
            case Conversation.URI:
                return uiUri("uiconversation", -1).buildUpon().appendPath(key).build().toString();
            case Conversation.MESSAGE_LIST_URI:
                return uiUri("uiconversationmessages", -1).buildUpon().appendPath(key).build().toString();
            case Conversation.SUBJECT:
                return latest[2];
            case Conversation.SNIPPET:
                return latest[3];
            case Conversation.DATE_RECEIVED_MS:
                return latest[4];
            case Conversation.HAS_ATTACHMENTS:
                return any(messages, 5) ? 1 : 0;
            case Conversation.NUM_MESSAGES:
                return messages.size();
            case Conversation.PRIORITY:
                return latest[12];
            case Conversation.READ:
                return all(messages, 6) ? 1 : 0;
            case Conversation.SEEN:
                return all(messages, 7) ? 1 : 0;
            case Conversation.STARRED:
            case Conversation.FLAGGED:
                return any(messages, 8) ? 1 : 0;
            case Conversation.ACCOUNT_URI:
                return getAccountUri((Long) latest[9]).toString();
            case Conversation.CONVERSATION_INFO: {
                final ConversationInfo info = new ConversationInfo(messages.size());
                info.messageCount = messages.size();
                info.snippet = new SnippetWithSMIMEType((String) latest[3], 0);
                info.hasEnsMessage = (Boolean) latest[8];
                for (Object[] message : messages) {
                    final Address sender = Address.parseFirst((String) message[11]);
                    info.messageInfos.add(new MessageInfo((Boolean) message[6], (Boolean) message[8],
                            (String) message[10], (Integer) message[12],
                            sender != null ? sender.getAddress() : null));
                }
                return info.toByteArray();
            }
            case Conversation.SYNC_DATA:
                return latest[13];
            default:
                // numDrafts, sendingState, rawFolders, flags, color, base URI, security, due date,
                // assignee, hidden, isLarge: none stored.
                return null;
        }
    }

    private static boolean any(java.util.List<Object[]> messages, int index) {
        for (Object[] message : messages) {
            if ((Boolean) message[index]) {
                return true;
            }
        }
        return false;
    }

    private static boolean all(java.util.List<Object[]> messages, int index) {
        for (Object[] message : messages) {
            if (!(Boolean) message[index]) {
                return false;
            }
        }
        return true;
    }

    /** The columns of the Message rows the message rows are made from. */
    private static final String[] UI_MESSAGE_SOURCE = {"_id", "subject", "messageId", "snippet",
            "fromList", "toList", "ccList", "bccList", "replyToList", "timeStamp", "availabilityText",
            "eventId", "eventServerId", "flagAttachment", "flags", "flagRead", "flagSeen", "flagFavorite",
            "accountKey", "classification", "userAppliedIRMTemplateId", "msipLabelData", "sender",
            "smimeProcessedState", "importanceLevel", "readReceiptRequested", "flagLoaded"};

    /**
     * The messages (UIProvider.MESSAGE_PROJECTION) that match the selection, oldest first unless a
     * sort order is given: each with its URI (uimessage/id), its attachments
     * (uiattachments/id) and its account, and its body from the body database (Body.messageKey).
     */
    private Cursor uiMessages(SqlDatabase db, String[] projection, String selection,
            String[] selectionArgs, String sortOrder) {
        final String[] columns = projection != null ? projection : UIProvider.MESSAGE_PROJECTION;
        final MatrixCursor result = new MatrixCursor(columns);
        final Cursor c = db.query("Message", UI_MESSAGE_SOURCE, selection, selectionArgs, null, null,
                TextUtils.isEmpty(sortOrder) ? "timeStamp" : sortOrder);
        if (c != null) {
            try {
                while (c.moveToNext()) {
                    final String[] body = messageBody(c.getLong(0));
                    final MatrixCursor.RowBuilder row = result.newRow();
                    for (String column : columns) {
                        row.add(uiMessageValue(column, c, body));
                    }
                }
            } finally {
                c.close();
            }
        }
        final android.os.Bundle extras = new android.os.Bundle();
        extras.putInt("cursor_status", UIProvider.CursorStatus.LOADED);
        result.setExtras(extras);
        return result;
    }

    /**
     * The body as the conversation view shows it: HTML with its links made clickable (the HTML
     * body through Linkify2 with its time limit, else the text body linkified and HTML-encoded, as
     * EmailMessageCursor does it); null without a body.
     */
    @Nullable
    private static String linkified(@Nullable String html, @Nullable String text) {
        if (!TextUtils.isEmpty(html)) {
            return Linkify2.linkifyWithTimeout(HtmlUtils.stripLineHeights(html), Linkify2.linkifyTimeoutMs);
        }
        if (!TextUtils.isEmpty(text)) {
            final android.text.SpannableString spannable =
                    new android.text.SpannableString(HtmlUtils.stripLineHeights(text));
            android.text.util.Linkify.addLinks(spannable, android.text.util.Linkify.ALL);
            return android.text.Html.toHtml(spannable);
        }
        return null;
    }

    /** The message's html body, text body and quoted text start (null each when none is stored). */
    private String[] messageBody(long messageId) {
        final String[] body = new String[3];
        final Cursor c = BodyDatabaseHelper.getInstance(getContext()).getDatabase().query("Body",
                new String[] {"htmlContent", "textContent", "quotedTextStartPos"}, "messageKey=?",
                new String[] {String.valueOf(messageId)}, null, null, null);
        if (c != null) {
            try {
                if (c.moveToFirst()) {
                    body[0] = c.getString(0);
                    body[1] = c.getString(1);
                    body[2] = c.getString(2);
                }
            } finally {
                c.close();
            }
        }
        return body;
    }

    private static Object uiMessageValue(String column, Cursor c, String[] body) {
        final long id = c.getLong(0);
        switch (column) {
            case "_id":
                return id;
            case "subject":
                return c.getString(1);
            case "messageUri":
                return uiUri("uimessage", id).toString();
            case "messageId":
                return c.getString(2);
            case "snippet":
                return c.getString(3);
            case "fromAddress":
                return c.getString(4);
            case "toAddresses":
                return c.getString(5);
            case "ccAddresses":
                return c.getString(6);
            case "bccAddresses":
                return c.getString(7);
            case "replyToAddress":
                return c.getString(8);
            case "dateReceivedMs":
                return c.getLong(9);
            case "bodyUri":
                return uiUri("uibody", id).toString();
            case "linkifiedBody":
                return linkified(body[0], body[1]);
            case "LinkifiedIsHtml":
                return 1;
            case "bodyHtml":
                return body[0];
            case "bodyText":
                return body[1];
            case "quotedTextStartPos":
                return body[2] == null ? 0 : Integer.parseInt(body[2]);
            case "availabilityText":
                return c.getString(10);
            case "eventId":
                return c.getLong(11);
            case "eventServerId":
                return c.getString(12);
            case "hasAttachments":
                return c.getInt(13);
            case "attachmentListUri":
            case "noninlineattachmentListUri":
                return uiUri("uiattachments", id).buildUpon().appendQueryParameter("messageLoaded",
                        c.getInt(26) == EmailContent.Message.FLAG_LOADED_COMPLETE ? "true" : "false")
                        .build().toString();
            case "messageFlags":
                return c.getLong(14);
            case "read":
                return c.getInt(15);
            case "seen":
                return c.getInt(16);
            case "starred":
                return c.getInt(17);
            case "messageAccountUri":
                return getAccountUri(c.getLong(18)).toString();
            case "emailClassification":
                return c.getString(19);
            case "userAppliedIRMTemplateId":
                return c.getString(20);
            case "msipLabelData":
                return c.getString(21);
            case "sender":
                return c.getString(22);
            case "SMIMEProcessState":
                return c.getInt(23);
            case "priority":
                return c.isNull(24) ? 1 : c.getInt(24);
            case "readReceiptRequested":
                return c.getInt(25);
            default:
                // refMessageId, draftType, appendRefMessageContent, alwaysShowImages,
                // attachments JSON, eventIntentUri, isSending, downloadBodyUri,
                // bodyEmbedsExternalResources: none stored (0 / null).
                return null;
        }
    }

    /**
     * The attachments (UIProvider.ATTACHMENT_PROJECTION) of the Attachment rows that match the
     * selection: each with its URI (uiattachment/id), its download state and destination as the
     * download writes them (uiState, uiDestination, uiDownloadedSize) and the URI of its saved copy.
     */
    private Cursor uiAttachments(SqlDatabase db, String[] projection, String selection, String[] selectionArgs) {
        final String[] columns = projection != null ? projection : UIProvider.ATTACHMENT_PROJECTION;
        final MatrixCursor result = new MatrixCursor(columns);
        final Cursor c = db.query("Attachment", new String[] {EmailContent.RECORD_ID, "fileName", "size",
                        "mimeType", "uiState", "uiDestination", "uiDownloadedSize", "contentUri", "flags",
                        "contentId"},
                selection, selectionArgs, null, null, EmailContent.RECORD_ID);
        if (c == null) {
            return result;
        }
        try {
            while (c.moveToNext()) {
                final MatrixCursor.RowBuilder row = result.newRow();
                for (String column : columns) {
                    row.add(uiAttachmentValue(column, c));
                }
            }
        } finally {
            c.close();
        }
        return result;
    }

    private static Object uiAttachmentValue(String column, Cursor c) {
        switch (column) {
            case Attachment.NAME:
                return c.getString(1);
            case Attachment.SIZE:
                return c.getLong(2);
            case Attachment.URI:
                return uiUri("uiattachment", c.getLong(0)).toString();
            case Attachment.CONTENT_TYPE:
                return c.getString(3);
            case Attachment.STATE:
                return c.getInt(4);
            case Attachment.DESTINATION:
                return c.getInt(5);
            case Attachment.DOWNLOADED_SIZE:
                return c.getInt(6);
            case Attachment.CONTENT_URI_COLUMN:
                return c.getString(7);
            case Attachment.FLAGS:
                return c.getInt(8);
            case Attachment.CONTENT_ID:
                return c.getString(9);
            default:
                // thumbnail, preview intent, provider data, download-again, type: none stored.
                return null;
        }
    }

    /**
     * An update of a message (uimessage/id) or of all the messages of a conversation
     * (uiconversation/key, optionally in one mailbox: mailbox_key): the read, seen and starred
     * states the UI sets, written to the message rows (flagRead, flagSeen, flagFavorite). Other
     * values are not stored by this path; an "operation" value on a conversation with its
     * mailbox goes to uiConversationOperation.
     */
    private int uiUpdateMessages(SqlDatabase db, int match, Uri uri, ContentValues values) {
        final String operation = values != null ? values.getAsString("operation") : null;
        final String operationMailbox = uri.getQueryParameter(MAILBOX_KEY_PARAMETER);
        if (match == UI_CONVERSATION && operation != null && operationMailbox != null) {
            final int count = uiConversationOperation(db, uri.getLastPathSegment(),
                    Long.parseLong(operationMailbox), operation);
            if (count > 0) {
                notifyUiChange();
            }
            return count;
        }
        final ContentValues row = new ContentValues();
        copyBoolean(values, "read", row, "flagRead");
        copyBoolean(values, "seen", row, "flagSeen");
        copyBoolean(values, "starred", row, "flagFavorite");
        if (row.size() == 0) {
            return 0;
        }
        final int count;
        if (match == UI_MESSAGE) {
            count = db.update("Message", row, ID_SELECTION, new String[] {uri.getLastPathSegment()});
        } else {
            final String mailboxKey = uri.getQueryParameter(MAILBOX_KEY_PARAMETER);
            count = mailboxKey == null
                    ? db.update("Message", row, "conversationKey=?", new String[] {uri.getLastPathSegment()})
                    : db.update("Message", row, "conversationKey=? AND _id IN (SELECT messageKey FROM "
                            + "MessageToMailbox WHERE mailboxKey=?)", new String[] {uri.getLastPathSegment(), mailboxKey});
        }
        if (count > 0) {
            getContext().getContentResolver().notifyChange(uri, null);
            notifyUiChange();
        }
        return count;
    }

    /**
     * An operation on a conversation's messages in the mailbox (the "operation" value the list's
     * actions send): report_spam moves each to its account's junk mailbox (as SPAM_URI does);
     * delete_outbox_messages deletes each unsent message of the outbox with its pending send (an
     * outbox message is not on the server). Other operations (archive, report_phishing,
     * report_spam_forwarding, todo) change nothing here: 0.
     */
    private int uiConversationOperation(SqlDatabase db, String conversationKey, long mailboxId, String operation) {
        final java.util.List<Long> messages = new java.util.ArrayList<>();
        final Cursor c = db.rawQuery("SELECT messageKey FROM MessageToMailbox WHERE mailboxKey=? AND messageKey IN "
                + "(SELECT _id FROM Message WHERE conversationKey=?)",
                new String[] {String.valueOf(mailboxId), conversationKey});
        if (c != null) {
            try {
                while (c.moveToNext()) {
                    messages.add(c.getLong(0));
                }
            } finally {
                c.close();
            }
        }
        int count = 0;
        for (long messageId : messages) {
            if ("report_spam".equals(operation)) {
                count += moveToJunk(db, messageId, mailboxId);
            } else if ("delete_outbox_messages".equals(operation)
                    && mailboxId == mailboxOfType(db, accountOfMailbox(db, mailboxId), Mailbox.TYPE_OUTBOX)) {
                db.delete("Operation", "messageKey=? AND action=?",
                        new String[] {String.valueOf(messageId), "SendMailOperation"});
                count += deleteFromMailbox(db, messageId, mailboxId);
            }
        }
        return count;
    }

    private static long accountOfMailbox(SqlDatabase db, long mailboxId) {
        final String account = stringOf(db, "SELECT accountKey FROM Mailbox WHERE _id=?", String.valueOf(mailboxId));
        return account == null ? -1 : Long.parseLong(account);
    }

    private static void copyBoolean(ContentValues from, String key, ContentValues to, String column) {
        if (from != null && from.containsKey(key) && from.get(key) != null) {
            final Object value = from.get(key);
            to.put(column, value instanceof Boolean ? ((Boolean) value ? 1 : 0)
                    : (Integer.parseInt(String.valueOf(value)) != 0 ? 1 : 0));
        }
    }

    /**
     * An update of an attachment (uiattachment/id): its download state and destination as the
     * UI sets them (state -> uiState, destination -> uiDestination).
     */
    private int uiUpdateAttachment(SqlDatabase db, Uri uri, ContentValues values) {
        final ContentValues row = new ContentValues();
        if (values != null && values.getAsInteger(Attachment.STATE) != null) {
            row.put("uiState", values.getAsInteger(Attachment.STATE));
        }
        if (values != null && values.getAsInteger(Attachment.DESTINATION) != null) {
            row.put("uiDestination", values.getAsInteger(Attachment.DESTINATION));
        }
        if (row.size() == 0) {
            return 0;
        }
        final int count = db.update("Attachment", row, ID_SELECTION, new String[] {uri.getLastPathSegment()});
        if (count > 0) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return count;
    }

    /**
     * The swipe and grid actions (UIProvider.ACTION_PROJECTION): the rows of the Action table in
     * their sort order, each with its URI (uiaction/id).
     */
    private Cursor uiActions(SqlDatabase db, String[] projection) {
        final String[] columns = projection != null ? projection : UIProvider.ACTION_PROJECTION;
        final MatrixCursor result = new MatrixCursor(columns);
        final Cursor c = db.query("Action", null, null, null, null, null, "sortOrder");
        if (c == null) {
            return result;
        }
        try {
            while (c.moveToNext()) {
                final MatrixCursor.RowBuilder row = result.newRow();
                for (String column : columns) {
                    final int index = c.getColumnIndex(column);
                    if ("actionUri".equals(column)) {
                        row.add(uiUri("uiaction", c.getLong(c.getColumnIndex(EmailContent.RECORD_ID))).toString());
                    } else if (index < 0 || c.isNull(index)) {
                        row.add(null);
                    } else if (c.getType(index) == Cursor.FIELD_TYPE_INTEGER) {
                        row.add(c.getLong(index));
                    } else {
                        row.add(c.getString(index));
                    }
                }
            }
        } finally {
            c.close();
        }
        return result;
    }

    /**
     * Writes a custom mailbox from its serialized form (CustomMailbox.toJson under
     * "serializedCustomMailbox"): its CustomMailbox row (name, visibility, sync) and one
     * CustomMailboxAssoc row per included folder (uifolder/mailboxId, with that mailbox's account,
     * else the URI's). A new one when id < 0, else the row of that id with its links replaced.
     * Answers the row id, or -1 when the value is missing or unreadable.
     */
    private long saveCustomMailbox(SqlDatabase db, long id, long accountId, ContentValues values) {
        final CustomMailbox mailbox = values == null ? null
                : CustomMailbox.deserialize(values.getAsString(CustomMailbox.SERIALIZED_MAILBOX_KEY));
        if (mailbox == null) {
            return -1;
        }
        final ContentValues row = new ContentValues();
        row.put("displayName", mailbox.getFolderName());
        row.put("isVisible", mailbox.getVisibility());
        row.put("syncEnabled", mailbox.isSyncEnabled() ? 1 : 0);
        if (id < 0) {
            id = db.insert("CustomMailbox", null, row);
            if (id < 0) {
                return -1;
            }
        } else {
            if (db.update("CustomMailbox", row, ID_SELECTION, new String[] {String.valueOf(id)}) == 0) {
                return -1;
            }
            db.delete("CustomMailboxAssoc", "customMailboxId=?", new String[] {String.valueOf(id)});
        }
        final java.util.List<Uri> folders = mailbox.getIncludedFolderUris();
        if (folders != null) {
            for (Uri folder : folders) {
                final long mailboxId = idOfUri(folder.toString());
                if (mailboxId < 0) {
                    continue;
                }
                final long owner = accountOfMailbox(db, mailboxId);
                final ContentValues link = new ContentValues();
                link.put("customMailboxId", id);
                link.put("mailboxKey", mailboxId);
                link.put("accountKey", owner >= 0 ? owner : accountId);
                db.insert("CustomMailboxAssoc", null, link);
            }
        }
        getContext().getContentResolver().notifyChange(uiUri("uicustommailboxes", -1), null);
        return id;
    }

    /** Tells the folder, conversation and message lists of the UI that their rows changed. */
    private void notifyUiChange() {
        final ContentResolver resolver = getContext().getContentResolver();
        for (String type : new String[] {"uifolder", "uifolders", "uiallfolders", "uimessages",
                "uiconversationmessages", "uimessage"}) {
            resolver.notifyChange(uiUri(type, -1), null);
        }
        resolver.notifyChange(NOTIFIER_URI, null);
    }

    // --- The compose calls

    /** The calls of the compose screen on an account URI (arg = the account URI string). */
    private static final String SEND_MESSAGE = "send_message";
    private static final String SAVE_MESSAGE = "save_message";

    @Override
    public Bundle call(@NonNull String method, @Nullable String arg, @Nullable Bundle extras) {
        if ((SEND_MESSAGE.equals(method) || SAVE_MESSAGE.equals(method)) && arg != null && extras != null) {
            enforceNotOnMainThread();
            final long accountId = Long.parseLong(Uri.parse(arg).getLastPathSegment());
            final long messageId = sendOrSaveMessage(accountId, extras, SEND_MESSAGE.equals(method));
            if (messageId < 0) {
                return null;
            }
            final Bundle result = new Bundle(1);
            result.putParcelable("messageUri", uiUri("uimessage", messageId));
            return result;
        }
        return super.call(method, arg, extras);
    }

    /**
     * Writes the composed message (the values ComposeActivity bundles: the UI message columns,
     * "_id" when it edits a saved draft) into the account's drafts mailbox (save) or outbox
     * (send): the Message row, its body in the body database, its attachments, the mailbox link,
     * and the operation the sync runs for it (SaveDraftOperation uploads a draft,
     * SendMailOperation sends an outbox message); a send then asks the account's service to send
     * its outbox. Answers the message id, or -1 when the account has no such mailbox.
     */
    private long sendOrSaveMessage(long accountId, Bundle extras, boolean send) {
        final SqlDatabase db = getDatabase();
        final long mailboxId = mailboxOfType(db, accountId, send ? Mailbox.TYPE_OUTBOX : Mailbox.TYPE_DRAFTS);
        if (mailboxId < 0) {
            return -1;
        }
        final long refMessageId = idOfUri(extras.getString("refMessageId"));
        final String toList = extras.getString("toAddresses");
        final Address firstTo = Address.parseFirst(toList);
        final String bodyHtml = extras.getString("bodyHtml");
        final String bodyText = extras.getString("bodyText");

        final ContentValues message = new ContentValues();
        message.put("accountKey", accountId);
        message.put("timeStamp", System.currentTimeMillis());
        message.put("subject", extras.getString("subject"));
        message.put("displayName", firstTo == null ? null
                : !TextUtils.isEmpty(firstTo.getPersonal()) ? firstTo.getPersonal() : firstTo.getAddress());
        message.put("flagRead", 1);
        message.put("flagSeen", 1);
        message.put("flagLoaded", EmailContent.Message.FLAG_LOADED_COMPLETE);
        message.put("flagAttachment", extras.getBoolean("hasAttachments") ? 1 : 0);
        message.put("flags", extras.getLong("messageFlags"));
        message.put("fromList", extras.getString("fromAddress"));
        message.put("toList", toList);
        message.put("ccList", extras.getString("ccAddresses"));
        message.put("bccList", extras.getString("bccAddresses"));
        message.put("replyToList", extras.getString("replyToAddress"));
        message.put("snippet", !TextUtils.isEmpty(bodyText) ? RecipientFormatter.snippetFromPlainText(bodyText)
                : RecipientFormatter.snippetFromHtml(bodyHtml));
        message.put("userAppliedIRMTemplateId", extras.getString("userAppliedIRMTemplateId"));
        message.put("classification", extras.getString("emailClassification"));
        message.put("msipLabelData", extras.getString("msipLabelData"));
        message.put("importanceLevel", extras.getInt("priority", 1));
        message.put("readReceiptRequested", extras.getBoolean("readReceiptRequested") ? 1 : 0);

        long messageId = extras.getLong(EmailContent.RECORD_ID, -1);
        if (messageId > 0 && db.update("Message", message, ID_SELECTION,
                new String[] {String.valueOf(messageId)}) > 0) {
            // The draft leaves its drafts mailbox when it is sent.
            db.delete("MessageToMailbox", "messageKey=? AND mailboxKey IN (SELECT _id FROM Mailbox WHERE type=?)",
                    new String[] {String.valueOf(messageId), String.valueOf(Mailbox.TYPE_DRAFTS)});
        } else {
            // A reply or forward joins the conversation of the message it refers to; a new
            // message starts its own.
            final String refConversation = refMessageId < 0 ? null : stringOf(db,
                    "SELECT conversationKey FROM Message WHERE _id=?", String.valueOf(refMessageId));
            message.put("conversationKey", refConversation != null ? refConversation
                    : java.util.UUID.randomUUID().toString());
            messageId = db.insert("Message", null, message);
            if (messageId < 0) {
                return -1;
            }
        }

        final ContentValues link = new ContentValues();
        link.put("messageKey", messageId);
        link.put("mailboxKey", mailboxId);
        db.insertOrReplace("MessageToMailbox", null, link);
        if (mMessageToMailboxCache != null) {
            // The message's mailboxes are now this one alone (a sent draft left its drafts mailbox).
            mMessageToMailboxCache.removeMessage(messageId);
            mMessageToMailboxCache.addFromDatabase(getContext(), messageId, mailboxId);
        }

        saveBody(messageId, refMessageId, bodyHtml, bodyText, extras.getInt("quotedTextStartPos", -1));
        saveAttachments(db, accountId, messageId, extras.getString("attachments"));

        if (send) {
            EmailProviderUpgrader.createSendMailOperation(db, messageId, accountId);
        } else if (stringOf(db, "SELECT _id FROM Operation WHERE messageKey=? AND action=?",
                String.valueOf(messageId), SAVE_DRAFT_OPERATION) == null) {
            final ContentValues operation = new ContentValues();
            operation.put("action", SAVE_DRAFT_OPERATION);
            operation.put("messageKey", messageId);
            operation.put("accountKey", accountId);
            operation.put("executeCount", 0);
            operation.put("srcMailboxKey", 0);
            // The client id by which the server's answer finds the draft again.
            operation.put("value1", java.util.UUID.randomUUID().toString());
            db.insert("Operation", null, operation);
        }
        notifyUiChange();
        getContext().getContentResolver().notifyChange(EmailContent.Message.CONTENT_URI, null);

        if (send) {
            final IEmailService service = AccountChecker.getServiceProxy(getContext(), accountId);
            if (service != null) {
                try {
                    service.sendMail(accountId);
                } catch (android.os.RemoteException e) {
                    // The outbox keeps the message and its send operation for the next sync.
                }
            }
        }
        return messageId;
    }

    /** The action name of SaveDraftOperation rows. */
    private static final String SAVE_DRAFT_OPERATION = "SaveDraftOperation";

    private static long mailboxOfType(SqlDatabase db, long accountId, int type) {
        final String id = stringOf(db, "SELECT _id FROM Mailbox WHERE accountKey=? AND type=?",
                String.valueOf(accountId), String.valueOf(type));
        return id == null ? -1 : Long.parseLong(id);
    }

    /** The first column of the first row of the query, or null. */
    @Nullable
    private static String stringOf(SqlDatabase db, String sql, String... args) {
        final Cursor c = db.rawQuery(sql, args);
        if (c == null) {
            return null;
        }
        try {
            return c.moveToFirst() ? c.getString(0) : null;
        } finally {
            c.close();
        }
    }

    /** The row id of a UI URI (its last segment), or -1. */
    private static long idOfUri(@Nullable String uri) {
        if (TextUtils.isEmpty(uri)) {
            return -1;
        }
        try {
            return Long.parseLong(Uri.parse(uri).getLastPathSegment());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /** The message's body row in the body database, written or replaced. */
    private void saveBody(long messageId, long refMessageId, String html, String text, int quotedTextStartPos) {
        final SqlDatabase bodyDb = BodyDatabaseHelper.getInstance(getContext()).getDatabase();
        final ContentValues body = new ContentValues();
        body.put("messageKey", messageId);
        body.put("htmlContent", html);
        body.put("textContent", text);
        body.put("quotedTextStartPos", quotedTextStartPos);
        body.put("sourceMessageKey", refMessageId < 0 ? null : String.valueOf(refMessageId));
        if (bodyDb.update("Body", body, "messageKey=?", new String[] {String.valueOf(messageId)}) == 0) {
            bodyDb.insert("Body", null, body);
        }
    }

    /**
     * The message's attachments as the compose screen lists them (the JSON form): an attachment
     * already of this message keeps its row, one of another message (a forward) is copied with
     * what that row holds of its content, a new one gets a row with its content URI; rows of the
     * message no longer listed go.
     */
    private void saveAttachments(SqlDatabase db, long accountId, long messageId, String json) {
        final java.util.List<Long> kept = new java.util.ArrayList<>();
        for (Attachment attachment : Attachment.fromJSONArray(json)) {
            final long sourceId = attachment.uri != null && isEmailUri(attachment.uri)
                    ? idOfUri(attachment.uri.toString()) : -1;
            if (sourceId > 0 && String.valueOf(messageId).equals(stringOf(db,
                    "SELECT messageKey FROM Attachment WHERE _id=?", String.valueOf(sourceId)))) {
                kept.add(sourceId);
                continue;
            }
            final ContentValues row = new ContentValues();
            row.put("fileName", attachment.getName());
            row.put("mimeType", attachment.getContentType());
            row.put("size", attachment.size);
            row.put("contentId", attachment.getContentId());
            row.put("flags", attachment.flags);
            row.put("messageKey", messageId);
            row.put("accountKey", accountId);
            row.put("contentUri", attachment.contentUri != null && !Uri.EMPTY.equals(attachment.contentUri)
                    ? attachment.contentUri.toString() : null);
            if (sourceId > 0) {
                final Cursor c = db.query("Attachment", new String[] {"contentUri", "location", "encoding",
                                "cipherKey", "cachedFile", "uiState"}, ID_SELECTION,
                        new String[] {String.valueOf(sourceId)}, null, null, null);
                if (c != null) {
                    try {
                        if (c.moveToFirst()) {
                            if (!row.containsKey("contentUri") || row.getAsString("contentUri") == null) {
                                row.put("contentUri", c.getString(0));
                            }
                            row.put("location", c.getString(1));
                            row.put("encoding", c.getString(2));
                            row.put("cipherKey", c.getString(3));
                            row.put("cachedFile", c.getString(4));
                            row.put("uiState", c.getInt(5));
                        }
                    } finally {
                        c.close();
                    }
                }
            }
            final long id = db.insert("Attachment", null, row);
            if (id > 0) {
                kept.add(id);
            }
        }
        final StringBuilder where = new StringBuilder("messageKey=?");
        final java.util.List<String> args = new java.util.ArrayList<>();
        args.add(String.valueOf(messageId));
        for (Long id : kept) {
            where.append(" AND _id!=?");
            args.add(String.valueOf(id));
        }
        db.delete("Attachment", where.toString(), args.toArray(new String[0]));
    }

    /**
     * The user's delete of a conversation (uiconversation/key): each of its messages leaves the
     * named mailbox (mailbox_key), or, without one, every mailbox it is in; each removal with its
     * delete operation for the server.
     */
    private int uiDeleteConversation(SqlDatabase db, Uri uri) {
        final String mailboxKey = uri.getQueryParameter(MAILBOX_KEY_PARAMETER);
        final java.util.List<long[]> links = new java.util.ArrayList<>();
        final Cursor c = mailboxKey == null
                ? db.rawQuery("SELECT messageKey, mailboxKey FROM MessageToMailbox WHERE messageKey IN "
                        + "(SELECT _id FROM Message WHERE conversationKey=?)", new String[] {uri.getLastPathSegment()})
                : db.rawQuery("SELECT messageKey, mailboxKey FROM MessageToMailbox WHERE mailboxKey=? AND "
                        + "messageKey IN (SELECT _id FROM Message WHERE conversationKey=?)",
                        new String[] {mailboxKey, uri.getLastPathSegment()});
        if (c != null) {
            try {
                while (c.moveToNext()) {
                    links.add(new long[] {c.getLong(0), c.getLong(1)});
                }
            } finally {
                c.close();
            }
        }
        int count = 0;
        for (long[] link : links) {
            count += deleteWithOperation(db, link[0], link[1]);
        }
        return count;
    }

    /**
     * Deletes the message from the mailbox on the server and here: a delete operation (the rows
     * DeleteOperation.deleteFromMailbox writes: the message, the mailbox, its server id there and
     * its account) while the link still names the server id, then the local removal.
     */
    private int deleteWithOperation(SqlDatabase db, long messageId, long mailboxId) {
        final String message = String.valueOf(messageId);
        final String mailbox = String.valueOf(mailboxId);
        db.execSQL("INSERT INTO Operation (action, messageKey, srcMailboxKey, srcServerId, accountKey) VALUES "
                        + "(?, ?, ?, (SELECT syncServerId FROM MessageToMailbox WHERE messageKey=? AND mailboxKey=?), "
                        + "(SELECT accountKey FROM Message WHERE _id=?))",
                new Object[] {DeleteOperation.TYPE, messageId, mailboxId, message, mailbox, message});
        final int count = deleteFromMailbox(db, messageId, mailboxId);
        getContext().getContentResolver().notifyChange(EmailContent.NOTIFIER_URI, null, true);
        return count;
    }

    /**
     * Moves the message from the mailbox to its account's junk mailbox: the move operation for the
     * server (MoveOperation.moveMessage, leaving the source) and the local link moved. 0 when the
     * account has no junk mailbox or the message is not in the source mailbox.
     */
    private int moveToJunk(SqlDatabase db, long messageId, long srcMailboxId) {
        final String message = String.valueOf(messageId);
        final String account = stringOf(db, "SELECT accountKey FROM Message WHERE _id=?", message);
        final long junkId = account == null ? -1 : mailboxOfType(db, Long.parseLong(account), Mailbox.TYPE_JUNK);
        if (junkId < 0 || junkId == srcMailboxId) {
            return 0;
        }
        final Cursor c = db.rawQuery("SELECT _id, syncServerId FROM MessageToMailbox WHERE messageKey=? AND mailboxKey=?",
                new String[] {message, String.valueOf(srcMailboxId)});
        if (c == null) {
            return 0;
        }
        final String serverId;
        try {
            if (!c.moveToFirst()) {
                return 0;
            }
            serverId = c.getString(1);
        } finally {
            c.close();
        }
        MoveOperation.moveMessage(getContext(), db, messageId, srcMailboxId, serverId, junkId, true);
        final ContentValues link = new ContentValues();
        link.put("mailboxKey", junkId);
        final int count = db.update("MessageToMailbox", link, "messageKey=? AND mailboxKey=?",
                new String[] {message, String.valueOf(srcMailboxId)});
        if (mMessageToMailboxCache != null) {
            mMessageToMailboxCache.removeMailboxFromMessage(messageId, srcMailboxId);
            mMessageToMailboxCache.addFromDatabase(getContext(), messageId, junkId);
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

    /**
     * The SELECT clause of a sub-provider's query: each asked column (all the map's when the
     * projection is null) as the map's expression for it ("expression AS column"); a column the
     * map lacks but the values hold is selected as that value (an escaped literal).
     */
    public static StringBuilder buildSelect(ProjectionMap map, String[] projection, ContentValues values) {
        final String[] columns = projection != null ? projection : map.getColumnNames();
        final StringBuilder select = new StringBuilder("SELECT ");
        for (int i = 0; i < columns.length; i++) {
            if (i > 0) {
                select.append(", ");
            }
            final String expression = map.get(columns[i]);
            if (expression != null) {
                select.append(expression);
            } else if (values != null && values.containsKey(columns[i])) {
                android.database.DatabaseUtils.appendEscapedSQLString(select, values.getAsString(columns[i]));
                select.append(" AS ").append(columns[i]);
            } else {
                throw new IllegalArgumentException("Invalid column " + columns[i]);
            }
        }
        return select;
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

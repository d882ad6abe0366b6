package com.jalvidor.exchange.adapter;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.text.TextUtils;
import android.util.SparseIntArray;

import com.jalvidor.common.logging.LogTag;
import com.jalvidor.emailcommon.provider.Account;
import com.jalvidor.emailcommon.provider.Mailbox;
import com.jalvidor.exchange.CommandStatusException;

import app.logging11.Logger2;

import java.io.IOException;
import java.io.InputStream;

/**
 * Parses a FolderSync response (FolderHierarchy code page: FolderSync 470, Status 460, SyncKey 466,
 * Changes 462, Add 463, Delete 464, Update 465, ServerId 456, ParentId 457, DisplayName 455,
 * Type 458) into the account's Mailbox rows: an added folder becomes a mailbox of the local type
 * {@link #folderTypes} maps its server type to (folders of other types are not kept), a deleted one
 * loses its row, an updated one gets its new name and parent. The new folder sync key is written
 * to the account in {@link #onFinish()}. A status other than 1 is thrown as a
 * {@link CommandStatusException}. With {@code statusOnly} the status is read and nothing is stored.
 */
public class FolderParser extends Parser {

    public static final String NAME = "FolderParser";
    public static final String LOG_TAG_FOLDERS = LogTag.getLogTag() + "/ExchangeFolderParser";

    /** The server's folder types (FolderHierarchy Type) mapped to the local mailbox types. */
    public static final SparseIntArray folderTypes = new SparseIntArray();

    static {
        folderTypes.put(1, Mailbox.TYPE_MAIL);        // user-created folder
        folderTypes.put(2, Mailbox.TYPE_INBOX);
        folderTypes.put(3, Mailbox.TYPE_DRAFTS);
        folderTypes.put(4, Mailbox.TYPE_TRASH);       // deleted items
        folderTypes.put(5, Mailbox.TYPE_SENT);
        folderTypes.put(6, Mailbox.TYPE_OUTBOX);
        folderTypes.put(7, Mailbox.TYPE_TASKS);
        folderTypes.put(8, Mailbox.TYPE_CALENDAR);
        folderTypes.put(9, Mailbox.TYPE_CONTACTS);
        folderTypes.put(12, Mailbox.TYPE_MAIL);       // user-created mail folder
        folderTypes.put(13, Mailbox.TYPE_CALENDAR);   // user-created calendar
        folderTypes.put(14, Mailbox.TYPE_CONTACTS);   // user-created contacts
        folderTypes.put(15, Mailbox.TYPE_TASKS);      // user-created tasks
    }

    public final Context context;
    public final ContentResolver contentResolver;
    public final Account account;
    public final long accountId;
    /** The account id as the selection argument of the Mailbox queries. */
    public final String accountKey;
    public final boolean statusOnly;

    /** The folder sync key the response carries, or null when it carries none. */
    public String syncKey;
    public int status;

    public FolderParser(final Context context, final ContentResolver contentResolver,
                        final InputStream in, final Account account, final boolean statusOnly)
            throws IOException {
        super(in);
        this.context = context;
        this.contentResolver = contentResolver;
        this.account = account;
        this.accountId = account.id;
        this.accountKey = String.valueOf(account.id);
        this.statusOnly = statusOnly;
    }

    @Override
    public boolean parse() throws IOException, CommandStatusException {
        if (readUntilEndTag(0) != 470) {
            throw new Parser.EasParserException(getParserName());
        }
        while (readUntilEndTag(0) != END) {
            if (tagToken == 460) {
                status = readIntegerValue();
                if (status != 1) {
                    Logger2.error(LOG_TAG_FOLDERS, "FolderSync failed with status %d", status);
                    throw new CommandStatusException(status);
                }
            } else if (statusOnly) {
                skipTag();
            } else if (tagToken == 466) {
                syncKey = readStringValue();
            } else if (tagToken == 462) {
                parseChanges();
            } else {
                skipTag();
            }
        }
        if (!statusOnly) {
            onFinish();
        }
        return true;
    }

    private void parseChanges() throws IOException {
        while (readUntilEndTag(462) != END) {
            if (tagToken == 463) {
                parseFolder();
            } else if (tagToken == 464) {
                parseDelete();
            } else if (tagToken == 465) {
                parseUpdate();
            } else {
                skipTag();
            }
        }
    }

    /** Reads an added folder (Add element) and adds its mailbox when its type is kept. */
    public void parseFolder() throws IOException {
        String name = null;
        String serverId = null;
        String parentId = null;
        int type = 0;
        while (readUntilEndTag(463) != END) {
            switch (tagToken) {
                case 455:
                    name = readStringValue();
                    break;
                case 456:
                    serverId = readStringValue();
                    break;
                case 457:
                    parentId = readStringValue();
                    break;
                case 458:
                    type = readIntegerValue();
                    break;
                default:
                    skipTag();
            }
        }
        if (TextUtils.isEmpty(serverId) || folderTypes.indexOfKey(type) < 0) {
            return;
        }
        addMailbox(name, serverId, parentId, folderTypes.get(type, -1), true);
    }

    /**
     * Adds a mailbox for a server folder. A folder the account already holds (same server id) is
     * not added twice.
     *
     * @param fromServer the folder is one of the server's hierarchy (the callers' only case)
     */
    public void addMailbox(final String name, final String serverId, final String parentId,
                           final int type, final boolean fromServer) {
        if (Mailbox.findByServerId(context, accountId, serverId) != null) {
            return;
        }
        // A top-level folder has parent id "0"; it is stored without a parent.
        final String parentServerId = TextUtils.isEmpty(parentId) || "0".equals(parentId) ? null : parentId;
        // The account holds one mailbox of each system type (findMailboxIdOfType); a local one made
        // before the server named it (newSystemMailbox) takes the server's folder instead of a second row.
        if (isSystemType(type)) {
            final long existing = Mailbox.findMailboxIdOfType(context, accountId, type);
            if (existing != Mailbox.NO_MAILBOX) {
                final ContentValues cv = new ContentValues(3);
                cv.put("serverId", serverId);
                cv.put("displayName", name);
                cv.put("parentServerId", parentServerId == null ? "-1" : parentServerId);
                contentResolver.update(ContentUris.withAppendedId(Mailbox.CONTENT_URI, existing), cv, null, null);
                return;
            }
        }
        Mailbox.create(context, serverId, name, type, parentServerId, account);
    }

    private static boolean isSystemType(final int type) {
        return type == Mailbox.TYPE_INBOX || type == Mailbox.TYPE_DRAFTS || type == Mailbox.TYPE_OUTBOX
                || type == Mailbox.TYPE_SENT || type == Mailbox.TYPE_TRASH;
    }

    private void parseDelete() throws IOException {
        String serverId = null;
        while (readUntilEndTag(464) != END) {
            if (tagToken == 456) {
                serverId = readStringValue();
            } else {
                skipTag();
            }
        }
        if (!TextUtils.isEmpty(serverId)) {
            contentResolver.delete(Mailbox.CONTENT_URI, "accountKey=? AND serverId=?",
                    new String[] {accountKey, serverId});
        }
    }

    private void parseUpdate() throws IOException {
        String serverId = null;
        String parentId = null;
        String name = null;
        while (readUntilEndTag(465) != END) {
            switch (tagToken) {
                case 455:
                    name = readStringValue();
                    break;
                case 456:
                    serverId = readStringValue();
                    break;
                case 457:
                    parentId = readStringValue();
                    break;
                default:
                    skipTag();
            }
        }
        if (TextUtils.isEmpty(serverId)) {
            return;
        }
        final ContentValues cv = new ContentValues(3);
        if (name != null) {
            cv.put("displayName", name);
        }
        if (parentId != null) {
            final boolean topLevel = parentId.isEmpty() || "0".equals(parentId);
            cv.put("parentServerId", topLevel ? "-1" : parentId);
            final Mailbox parent = topLevel ? null : Mailbox.findByServerId(context, accountId, parentId);
            cv.put("parentKey", parent != null ? parent.id : -1L);
        }
        if (cv.size() > 0) {
            contentResolver.update(Mailbox.CONTENT_URI, cv, "accountKey=? AND serverId=?",
                    new String[] {accountKey, serverId});
        }
    }

    /** Writes the response's folder sync key to the account once the changes are stored. */
    public void onFinish() {
        if (syncKey != null && !TextUtils.equals(account.syncKey, syncKey)) {
            account.syncKey = syncKey;
            final ContentValues cv = new ContentValues(1);
            cv.put("syncKey", syncKey);
            contentResolver.update(Account.CONTENT_URI, cv, "_id =?", new String[] {accountKey});
        }
    }

    @Override
    public String getParserName() {
        return NAME;
    }
}

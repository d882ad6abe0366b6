package com.jalvidor.unified.providers;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.core.graphics.ColorUtils;

import com.jalvidor.emailcommon.provider.EmailContent;
import com.jalvidor.emailcommon.provider.Mailbox;
import com.jalvidor.unified.utils.FolderUri;

import java.util.Collection;
import java.util.List;

/**
 * A folder as the mail screens see it: a row of the UI provider's folders cursor, with the URI
 * to list its conversations, its kind (a set of type bits), what it supports and its counts.
 */
public class Folder implements Parcelable, Comparable<Folder> {

    // Type bits; a folder may be of several kinds at once.
    public static final int TYPE_DEFAULT = 1;
    public static final int TYPE_INBOX = 1 << 1;
    public static final int TYPE_DRAFT = 1 << 2;
    public static final int TYPE_OUTBOX = 1 << 3;
    public static final int TYPE_SENT = 1 << 4;
    public static final int TYPE_TRASH = 1 << 5;
    public static final int TYPE_SPAM = 1 << 6;
    public static final int TYPE_STARRED = 1 << 7;
    public static final int TYPE_UNREAD = 1 << 8;
    public static final int TYPE_SEARCH = 1 << 9;
    public static final int TYPE_ARCHIVE = 1 << 10;

    // Capability bits.
    public static final int CAN_HOLD_MAIL = 1;
    public static final int SUPPORTS_SETTINGS = 1 << 2;
    public static final int CAN_ACCEPT_MOVED_MESSAGES = 1 << 3;
    public static final int IS_VIRTUAL = 1 << 4;
    public static final int DELETE = 1 << 5;
    public static final int IS_SMART_FOLDER = 1 << 6;
    public static final int IS_USER_FOLDER = 1 << 7;
    public static final int IS_HIDDEN = 1 << 8;

    // Columns of the folders cursor.
    public static final String ID = "_id";
    public static final String PERSISTENT_ID = "persistentId";
    public static final String FOLDER_URI = "folderUri";
    public static final String NAME = "name";
    public static final String CANONICAL_NAME = "canonicalName";
    public static final String SERVER_ID = "serverId";
    public static final String FULL_PATH = "fullPath";
    public static final String DEPTH = "depth";
    public static final String CAPABILITIES = "capabilities";
    public static final String SYNC_WINDOW = "syncWindow";
    public static final String CONVERSATION_LIST_URI = "conversationListUri";
    public static final String CHILD_FOLDERS_LIST_URI = "childFoldersListUri";
    public static final String UNREAD_COUNT = "unreadCount";
    public static final String TOTAL_COUNT = "totalCount";
    public static final String REFRESH_URI = "refreshUri";
    public static final String SYNC_STATUS = "syncStatus";
    public static final String LAST_SYNC_RESULT = "lastSyncResult";
    public static final String TYPE = "type";
    public static final String ICON_RES_ID = "iconResId";
    public static final String NOTIFICATION_ICON_RES_ID = "notificationIconResId";
    public static final String COLOR = "color";
    public static final String PARENT_URI = "parentUri";
    public static final String FOLDER_KEY = "folderKey";
    public static final String FLAGS = "flags";

    public static final String[] COLUMNS = {
            ID, PERSISTENT_ID, FOLDER_URI, NAME, CANONICAL_NAME, SERVER_ID, FULL_PATH, DEPTH,
            CAPABILITIES, SYNC_WINDOW, CONVERSATION_LIST_URI, CHILD_FOLDERS_LIST_URI, UNREAD_COUNT,
            TOTAL_COUNT, REFRESH_URI, SYNC_STATUS, LAST_SYNC_RESULT, TYPE, ICON_RES_ID,
            NOTIFICATION_ICON_RES_ID, COLOR, PARENT_URI, FOLDER_KEY, FLAGS
    };

    /** Sync status bits: a sync is running. */
    public static final int SYNC_IN_PROGRESS = 1 | 2 | 4;

    public long id;
    /** The folder's id that stays the same across syncs (its server id, made safe). */
    public String persistentId;
    public FolderUri folderUri;
    public String name;
    public String canonicalName;
    public String serverId;
    public String fullPath;
    public int depth;
    public int capabilities;
    public int syncWindow;
    public Uri conversationListUri;
    public Uri childFoldersListUri;
    public int unreadCount;
    public int totalCount;
    public Uri refreshUri;
    public int syncStatus;
    public int lastSyncResult;
    public int type;
    public int iconResId;
    public int notificationIconResId;
    public int color;
    public Uri parent;
    /** The provider's mailbox id of the folder. */
    public long folderKey;

    /** The mailbox's flag bits (the provider's flags column; 0 when the cursor has none). */
    public int flags;

    /**
     * When the folder's mailbox last synced (ms), from the mailbox's syncTime column, which the
     * sync writes; 0 when the cursor has none (the list then shows no update time).
     */
    public long lastSyncTime;

    /** Whether the user selected this folder in a picker; not stored. */
    private boolean selected;

    /**
     * The folders a custom mailbox is made from (FolderListAdapter2 lists their names); nothing in
     * the tree sets them, so they stay empty; not stored.
     */
    public transient List<Uri> derivedUris;

    public Folder() {
        folderUri = FolderUri.EMPTY;
        conversationListUri = Uri.EMPTY;
        childFoldersListUri = Uri.EMPTY;
        refreshUri = Uri.EMPTY;
        parent = Uri.EMPTY;
    }

    /** The folder of the cursor's current row. */
    public Folder(Cursor cursor) {
        id = longValue(cursor, ID, -1);
        persistentId = stringValue(cursor, PERSISTENT_ID);
        folderUri = new FolderUri(uriValue(cursor, FOLDER_URI));
        name = stringValue(cursor, NAME);
        canonicalName = stringValue(cursor, CANONICAL_NAME);
        serverId = stringValue(cursor, SERVER_ID);
        fullPath = stringValue(cursor, FULL_PATH);
        depth = (int) longValue(cursor, DEPTH, 0);
        capabilities = (int) longValue(cursor, CAPABILITIES, 0);
        syncWindow = (int) longValue(cursor, SYNC_WINDOW, 0);
        conversationListUri = uriValue(cursor, CONVERSATION_LIST_URI);
        childFoldersListUri = uriValue(cursor, CHILD_FOLDERS_LIST_URI);
        unreadCount = (int) longValue(cursor, UNREAD_COUNT, 0);
        totalCount = (int) longValue(cursor, TOTAL_COUNT, 0);
        refreshUri = uriValue(cursor, REFRESH_URI);
        syncStatus = (int) longValue(cursor, SYNC_STATUS, 0);
        lastSyncResult = (int) longValue(cursor, LAST_SYNC_RESULT, 0);
        type = (int) longValue(cursor, TYPE, TYPE_DEFAULT);
        iconResId = (int) longValue(cursor, ICON_RES_ID, 0);
        notificationIconResId = (int) longValue(cursor, NOTIFICATION_ICON_RES_ID, 0);
        color = (int) longValue(cursor, COLOR, 0);
        parent = uriValue(cursor, PARENT_URI);
        folderKey = longValue(cursor, FOLDER_KEY, -1);
        flags = (int) longValue(cursor, FLAGS, 0);
        lastSyncTime = longValue(cursor, "syncTime", 0);
    }

    private Folder(Parcel in) {
        id = in.readLong();
        persistentId = in.readString();
        folderUri = new FolderUri(parse(in.readString()));
        name = in.readString();
        canonicalName = in.readString();
        serverId = in.readString();
        fullPath = in.readString();
        depth = in.readInt();
        capabilities = in.readInt();
        syncWindow = in.readInt();
        conversationListUri = parse(in.readString());
        childFoldersListUri = parse(in.readString());
        unreadCount = in.readInt();
        totalCount = in.readInt();
        refreshUri = parse(in.readString());
        syncStatus = in.readInt();
        lastSyncResult = in.readInt();
        type = in.readInt();
        iconResId = in.readInt();
        notificationIconResId = in.readInt();
        color = in.readInt();
        parent = parse(in.readString());
        folderKey = in.readLong();
        flags = in.readInt();
        selected = in.readInt() != 0;
        lastSyncTime = in.readLong();
    }

    /** The URIs of the folders (their full URIs). */
    public static Uri[] getUriArray(Collection<Folder> folders) {
        Uri[] uris = new Uri[folders.size()];
        int i = 0;
        for (Folder folder : folders) {
            uris[i++] = folder.folderUri.fullUri;
        }
        return uris;
    }

    /**
     * The account's folder of a mailbox type (Mailbox.TYPE_*, e.g. 0 for the inbox): its row of
     * the UI provider's folders, or null when the account has no such mailbox.
     */
    public static Folder getFolderForType(Context context, Account account, int mailboxType) {
        long mailboxId = Mailbox.findMailboxOfType(context, ContentUris.parseId(account.uri), mailboxType);
        if (mailboxId == Mailbox.NO_MAILBOX) {
            return null;
        }
        Uri uri = Uri.parse(EmailContent.AUTHORITY_URI + "/uifolder/" + mailboxId);
        try (Cursor cursor = context.getContentResolver().query(uri, COLUMNS, null, null, null)) {
            return cursor != null && cursor.moveToFirst() ? new Folder(cursor) : null;
        }
    }

    public boolean supportsCapability(int capability) {
        return (capabilities & capability) != 0;
    }

    /** Whether the folder is of this kind (a type bit). */
    public boolean isType(int folderType) {
        return (type & folderType) != 0;
    }

    public boolean isInbox() {
        return isType(TYPE_INBOX);
    }

    public boolean isDraft() {
        return isType(TYPE_DRAFT);
    }

    public boolean isOutbox() {
        return isType(TYPE_OUTBOX);
    }

    public boolean isSent() {
        return isType(TYPE_SENT);
    }

    public boolean isTrash() {
        return isType(TYPE_TRASH);
    }

    public boolean isSpam() {
        return isType(TYPE_SPAM);
    }

    public boolean isFlagged() {
        return isType(TYPE_STARRED);
    }

    public boolean isUnreadFolder() {
        return isType(TYPE_UNREAD);
    }

    public boolean isSearch() {
        return isType(TYPE_SEARCH);
    }

    public boolean isArchive() {
        return isType(TYPE_ARCHIVE);
    }

    /**
     * Shows the folder's icon in the view, tinted with the folder's colour when colorIcons is set
     * and the folder has one; a folder without an icon hides the view.
     */
    public static void setFolderIcon(Folder folder, ImageView iconView, boolean colorIcons) {
        if (folder.iconResId <= 0) {
            iconView.setVisibility(View.GONE);
            return;
        }
        iconView.setImageResource(folder.iconResId);
        if (colorIcons && folder.color != 0) {
            iconView.setColorFilter(folder.color);
        } else {
            iconView.clearColorFilter();
        }
        iconView.setVisibility(View.VISIBLE);
    }

    /** A folder the provider made (inbox, sent ...), not one the user made. */
    public boolean isSystemFolder() {
        return !isType(TYPE_DEFAULT);
    }

    public boolean isUserFolder() {
        return supportsCapability(IS_USER_FOLDER) || isType(TYPE_DEFAULT);
    }

    public boolean isVirtual() {
        return supportsCapability(IS_VIRTUAL);
    }

    public boolean isSmartFolder() {
        return supportsCapability(IS_SMART_FOLDER);
    }

    public boolean isHidden() {
        return supportsCapability(IS_HIDDEN);
    }

    /** Whether the user can remove the folder (a folder of theirs). */
    public boolean isRemovable() {
        return supportsCapability(DELETE);
    }

    /** Whether messages can be moved into the folder. */
    public boolean isMoveTarget() {
        return supportsCapability(CAN_ACCEPT_MOVED_MESSAGES);
    }

    public boolean isPickable() {
        return isMoveTarget() && !isVirtual();
    }

    /**
     * A folder that stands for no one mailbox of the server (a virtual or smart folder, or search
     * results): the folder controller is not told of its updates.
     */
    public boolean isSpecial() {
        return isVirtual() || isSmartFolder() || isSearch();
    }

    public boolean isSyncing() {
        return (syncStatus & SYNC_IN_PROGRESS) != 0;
    }

    /**
     * Whether the folder's conversations can be browsed: no sync of it is in progress
     * (ConversationListView blocks pull-to-refresh until then).
     */
    public boolean isReadyToBrowse() {
        return !isSyncing();
    }

    public boolean isSelected() {
        return selected;
    }

    /**
     * @return the folder's colour (the color column), or the given default when it has none
     */
    public int getBackgroundColor(int defaultColor) {
        return color != 0 ? color : defaultColor;
    }

    /**
     * @return the colour of text drawn on {@link #getBackgroundColor}: black or white, whichever
     * reads on the folder's colour; the given default when the folder has no colour
     */
    public int getForegroundColor(int defaultColor) {
        if (color == 0) {
            return defaultColor;
        }
        return ColorUtils.calculateLuminance(ColorUtils.setAlphaComponent(color, 0xFF)) > 0.5
                ? Color.BLACK : Color.WHITE;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean hasChildren() {
        return childFoldersListUri != null && !Uri.EMPTY.equals(childFoldersListUri);
    }

    private static String stringValue(Cursor cursor, String column) {
        int index = cursor.getColumnIndex(column);
        return index < 0 || cursor.isNull(index) ? null : cursor.getString(index);
    }

    private static long longValue(Cursor cursor, String column, long fallback) {
        int index = cursor.getColumnIndex(column);
        return index < 0 || cursor.isNull(index) ? fallback : cursor.getLong(index);
    }

    private static Uri uriValue(Cursor cursor, String column) {
        return parse(stringValue(cursor, column));
    }

    private static Uri parse(String uriString) {
        return TextUtils.isEmpty(uriString) ? Uri.EMPTY : Uri.parse(uriString);
    }

    private static String string(Uri uri) {
        return uri == null || Uri.EMPTY.equals(uri) ? null : uri.toString();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Folder)) {
            return false;
        }
        return folderUri.equals(((Folder) o).folderUri);
    }

    @Override
    public int hashCode() {
        return folderUri.hashCode();
    }

    @Override
    public int compareTo(Folder other) {
        return TextUtils.isEmpty(name) ? (TextUtils.isEmpty(other.name) ? 0 : -1)
                : name.compareToIgnoreCase(other.name == null ? "" : other.name);
    }

    @Override
    public String toString() {
        return "[Folder " + id + " type=" + type + " uri=" + folderUri + "]";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(persistentId);
        dest.writeString(string(folderUri.fullUri));
        dest.writeString(name);
        dest.writeString(canonicalName);
        dest.writeString(serverId);
        dest.writeString(fullPath);
        dest.writeInt(depth);
        dest.writeInt(capabilities);
        dest.writeInt(syncWindow);
        dest.writeString(string(conversationListUri));
        dest.writeString(string(childFoldersListUri));
        dest.writeInt(unreadCount);
        dest.writeInt(totalCount);
        dest.writeString(string(refreshUri));
        dest.writeInt(syncStatus);
        dest.writeInt(lastSyncResult);
        dest.writeInt(type);
        dest.writeInt(iconResId);
        dest.writeInt(notificationIconResId);
        dest.writeInt(color);
        dest.writeString(string(parent));
        dest.writeLong(folderKey);
        dest.writeInt(this.flags);
        dest.writeInt(selected ? 1 : 0);
        dest.writeLong(lastSyncTime);
    }

    public static final Parcelable.Creator<Folder> CREATOR = new Parcelable.Creator<Folder>() {
        @Override
        public Folder createFromParcel(Parcel source) {
            return new Folder(source);
        }

        @Override
        public Folder[] newArray(int size) {
            return new Folder[size];
        }
    };
}

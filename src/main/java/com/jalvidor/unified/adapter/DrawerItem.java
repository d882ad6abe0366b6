package com.jalvidor.unified.adapter;

import android.support.annotation.NonNull;

import com.lanrilor.pelmetra.ui.stickyheader.util.model.DetailViewModel;
import com.jalvidor.common.logging.LogTag;
import com.jalvidor.common.logging.LogUtils;
import com.jalvidor.unified.providers.Account;
import com.jalvidor.unified.providers.Folder;
import com.jalvidor.unified.utils.FolderUri;

import java.util.ArrayList;
import java.util.List;

/**
 * This class encapsulates all the fields that represent one item in the drawer list.
 */
public class DrawerItem {

    /**
     * View type constants
     */
    public static final int VIEW_FOLDER = 0;
    public static final int VIEW_HEADER = 1;
    public static final int VIEW_SPECIAL_FOLDER = 2;
    public static final int VIEW_ACCOUNT = 3;
    public static final int VIEW_WAITING_FOR_SYNC = 4;
    public static final int VIEW_RESOURCE_HEADER = 5;
    public static final int VIEW_FOLDER_WITH_ACCOUNT = 6;

    /**
     * Type of folder item
     */
    public static final int FOLDER_TYPE_DEFAULT = 0;

    /**
     * Folder type constants
     */
    public static final int FOLDER_TYPE_INBOX = 0;
    public static final int FOLDER_TYPE_SENT = 1;
    public static final int FOLDER_TYPE_DRAFTS = 2;
    public static final int FOLDER_TYPE_TRASH = 3;
    public static final int FOLDER_TYPE_SPAM = 4;
    public static final int FOLDER_TYPE_OUTBOX = 5;

    private static final String TAG = LogTag.getLogTag() + "/Email";

    public final Folder folder;
    public final Account account;
    /**
     * The meaning depends on the type: a string resource for headers, the account index for
     * accounts, -1 for waiting-for-sync and 0 for folder-with-account items.
     */
    public final int resource;
    public final int folderType;
    public final int type;

    /**
     * Starts empty for every item; none of the factory methods fill it.
     */
    public List<DetailViewModel> detailModels = new ArrayList<>();

    /**
     * Private, so items are built only through the static factory methods.
     */
    private DrawerItem(int type, Folder folder, int folderType, Account account, int resource) {
        this.folder = folder;
        this.folderType = folderType;
        this.account = account;
        this.resource = resource;
        this.type = type;
    }

    @Override
    public String toString() {
        String result = null;

        // Only four types are described. VIEW_SPECIAL_FOLDER, VIEW_RESOURCE_HEADER and
        // VIEW_FOLDER_WITH_ACCOUNT fall through and give null.
        switch (type) {
            case VIEW_FOLDER:
                result = describeFolder();
                break;
            case VIEW_HEADER:
                result = describeHeader();
                break;
            case VIEW_ACCOUNT:
                result = describeAccount();
                break;
            case VIEW_WAITING_FOR_SYNC:
                result = describeWaitingForSync();
                break;
        }

        return result;
    }

    /**
     * Create and return an item for the specified folder.
     * @param folder The folder to represent in this item
     * @param folderType The special folder type identifier for this folder
     * @param resource The resource for this item
     * @return the newly created DrawerItem
     */
    public static DrawerItem createFolder(Folder folder, int folderType, int resource) {
        return new DrawerItem(VIEW_FOLDER, folder, folderType, null /* account */,
                resource);
    }

    /**
     * Create and return a drawer item that is for the specified folder. The view for this
     * item should include the account name.
     *
     * @param folder The folder
     * @param account The account that the folder belongs to
     *
     * @return the newly created DrawerItem
     */
    public static DrawerItem createFolderWithAccount(@NonNull final Folder folder,
            @NonNull final Account account) {
        // The folder type is fixed at FOLDER_TYPE_SPAM (4), so isHighlighted matches this item
        // only when folderIndex is 4.
        return new DrawerItem(VIEW_FOLDER_WITH_ACCOUNT, folder, FOLDER_TYPE_SPAM,
                account, 0 /* resource */);
    }

    private String describeFolder() {
        return "[DrawerItem VIEW_FOLDER " + ", mFolder=" + folder + ", mFolderType="
                + folderType + "]";
    }

    /**
     * Create and return an item for the specified account.
     * @param account The account to represent in this item
     * @param accountIndex The index of this account in the list of all accounts
     * @return the newly created DrawerItem
     */
    public static DrawerItem createAccount(Account account, int accountIndex) {
        // The account index is stored in resource. FOLDER_TYPE_OUTBOX is stored as the folder
        // type, but it has no effect in isHighlighted because account items are never highlighted.
        return new DrawerItem(VIEW_ACCOUNT, null /* folder */, FOLDER_TYPE_OUTBOX,
                account, accountIndex);
    }

    private String describeAccount() {
        return "[DrawerItem VIEW_ACCOUNT " + ", mAccount=" + account + "]";
    }

    /**
     * Create and return an item that represents a header in the drawer.
     *
     * @param resource The resource of the title of the header
     * @return the newly created DrawerItem
     */
    public static DrawerItem createHeader(int resource) {
        // This uses VIEW_RESOURCE_HEADER, not VIEW_HEADER, so toString returns null for these
        // items.
        return new DrawerItem(VIEW_RESOURCE_HEADER, null /* folder */, FOLDER_TYPE_DEFAULT,
                null /* account */, resource);
    }

    private String describeHeader() {
        return "[DrawerItem VIEW_HEADER " + ", mResource=" + resource + "]";
    }

    /**
     * Create a DrawerItem in a uninitialized state with the 'waiting for sync'
     * view type.
     */
    public static DrawerItem createWaitingForSync() {
        return new DrawerItem(VIEW_WAITING_FOR_SYNC, null /* folder */, FOLDER_TYPE_DEFAULT,
                null /* account */,
                -1 /* resource */);
    }

    private static String describeWaitingForSync() {
        return "[DrawerItem VIEW_WAITING_FOR_SYNC ]";
    }

    /**
     * Returns true if the item matches the passed in <code>FolderUri</code>.
     * @param folderUri The folder that is currently being viewed
     * @param folderIndex The folder type the item must have to match
     * @return Whether the item should be highlighted (or stand out in any other respect)
     */
    public boolean isHighlighted(FolderUri folderUri, int folderIndex) {
        boolean result = false;
        switch (type) {
            case VIEW_ACCOUNT:
            case VIEW_WAITING_FOR_SYNC:
            case VIEW_RESOURCE_HEADER:
            case VIEW_HEADER:
            case VIEW_SPECIAL_FOLDER:
                // there is no concept of a highlighted state for header, account,
                // special folders, or waiting for sync
                break;
            case VIEW_FOLDER:
            case VIEW_FOLDER_WITH_ACCOUNT:
                if (folderUri != null) {
                    if (this.folder != null && this.folder.folderUri != null) {
                        // Both the folder type and the URI must match. A null argument, or a
                        // folder without a URI, never highlights.
                        if (folderType == folderIndex && this.folder.folderUri.equals(folderUri)) {
                            result = true;
                        }

                    }
                }
                break;
            default:
                // Any type outside the constants above is logged and reports false.
                LogUtils.wtf(TAG, "DrawerItem.isHighlighted() for invalid type %d", (Object) type);
        }
        return result;
    }
}

/*
 * Lets the user tick or untick folders for the target conversations and passes the changes on when
 * OK is pressed. loadFolders fills the adapter from the account's folder cursor, adding a smart
 * mailbox section first when any smart mailboxes exist and the ordinary section after it. Each tap
 * records a FolderOperation per folder URI in changedFolders, which the positive button hands to
 * the updater before the chosen ids are reported; result stays CANCEL until then.
 */
package com.jalvidor.unified.ui;

import android.content.ContentUris;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.net.Uri;

import com.jalvidor.email.R;
import com.jalvidor.emailcommon.provider.SmartMailboxHelper;
import com.jalvidor.unified.providers.UIProvider;
import com.jalvidor.unified.providers.Account;
import com.jalvidor.unified.providers.Conversation;
import com.jalvidor.unified.providers.Folder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.lifecycle.ObjectUtils;

public class ChangeFoldersDialog extends FolderSelectionDialog {
    public Result result = Result.CANCEL;
    /**
     * Keyed by folder URI, so tapping the same folder twice keeps only the latest operation:
     * ticking then unticking leaves one entry built from selected false.
     */
    public final Map<Uri, FolderOperation> changedFolders = new HashMap<>();
    /**
     * Set by loadFolders when a smart section was added, which makes the ordinary section index 1
     * instead of 0.
     */
    public boolean hasPrimarySection;

    public ChangeFoldersDialog(final Context context, final Account account,
                               final ConversationActionListener updater,
                               final Collection<Conversation> targets, final boolean batch, final Folder
            currentFolder) {
        super(context, account, updater, targets, batch, currentFolder);
        builder.setTitle(R.string.change_folders_selection_dialog_title);
        builder.setPositiveButton(R.string.ok, this);
    }

    public final void toggleRow(final FolderListAdapter.FolderItem item) {
        // toggle folder
        final boolean selected = !item.isSelected();
        item.setSelected(selected);
        adapter.notifyDataSetChanged();

        // record folder changed
        final Folder folder = item.getFolder();
        changedFolders.put(folder.folderUri.uri, new FolderOperation(folder, selected));
    }

    /**
     * Only operations whose add flag is set contribute; ContentUris.parseId takes each folder
     * URI's last segment as the id, so a URI whose last segment is not numeric throws
     * NumberFormatException.
     */
    public final void commitSelection() {
        List<Long> selectedFolders = new ArrayList<>();

        for (FolderOperation operation : changedFolders.values()) {
            if (operation.add) {
                selectedFolders.add(ContentUris.parseId(operation.folder.folderUri.uri));
            }
        }

        onFoldersSelected(selectedFolders);
    }

    public void onFolderUpdated(final Folder item) {
        adapter.updateSection(item, hasPrimarySection ? 1 : 0);
    }

    @Override
    public Result getResult() {
        return result;
    }

    @Override
    public void onItemClick(int position) {
        final Object item = adapter.getItem(position);

        if (item instanceof FolderListAdapter.FolderItem) {
            toggleRow((FolderListAdapter.FolderItem) item);
        }
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case DialogInterface.BUTTON_POSITIVE:
                // Without an updater nothing is sent or committed, yet result still becomes OK.
                if (updater != null) {
                    updater.showBatchDialog(changedFolders.values(), target, isBatch, true, false);
                    commitSelection();
                }
                result = Result.OK;
                break;
            default:
                break;
        }
    }

    @Override
    public void loadFolders(final Context context) {
        final String[] titles = context.getResources().getStringArray(
                R.array.change_folders_sections);
        final Set<String> existingFolders = new HashSet<>();
        // A conversation with no folders counts as being in currentFolder, which must then be
        // non-null.
        for (Conversation conv : target) {
            List<Folder> cFolders = conv.getFolders();
            if (cFolders != null && cFolders.size() > 0) {
                for (Uri uri : Folder.getUriArray(cFolders)) {
                    existingFolders.add(uri.toString());
                }
            } else {
                existingFolders.add(currentFolder.folderUri.uri.toString());
            }
        }
        // target must hold at least one conversation, or iterator().next() throws; only the first
        // conversation's account email is used as the type string.
        final String typeStr = getAccountEmail(
                target.iterator().next());

        final long accountId = ContentUris.parseId(account.uri);
        // The full folder list URI is preferred whenever it is not empty.
        final Uri queryUri = !ObjectUtils.isEmpty(account.fullFolderListUri) ?
                account.fullFolderListUri : account.folderListUri;
        final Cursor cursor = context.getContentResolver().query(queryUri,
                UIProvider.FOLDERS_PROJECTION, null, null, null);
        if (cursor != null) {
            try {
                final List<Long> smartMailboxNames = SmartMailboxHelper.getMailboxKeys(this.context,
                        accountId, typeStr);

                if (!smartMailboxNames.isEmpty()) {
                    hasPrimarySection = true;
                    adapter.addSection(new SmartFolderSelectionAdapter(context, cursor,
                            smartMailboxNames, titles[0], existingFolders, null));
                }

                // Receives the smart mailbox ids as its own HashSet, and reads the same cursor the
                // smart section was given.
                adapter.addSection(new FolderSelectorAdapter(context, cursor, titles[1],
                        existingFolders, new HashSet<>(smartMailboxNames)));
            } finally {
                // The cursor is closed as soon as both sections are built, so it is open only
                // while they are constructed.
                cursor.close();
            }
        }
    }
}

/*
 * Shows a dialog that lets the user add or remove the target conversations across the account's
 * folders. loadFolders queries the account's folder list and fills the adapter with up to two
 * sections: smart folders, when any are found, then standard folders, with a folder checked if any
 * target conversation already belongs to it. Each tap flips one row and records the row's final
 * state as a pending operation keyed by folder URI. Pressing OK hands every pending operation to
 * the updater, reports the ids of the folders being added, and switches the result from CANCEL to
 * OK.
 */
package com.jalvidor.unified.ui;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.net.Uri;

import com.jalvidor.R;
import com.jalvidor.emailcommon.provider.SmartMailbox;
import com.jalvidor.unified.providers.Account;
import com.jalvidor.unified.providers.Conversation;
import com.jalvidor.unified.providers.Folder;
import com.jalvidor.unified.providers.UIProvider;
import app.lifecycle.ObjectUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MultiFoldersSelectionDialog extends FolderSelectionDialog {
    /**
     * Stays CANCEL unless the positive button is pressed.
     */
    private Result result = Result.CANCEL;
    private boolean hasSmartFolders = false;

    /**
     * Keyed by folder URI, so repeated toggles of one folder keep only the last state: a folder
     * checked and then unchecked ends with one operation whose add flag is false, even if it began
     * unchecked.
     */
    private final Map<Uri, FolderOperation> pendingOperations =
            new HashMap<Uri, FolderOperation>();

    /**
     * Create a dialog to toggle the selected conversations between added and removed in the
     * specified folder.
     */
    public MultiFoldersSelectionDialog(Context context, Account account,
            ConversationUpdater updater, Collection<Conversation> target, boolean isBatch,
            Folder currentFolder) {
        super(context, account, updater, target, isBatch, currentFolder);

        builder.setTitle(R.string.change_folders_selection_dialog_title);
        // Routes the OK button to onClick in this class.
        builder.setPositiveButton(R.string.ok, this);
    }

    @Override
    public FolderSelectionDialog.Result getResult() {
        return result;
    }

    @Override
    protected void applyFolder(Folder folder) {
        // The standard section comes second when smart folders are listed
        adapter.selectFolder(folder, hasSmartFolders ? 1 : 0);
    }

    @Override
    protected void loadFolders(Context context) {
        // Index 0 titles the smart folder section and index 1 the standard section, so the array
        // needs at least two entries.
        final String[] titles = context.getResources().getStringArray(R.array.change_folders_sections);
        final Set<String> selectedItems = new HashSet<String>();

        // A conversation with no raw folders counts as being in the current folder only.
        for (Conversation conversation : target) {
            List<Folder> folders =  conversation.getRawFolders();
            if (folders != null && folders.size() > 0) {
                selectedItems.addAll(Arrays.asList(Folder.getUriArray(folders)));
            } else {
                selectedItems.add(currentFolder.folderUri.fullUri.toString());
            }
        }

        // The target must not be empty, or next() throws NoSuchElementException; only the first
        // conversation supplies the email used for the smart folder query.
        final Conversation conversation = target.iterator().next();
        final String email = getAccountEmail(conversation);

        // Takes the last path segment of the account URI as its numeric id.
        long id = ContentUris.parseId(account.uri);

        final ContentResolver resolver = context.getContentResolver();

        final Uri foldersUri = !ObjectUtils.isEmpty(account.fullFolderListUri)
                ? account.fullFolderListUri : account.folderListUri;
        Cursor cursor = resolver.query(foldersUri,
                UIProvider.FOLDERS_PROJECTION, null, null, null);

        // With a null cursor no section is added and the dialog lists nothing.
        if (cursor != null) {
            try {
                List<Long> smartFolderIds = SmartMailbox.queryUsageIds(appContext, id, email);

                // Setting hasSmartFolders here makes applyFolder pick section 1 for standard
                // folders instead of 0.
                if (!smartFolderIds.isEmpty()) {
                    hasSmartFolders = true;
                    adapter.addSection(new SmartFolderSelectorAdapter(context,
                            cursor, smartFolderIds, titles[0], selectedItems, null));
                }


                // Both sections read from the same cursor, which is closed right after they are
                // added.
                adapter.addSection(new StandardFolderSelectorAdapter(context, cursor, titles[1],
                        selectedItems, new HashSet<Long>(smartFolderIds)));

            } finally {
                cursor.close();
            }
        }
    }

    // Toggles the checked state of the selected folder row
    @Override
    protected void onItemSelected(int position) {
        final Object item = adapter.getItem(position);
       // Items that are not folder rows are ignored.
       if (item instanceof FolderSelectorAdapter.FolderRow) {
            toggleFolderRow((FolderSelectorAdapter.FolderRow) item);
        }
    }

    private void toggleFolderRow(FolderSelectorAdapter.FolderRow row) {
        final boolean newValue = !row.isSelected();
        row.setSelected(newValue);
        // Redraws so the check mark follows the new state before the operation is recorded.
        adapter.notifyDataSetChanged();

        final Folder folder = row.getFolder();
        pendingOperations.put(folder.folderUri.fullUri, new FolderOperation(folder, newValue));
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case DialogInterface.BUTTON_POSITIVE: {
                // Without an updater nothing is applied or reported, but the result still becomes
                // OK.
                if (updater != null) {
                    updater.assignFolder(pendingOperations.values(), target, batch,
                            true, false);
                    collectSelectedIds();
                }

                result = Result.OK;

                break;
            }
        }
    }

    /**
     * Reports only folders whose final operation adds them, taking each id from the last path
     * segment of the folder URI; the order follows the map's iteration, not the order of taps.
     */
    private void collectSelectedIds() {
        final List<Long> folderIds = new ArrayList<Long>();

        for (FolderOperation op : pendingOperations.values()) {
            if (op.add) {
                folderIds.add(ContentUris.parseId(op.folder.folderUri.fullUri));
            }
        }

        onFoldersSelected(folderIds);
    }
}

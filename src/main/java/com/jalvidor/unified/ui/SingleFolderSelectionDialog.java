/*
 * Move-to dialog for one or more conversations. loadFolders fills the shared sectioned adapter
 * with an optional smart-folder section built from usage ids, followed by a section of the
 * account's remaining folders. Tapping a folder row starts a move from the destination folder to
 * the tapped one. getDestinationFolder resolves the destination lazily and caches it, so
 * loadFolders and onItemClick see the same folder.
 */
package com.jalvidor.unified.ui;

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
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Folder selector that throws the specified conversation(s) in the selected folder(s).
 */
public class SingleFolderSelectionDialog extends FolderSelectionDialog {

    /**
     * True only after loadFolders added a smart section; that section then comes first, which
     * moves the remaining-folders section to index 1.
     */
    private boolean hasSmartFolders;

    private Folder destinationFolder;

    /**
     * Starts as CANCEL and becomes OK only when a folder row is tapped.
     */
    private Result result = Result.CANCEL;

    public SingleFolderSelectionDialog(Context activity, Account account,
            ConversationActionListener updater, Collection<Conversation> target,
            boolean isBatch, Folder initialDest) {
        super(activity, account, updater, target, isBatch, initialDest);
        builder.setTitle(R.string.move_to_selection_dialog_title);
    }

    @Override
    public Result getResult() {
        return result;
    }

    protected void onFolderSelected(Folder folder) {
        // Passes index 1 when the smart section occupies index 0, otherwise 0, so the update
        // always targets the remaining-folders section.
        adapter.updateSection(folder, hasSmartFolders ? 1 : 0);
    }

    @Override
    protected void loadFolders(Context activity) {
        // Index 0 titles the smart section and index 1 the remaining folders, so the array needs
        // at least two entries.
        final String[] headers = activity.getResources().getStringArray(R.array.moveto_folder_sections);
        final Account account = getAccount();
        final Folder destFolder = getDestinationFolder();
        // Reads the first conversation, so target must not be empty or next() throws.
        final String accountUri = getAccountEmail(target.iterator().next());
        final long accountId = ContentUris.parseId(account.uri);
        final Cursor accountCursor;
        // Uses the full folder list when the account's plain folder list uri is empty.
        final Uri allFoldersUri = ObjectUtils.isEmpty(account.folderListUri) ?
                account.fullFolderListUri : account.folderListUri;
        final Set<Long> excludeIds = new HashSet<>();

        // Exclude the current folder from the list unless it can be chosen as a target
        if (!destFolder.isPickable()) {
            // Folders are excluded by the numeric id at the end of their uri, e.g. .../folder/42
            // gives 42.
            excludeIds.add(ContentUris.parseId(destFolder.folderUri.fullUri));
        }

        accountCursor = activity.getContentResolver().query(allFoldersUri, UIProvider.FOLDERS_PROJECTION,
                null, null, null);
        try {
            if (accountCursor != null) {
                // Smart folder ids for this account; an empty list means no smart section is
                // added.
                final List<Long> usageIds = SmartMailbox.queryUsageIds(context, accountId, accountUri);
                if (!usageIds.isEmpty()) {
                    hasSmartFolders = true;
                    // Create a list for smart folders
                    final SmartFolderSelectionAdapter smartFolderAdapter = new SmartFolderSelectionAdapter(
                            activity, accountCursor, usageIds, headers[0], null, excludeIds);

                    // add the adapter
                    adapter.addSection(smartFolderAdapter);
                }

                // The smart section was already constructed, so only the remaining-folders section
                // gets the set with the usage ids added, which keeps smart folders out of it.
                excludeIds.addAll(usageIds);

                // Create a list for the remaining folders
                final FolderSelectorAdapter userFolderAdapter =
                        new FolderSelectorAdapter(activity, accountCursor, headers[1],
                                null, excludeIds);

                // add the adapter
                adapter.addSection(userFolderAdapter);
            }
        } finally {
            // Closed after both sections were built from it, including when building throws.
            if (accountCursor != null) {
                accountCursor.close();
            }
        }
    }

    /**
     * For a combined account or a virtual current folder, picks the first inbox among the first
     * conversation's folders, then the account's default inbox; otherwise picks the current
     * folder. The answer is kept in destinationFolder.
     */
    private Folder getDestinationFolder() {
        if (destinationFolder != null) {
            return destinationFolder;
        }

        /* For now we always use the first conversation in our selection and take its inbox,
         * falling back to the account's inbox.
         */
        if (account.isCombinedAccount() || currentFolder.isVirtual()) {
            final Conversation firstConversation = target.iterator().next();
            for (Folder folder : firstConversation.getRawFolders()) {
                if (folder.isInbox()) {
                    destinationFolder = folder;
                    return destinationFolder;
                }
            }
            // If there was no inbox in the set of folders for these conversations, default to
            // the primary Inbox for this account
            destinationFolder = loadInbox(getAccount());
            return destinationFolder;
        }

        destinationFolder = currentFolder;
        return destinationFolder;
    }

    /**
     * Builds a Folder from the first row of the default inbox query; a null or empty cursor ends
     * in a RuntimeException rather than a null return.
     */
    private Folder loadInbox(Account account) {
        final Cursor cursor = context.getContentResolver().query(
                account.settings.defaultInbox, UIProvider.FOLDERS_PROJECTION, null, null, null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    return new Folder(cursor);
                }
            } finally {
                cursor.close();
            }
        }

        throw new RuntimeException("Couldn't load Inbox for account: " + account);
    }

    @Override
    protected void onItemClick(int groupPosition) {
        final Object item = adapter.getItem(groupPosition);
        // Rows that are not folder items are ignored and leave the dialog open.
        if (!(item instanceof FolderListAdapter.FolderItem)) {
            return;
        }
        // Move folder to selection
        Folder currentFolder = getDestinationFolder();
        final Folder newFolder = ((FolderListAdapter.FolderItem) item).getFolder();
        // The current destination is flagged false and the tapped folder true, and both are handed
        // together to the listener.
        ArrayList<FolderOperation> slf = new ArrayList<>(Arrays.asList(
                new FolderOperation(currentFolder, false), new FolderOperation(newFolder, true)));
        updater.showBatchDialog(slf, target, isBatch, true,
                true);
        // Set before dismissing, so the result already reads OK when the dialog goes away.
        result = Result.OK;
        dialog.dismiss();
        onFoldersSelected(Collections.singletonList(ContentUris.parseId(
                newFolder.folderUri.fullUri)));
    }

    /**
     * Button clicks are ignored; selection happens only through onItemClick.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        //do nothing
    }
}

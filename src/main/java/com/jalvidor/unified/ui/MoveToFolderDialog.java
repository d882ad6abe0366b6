/*
 * Move-to dialog that lists the account's folders, optionally preceded by a smart-folder section
 * for the first selected conversation. loadFolders queries the URI from buildUifoldersUri, leaves
 * out the conversation's current folder, and adds one or two sections to the adapter. Tapping a
 * folder fills in that folder's capabilities and persistent id through runAsync. On success it
 * passes a pair of folder operations to the updater, records OK and dismisses the dialog.
 * getInitialFolder caches its answer, so loadFolders and onItemClick agree on the source folder.
 */
package com.jalvidor.unified.ui;

import android.content.ContentUris;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.net.Uri;

import com.jalvidor.email.R;
import com.jalvidor.email.service.AccountChecker;
import com.jalvidor.emailcommon.provider.Mailbox;
import com.jalvidor.emailcommon.provider.SmartMailboxHelper;
import com.jalvidor.unified.providers.Account;
import com.jalvidor.unified.providers.UIProvider;
import com.jalvidor.unified.providers.Conversation;
import com.jalvidor.unified.providers.Folder;

import annotation.Keep;
import annotation.NonNull;
import concurrency.Tasks;
import app.logging11.Logger2;
import app.mail.store.AccountProtocolCache;
import app.task.FullCallback;
import app.lifecycle.ObjectUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Dialog interface for the "move to" operation.
 */
public class MoveToFolderDialog extends FolderSelectionDialog {

    /**
     * Stays CANCEL unless the background step in onItemClick succeeds.
     */
    public Result result = Result.CANCEL;
    /**
     * Set when the smart section is added, which moves the regular folder section to index 1 for
     * onFolderChosen.
     */
    public boolean hasSmartFolders;
    /**
     * Filled lazily by getInitialFolder and never cleared here.
     */
    public Folder cachedFolder;

    public MoveToFolderDialog(final Context context, final Account account,
                              final ConversationActionListener target,
                              final Collection<Conversation> conversations,
                              final boolean isBatch, final Folder currFolder) {
        super(context, account, target, conversations, isBatch, currFolder);
        builder.setTitle(R.string.move_to_selection_dialog_title);
    }

    @Keep
    public static Uri buildUifoldersUri(Account account)
    {
        // Prefers the full folder list URI when it is non-empty.
        Uri id = !ObjectUtils.isEmpty(account.fullFolderListUri) ? account.fullFolderListUri : account.folderListUri;
        Uri uri = new Uri.Builder().authority(id.getAuthority()).appendPath("uifolders").appendPath(id.getLastPathSegment()).appendQueryParameter("excludepostquerylookup", "true").build();

        return Uri.parse("content:" + uri);
    }

    public final Folder getInitialFolder() {
        if (cachedFolder == null) {
            // In aggregate or combined views the current folder is not a single real folder, so
            // the first selected conversation decides; an empty target collection makes
            // iterator().next() throw NoSuchElementException.
            if (folderContext.isAggregateView() || currentFolder.isCombined()) {
                // Use the folder of the first selected conversation
                boolean currentFolderFound = false;
                for (final Folder convFolder : target.iterator().next().getRawFolders()) {
                    if (convFolder.isPrimary()) {
                        cachedFolder = convFolder;
                        currentFolderFound = true;
                        break;
                    }
                }
                // Falls back to the account's default inbox; loadInbox throws if that cannot be
                // read.
                if (!currentFolderFound) {
                    cachedFolder = loadInbox(getAccount());
                }
            } else {
                cachedFolder = currentFolder;
            }
        }
        return cachedFolder;
    }

    /**
     * Populates the capabilities and the persistent id of the given folder.
     */
    public final void populateFolderFields(Folder folder) {
        String protocol = null;
        if (context != null) {
            // The account id comes from the last segment of the account URI; a non-numeric segment
            // makes parseLong throw NumberFormatException.
            protocol = AccountProtocolCache.getProtocolById(context,
                    Long.parseLong(getAccount().uri.getLastPathSegment()));
        }
        folder.capabilities = Folder.buildCapabilities(AccountChecker.getServiceInfo(context, protocol),
                Mailbox.toMailboxType(folder.type), folder.id, context);
        folder.persistentId = Mailbox.normalizePersistentId(folder.persistentId);
    }

    @Keep
    public void runAsync(@NonNull Runnable runnable, @NonNull FullCallback<Boolean> fullCallback) {
        // The runnable's outcome arrives through fullCallback; onItemClick ignores the Boolean
        // value and only uses success versus failure.
        Tasks.submitLowPriority(runnable).addCallback(fullCallback);
    }

    public final Folder loadInbox(Account account) {
        // Only the first row is used. A null cursor and an empty result both fall through to the
        // RuntimeException below, and the cursor is closed in finally.
        Cursor cursor = context.getContentResolver().query(account.settings.defaultInbox, UIProvider.FOLDERS_PROJECTION, null, null, null);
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

    /**
     * Folder taps are handled in onItemClick, so the dialog's button click does nothing here.
     */
    @Override
    public void onClick(final DialogInterface dialog, final int which) {
       // Intentionally does nothing.
    }

    @Override
    public void loadFolders(Context context) {
        // Create and set adapter
        final String[] titles = context.getResources()
                .getStringArray(R.array.moveto_folder_sections);

        final Account account = getAccount();

        final Folder initialFolder = getInitialFolder();

        final Conversation conv = target.iterator().next();
        // This account email becomes the key SmartMailboxHelper uses to find the smart mailbox
        // ids.
        final String conversationId = getAccountEmail(conv);
        final long accountId = ContentUris.parseId(account.uri);
        Set<Long> excludedFolderIds = new HashSet<>();
        // Virtual folders have no row id in their URI, so nothing is excluded for them.
        if (!initialFolder.isVirtual()) {
            excludedFolderIds.add(ContentUris.parseId(initialFolder.folderUri.fullUri));
        }

        final Cursor cursor = context.getContentResolver().query(buildUifoldersUri(account), UIProvider.FOLDERS_PROJECTION, null, null, null);
        if (cursor != null) {
            try {
                final List<Long> mailboxKeys = SmartMailboxHelper.getMailboxKeys(this.context,
                        accountId, conversationId);

                // The smart section, titled titles[0], is added only when keys exist; the regular
                // section always uses titles[1], so the string array needs at least two entries.
                if (!mailboxKeys.isEmpty()) {
                    hasSmartFolders = true;
                    adapter.addSection(new SmartFolderSelectionAdapter(context, cursor, mailboxKeys,
                            titles[0], null /* initiallySelected */, excludedFolderIds));
                }

                // The smart section is already built by this point, so these ids are excluded only
                // from the regular section that follows.
                excludedFolderIds.addAll(mailboxKeys);

                adapter.addSection(new FolderSelectorAdapter(context, cursor, titles[1],
                        null /* initiallySelected */, excludedFolderIds));
            } finally {
                cursor.close();
            }
        }
    }

    public void onFolderChosen(final Folder destFolder) {
        // Index 1 addresses the regular section when a smart section comes first; otherwise that
        // section is at index 0.
        adapter.updateSection(destFolder, hasSmartFolders ? 1 : 0);
    }

    @Override
    public Result getResult() {
        return result;
    }

    @Override
    public void onItemClick(final int position) {
        final Object item = adapter.getItem(position);
        if (item instanceof FolderListAdapter.FolderItem) {
            // The source folder is read before the background step, from the same cached value
            // loadFolders excluded.
            final Folder current = getInitialFolder();
            final Folder target = ((FolderListAdapter.FolderItem) item).getFolder();

            // The folder fields have to be populated before the move operation uses them.
            runAsync(() -> populateFolderFields(target), new FullCallback<Boolean>() {
                @Override
                public void onSuccess(Boolean successful) {
                    // The initial folder is paired with false and the chosen folder with true,
                    // then both go to the updater as one batch.
                    FolderOperation currOp = new FolderOperation(current, false);
                    FolderOperation destOp = new FolderOperation(target, true);
                    updater.showBatchDialog(
                            new ArrayList<>(Arrays.asList(currOp, destOp)),
                            MoveToFolderDialog.this.target,
                            isBatch, true, true);
                    result = Result.OK;
                    dialog.dismiss();
                    // Update most recent folder
                    long destFolderId = ContentUris.parseId(target.folderUri.fullUri);
                    onFoldersSelected(Collections.singletonList(destFolderId));
                }

                @Override
                public void onFailure(Exception error) {
                    // A failure only logs, so the dialog stays open and result remains CANCEL.
                    Logger2.errorWithThrowable(FolderSelectionDialog.TAG, error, "Capabilities and persistent id fetch failed");
                }
            });

        }
    }
}

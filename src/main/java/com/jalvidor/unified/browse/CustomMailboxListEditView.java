/*
 * Edits which folders of an account appear as custom mailboxes. reloadFolders runs FolderLoader in
 * the background, which reads the folder list, records each folder's starting selection in
 * originalVisibility and fills a shared URI list. The callback then turns that list into a new
 * adapter. notifyFolderVisibilityChanged compares the adapter's current selection with
 * originalVisibility and sends only the changed folders to FolderVisibilityUpdater. That class
 * writes one serialized CustomMailbox per folder through the content resolver, and the result
 * decides whether EditCallback closes or stays open. The account must be set before saving,
 * because the updater returns early without one.
 */
package com.jalvidor.unified.browse;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ListView;

import androidx.annotation.NonNull;

import app.di4.AppComponent;
import app.logging11.Logger2;
import com.jalvidor.unified.providers.CustomMailbox;
import app.task.CallbackFuture;
import app.task.FullCallback;

import com.jalvidor.common.logging.LogTags;
import com.jalvidor.unified.providers.Account;
import com.jalvidor.unified.providers.UIProvider;
import com.jalvidor.unified.providers.Folder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

public class CustomMailboxListEditView extends CustomMailboxBase {

    public static final String TAG = LogTags.prefixTag("MailboxList");

    public ListView listView;

    /**
     * This holds the latest folder load so it can be cancelled when the view is detached.
     */
    public CallbackFuture<List<MailboxItem>> loadTask;

    public EditCallback callback;

    public interface EditCallback {
        void onStayOpen();
        void onClose();

        void onFolderClicked(Uri accountUri);
    }

    public CustomMailboxListEditView(Context context) {
        super(context);
    }

    public CustomMailboxListEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getViewType() {
        return VIEW_TYPE_FOLDER_LIST;
    }

    public void notifyFolderVisibilityChanged() {
        if (callback == null || adapter == null) {
            return;
        }

        final List<Uri> updatedFolderUris = new ArrayList<Uri>();
        // The loop visits every row in the adapter. Rows without a folder are skipped.
        for (int i = 0, count = adapter.getCount(); i < count; i++) {
            final MailboxItem item = adapter.getItem(i);
            final Uri folderUri = item.getFolder() != null? item.getFolder().folderUri.fullUri : null;

            if (folderUri != null) {
                final boolean selected = adapter.isFolderSelected(folderUri);

                // The URI is a change only when the current selection differs from the state
                // recorded at load time. For example, a folder loaded as selected and then
                // unchecked gets queued.
                if (originalVisibility.get(folderUri) != selected) {
                    updatedFolderUris.add(folderUri);
                }
            }
        }

        if (!updatedFolderUris.isEmpty()) {
            // The content-resolver writes run off the UI thread, and the result is the total
            // number of updated rows.
            final CallbackFuture<Integer> task =
                    AppComponent.get().getTaskExecutor()
                    .submitCallable(0, new FolderVisibilityUpdater(updatedFolderUris));

            task.withCallback(new FullCallback<Integer>() {
                @Override
                public void onSuccess(Integer result) {
                    if (callback != null) {
                        // If any row was written, or closeAfterSave is set, the editor closes;
                        // otherwise it stays open.
                        if (result > 0 || closeAfterSave) {
                            callback.onClose();
                        } else {
                            callback.onStayOpen();
                        }
                    }
                }

                @Override
                public void onFailure(Exception e) {
                    Logger2.errorWithThrowable(TAG, e, "Failed to update folder visibility");
                }
            });
        } else {
            // When nothing changed, no task is submitted and the close-or-stay choice is made
            // right away using closeAfterSave alone.
            if (closeAfterSave) {
                callback.onClose();
            } else {
                callback.onStayOpen();
            }
        }
    }

    public void setCallback(final EditCallback callback) {
        this.callback = callback;
    }

    public class FolderVisibilityUpdater implements Callable<Integer> {
        public final List<Uri> updatedFolderUris;

        public FolderVisibilityUpdater(final List<Uri> updatedFolderUris) {
            // The list is copied so that later changes to the caller's list cannot alter this
            // pending update.
            this.updatedFolderUris = new ArrayList<>(updatedFolderUris);
        }

        public final CustomMailbox toFolderUpdate(final Folder folder) {
            // Only changed folders reach this point, so the new state is the opposite of the
            // original. A folder that started selected gets flags 0, and one that started
            // unselected gets 1.
            final int flags = (originalVisibility.get(folder.folderUri.fullUri))? 0 : 1;
            boolean syncEnabled = folder.supportsCapability(1);
            return new CustomMailbox(folder.folderUri.fullUri,
                                            folder.name, syncEnabled, flags, folder.derivedUris);
        }

        @Override
        public Integer call() throws Exception {
            // Without an account there is no custom-mailbox URI to write to.
            if (account == null) return null;

            int rowCount = 0;

            final ContentValues cv = new ContentValues(1);

            for (final Uri folderUri : updatedFolderUris) {
                final Folder folder = loadFolder(folderUri);
                final CustomMailbox fu = toFolderUpdate(folder);
                // The row id is the last path segment of the folder URI, parsed as a long. A
                // folder URI ending in /42 updates customMailboxesUri/42, and a segment that is
                // not numeric throws.
                final String folderIdString = fu.getFolderUri().getLastPathSegment();
                final Uri uri = ContentUris.withAppendedId(account.customMailboxesUri,
                        Long.valueOf(folderIdString));

                // One ContentValues is reused for all folders, and each pass overwrites its single
                // key.
                cv.put("serializedCustomMailbox", fu.toJson());
                rowCount += context.getContentResolver().update(uri, cv, null, null);
            }

            return rowCount;
        }

        /**
         * This returns the first matching row as a Folder, or null when the query gives no cursor
         * or no rows. The cursor is always closed.
         */
        public final Folder loadFolder(final Uri folderUri) {
            final Cursor c = context.getContentResolver()
                    .query(folderUri, UIProvider.FOLDERS_PROJECTION, null, null, null);

            if (c == null) {
                return null;
            }

            try {
                if (c.moveToFirst()) {
                    return new Folder(c);
                }
            } finally {
                c.close();
            }

            return null;
        }
    }

    public final class FolderItem extends MailboxItemBase {

        public FolderItem(final long id, final Folder folder, final boolean selected) {
            super(id, folder, selected);
        }

        @Override
        public int getItemType() {
            return VIEW_TYPE_FOLDER_LIST;
        }
    }

    public class FolderLoader implements Callable<List<MailboxItem>> {

        public final List<Uri> selectedFolderUris;

        public FolderLoader(final List<Uri> selectedFolderUris) {
            this.selectedFolderUris = selectedFolderUris;
        }

        @Override
        public List<MailboxItem> call() throws Exception {
            if (allFolderListUri == null) return new ArrayList<>();

            final List<MailboxItem> wrappedFolders = new ArrayList<>();

            // Only folders whose type column equals 2 are listed.
            final Cursor cursor = context.getContentResolver().query(allFolderListUri, UIProvider.FOLDERS_PROJECTION,
                    "type=?", new String[] { String.valueOf(2) }, null);
            if (cursor == null) {
                return new ArrayList<>();
            }

            // Remember the initial selection state of every listed folder.
            CustomMailboxListEditView.this.originalVisibility = new HashMap<>(cursor.getCount());
            try {
                while (cursor.moveToNext()) {
                    final Folder f = new Folder(cursor);
                    // Folders without capability bit 4096 are left out. Bit 0x20000 of the flags
                    // marks a folder as already selected.
                    if (!f.supportsCapability(4096)) {
                        continue;
                    }
                    final boolean selected = (f.flags & 0x20000) !=
                            0;
                    if (f.isHidden()) {
                        continue;
                    }
                    final MailboxItem fv = new FolderItem(f.id, f, selected);
                    wrappedFolders.add(fv);
                    if (selected) {
                        // This list is shared with reloadFolders, whose callback passes it to the
                        // new adapter as the starting selection.
                        selectedFolderUris.add(f.folderUri.fullUri);
                    }
                    originalVisibility.put(f.folderUri.fullUri, selected);
                }
            } finally {
                cursor.close();
            }

            return wrappedFolders;
        }
    }

    /**
     * This field is replaced on each load and is the baseline that notifyFolderVisibilityChanged
     * and toFolderUpdate compare against.
     */
    public Map<Uri, Boolean> originalVisibility;
    public boolean closeAfterSave = false;

    @Override
    public void onDetachedFromWindow() {
        // The pending load is cancelled and the adapter is dropped, so a late result does not fill
        // a detached list.
        loadTask.cancel(true);
        loadTask = null;

        listView.setAdapter(null);
        closeAfterSave = false;

        super.onDetachedFromWindow();
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        listView = (ListView) findViewById(android.R.id.list);
        listView.setItemsCanFocus(false);
    }

    public void setAccount(@NonNull final Account account) {
        this.account = account;
    }

    public void setAllFolderListUri(final Uri allFolderListUri) {
        this.allFolderListUri = allFolderListUri;
        reloadFolders();
    }

    public final void reloadFolders() {
        // This list is filled on the worker thread by FolderLoader and read only in onSuccess,
        // after the load has finished.
        final List<Uri> selectedFolderUris = new ArrayList<>();

        loadTask = AppComponent.get().getTaskExecutor()
                .submitCallable(0, new FolderLoader(selectedFolderUris));

        loadTask.withCallback(new FullCallback<List<MailboxItem>>() {
            @Override
            public void onSuccess(List<MailboxItem> folders) {
                // Each reload builds a new adapter, which discards any unsaved selection changes.
                adapter = new MailboxAdapter(context, folders, selectedFolderUris);
                listView.setAdapter(adapter);
            }

            @Override
            public void onFailure(Exception e) {
                Logger2.errorWithThrowable(TAG, e, "Failed to relaod list");
            }
        });
    }

}

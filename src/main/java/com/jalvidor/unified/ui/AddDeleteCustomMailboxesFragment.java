/*
 * Shows the current account's custom mailboxes in a RecyclerView and lets the user edit, add or
 * delete them. A CursorLoader reads every folder row from the controller's base URI, and
 * onLoadFinished keeps only matching rows and binds them to a new adapter. Deleting a row removes
 * it from the adapter at once, records the (position, folder) pair in removedFolders and shows an
 * undo snackbar. Undo puts the newest pair back. Any other dismissal runs a
 * DeleteCustomMailboxTask for the oldest pair and reports the result to customMailboxCallback.
 * recyclerView and listContainer are assigned in onCreateViewCompat, and the adapter exists only
 * after the first load finishes.
 */
package com.jalvidor.unified.ui;

import com.jalvidor.unified.providers.CustomMailbox;

import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;
import android.widget.Toast;

import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.di4.AppComponent;
import app.extensions.EdgeToEdgeExtKt;
import app.extensions.SnackbarExtKt;
import app.logging11.Logger2;
import app.snackbar.CustomSnackbar;
import app.task.FullCallback;

import analytics.fragment.ContextAnalyticsFragment;

import com.jalvidor.common.logging.LogTags;
import com.jalvidor.email.R;
import com.jalvidor.unified.browse.AddEditCustomMailboxView;
import com.jalvidor.unified.providers.UIProvider;
import com.jalvidor.unified.providers.Folder;
import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;

import androidx.core.content.ContextCompat;
import app.archive.Pair2;

import v.n0_2;

/**
 * Fragment that contains a list of user account custom folders. This fragment presents
 * the user a list of existing custom mailboxes, the ability to edit
 * selected custom mailboxes, and delete existing custom mailboxes.
 * <p>
 * The parent Activity must be an AccountProvider and may act as a CustomMailboxListener
 * to handle custom mailbox creation and editing.
 */
public class AddDeleteCustomMailboxesFragment extends ContextAnalyticsFragment {

    /**
     * The most recent undo snackbar, or null before any delete; dismissSnackbarIfShown and
     * onDestroyView close it, and the deletion path reads its context.
     */
    @v.k1_2
    public CustomSnackbar undoSnackbar;

    /**
     * Loads the folders of the current account and binds the custom mailboxes
     * among them to the list.
     */
    public class FoldersLoaderCallbacks implements androidx.loader.app.LoaderManager.LoaderCallbacks<Cursor> {

        /**
         * Nothing to release here: onLoadFinished already closed the cursor, and the adapter holds
         * only Folder objects built from it.
         */
        @Override
        public void onLoaderReset(Loader<Cursor> loader) {
        }

        @Override
        public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
            // Collects only the rows that pass the filter below; if the cursor is null the list
            // stays empty and the list views are hidden.
            final ArrayList<Folder> folders = new ArrayList<Folder>();

            if (data != null) {
                try {
                    // Each Folder is built from the cursor's current row, so it must be created
                    // inside this loop before the cursor moves on.
                    while (data.moveToNext()) {
                        Folder folder = new Folder(data);
                        // A row is kept only when it supports capability flag 4096 and its type
                        // equals 65536; all other folders of the account are skipped.
                        if (folder.supportsCapability(4096) && 65536 == folder.type) {
                            folders.add(folder);
                        }
                    }
                } finally {
                    // Closed in finally so the cursor is released even if building a Folder
                    // throws; afterwards only the copied Folder objects are used.
                    data.close();
                }
            }

            // An empty result hides both the list container and the RecyclerView.
            setListVisible(folders.size() > 0);

            // Each finished load creates a new adapter that replaces the previous one;
            // removedFolders is not touched here.
            adapter = new FolderListAdapter2(getContext(), folders, controller);
            adapter.setListener(adapterListener);
            recyclerView.setAdapter(adapter);
        }

        /**
         * Creation step for the Loader to fetch the folders of the current account.
         */
        @Override
        public Loader<Cursor> onCreateLoader(int id, Bundle args) {
            // No selection, arguments or sort order are given, so all folders are fetched and
            // filtering happens in onLoadFinished.
            return new CursorLoader(getActivity(),
                    controller.getBaseUri(),
                    UIProvider.FOLDERS_PROJECTION,
                    null, null, null);
        }
    }

    public static final String LOG_TAG = LogTags.prefixTag("AddDeleteCustomMailboxesFragment");

    /**
     * Assigned in onActivityCreatedCompat from the host activity; onActivityCreatedCompat throws
     * if the activity is not an AccountProvider.
     */
    public AccountProvider controller;

    /**
     * Optional listener for use by the parent Activity.
     */
    public CustomMailboxListener listener;

    /**
     * Notified of deletion outcomes; set through setConfirmSendCallback and called without a null
     * check, so it must be set before a deletion completes.
     */
    public AddEditCustomMailboxView.Callback customMailboxCallback;

    @v.k1_2
    public FolderListAdapter2 adapter = null;

    /**
     * Pending removals in the order they happened; the undo action takes the last entry, while a
     * committed deletion takes entry 0.
     */
    public ArrayList<Pair2<Integer, Folder>> removedFolders = new ArrayList<Pair2<Integer, Folder>>();

    public RecyclerView recyclerView;
    public View listContainer;

    /**
     * Routes a row tap to editing and a delete tap to removeFolder.
     */
    public FolderListAdapter2.FolderActionListener adapterListener = new FolderListAdapter2.FolderActionListener() {

        @Override
        public void onFolderClick(int position) {
            // Without a listener, taps on rows are ignored.
            if (listener == null) {
                return;
            }

            Folder folder = adapter.getFolder(position);
            // Builds the same CustomMailbox shape as the deletion path: full URI, name, the
            // capability-1 flag, the constant 1 and the derived URIs.
            CustomMailbox folderInfo = new CustomMailbox(
                    folder.folderUri.fullUri,
                    folder.name,
                    folder.supportsCapability(1),
                    1,
                    folder.derivedUris
            );
            listener.onEditCustomMailbox(folderInfo);
        }

        @Override
        public void onFolderDelete(int position) {
            removeFolder(position);
        }
    };

    /**
     * Listener to provide surrounding activity with ability to react as necessary
     * to user actions like selecting an existing custom mailbox to edit or
     * clicking on the "Create" button.
     */
    public interface CustomMailboxListener {
        public void onAddCustomMailbox();
        public void onEditCustomMailbox(CustomMailbox folderInfo);
    }

    /**
     * Called when the "Create" button is tapped by the user.
     *
     * @param source The view that was clicked on.
     */
    private void onCreateClicked(View source) {
        // If there is no listener, the tap does nothing.
        if (listener != null) {
            listener.onAddCustomMailbox();
        }
    }

    /**
     * Hide the list when we have no elements to render.
     */
    public final void updateEmptyState() {
        // With two or more items the list stays visible, so no update is needed.
        int itemCount = adapter.getItemCount();
        if (itemCount > 1) {
            return;
        }
        // Reached only for 0 or 1 items. For example, going from 2 items to 1 keeps the list
        // shown, and going from 1 to 0 hides it.
        setListVisible(adapter.getItemCount() > 0);
    }

    public boolean dismissSnackbarIfShown() {
        // isShownOrQueued also counts a snackbar waiting to appear; the method returns true only
        // when it actually dismissed one.
        if (undoSnackbar != null && undoSnackbar.materialSnackbar.isShownOrQueued()) {
            undoSnackbar.dismiss();
            return true;
        }
        return false;
    }

    /**
     * Remove the folder from the list, add it to an internal list and offer an undo.
     * The folder is deleted from the DB once the snackbar is dismissed by anything but the undo action.
     */
    @v.k1_2
    public void removeFolder(final int position) {
        // A null result means nothing was removed, so nothing is recorded and no snackbar is
        // shown.
        final Folder folderToRemove = adapter.removeFolder(position);
        if (folderToRemove == null) {
            return;
        }

        // The position is stored so that undo can put the folder back at the index it came from.
        removedFolders.add(new Pair2<Integer, Folder>(position, folderToRemove));
        adapter.notifyDataSetChanged();
        updateEmptyState();
        // Show undo option, and only delete the folder once the snackbar is dismissed
        if (getView() != null) {
            // The message is the formatted custom_mailbox_deleted string with the folder's name
            // filled in.
            undoSnackbar = CustomSnackbar.makeWithText(getView(), String.format(getString(R.string.custom_mailbox_deleted), folderToRemove.name), 0);
            undoSnackbar.setAction(R.string.undo, this::onUndoClicked);
            undoSnackbar.materialSnackbar.addCallback(new Snackbar.Callback() {
                @Override
                public void onDismissed(final Snackbar transientBottomBar, int event) {
                    // Every dismissal other than tapping Undo commits the deletion: a timeout, a
                    // swipe, a newer snackbar, or the dismiss call in onDestroyView.
                    if (event != BaseTransientBottomBar.BaseCallback.DISMISS_EVENT_ACTION) {
                        // If no pending entry is left, an error is logged and nothing is deleted.
                        if (removedFolders.size() == 0) {
                            Logger2.error(LOG_TAG, "Failed to get all custom mailboxes");
                            return;
                        }
                        // The oldest pending entry is deleted, not necessarily the folder named in
                        // this snackbar.
                        Folder folderToRemove = removedFolders.get(0).second;
                        CustomMailbox folderInfo = new CustomMailbox(
                                folderToRemove.folderUri.fullUri,
                                folderToRemove.name,
                                folderToRemove.supportsCapability(1),
                                1,
                                folderToRemove.derivedUris
                        );

                        // The task gets the application context obtained from the snackbar's
                        // context, not the fragment, along with the account taken from the
                        // controller.
                        final DeleteCustomMailboxTask task = new DeleteCustomMailboxTask(folderInfo, controller.getAccount(), undoSnackbar.materialSnackbar.getContext().getApplicationContext());
                        AppComponent.getInstance().taskExecutor().submitCallable(1, task)
                                .addCallback(new FullCallback<Boolean>() {
                                    @Override
                                    public void onSuccess(Boolean deletionResult) {
                                        // On success the callback receives the mailbox's folder
                                        // URI and false. On a false result a toast is shown, but
                                        // only while the fragment is still added.
                                        if (deletionResult) {
                                            customMailboxCallback.onMailboxUpdated(task.getMailbox().getFolderUri(), false);
                                        } else if (isAdded()) {
                                            Toast.makeText(getContext(), R.string.custom_mailbox_error_deleting_box, Toast.LENGTH_SHORT).show();
                                        }
                                        // The entry is dropped whatever the result, so the next
                                        // dismissal works on the next oldest pair.
                                        if (removedFolders != null && removedFolders.size() > 0) {
                                            removedFolders.remove(0);
                                        }
                                        // Checked with isAdded because the adapter's list views
                                        // may be gone by the time the task returns.
                                        if (isAdded()) {
                                            updateEmptyState();
                                        }
                                    }

                                    @Override
                                    public void onFailure(Exception exception) {
                                        if (isAdded()) {
                                            Toast.makeText(getContext(), R.string.custom_mailbox_error_deleting_box, Toast.LENGTH_SHORT).show();
                                            updateEmptyState();
                                        }
                                        if (removedFolders != null && removedFolders.size() > 0) {
                                            removedFolders.remove(0);
                                        }
                                        // onCancelled is called whether or not the fragment is
                                        // still added.
                                        customMailboxCallback.onCancelled();
                                    }
                                });
                    }
                }

                @Override
                public void onShown(Snackbar sb) {
                    super.onShown(sb);
                    // Announces the snackbar for accessibility once it becomes visible.
                    SnackbarExtKt.announceSnackbar(undoSnackbar);
                }
            });

            undoSnackbar.showSnackbar();
        }
    }

    public final void onUndoClicked(View v) {
        // Restores the newest pending pair and removes it from the list, so a later dismissal will
        // not delete it; there must be at least one pending entry.
        adapter.restoreDeletedFolder(removedFolders.remove(removedFolders.size() - 1));
        updateEmptyState();
        adapter.notifyDataSetChanged();
    }

    /**
     * Sets the callback that is notified about the outcome of a mailbox deletion.
     */
    public void setConfirmSendCallback(@n0_2 AddEditCustomMailboxView.Callback callback) {
        this.customMailboxCallback = callback;
    }

    /**
     * Sets the listener that handles adding and editing custom mailboxes.
     */
    @v.k1_2
    public void setListener(@n0_2 CustomMailboxListener listener) {
        this.listener = listener;
    }

    public final void setListVisible(final boolean isVisible) {
        // The container and the RecyclerView are always switched together.
        if (!isVisible) {
            recyclerView.setVisibility(View.GONE);
            listContainer.setVisibility(View.GONE);
        } else {
            listContainer.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onActivityCreatedCompat(Bundle savedInstanceState) {
        super.onActivityCreatedCompat(savedInstanceState);
        // The activity becomes the listener only if it implements the interface; otherwise the
        // listener set through setListener stays.
        if (getActivity() instanceof AddDeleteCustomMailboxesFragment.CustomMailboxListener) {
            listener = (AddDeleteCustomMailboxesFragment.CustomMailboxListener) getActivity();
        }

        // An AccountProvider host is required, because the loader's URI and the account for
        // deletion come from controller.
        if (!(getActivity() instanceof AccountProvider)) {
            throw new IllegalStateException("Parent Activity not instance of EditMailboxController");
        }
        controller = (AccountProvider) getActivity();

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);

        // Create the folders loader and force a fresh load.
        Loader<Cursor> loader = getLoaderManager().initLoader(0, null, new FoldersLoaderCallbacks());
        // Forces a fresh query even when initLoader reuses an existing loader that already has
        // data.
        loader.forceLoad();
    }

    @Override
    public View onCreateViewCompat(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_add_delete_custom_mailboxes, container, false);
        recyclerView = view.findViewById(R.id.list);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        // Draws dividers between rows in the dividerPrimary color.
        ColorDividerDecoration dividerItemDecoration = new ColorDividerDecoration(new ColorDrawable(ContextCompat.getColor(getContext(), com.ws1.wha.R.color.dividerPrimary)));
        recyclerView.addItemDecoration(dividerItemDecoration);

        // The list fades in over the platform's short animation time.
        Animation loadAnimation = AnimationUtils.loadAnimation(getContext(), android.R.anim.fade_in);
        int shortAnimationDuration = getContext().getResources().getInteger(android.R.integer.config_shortAnimTime);
        loadAnimation.setDuration(shortAnimationDuration);
        recyclerView.setAnimation(loadAnimation);

        ((TextView) view.findViewById(R.id.create)).setOnClickListener(this::onCreateClicked);
        listContainer = view.findViewById(R.id.list_container);
        // The instance is kept across configuration changes, so fields such as removedFolders and
        // adapter survive.
        setRetainInstance(true);
        return view;
    }

    @Override
    public void onDestroyView() {
        // Dismissing here counts as a non-Undo dismissal, so the pending deletion is carried out
        // instead of being lost with the view.
        if (undoSnackbar != null && undoSnackbar.materialSnackbar.isShown()) {
            undoSnackbar.dismiss();
        }
        super.onDestroyView();
    }

    @Override
    public boolean isWatermarkReviewed() {
        // Always returns true.
        return true;
    }

    @Override
    public void onViewCreatedCompat(View view, Bundle savedInstanceState) {
        super.onViewCreatedCompat(view, savedInstanceState);
        // Pads the root view for edge-to-edge display; both flags are passed as true.
        EdgeToEdgeExtKt.applyPaddingForEdgeToEdge(view, true, true);
    }
}

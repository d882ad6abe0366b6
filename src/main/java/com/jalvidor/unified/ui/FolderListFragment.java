package com.jalvidor.unified.ui;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.ListFragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import com.jalvidor.unified.providers.Account;
import com.jalvidor.unified.providers.Folder;
import com.jalvidor.unified.providers.UIProvider;

import dagger.android.support.AndroidSupportInjection;

import javax.inject.Inject;

/**
 * The list of an account's folders. It loads them from the account's folder list URI and hands a
 * tapped folder to its host (the activity, a {@link FolderSelectionListener}). The account comes
 * in the arguments ({@link #newInstance}) or later through {@link #setAccount}; a subclass that
 * waits for its account clears {@link #needsInitialLoad} (DrawerFragment).
 */
public class FolderListFragment extends ListFragment
        implements LoaderManager.LoaderCallbacks<Cursor> {

    public static final String ARG_ACCOUNT = "FolderListFragment.account";

    private static final int FOLDER_LIST_LOADER_ID = 0;

    /** Set by FolderListFragmentMembersInjector. */
    @Inject
    public ThemeResolver mThemeMgr;

    /** Whether the folders are loaded as soon as the fragment is created. */
    protected boolean needsInitialLoad = true;

    private Account account;

    private FolderListAdapter adapter;

    /** The folder last handed to the host; it stays checked in a single-choice list. */
    private Folder selectedFolder;

    public FolderListFragment() {
    }

    public static FolderListFragment newInstance(@Nullable final Account account) {
        final FolderListFragment fragment = new FolderListFragment();
        final Bundle args = new Bundle();
        args.putParcelable(ARG_ACCOUNT, account);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(@NonNull final Context context) {
        AndroidSupportInjection.inject(this);
        super.onAttach(context);
    }

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Bundle args = getArguments();
        if (account == null && args != null) {
            account = args.getParcelable(ARG_ACCOUNT);
        }
    }

    @Override
    public void onViewCreated(@NonNull final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getListView().setChoiceMode(getChoiceMode());
        if (needsInitialLoad && account != null) {
            LoaderManager.getInstance(this).initLoader(FOLDER_LIST_LOADER_ID, null, this);
        }
    }

    /**
     * Shows the folders of another account (or loads them for the first time).
     */
    public void setAccount(@Nullable final Account newAccount) {
        account = newAccount;
        selectedFolder = null;
        if (getView() == null) {
            // onViewCreated starts the load.
            needsInitialLoad = true;
            return;
        }
        if (account == null) {
            setListAdapter(null);
            return;
        }
        LoaderManager.getInstance(this).restartLoader(FOLDER_LIST_LOADER_ID, null, this);
    }

    @Nullable
    public Account getAccount() {
        return account;
    }

    /**
     * How many folders may be checked at once; none in the plain list.
     */
    public int getChoiceMode() {
        return ListView.CHOICE_MODE_NONE;
    }

    @NonNull
    @Override
    public Loader<Cursor> onCreateLoader(final int id, @Nullable final Bundle args) {
        final Uri folderListUri = account.folderListUri;
        return new CursorLoader(requireContext(), folderListUri, UIProvider.FOLDERS_PROJECTION,
                null, null, null);
    }

    @Override
    public void onLoadFinished(@NonNull final Loader<Cursor> loader, final Cursor data) {
        adapter = new FolderListAdapter(requireContext(), data, null, null, null);
        setListAdapter(adapter);
        checkSelectedFolder();
    }

    @Override
    public void onLoaderReset(@NonNull final Loader<Cursor> loader) {
        adapter = null;
        setListAdapter(null);
    }

    @Override
    public void onListItemClick(@NonNull final ListView l, @NonNull final View v, final int position,
            final long id) {
        if (adapter == null || adapter.isHeaderPosition(position)) {
            return;
        }
        final Folder folder = FolderListAdapter.FolderItem.folderOf(
                (FolderListAdapter.FolderItem) adapter.getItem(position));
        selectedFolder = folder;
        if (getActivity() instanceof FolderSelectionListener) {
            ((FolderSelectionListener) getActivity()).onFolderSelected(folder);
        }
    }

    /** Checks the row of the selected folder again after a reload. */
    private void checkSelectedFolder() {
        if (selectedFolder == null || getChoiceMode() == ListView.CHOICE_MODE_NONE) {
            return;
        }
        for (int position = 0; position < adapter.getCount(); position++) {
            if (adapter.isHeaderPosition(position)) {
                continue;
            }
            final Folder folder = FolderListAdapter.FolderItem.folderOf(
                    (FolderListAdapter.FolderItem) adapter.getItem(position));
            if (folder.id == selectedFolder.id) {
                getListView().setItemChecked(position, true);
                return;
            }
        }
    }
}

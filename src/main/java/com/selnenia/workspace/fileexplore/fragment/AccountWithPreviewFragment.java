/*
 * Shows one FileManagerWithPreviewContainer per account from the arguments, stacked in a
 * LinearLayout, and each is fed by its own CursorLoader. The loader id equals the account's index,
 * which ties the accounts list, the containers list and the loaders together. onCreateLoader picks
 * the account by that id, and onLoadFinished binds the cursor to the container at the same index.
 * The host context must implement OnFileItemSelectedListener and is handed to every container. The
 * mode from the arguments chooses the SQL selection and the flag passed to bindCursor.
 */
package com.selnenia.workspace.fileexplore.fragment;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import com.jalvidor.common.fragment.LockSafeSupportFragment;
import com.jalvidor.email.R;
import com.jalvidor.emailcommon.provider.Account;
import com.selnenia.workspace.fileexplore.provider.AWDbFile;
import com.selnenia.workspace.fileexplore.view.FileManagerWithPreviewContainer;

import lib.files.explorer.preview.listener.OnFileItemSelectedListener;

import java.util.ArrayList;

public class AccountWithPreviewFragment extends LockSafeSupportFragment implements LoaderManager.LoaderCallbacks<Cursor> {
    public static final String accountsListKey = "accounts_list";
    public static final String fragmentTag = "accountWithPreviewFragment";
    public static final String modeKey = "mode_key";
    /**
     * Read from the arguments in onViewCreatedSafe. Each element's index is also its loader id.
     */
    public ArrayList<Account> accounts;
    public OnFileItemSelectedListener listener;
    /**
     * Kept parallel to accounts: filled in the same order, so index i holds account i's container.
     */
    public final ArrayList<FileManagerWithPreviewContainer> containers = new ArrayList<>();
    /**
     * Mode 3 narrows the selection to image types, and mode 1 makes bindCursor receive true.
     */
    public int mode = 0;

    @NonNull
    public static AccountWithPreviewFragment newInstance(@NonNull ArrayList<Account> accounts, int mode) {
        Bundle args = new Bundle();
        // The literal key equals accountsListKey, which onViewCreatedSafe reads back.
        args.putParcelableArrayList("accounts_list", accounts);
        args.putInt(modeKey, mode);
        AccountWithPreviewFragment fragment = new AccountWithPreviewFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override // com.jalvidor.common.fragment.LockSafeSupportFragment
    public boolean isReviewedForWatermark() {
        return true;
    }

    @Override // com.jalvidor.common.fragment.LockSafeSupportFragment
    public void onAttachSafe(Context context) {
        super.onAttachSafe(context);
        // Fails at attach time when the host cannot receive item selections.
        if (!(context instanceof OnFileItemSelectedListener)) {
            throw new RuntimeException(context.toString() + " must implement OnFileItemSelectedListener");
        }
        this.listener = (OnFileItemSelectedListener) context;
    }

    @Override // androidx.fragment.app.Fragment
    public void onDetach() {
        super.onDetach();
        // Cleared on detach. Containers built earlier still hold the reference they were given.
        this.listener = null;
    }

    @Override // com.jalvidor.common.fragment.LockSafeSupportFragment
    public View onCreateViewSafe(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_account_with_preview, container, false);
    }

    @Override // com.jalvidor.common.fragment.LockSafeSupportFragment
    public void onViewCreatedSafe(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreatedSafe(view, savedInstanceState);
        LinearLayout container = (LinearLayout) view.findViewById(R.id.container);
        // A missing list yields null, and the loop below is then skipped, leaving the layout
        // empty.
        this.accounts = getArguments().getParcelableArrayList("accounts_list");
        this.mode = getArguments().getInt(modeKey);
        if (this.accounts != null) {
            for (int i = 0; i < this.accounts.size(); i++) {
                Account account = this.accounts.get(i);
                FileManagerWithPreviewContainer fmwpc = new FileManagerWithPreviewContainer(getContext());
                // The listener set in onAttachSafe reaches every container created here.
                fmwpc.setOnPreviewItemSelectedListener(this.listener);
                // The container is added to the list before its loader starts, because
                // onLoadFinished looks it up by the loader id.
                this.containers.add(fmwpc);
                container.addView(fmwpc);
                fmwpc.setAccount(account.getId(), account.getDisplayName());
                // Loader id i links the loader to account i and container i.
                getLoaderManager().initLoader(i, null, this);
            }
        }
    }

    @Override // androidx.loader.app.LoaderManager.LoaderCallbacks
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        Account account = this.accounts.get(id);
        long accountId = account.getId();
        // Appends a limit query parameter of 4 to the file content URI.
        String uriLimitParam = String.valueOf(4);
        Uri uri = AWDbFile.CONTENT_URI.buildUpon().appendQueryParameter("limit", uriLimitParam).build();
        // The single selection argument fills accountKey = ?. Rows come newest first by descending
        // _id.
        return new CursorLoader(getActivity(), uri, AWDbFile.PROJECTION, buildSelection(), new String[]{String.valueOf(accountId)}, "_id DESC");
    }

    @Override // androidx.loader.app.LoaderManager.LoaderCallbacks
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // Picks the container by loader id. The second argument is true only in mode 1.
        this.containers.get(loader.getId()).bindCursor(data, 1 == this.mode);
    }

    private String buildSelection() {
        // Both selections drop rows with flag 4096 or 8192, and keep rows with flag 2048 only when
        // their mimeType is not image/. Mode 3 also requires a mimeType containing image. For
        // example, in mode 3 a row with flags 2048 and image/png fails the first clause and is
        // excluded, while flags 0 and image/png passes.
        return this.mode == 3 ? "accountKey = ? AND (((flags&2048) == 0) OR (mimeType NOT LIKE 'image/%') ) AND ((flags&4096) == 0) AND ((flags&8192) == 0) AND mimeType like '%image%'" : "accountKey = ? AND (((flags&2048) == 0) OR (mimeType NOT LIKE 'image/%') ) AND ((flags&4096) == 0) AND ((flags&8192) == 0)";
    }

    @Override // androidx.loader.app.LoaderManager.LoaderCallbacks
    public void onLoaderReset(Loader<Cursor> loader) {
    }
}

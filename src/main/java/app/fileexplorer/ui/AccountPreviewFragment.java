/*
 * Shows a short preview of recent files for each account passed in the arguments, with one
 * FileManagerWithPreviewContainer per account stacked in the layout's container.
 * onViewCreatedCompat reads the accounts and mode, builds a container for each account and starts
 * a loader whose id is that account's index. onCreateLoader and onLoadFinished then use that id to
 * find both the account and its container in two parallel lists. Each loader asks the file
 * provider for at most four rows of its account, newest first. Tile events reach the host activity
 * through previewListener, which forwards them to the AttachmentFileListener captured on attach.
 */
package app.fileexplorer.ui;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import com.jalvidor.email.R;
import com.jalvidor.emailcommon.provider.Account;
import com.selnenia.workspace.fileexplore.provider.AWDbFile;
import com.selnenia.workspace.fileexplore.view.FileManagerWithPreviewContainer;

import java.util.ArrayList;

import v.n0_2;
import v.p0_2;

import androidx.loader.app.LoaderManager;

import attachmentlist.AttachmentFileListener;

import preview.AttendeeCPAPI;

import analytics.fragment.SecureFragment;

import app.extensions.BundleExtKt;

public class AccountPreviewFragment extends SecureFragment implements LoaderManager.LoaderCallbacks<Cursor> {
    /**
     * Set in onAttachCompat and cleared to null in onDetach; previewListener calls it without a
     * null check.
     */
    public AttachmentFileListener listener;

    /** Hands the preview tiles' events to the host: a tile, a tile's info button, the show more button. */
    public final AttendeeCPAPI previewListener = new AttendeeCPAPI() {
        @Override
        public void onItemSelected(AWDbFile file) {
            listener.onFileSelected(file);
        }

        @Override
        public void onItemOverflowClicked(AWDbFile file, View view) {
            listener.onFileOverflowClicked(file, view);
        }

        @Override
        public void onShowAllClicked(long accountId, String emailAddress) {
            listener.onAccountPreviewSelected(accountId, emailAddress);
        }
    };
    public static final String ARG_ACCOUNTS = "accounts_list";
    public static final String ARG_MODE = "mode_key";
    public static final String FRAGMENT_TAG = "accountWithPreviewFragment";

    public int mode;
    /**
     * Filled in the same order as accounts, so index i holds the container for accounts.get(i) and
     * for loader id i.
     */
    public final ArrayList<FileManagerWithPreviewContainer> accountContainers = new ArrayList<>();

    public ArrayList<Account> accounts;

    /**
     * Both selections apply the same account and flag filters, and the account id binds to the
     * single ? placeholder; mode 3 only appends the image mime-type clause.
     */
    private String buildSelectionQuery() {
        var query = "accountKey = ? AND (((flags&2048) == 0) OR (mimeType NOT LIKE 'image/%') ) AND ((flags&4096) == 0) AND ((flags&8192) == 0)";
        // mode 3 restricts the list to images
        if(mode == 3 )
            query = "accountKey = ? AND (((flags&2048) == 0) OR (mimeType NOT LIKE 'image/%') ) AND ((flags&4096) == 0) AND ((flags&8192) == 0) AND mimeType like '%image%'";
        return query;
    }

    /**
     * The accounts and mode travel in the arguments Bundle so they come back with the fragment;
     * they are read back in onViewCreatedCompat, not here.
     */
    public static @n0_2 AccountPreviewFragment newInstance(@n0_2 final ArrayList<Account> accounts, final int mode) {
        final Bundle args = new Bundle();
        args.putParcelableArrayList(ARG_ACCOUNTS, accounts);
        args.putInt(ARG_MODE, mode);
        final AccountPreviewFragment fragment = new AccountPreviewFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttachCompat(final Context context) {
        super.onAttachCompat(context);
        // Throws if the host doesn't implement AttachmentFileListener, so listener is set for
        // as long as the fragment stays attached.
        if (context instanceof AttachmentFileListener) {
            listener = (AttachmentFileListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement AttachmentFileListener");
        }
    }

    @Override
    public View onCreateViewCompat(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_account_with_preview, container, false);
    }

    @Override
    public boolean isWatermarkReviewed() {
        return true;
    }

    @Override
    public Loader<Cursor> onCreateLoader(final int id, final Bundle args) {
        // The loader id is the account's index, as passed to initLoader in onViewCreatedCompat, so
        // accounts must already be read from the arguments before any loader is created.
        final long accountId = accounts.get(id).getId();
        // Caps each account's preview at four rows; the cap reaches the provider as a "limit"
        // query parameter on the content URI.
        final String fetchLimit = String.valueOf(4);
        final Uri contentUri = AWDbFile.CONTENT_URI.buildUpon()
                .appendQueryParameter("limit", fetchLimit)
                .build();

        // Rows come newest first by descending _id; the only selection argument is the account id
        // for accountKey = ?.
        return new CursorLoader(getActivity(), contentUri, AWDbFile.PROJECTION,
                buildSelectionQuery(), new String[]{String.valueOf(accountId)},
                "_id DESC");
    }

    @Override
    public void onLoadFinished(final Loader<Cursor> loader, final Cursor data) {
        // isImages is true for mode 1 alone; every other mode, mode 3 included, binds with false.
        final boolean isImages = (1 == mode);
        // The loader id picks the matching container, e.g. loader 2 fills
        // accountContainers.get(2).
        accountContainers.get(loader.getId())
                .bindItems(data, isImages);
    }

    @Override
    public void onLoaderReset(final Loader<Cursor> loader) {
        // no op
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Override
    public void onViewCreatedCompat(final View view, @p0_2 final Bundle savedInstanceState) {
        super.onViewCreatedCompat(view, savedInstanceState);

        final LinearLayout container = view.findViewById(com.ws1.wha.R.id.container);
        // Accounts and mode come from the arguments set by newInstance; a null list leaves the
        // layout empty and starts no loaders.
        accounts = BundleExtKt.getParcelableArrayListFromBundle(getArguments(), ARG_ACCOUNTS, Account.class);
        mode = getArguments().getInt(ARG_MODE);
        if (accounts != null) {
            for (int i = 0; i < accounts.size(); i++) {
                final Account account = accounts.get(i);
                // Each container gets previewListener before it is added, and then receives the
                // account's id and email address.
                final FileManagerWithPreviewContainer accountContainer = new FileManagerWithPreviewContainer(getContext());
                accountContainer.setOnPreviewItemSelectedListener(previewListener);
                accountContainers.add(accountContainer);
                container.addView(accountContainer);
                accountContainer.setAccount(account.getId(), account.getEmailAddressValue());
                // Loader id i ties this account to its container; initLoader reuses an existing
                // loader with the same id instead of creating a new one.
                getLoaderManager().initLoader(i, null, this);

            }
        }
    }
}

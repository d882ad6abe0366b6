/*
 * Lists accounts whose flags value has bit 16 clear, and lets the user pick which one is the
 * default. onCreateViewSafe binds and configures the RecyclerView, then starts loader 0.
 * onCreateLoader queries the account table, and onLoadFinished copies each row into a ContactItem,
 * checks the default row and records its id. A tap goes through onAccountItemClicked to
 * saveDefaultAccount, which runs updateDefaultAccount on the app's task queue. Two fields are
 * shared between the UI and the task callbacks. defaultAccountId is the row the batch un-defaults.
 * updatingDefault blocks further taps until either callback clears it.
 */
package com.jalvidor.settings.fragments;

import android.content.ContentProviderOperation;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.os.Bundle;
import android.os.RemoteException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jalvidor.email.R;
import com.jalvidor.emailcommon.provider.Account;
import app.picker.ContactAdapter;
import app.picker.ContactItem;
import com.jalvidor.settings.fragments.BaseSettingsFragment;
import app.di4.AppComponent;
import com.jalvidor.common.logging.LogTags;
import app.recurrence.ListDividerDecoration;

import e.b.i0;
import e.b.j0;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import app.task.FullCallback;
import com.jalvidor.common.logging.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class DefaultAccountFragment extends BaseSettingsFragment
        implements LoaderManager.LoaderCallbacks<Cursor> {

    /**
     * Column order must match the index constants below, which read columns by position.
     */
    private static final String[] PROJECTION = {
            "_id",
            "emailAddress",
            "isDefault"
    };

    private static final int ID_COLUMN = 0;
    private static final int EMAIL_ADDRESS_COLUMN = 1;
    private static final int IS_DEFAULT_COLUMN = 2;

    /**
     * Set only by onLoadFinished, from the row whose isDefault is 1. It stays 0 until such a row
     * has been seen.
     */
    private long defaultAccountId;

    /**
     * True from an accepted tap until the queued update reports success or failure.
     */
    private boolean updatingDefault;

    @BindView(android.R.id.list)
    public RecyclerView listView;

    @Override
    @j0
    public String getTitle() {
        return getString(R.string.default_account_fragment_title);
    }

    public boolean shouldShowHeader() {
        return true;
    }

    @Override
    public View onCreateViewSafe(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.default_account_fragment, container, false);
        ButterKnife.bind(this, view);

        // use a vertical linear layout manager
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        // 1 is the vertical orientation constant of LinearLayoutManager.
        layoutManager.setOrientation(1);
        listView.setHasFixedSize(true);
        listView.setLayoutManager(layoutManager);
        listView.addItemDecoration(new ListDividerDecoration(getActivity()));

        // Loader id 0 with no arguments. The LoaderManager then calls onCreateLoader and delivers
        // the cursor to onLoadFinished.
        getLoaderManager().initLoader(0, null, this);
        return view;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        if (data != null) {
            final List<ContactItem> accounts = new ArrayList<>(data.getCount());
            // Rewinds before iterating, so every row is read even if this cursor was moved
            // earlier.
            data.moveToPosition(-1);
            while (data.moveToNext()) {
                final long id = data.getLong(ID_COLUMN);
                final String email = data.getString(EMAIL_ADDRESS_COLUMN);
                // Only the exact value 1 counts as default. Any other value leaves the row
                // unchecked.
                final boolean isDefault = data.getInt(IS_DEFAULT_COLUMN) == 1;

                if (isDefault) {
                    // If several rows are marked default, the last one in cursor order wins.
                    defaultAccountId = id;
                }

                final ContactItem account = new ContactItem();
                account.setId(id);
                account.setEmail(email);
                account.setChecked(isDefault);
                accounts.add(account);
            }

            // A new adapter is built on every load from copied ContactItems, so the cursor itself
            // is not kept.
            final ContactAdapter adapter = new ContactAdapter(accounts);
            adapter.setOnItemClickListener(position -> {
                onAccountItemClicked(adapter, position);
            });

            // The adapter is swapped in unless ContactAdapter.equals reports it equal to the
            // current one.
            if (!adapter.equals(listView.getAdapter())) {
                listView.setAdapter(adapter);
            }
        }
    }

    /**
     * Nothing to release, because onLoadFinished copies values out of the cursor instead of
     * holding it.
     */
    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
    }

    private void onAccountItemClicked(final ContactAdapter adapter, int position) {
        // Compared with defaultAccountId, so the adapter's item id must be the account's _id.
        final long accountId = adapter.getItemId(position);

        // Ignore extra taps on the same account in the middle of updating the default account
        // otherwise it may end up updating two accounts.
        if (!updatingDefault && defaultAccountId != accountId) {
            // The checkmark moves right away, but defaultAccountId is not changed here. It updates
            // only when a later load sees the new default row.
            adapter.selectPosition(position);
            updatingDefault = true;
            saveDefaultAccount(accountId);
        }
    }

    @Override
    @i0
    public Loader<Cursor> onCreateLoader(int id, @j0 Bundle args) {
        // Keeps rows whose flags value has bit 16 clear; for example, flags 18 has bit 16 set and
        // is left out.
        final String selection = "flags & 16= 0";
        return new CursorLoader(requireContext(), Account.CONTENT_URI, PROJECTION, selection,
                null, null);
    }

    /**
     * Sends two updates in one applyBatch. For example, with defaultAccountId 3 and accountId 5,
     * row 3 gets isDefault 0 and row 5 gets isDefault 1. Errors are logged and not rethrown.
     */
    private void updateDefaultAccount(final long accountId) {
        final ArrayList<ContentProviderOperation> ops = new ArrayList<>();

        final ContentValues oldDefaultValues = new ContentValues(1);
        oldDefaultValues.put("isDefault", 0);
        ops.add(ContentProviderOperation.newUpdate(ContentUris.withAppendedId(
                Account.CONTENT_URI, defaultAccountId))
                .withValues(oldDefaultValues)
                .build());

        final ContentValues newDefaultValues = new ContentValues(1);
        newDefaultValues.put("isDefault", 1);
        ops.add(ContentProviderOperation.newUpdate(ContentUris.withAppendedId(
                Account.CONTENT_URI, accountId))
                .withValues(newDefaultValues)
                .build());

        try {
            getActivity().getContentResolver().applyBatch(
                    "com.jalvidor.email.provider", ops);
        } catch (RemoteException | OperationApplicationException e) {
            LogUtils.e(LogTags.LOG_TAG, e, "Failed to update default account");
        }
    }

    private void saveDefaultAccount(final long accountId) {
        // Runs the content-provider batch as a queued task. Both callbacks clear updatingDefault,
        // so later taps are accepted again whatever the outcome.
        AppComponent.getInstance().getTaskQueue().submitRunnable(0, () -> updateDefaultAccount(accountId))
                .addCallback(new FullCallback<Boolean>() {

                    @Override
                    public void onSuccess(final Boolean result) {
                        updatingDefault = false;
                    }

                    @Override
                    public void onFailure(final Exception exception) {
                        updatingDefault = false;
                    }
                });
    }

    /** Reviewed for the watermark, as the other settings fragments (DefaultCalendarFragment, AccountSettingsOutOfOfficeFragment) answer. */
    @Override
    public boolean isReviewedForWatermark() {
        return true;
    }
}

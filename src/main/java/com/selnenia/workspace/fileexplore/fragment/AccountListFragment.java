/*
 * Fragment listing the accounts with the number of matching files each one has, and passing a
 * tapped account's id to the hosting activity. newInstance stores the mode in the arguments.
 * onCreateViewCompat reads the mode, builds the list and the adapter around the shared
 * accountItems list, then queues loadAccountItems. When the load succeeds, the adapter's contents
 * are replaced. The mode only chooses which file filter the counts use.
 */
package com.selnenia.workspace.fileexplore.fragment;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalvidor.common.activity.NavigationBaseActivity;
import com.jalvidor.emailcommon.provider.Account;
import com.selnenia.workspace.fileexplore.provider.AWDbFile;

import app.di4.AppComponent;
import app.recurrence.ListDividerDecoration;
import app.task.SuccessCallback;
import app.ui.binding.FragmentListAccountBinding;
import analytics.fragment.SecureFragment;
import annotation2.NonNull2;
import accounts.AccountLoader;
import app.extensions.EdgeToEdgeExtKt;

import java.util.ArrayList;
import java.util.List;

public class AccountListFragment extends SecureFragment {

    /**
     * Argument key for the mode. onCreateViewCompat reads it, so the fragment must be made through
     * newInstance or be given the same argument.
     */
    public static final String MODE_KEY = "mode_key";
    public final List<AccountItem> accountItems = new ArrayList<>();
    public int mode;
    public OnAccountItemSelectedListener listener;
    public RecyclerView recyclerView;
    public AccountListAdapter adapter;

    @NonNull2
    public static AccountListFragment newInstance(final int mode) {
        Bundle arguments = new Bundle();
        arguments.putInt(MODE_KEY, mode);
        AccountListFragment fragment = new AccountListFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onAttachCompat(Context context) {
        super.onAttachCompat(context);
        // The host activity must implement the listener; any other host fails at attach time with
        // a RuntimeException.
        if (context instanceof OnAccountItemSelectedListener) {
            listener = (OnAccountItemSelectedListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnAccountItemSelectedListener");
        }
    }

    @Override
    public View onCreateViewCompat(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FragmentListAccountBinding binding = FragmentListAccountBinding.inflate(inflater, container, false);
        recyclerView = binding.recyclerView;
        View rootView = binding.getRoot();
        // Read before the load is queued, because buildSelection uses it for each account.
        mode = getArguments().getInt(MODE_KEY);

        Context context = rootView.getContext();
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.addItemDecoration(new ListDividerDecoration(getActivity()));
        recyclerView.setHasFixedSize(true);
        // The adapter receives the listener as it is at this moment; setting the field later does
        // not reach the adapter.
        adapter = new AccountListAdapter(accountItems, listener);
        recyclerView.setAdapter(adapter);

        if (getActivity() instanceof NavigationBaseActivity) {
            //noinspection ConstantConditions
            EdgeToEdgeExtKt.applyNavigationRailPadding(recyclerView, (NavigationBaseActivity) getActivity());
        }

        // Hands loadAccountItems to the app's task queue. On success the results are applied only
        // while the fragment is still added, so a load that finishes after removal leaves the
        // adapter alone.
        AppComponent.get().getTaskQueue().submit(0, () -> loadAccountItems())
                .addSuccessCallback(new SuccessCallback<List<AccountItem>>() {
                    @Override
                    public void onSuccess(List<AccountItem> result) {
                        if (isAdded()) {
                            adapter.replaceItems(result);
                        }
                    }
                });

        return rootView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Override
    public boolean isWatermarkReviewed() {
        return true;
    }

    /**
     * Builds one item per account. For each account it queries the files table with the mode's
     * selection, passing the account id as the single argument, and takes the row count as the
     * file count; a null cursor counts as 0 files. It needs an attached activity for the
     * application context. Example: account id 7 in mode 3 runs SELECTION_ACCOUNT_IMAGES with the
     * argument "7".
     */
    public final List<AccountItem> loadAccountItems() throws Exception {
        // noinspection ConstantConditions
        final Context appContext = getActivity().getApplicationContext();
        List<Account> accounts = new AccountLoader(appContext).loadAccounts();
        final List<AccountItem> items = new ArrayList<>(accounts.size());
        for (Account account : accounts) {
            final String selection = buildSelection();
            Cursor cursor = null;
            int fileCount = 0;
            // The cursor is closed in finally even if reading its count throws.
            try {
                cursor = appContext.getContentResolver().query(AWDbFile.CONTENT_URI, AWDbFile.PROJECTION, selection,
                        new String[] { String.valueOf(account.getId()) }, AWDbFile.SORT_ORDER_ID_DESC);
                if (cursor != null) {
                    fileCount = cursor.getCount();
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }

            items.add(new AccountItem(account.getId(), account.getEmailAddressValue(), fileCount));
        }

        return items;
    }

    /**
     * Mode 3 selects visible image files, every other mode all visible files, and both leave one
     * placeholder for the account key. For example, a PDF carrying flag 2048 is still counted, but
     * an image carrying that flag is not.
     */
    private String buildSelection() {
        String result;
        // Mode 3 lists image files only.
        if (mode == 3) {
            result = AWDbFile.SELECTION_ACCOUNT_IMAGES;
        } else {
            result = AWDbFile.SELECTION_ACCOUNT;
        }

        return result;
    }

    public interface OnAccountItemSelectedListener {
        void onAccountSelected(final long accountId);
    }

    /**
     * Row data for the adapter: the id goes to the listener, and the email and count go to the
     * row's text views.
     */
    public class AccountItem {

        public final long accountId;
        public final String accountEmail;
        public final int fileCount;

        public AccountItem(final long accountId, final String accountEmail, int fileCount) {
            this.accountId = accountId;
            this.accountEmail = accountEmail;
            this.fileCount = fileCount;
        }
    }
}

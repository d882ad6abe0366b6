package com.jalvidor.email.activity;

import android.app.Dialog;
import android.content.ContentUris;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.widget.SimpleCursorAdapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import com.jalvidor.emailcommon.provider.EmailContent;
import com.jalvidor.emailcommon.provider.QuickResponseContent;
import com.jalvidor.unified.providers.Account;
import com.jalvidor.unified.providers.AccountColumns;

/**
 * The compose screen's "insert quick response" dialog: lists the quick responses of the account
 * the message is written from (the rows of content://AUTHORITY/quickresponse/account/id, which the
 * settings' quick response screens edit); a tap hands the chosen text to the listener and closes.
 * The listener is the fragment passed to {@link #newInstance}, else the host activity.
 */
public class QuickResponseDialog extends DialogFragment {

    /** Told the text of the quick response the user picked. */
    public interface QuickResponseListener {
        void insertText(@NonNull CharSequence quickResponse);
    }

    private static final String ARG_ACCOUNT = "account";

    private SimpleCursorAdapter adapter;

    /**
     * @param callbackFragment the fragment told of the pick, or null for the host activity
     * @param account the account whose quick responses are listed
     */
    @NonNull
    public static QuickResponseDialog newInstance(@Nullable Fragment callbackFragment,
            @NonNull Account account) {
        final QuickResponseDialog dialog = new QuickResponseDialog();
        final Bundle args = new Bundle(1);
        args.putParcelable(ARG_ACCOUNT, account);
        dialog.setArguments(args);
        if (callbackFragment != null) {
            dialog.setTargetFragment(callbackFragment, 0);
        }
        return dialog;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        final Account account = requireArguments().getParcelable(ARG_ACCOUNT);
        adapter = new SimpleCursorAdapter(requireContext(), android.R.layout.simple_list_item_1,
                null, new String[] {EmailContent.QuickResponseItem.TEXT},
                new int[] {android.R.id.text1}, 0);
        final Uri uri = ContentUris.withAppendedId(QuickResponseContent.ACCOUNT_CONTENT_URI,
                account != null ? account.getId() : -1);
        LoaderManager.getInstance(this).initLoader(0, null,
                new LoaderManager.LoaderCallbacks<Cursor>() {
                    @NonNull
                    @Override
                    public Loader<Cursor> onCreateLoader(int id, @Nullable Bundle args) {
                        return new CursorLoader(requireContext(), uri,
                                AccountColumns.QUICK_RESPONSE_PROJECTION, null, null, null);
                    }

                    @Override
                    public void onLoadFinished(@NonNull Loader<Cursor> loader, Cursor data) {
                        adapter.swapCursor(data);
                    }

                    @Override
                    public void onLoaderReset(@NonNull Loader<Cursor> loader) {
                        adapter.swapCursor(null);
                    }
                });
        return new AlertDialog.Builder(requireContext())
                .setAdapter(adapter, (dialog, which) -> {
                    final Cursor cursor = (Cursor) adapter.getItem(which);
                    if (cursor != null) {
                        final String text = cursor.getString(
                                cursor.getColumnIndexOrThrow(EmailContent.QuickResponseItem.TEXT));
                        final QuickResponseListener listener = getListener();
                        if (listener != null && text != null) {
                            listener.insertText(text);
                        }
                    }
                    dismiss();
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }

    @Nullable
    private QuickResponseListener getListener() {
        final Fragment target = getTargetFragment();
        if (target instanceof QuickResponseListener) {
            return (QuickResponseListener) target;
        }
        if (getActivity() instanceof QuickResponseListener) {
            return (QuickResponseListener) getActivity();
        }
        return null;
    }
}

/*
 * Lists an account's quick responses from a content URI given in the arguments, and opens
 * QuickResponseDialogFragment to create or edit one. onCreateViewSafe inflates the list, sets its
 * empty view and wires item clicks. onActivityCreatedSafe attaches a SimpleCursorAdapter and
 * starts a CursorLoader whose cursor is swapped into that adapter. The URI read in onCreateSafe is
 * shared by the loader and the create action in the options menu, and stays null when no arguments
 * are given.
 */
package com.jalvidor.settings.fragments;

import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import com.jalvidor.email.R;
import com.jalvidor.unified.providers.AccountColumns;
import settings.fragments.QuickResponseDialogFragment;

public class AccountSettingsEditQuickResponsesFragment extends BaseSettingsFragment {

    public static final String QUICK_RESPONSE_URI_KEY = "quickResponseUri";
    public Uri quickResponseUri;

    @Override
    public void onCreateSafe(Bundle savedInstanceState) {
        super.onCreateSafe(savedInstanceState);
        // Needed so that onCreateOptionsMenu is called and the create action appears.
        setHasOptionsMenu(true);

        final Bundle args = getArguments();
        if (args != null) {
            quickResponseUri = args.getParcelable(QUICK_RESPONSE_URI_KEY);
        }
    }

    /**
     * Returns the title of this fragment.
     * @return {@code String} value of the title to use for this fragment
     */
    @Override
    @Nullable
    public String getTitle() {
        return getString(R.string.quick_response_settings);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.quick_response_prefs_fragment_menu, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.create_new) {
            // A new response starts with no text, the list URI and true. Editing a row instead
            // passes that row's text, its own URI and false.
            final QuickResponseDialogFragment dialog = QuickResponseDialogFragment.newInstance(
                    null, quickResponseUri, true);
            dialog.show(getFragmentManager(), null);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onActivityCreatedSafe(Bundle savedInstanceState) {
        super.onActivityCreatedSafe(savedInstanceState);

        // Starts without a cursor and maps the quickResponse column to the row's text view; the
        // loader supplies the cursor later.
        final SimpleCursorAdapter adapter = new SimpleCursorAdapter(
            getActivity(),
            R.layout.quick_response_item,
            null,
            new String[] {"quickResponse"},
            new int[] {R.id.quick_response_text},
            0);

        final ListView lv = (ListView) getView().findViewById(R.id.account_settings_quick_responses_list);
        lv.setAdapter(adapter);

        // Loader id 0 lets initLoader reconnect to an existing loader after recreation instead of
        // querying again.
        getLoaderManager().initLoader(0, null, new LoaderManager.LoaderCallbacks<Cursor>() {
            @Override
            public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
                // Counts the rows, or 0 when the query gave no cursor, before changeCursor swaps
                // the cursor in and closes the previous one.
                AccountSettingsEditQuickResponsesFragment.this.impression("Quick Templates View")
                        .addAttribute("Number Of Quick Templates", cursor != null ? cursor.getCount() : 0)
                        .track();
                adapter.changeCursor(cursor);
            }

            @Override
            public Loader<Cursor> onCreateLoader(int id, Bundle args) {
                return new CursorLoader(
                    getActivity(),
                        quickResponseUri,
                    AccountColumns.QUICK_RESPONSE_PROJECTION,
                    null, null, null);
            }

            @Override
            public void onLoaderReset(Loader<Cursor> loader) {
                // Drops the cursor when the loader is reset so the adapter stops reading it.
                adapter.changeCursor(null);
            }
        });
    }

    @Override
    public View onCreateViewSafe(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.account_settings_edit_quick_responses_fragment,
                container, false);

        final ListView listView = (ListView) rootView.findViewById(R.id.account_settings_quick_responses_list);
        // Found through the list's parent, so the layout must keep the empty view as a sibling of
        // the list.
        final TextView empty = (TextView) ((ViewGroup) listView.getParent()).findViewById(R.id.empty_view);
        listView.setEmptyView(empty);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter returns its cursor moved to the clicked row. The query's projection
                // must include both the quickResponse and uri columns read here.
                Cursor currentCursor = (Cursor) listView.getItemAtPosition(position);
                String currentText = currentCursor.getString(
                        currentCursor.getColumnIndex("quickResponse"));
                Uri dataUri = Uri.parse(currentCursor.getString(
                        currentCursor.getColumnIndex("uri")));
                final QuickResponseDialogFragment dialog =
                        QuickResponseDialogFragment.newInstance(currentText, dataUri, false);
                dialog.show(getFragmentManager(), null);
            }
        });
        return rootView;
    }

    @Override
    public boolean isReviewedForWatermark() {
        return true;
    }
}

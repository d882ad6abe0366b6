/*
 * Lists the quick responses found at a content URI taken from the fragment arguments, and opens
 * QuickResponseDialogFragment to edit one or to create a new one. onCreateViewCompat builds the
 * list with its empty view and item clicks, and onActivityCreatedCompat attaches a
 * SimpleCursorAdapter and starts a CursorLoader that fills it. The loader callbacks swap cursors
 * into the adapter and send a view impression with the row count.
 */
package settings.fragments;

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

import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import app.extensions.EdgeToEdgeExtKt;
import app.lifecycle.ObjectUtils;

import com.jalvidor.email.R;
import com.jalvidor.unified.providers.AccountColumns;

import sharepoint.ViewUtils;

import v.p0_2;

public class QuickResponseSettingsFragment extends TitledFragment2 {
    public static final String QUICK_RESPONSE_URI_KEY = "quickResponseUri";
    /**
     * Stays null when the fragment has no arguments; it is then passed unchanged to the loader and
     * the create dialog.
     */
    public Uri uri;

    @p0_2
    @Override
    public String getTitle() {
        return getString(R.string.quick_response_settings);
    }

    @Override
    public void onActivityCreatedCompat(Bundle savedInstanceState) {
        super.onActivityCreatedCompat(savedInstanceState);

        // Starts without a cursor; rows appear once the loader delivers one, with the
        // "quickResponse" column bound to the item text view.
        final SimpleCursorAdapter adapter = new SimpleCursorAdapter(getActivity(), R.layout.quick_response_item, null,
                new String[]{"quickResponse"},
                new int[]{R.id.quick_response_text}, 0);
        final ListView listView = (ListView) ViewUtils.findView(getView(), R.id.account_settings_quick_responses_list);
        listView.setAdapter(adapter);
        // Loader id 0 is reused by the loader manager, so an existing loader keeps its data
        // instead of querying again.
        getLoaderManager().initLoader(0, null, new LoaderManager.LoaderCallbacks<Cursor>() {
            @Override
            public void onLoaderReset(Loader<Cursor> loader) {
                // Drops the adapter's cursor when the loader's data is no longer valid.
                adapter.changeCursor(null);
            }

            @Override
            public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
                // Add the number of Quick Templates configured to the Quick Templates View Impression
                QuickResponseSettingsFragment.this.createImpression("Quick Templates View")
                        .putProperty("Number Of Quick Templates",
                                data != null ? data.getCount() : 0)
                        .send();

                // changeCursor also closes the cursor the adapter held before.
                adapter.changeCursor(data);
            }

            @Override
            public Loader<Cursor> onCreateLoader(int id, Bundle args) {
                // No selection or sort, so every row at the URI is returned with the
                // quick-response projection.
                return new CursorLoader(getActivity(), uri, AccountColumns.QUICK_RESPONSE_PROJECTION, null, null, null);
            }
        });
    }

    @Override
    public void onCreateCompat(final Bundle bundle) {
        super.onCreateCompat(bundle);
        // Needed so onCreateOptionsMenu and onOptionsItemSelected are called for this fragment.
        setHasOptionsMenu(true);

        final Bundle args = getArguments();
        if (args != null) {
            uri = args.getParcelable(QUICK_RESPONSE_URI_KEY);
        }
    }

    @Override
    public View onCreateViewCompat(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.account_settings_edit_quick_responses_fragment, container, false);
        final ListView listView = (ListView) ViewUtils.findView(rootView, R.id.account_settings_quick_responses_list);
        // The empty view is looked up in the list's parent, so it must be a sibling of the list in
        // the layout.
        listView.setEmptyView((TextView) ViewUtils.findView((ViewGroup) listView.getParent(), R.id.empty_view));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> parent, final View view, final int position,
                                    final long id) {
                // The adapter returns its cursor already moved to the clicked row.
                final Cursor cursor = (Cursor) listView.getItemAtPosition(position);
                // Passes the row's text and its "uri" column parsed into a Uri to the dialog, with
                // false as the last argument.
                QuickResponseDialogFragment
                        .newInstance(cursor.getString(cursor.getColumnIndex("quickResponse")),
                                ObjectUtils.parseUri(cursor.getString(cursor.getColumnIndex("uri"))), false)
                        .show(getFragmentManager(), null);
            }
        });

        EdgeToEdgeExtKt.applyPaddingForEdgeToEdge(listView, true, true);

        return rootView;
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
        inflater.inflate(R.menu.quick_response_prefs_fragment_menu, menu);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            case R.id.create_new:
                // Opens the same dialog with no text and the list's URI, with true as the last
                // argument.
                QuickResponseDialogFragment.newInstance(null, uri, true).show(getFragmentManager(), null);
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean isWatermarkReviewed() {
        // Always true, whatever the fragment's state.
        return true;
    }
}

/*
 * Lists files from the file provider, either for one account or, when the account id argument is
 * -1, as a file-name search across all accounts. One loader with id 0 runs the query.
 * onCreateLoader picks the selection from isSearch and mode, and onLoadFinished either hands the
 * cursor to FileListAdapter or shows an empty state. In search mode the fragment puts a SearchView
 * in the options menu; submitting, clearing or picking a suggestion updates query and restarts the
 * loader. Analytics events record when a search with text starts and how long it took to finish.
 */
package app.fileexplorer.ui;

import android.app.SearchManager;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.SearchRecentSuggestions;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.FragmentActivity;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalvidor.common.activity.NavigationBaseActivity;
import com.jalvidor.common.ui.EmptyStateView;
import com.jalvidor.email.R;
import com.selnenia.workspace.fileexplore.FileManagerActivity;
import com.selnenia.workspace.fileexplore.provider.AWDbFile;

import app.ui.binding.FragmentListAccountBinding;

import app.lifecycle.FontUtils;

import analytics.fragment.ContextAnalyticsFragment;

import com.selnenia.workspace.fileexplore.view.OnFileItemSelectedListener;

import app.extensions.EdgeToEdgeExtKt;

import v.k1_2;
import v.n0_2;
import v.p0_2;

import androidx.loader.app.LoaderManager;

public class FileListFragment extends ContextAnalyticsFragment implements LoaderManager.LoaderCallbacks<Cursor>,
        SearchView.OnQueryTextListener, SearchView.OnSuggestionListener, MenuItem.OnActionExpandListener {

    public static final String FRAGMENT_TAG = "fileListFragment";
    @k1_2
    public static final String ARG_ACCOUNT_ID = "account_id";
    @k1_2
    public static final String ARG_MODE = "mode_key";
    @k1_2
    public static final String ARG_SEARCH_QUERY = "search_query_key";

    @k1_2
    public FileListAdapter adapter;
    /**
     * True when accountId is -1, the value newSearchInstance passes; set in onCreateViewCompat and
     * read by every later callback.
     */
    @k1_2
    public boolean isSearch;
    public LinearLayout listContainer;
    public EmptyStateView emptyView;
    /**
     * The current search text, already trimmed; an empty string gives the LIKE pattern "%%", which
     * applies no name filter.
     */
    public String query = "";
    public long accountId;
    public int mode;
    public SearchView searchView;
    /**
     * Set when a search loader is created and read in onLoadFinished to compute the Duration
     * property.
     */
    public long searchStartTime;
    /**
     * Set in onAttachCompat and cleared in onDetach; the adapter keeps the reference it was given
     * when it was created.
     */
    public OnFileItemSelectedListener listener;

    @n0_2
    public static FileListFragment newInstance(final long accountId, final int mode, @p0_2 String query) {
        final Bundle args = new Bundle();
        args.putLong(ARG_ACCOUNT_ID, accountId);
        args.putInt(ARG_MODE, mode);
        args.putString(ARG_SEARCH_QUERY, query);
        final FileListFragment fragment = new FileListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @n0_2
    public static FileListFragment newSearchInstance(int mode, @p0_2 String query) {
        // -1 as the account id is what switches the fragment into search mode.
        return newInstance(-1, mode, query);
    }

    @Override
    public void onActivityCreatedCompat(@p0_2 final Bundle savedInstanceState) {
        super.onActivityCreatedCompat(savedInstanceState);
        // Starts loader 0 only after the view exists, since onCreateLoader reads isSearch, mode
        // and query, which onCreateViewCompat sets.
        getLoaderManager().initLoader(0, null, this);
    }

    @Override
    public void onAttachCompat(final Context context) {
        super.onAttachCompat(context);
        if (context instanceof OnFileItemSelectedListener) {
            listener = (OnFileItemSelectedListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnFileItemSelectedListener");
        }
    }

    @Override
    public View onCreateViewCompat(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final FragmentListAccountBinding binding = FragmentListAccountBinding.inflate(inflater, container, false);

        emptyView = binding.emptySpaceContainer;
        listContainer = binding.fileListContainer;
        final View searchHeaderContainer = binding.searchHeaderContainer;
        final TextView searchHeader = binding.searchHeader;

        final RecyclerView recyclerView = binding.recyclerView;

        // The arguments are read here, so these fields are set before onActivityCreatedCompat
        // starts the loader.
        accountId = getArguments().getLong(ARG_ACCOUNT_ID);
        mode = getArguments().getInt(ARG_MODE);
        query = getArguments().getString(ARG_SEARCH_QUERY, "");

        isSearch = accountId == -1;
        if (isSearch) {
            setHasOptionsMenu(true);
            searchHeaderContainer.setVisibility(View.VISIBLE);
            searchHeader.setTypeface(FontUtils.getTypeface(getContext()));
        }

        final Context context = inflater.getContext();
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setHasFixedSize(true);
        // The adapter takes the listener captured in onAttachCompat and keeps it for its whole
        // life.
        adapter = new FileListAdapter(listener, mode);
        recyclerView.setAdapter(adapter);

        if (getActivity() instanceof NavigationBaseActivity) {
            EdgeToEdgeExtKt.applyNavigationRailPadding(recyclerView, (NavigationBaseActivity) getActivity());
        }

        return binding.getRoot();
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
        // Only search instances replace the menu; expanding the item at once opens the search
        // field without a tap, and the expand listener set after it handles collapse.
        if (isSearch) {
            menu.clear();
            inflater.inflate(R.menu.file_search_menu, menu);
            final MenuItem item = menu.findItem(R.id.file_search);
            item.expandActionView();
            item.setOnActionExpandListener(this);

            searchView = (SearchView) item.getActionView();
            searchView.setOnQueryTextListener(this);
            searchView.setOnSuggestionListener(this);
            final SearchManager searchManager = (SearchManager) getActivity().getSystemService(Context.SEARCH_SERVICE);
            // The searchable info comes from the host activity's component, so the SearchView uses
            // that activity's search configuration.
            searchView.setSearchableInfo(searchManager.getSearchableInfo(getActivity().getComponentName()));
            // Lets the search field take the full available width instead of the default maximum.
            searchView.setMaxWidth(Integer.MAX_VALUE);
        }
    }

    @Override
    public Loader<Cursor> onCreateLoader(final int id, final Bundle args) {
        final String dataSelection;
        final String[] dataSelectionArgs;

        if (isSearch) {
            // The start time is taken every time a search loader is created, including the
            // restarts from onQueryTextSubmit and onQueryTextChange.
            searchStartTime = System.currentTimeMillis();
            dataSelection = buildSearchSelection();

            if (!TextUtils.isEmpty(query)) {
                createUserFlow("Files Search Initiated")
                        .putProperty("Search Length", query.length())
                        .send();
            }

            // Wraps the query for a contains match, e.g. "rep" becomes "%rep%" and matches
            // "myreport.pdf"; any % or _ the user types keeps its LIKE meaning.
            dataSelectionArgs = new String[]{"%" + query + "%"};
        } else {
            dataSelection = buildAccountSelection();
            dataSelectionArgs = new String[]{String.valueOf(accountId)};
        }

        // Unlike the preview fragment, this sets no row limit, so every matching row is listed,
        // newest first.
        return new CursorLoader(getActivity(), AWDbFile.CONTENT_URI, AWDbFile.PROJECTION,
                dataSelection, dataSelectionArgs, "_id DESC");
    }

    @Override
    public void onLoadFinished(final Loader<Cursor> loader, final Cursor data) {
        // Only searches with text are reported, matching the start event in onCreateLoader; Total
        // Results is the cursor's row count.
        if (isSearch && !TextUtils.isEmpty(query)) {
            createEvent("Files Search Completed")
                    .putProperty("Search Length", query.length())
                    .putProperty("Duration", System.currentTimeMillis() - searchStartTime)
                    .putProperty("Total Results", data.getCount())
                    .send();
        }

        // Only non-empty results reach the adapter; with zero rows the adapter keeps its previous
        // cursor while the list container is hidden.
        if (data.getCount() > 0) {
            emptyView.setVisibility(View.GONE);
            listContainer.setVisibility(View.VISIBLE);
            adapter.swapCursor(data);

            if (!isSearch) {
                final FragmentActivity activity = getActivity();
                // Account lists tell a FileManagerActivity host whether they are empty; search
                // results never change that state.
                if (activity instanceof FileManagerActivity) {
                    ((FileManagerActivity) activity).setEmptyState(false);
                }
            }
        } else {
            listContainer.setVisibility(View.GONE);
            if (isSearch) {
                emptyView.configure(R.string.empty_space_search_no_result,
                        R.string.search_not_found,
                        R.drawable.ic_table);
            } else {
                emptyView.configure(R.string.empty_space_files_tab_heading,
                        R.string.empty_space_files_tab_sub_heading,
                        R.drawable.ic_space);

                final FragmentActivity activity = getActivity();
                if (activity instanceof FileManagerActivity) {
                    ((FileManagerActivity) activity).setEmptyState(true);
                }
            }
        }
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

    /**
     * Same filter as AccountPreviewFragment.buildSelectionQuery; its only ? binds to accountId.
     */
    public final String buildAccountSelection() {
        var query = "accountKey = ? AND (((flags&2048) == 0) OR (mimeType NOT LIKE 'image/%') ) AND ((flags&4096) == 0) AND ((flags&8192) == 0)";
        // mode 3 restricts the list to images
        if (mode == 3)
            query = "accountKey = ? AND (((flags&2048) == 0) OR (mimeType NOT LIKE 'image/%') ) AND ((flags&4096) == 0) AND ((flags&8192) == 0) AND mimeType like '%image%'";

        return query;
    }

    /**
     * Search ignores accountKey and the 4096 and 8192 flag tests, keeping only the 2048 flag test,
     * the name match and, in mode 3, the image clause.
     */
    public final String buildSearchSelection() {
        var query = "fileName like ? AND (flags&2048) == 0";
        // mode 3 restricts the results to images
        if (mode == 3)
            query = "fileName like ? AND (flags&2048) == 0 AND mimeType like '%image%'";

        return query;
    }

    /**
     * Called when this item is expanded.
     * @param item that was expanded
     * @return true to expand the item, false to prevent the item from expanding
     */
    @Override
    public boolean onMenuItemActionExpand(MenuItem item) {
        return true;
    }

    @Override
    public boolean onMenuItemActionCollapse(MenuItem item) {
        // Collapsing the search field counts as leaving the screen: back is dispatched, and
        // returning false refuses the collapse itself.
        requireActivity().getOnBackPressedDispatcher().onBackPressed();
        return false;
    }

    @Override
    public boolean onQueryTextSubmit(final String query) {
        // Trimmed text equal to the current query is ignored, so submitting the same search again
        // does not restart the loader; the submit counts as handled either way.
        final String newQuery = query.trim();
        if (!newQuery.equals(this.query)) {
            searchView.clearFocus();
            this.query = newQuery;
            // Save the submitted query as a recent search suggestion
            new SearchRecentSuggestions(getActivity(), "com.jalvidor.email.FileManagerSuggestionProvider", 1)
                    .saveRecentQuery(this.query, null);
            // restartLoader drops the old loader, so onCreateLoader runs again with the new query
            // and a new start time.
            getLoaderManager().restartLoader(0, null, this);
            return true;
        }

        return true;
    }

    @Override
    public boolean onQueryTextChange(final String newText) {

        // When the search text is cleared, reset the query and reload the list.
        if (isAdded() && (newText == null || TextUtils.getTrimmedLength(newText) == 0)) {
            // Clearing the text resets to an empty query that lists every row passing the flag
            // test; isAdded keeps this from running while the fragment is not attached.
            query = "";
            getLoaderManager().restartLoader(0, null, this);
            return true;
        }

        // Returning false for other edits leaves them to the SearchView's default handling; the
        // list changes only on submit or clear.
        return false;
    }

    @Override
    public boolean onSuggestionSelect(final int position) {
        // Moving the selection to a suggestion, such as with a keyboard, runs the same submit as a
        // click.
        return onSuggestionClick(position);
    }

    @Override
    public boolean onSuggestionClick(final int position) {
        final SearchView view = (SearchView) (searchView);
        // The suggestions adapter returns a Cursor row, and its SUGGEST_COLUMN_QUERY value is the
        // text to search for.
        final Cursor cursor = (Cursor) view.getSuggestionsAdapter().getItem(position);
        final int index = cursor.getColumnIndex(SearchManager.SUGGEST_COLUMN_QUERY);
        final String query = cursor.getString(index);
        // setQuery with submit set to true calls onQueryTextSubmit, which trims again and restarts
        // the loader only if the text changed.
        view.setQuery(query != null ? query.trim() : null, true);
        return true;
    }

    @Override
    public boolean isWatermarkReviewed() {
        return true;
    }
}

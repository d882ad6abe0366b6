/*
 * Lists file records from the AWDbFile content provider in a RecyclerView, either for one account
 * or, when the account id is -1, as a name search across all records. onCreateView reads the
 * arguments set by newInstance and decides search mode. onActivityCreated then starts loader 0,
 * onCreateLoader builds the SQL selection from mode and search state, and onLoadFinished hands
 * rows to the adapter or shows an empty state. In search mode a search menu is added, and
 * submitting or blanking the query restarts the same loader. Submitted queries are also saved as
 * recent suggestions, and analytics events are sent. The host must implement
 * OnFileItemSelectedListener, which receives item taps through the adapter.
 */
package com.selnenia.workspace.fileexplore.fragment;

import android.app.SearchManager;
import android.content.Context;
import android.content.SearchRecentSuggestionsProvider;
import android.database.Cursor;
import android.graphics.Typeface;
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;
import androidx.appcompat.widget.SearchView;
import androidx.core.view.MenuItemCompat;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.jalvidor.common.ui.EmptyStateView;
import com.jalvidor.email.R;
import com.jalvidor.ui.base.BaseFragment2;
import com.jalvidor.utils.font.FontUtils;
import com.selnenia.workspace.fileexplore.provider.AWDbFile;
import app.files.explorer.common.listener.OnFileItemSelectedListener;

public class FileListFragment
    extends BaseFragment2
    implements LoaderManager.LoaderCallbacks<Cursor>,
               SearchView.OnQueryTextListener,
               SearchView.OnSuggestionListener,
               MenuItemCompat.OnActionExpandListener {

    public static final String FRAGMENT_TAG = "fileListFragment";
    @VisibleForTesting
    public static final String ARG_ACCOUNT_ID = "account_id";
    @VisibleForTesting
    public static final String ARG_MODE_KEY = "mode_key";
    @VisibleForTesting
    public static final String ARG_SEARCH_QUERY_KEY = "search_query_key";

    @BindView(R.id.recyclerview) public RecyclerView mRecyclerView;
    @BindView(R.id.empty_space_container) public EmptyStateView mEmptySpaceContainer;
    @BindView(R.id.file_list_container) public LinearLayout mFileListContainer;
    @BindView(R.id.search_header_container) public View mSearchHeaderContainer;
    @BindView(R.id.search_header) public TextView mSearchHeader;

    private FileListRecyclerViewAdapter mAdapter;
    private Unbinder mUnbinder;
    private OnFileItemSelectedListener mListener;
    /**
     * The value -1 switches the fragment into search mode in onCreateView.
     */
    private long mAccountId;
    /**
     * Passed to the adapter and used in both selections; mode 3 adds a filter to image mime types.
     */
    private int mMode;
    private SearchView mSearchView;

    /**
     * Set in onCreateLoader and read in onLoadFinished to report search duration.
     */
    private long mSearchStartTime;
    //we keep track of the search query so we don't react to duplicate submissions
    private String mSearchQuery = "";
    /**
     * Derived from mAccountId in onCreateView; true only when the account id is -1.
     */
    @VisibleForTesting
    public boolean mSearchMode;

    @NonNull
    public static FileListFragment newInstance(final long accountId, final int mode, @Nullable String searchQuery) {

        Bundle args = new Bundle();
        args.putLong(ARG_ACCOUNT_ID, accountId);
        args.putInt(ARG_MODE_KEY, mode);
        args.putString(ARG_SEARCH_QUERY_KEY, searchQuery);
        final FileListFragment fragment = new FileListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @NonNull
    public static FileListFragment newSearchInstance(int mode, @Nullable String searchQuery) {
        // The -1 account id is what makes the new fragment run in search mode.
        return newInstance(-1L, mode, searchQuery);
    }

    public FileListFragment() {
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // Completion is reported only for non-empty queries, with the duration measured from the
        // moment the loader was created.
        if (mSearchMode && !TextUtils.isEmpty(mSearchQuery)) {
            buildEvent("Files Search Completed")
                    .addParameter("Search Length", mSearchQuery.length())
                    .addParameter("Duration", System.currentTimeMillis() - mSearchStartTime)
                    .addParameter("Total Results", data.getCount())
                    .send();
        }
        // The cursor is swapped in only when it has rows. On an empty result the adapter keeps
        // whatever cursor it had, and only the list container is hidden.
        if (data.getCount() > 0) {
            mEmptySpaceContainer.setVisibility(View.GONE);
            mFileListContainer.setVisibility(View.VISIBLE);
            mAdapter.swapCursor(data);
        } else {
            mFileListContainer.setVisibility(View.GONE);
            // Search mode and the plain account list show different empty-state messages and
            // icons.
            if (mSearchMode) {
                mEmptySpaceContainer.showEmptyState(
                        R.string.empty_space_search_no_result,
                        R.string.search_not_found, R.drawable.ic_table);
            } else {
                mEmptySpaceContainer.showEmptyState(
                    R.string.empty_space_files_tab_heading,
                        R.string.empty_space_files_tab_sub_heading, R.drawable.ic_space);
            }
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Every load uses loader id 0, so restartLoader calls elsewhere replace this same query.
        getLoaderManager().initLoader(0, null, this);
    }

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);
        // The fragment refuses to attach to a host that cannot receive file item selections.
        if (context instanceof OnFileItemSelectedListener) {
            mListener = (OnFileItemSelectedListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFileItemSelectedListener");
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater,
                             final ViewGroup container, final Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_list_account, container, false);
        mUnbinder = ButterKnife.bind(this, view);
        // Assumes arguments exist, so the fragment must be created through newInstance or
        // newSearchInstance.
        mAccountId = getArguments().getLong(ARG_ACCOUNT_ID);
        mMode = getArguments().getInt(ARG_MODE_KEY);
        // Bundle.getString falls back to "" for a missing key or a stored null, so a null search
        // query becomes "".
        mSearchQuery = getArguments().getString(ARG_SEARCH_QUERY_KEY, "");

        mSearchMode = mAccountId == -1L;
        if (mSearchMode) {
            // Only search mode contributes an options menu.
            setHasOptionsMenu(true);
            mSearchHeaderContainer.setVisibility(View.VISIBLE);
            Typeface tf = FontUtils.getTypeface(getContext());
            mSearchHeader.setTypeface(tf);
        }

        final Context context = view.getContext();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        mRecyclerView.setHasFixedSize(true);
        // mListener is already set because onAttach runs before onCreateView.
        mAdapter = new FileListRecyclerViewAdapter(mListener, mMode);
        mRecyclerView.setAdapter(mAdapter);
        return view;
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        String[] args2;
        String selectionKey;

        // Example: query "rep" gives the argument "%rep%", so LIKE matches any file name
        // containing rep. An empty query gives "%%", which matches every name. In account mode the
        // single argument is the account id as text.
        if(mSearchMode) {
            mSearchStartTime = System.currentTimeMillis();
            selectionKey = buildSearchSelection();
            if(!TextUtils.isEmpty(mSearchQuery)) {
                createEvent("Files Search Initiated")
                        .addParameter("Search Length", mSearchQuery.length())
                        .send();
            }
            args2 = new String[]{"%"+mSearchQuery+"%"};
        } else {
            selectionKey = buildAccountSelection();
            args2 = new String[]{String.valueOf(mAccountId)};
        }
        // Rows come back ordered by _id descending, so the highest ids are listed first.
        return new CursorLoader(getActivity(), AWDbFile.CONTENT_URI,
                AWDbFile.CONTENT_PROJECTION,
                selectionKey, args2,
                "_id DESC");
    }

    private String buildSearchSelection() {
        // Search keeps only rows whose flags bit 2048 is clear, and mode 3 also requires an image
        // mime type.
        return mMode == 3 ? "fileName like ? AND (flags&2048) == 0 AND mimeType like '%image%'" : "fileName like ? AND (flags&2048) == 0";
    }

    private String buildAccountSelection() {
        return mMode == 3 ? "accountKey = ? AND (((flags&2048) == 0) OR (mimeType NOT LIKE 'image/%') ) AND ((flags&4096) == 0) AND ((flags&8192) == 0) AND mimeType like '%image%'" : "accountKey = ? AND (((flags&2048) == 0) OR (mimeType NOT LIKE 'image/%') ) AND ((flags&4096) == 0) AND ((flags&8192) == 0)";
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        if (mSearchMode) {
            // Other menu items are removed so the search menu is the only one shown.
            menu.clear();
            inflater.inflate(R.menu.file_search_menu, menu);
            MenuItem item = menu.findItem(R.id.file_search);
            // The search view is expanded immediately, so the search field is open as soon as the
            // menu appears.
            MenuItemCompat.expandActionView(item);
            MenuItemCompat.setOnActionExpandListener(item, this);
            mSearchView = (SearchView) MenuItemCompat.getActionView(item);
            mSearchView.setOnQueryTextListener(this);
            mSearchView.setOnSuggestionListener(this);

            SearchManager searchManager = (SearchManager) getActivity()
                    .getSystemService(Context.SEARCH_SERVICE);
            // The host activity's searchable configuration supplies the suggestions shown in this
            // SearchView.
            mSearchView.setSearchableInfo(
                    searchManager.getSearchableInfo(getActivity().getComponentName()));
        }
    }

    @Override
    public void onDestroyView() {
        // Nulls the bound view fields; this must run only once per onCreateView, as the binding
        // throws on a second unbind.
        mUnbinder.unbind();
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public boolean onMenuItemActionCollapse(MenuItem item) {
        // Collapsing the search field leaves the screen through the back action. Returning false
        // stops the item itself from collapsing.
        getActivity().onBackPressed();
        return false;
    }

    @Override
    public boolean onQueryTextChange(String s) {
        // Only a blank or null query is handled here, and the isAdded check keeps the loader
        // manager from being used while detached. The reload uses "", so in search mode it matches
        // every file name.
        if (isAdded() && (s == null || TextUtils.getTrimmedLength(s) == 0)) {
            mSearchQuery = "";
            getLoaderManager().restartLoader(0, null, this);
            return true;
        }
        // Non-blank changes are left to SearchView's default handling, so results update only on
        // submit.
        return false;
    }

    @Override
    public boolean onQueryTextSubmit(String s) {
        final String sTrim = s.trim();
        // Duplicate submissions are ignored. For example, submitting "  rep " after "rep" trims to
        // an equal string, so no reload happens.
        if (!sTrim.equals(mSearchQuery)) {
            mSearchView.clearFocus();
            mSearchQuery = sTrim;
            // Recent queries are stored under this provider authority in query-only mode, one line
            // per query.
            final SearchRecentSuggestions suggestions =
                    new SearchRecentSuggestions(getActivity(),
                            "com.jalvidor.email.FileManagerSuggestionProvider",
                            SearchRecentSuggestionsProvider.DATABASE_MODE_QUERIES);
            suggestions.saveRecentQuery(mSearchQuery, null);
            getLoaderManager().restartLoader(0, null, this);
        }
        // Returning true marks the submission as handled, so SearchView does not launch its
        // default search action.
        return true;
    }

    @Override
    public boolean supportsSearch() {
        return true;
    }

    @Override
    public boolean onSuggestionSelect(int position) {
        // Moving to a suggestion with keys acts the same as clicking it.
        return onSuggestionClick(position);
    }

    @Override
    public boolean onSuggestionClick(int position) {
        // The suggestions adapter returns a cursor placed at the chosen row, from which the query
        // column is read.
        final Cursor cursor =(Cursor) mSearchView.getSuggestionsAdapter().getItem(position);
        String queryText = cursor
                .getString(cursor.getColumnIndex(SearchManager.SUGGEST_COLUMN_QUERY));
        // Passing true submits the text, which goes through onQueryTextSubmit and its duplicate
        // check.
        mSearchView.setQuery(queryText != null ? queryText.trim() : null, true);
        return true;
    }

    @Override
    public boolean onMenuItemActionExpand(MenuItem item) {
        // Returning true lets the search item expand.
        return true;
    }
}

package com.jalvidor.contacts.ui;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import com.jalvidor.addressbook.list.ContactListAdapter;
import com.jalvidor.addressbook.model.cursor.ContactCursor;
import com.jalvidor.common.fragment.LockSafeSupportFragment;
import com.jalvidor.common.logging.Logging;
import com.jalvidor.common.ui.EmptyStateView;
import com.jalvidor.contacts.list.ContactListFilter;
import com.jalvidor.email.R;

import analytics.AnalyticsEvent;
import app.di4.AppComponent;
import logging.Logger;

/**
 * The base of the contact browse lists (DefaultContactBrowseListFragment and the multi-select
 * lists): a list view over the adapter the subclass builds ({@link #createListAdapter}), whose
 * sections are loaded by cursor loaders ({@link #createCursorLoader}, set up by the adapter), an
 * empty state, search mode with a query, and a filter. A tap opens the contact
 * ({@link #viewContact}); subclasses take taps and long presses through
 * {@link #onItemClick(int, long)} and {@link #onItemLongClick(int, long)}.
 */
public abstract class ContactBrowseListFragment extends LockSafeSupportFragment
        implements LoaderManager.LoaderCallbacks<Cursor> {

    private static final String TAG = Logging.makeTag("CBrowseLFrag");

    private static final String KEY_SEARCH_MODE = "searchMode";
    private static final String KEY_QUERY_STRING = "queryString";
    private static final String KEY_FILTER_TYPE = "filterType";

    /** Whether the last load found the user's own profile row (DefaultContactBrowseListFragment). */
    public boolean userProfileExists;

    private boolean photoLoaderEnabled;
    private boolean quickContactEnabled;
    private boolean sectionHeaderDisplayEnabled;
    private boolean visibleScrollbarEnabled;
    private boolean searchMode;
    @Nullable
    private String queryString;
    @Nullable
    private ContactListFilter filter;

    @Nullable
    private ContactListAdapter adapter;
    @Nullable
    private View contentView;
    @Nullable
    private ListView listView;
    @Nullable
    private EmptyStateView emptyStateView;
    private int loadingCount;

    /** Inflates the fragment's content view (holding {@code @android:id/list}). */
    public abstract View inflateView(LayoutInflater inflater, ViewGroup container);

    /** Builds the list's adapter. */
    public abstract ContactListAdapter createListAdapter();

    /** Makes the loader of a section; the adapter sets its query. */
    public abstract CursorLoader createCursorLoader(Context context);

    @Override
    public View onCreateViewSafe(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return createView(inflater, container, savedInstanceState);
    }

    /**
     * Inflates the content view, lets the subclass add its views, then builds, configures and sets
     * the adapter and puts back the saved state.
     */
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflateView(inflater, container);
        listView = contentView.findViewById(android.R.id.list);
        emptyStateView = contentView.findViewById(R.id.empty_space_container_contacts);
        listView.setOnItemClickListener(this::onListItemClick);
        listView.setOnItemLongClickListener(this::onListItemLongClick);
        listView.setVerticalScrollBarEnabled(visibleScrollbarEnabled);
        listView.setFastScrollEnabled(sectionHeaderDisplayEnabled);

        configureAfterInflation(inflater, container);

        adapter = createListAdapter();
        configureAdapter();
        listView.setAdapter(adapter);
        restoreSavedState(savedInstanceState);
        return contentView;
    }

    /** The content view: the fragment's view, or the one being made while onCreateView runs. */
    @Nullable
    @Override
    public View getView() {
        final View view = super.getView();
        return view != null ? view : contentView;
    }

    /** Lets a subclass find and set up the views of the inflated content view. */
    public void configureAfterInflation(LayoutInflater inflater, ViewGroup container) {
    }

    /** Hands the list's settings to the adapter. */
    public void configureAdapter() {
        if (adapter == null) {
            return;
        }
        adapter.setFilter(filter);
        adapter.setSearchMode(searchMode);
        adapter.setQueryString(queryString);
        adapter.setSectionHeaderDisplayEnabled(sectionHeaderDisplayEnabled);
    }

    /** Puts back what {@link #onSaveInstanceState} kept; nothing when there is no saved state. */
    public void restoreSavedState(@Nullable Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            return;
        }
        searchMode = savedInstanceState.getBoolean(KEY_SEARCH_MODE);
        queryString = savedInstanceState.getString(KEY_QUERY_STRING);
        if (savedInstanceState.containsKey(KEY_FILTER_TYPE)) {
            filter = ContactListFilter.createFilterWithType(savedInstanceState.getInt(KEY_FILTER_TYPE));
        }
        configureAdapter();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(KEY_SEARCH_MODE, searchMode);
        outState.putString(KEY_QUERY_STRING, queryString);
        if (filter != null) {
            outState.putInt(KEY_FILTER_TYPE, filter.filterType);
        }
    }

    @Override
    public void onStartSafe() {
        super.onStartSafe();
        reloadData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView = null;
        listView = null;
        emptyStateView = null;
    }

    /** (Re)starts the loader of every section of the adapter. */
    public void reloadData() {
        if (adapter == null || !isAdded()) {
            return;
        }
        final LoaderManager loaderManager = LoaderManager.getInstance(this);
        loadingCount = adapter.getPartitionCount();
        adapter.setLoading(loadingCount > 0);
        for (int i = 0; i < adapter.getPartitionCount(); i++) {
            loaderManager.restartLoader(i, null, this);
        }
        if (loadingCount == 0) {
            updateEmptyState();
        }
    }

    @NonNull
    @Override
    public Loader<Cursor> onCreateLoader(int id, @Nullable Bundle args) {
        final CursorLoader loader = createCursorLoader(requireContext());
        if (adapter != null) {
            adapter.configureLoader(loader, id);
        }
        return loader;
    }

    @Override
    public void onLoadFinished(@NonNull Loader<Cursor> loader, Cursor data) {
        if (loadingCount > 0) {
            loadingCount--;
        }
        if (adapter != null) {
            adapter.setLoading(loadingCount > 0);
        }
        if (data == null) {
            onContactsLoaded(loader.getId(), null);
            return;
        }
        final long directoryId = adapter == null ? 0 : adapter.getPartition(loader.getId()).getDirectoryId();
        onContactsLoaded(loader.getId(), new ContactCursor(data, directoryId));
    }

    @Override
    public void onLoaderReset(@NonNull Loader<Cursor> loader) {
        if (adapter != null) {
            adapter.changeCursor(loader.getId(), null);
        }
    }

    /** A section's contacts are loaded: they go to the adapter; the headers and empty state follow. */
    public void onContactsLoaded(int loaderId, @Nullable ContactCursor cursor) {
        if (adapter == null) {
            return;
        }
        adapter.changeCursor(loaderId, cursor);
        updateSearchHeader();
        updateEmptyState();
    }

    /** Whether a section of the list is still loading. */
    public boolean isLoading() {
        return loadingCount > 0;
    }

    /** Lets a subclass show the search state (the query's result count) once contacts are loaded. */
    public void updateSearchHeader() {
    }

    /** The empty state shows while nothing is loading and the list holds no contact. */
    private void updateEmptyState() {
        if (emptyStateView != null && adapter != null) {
            emptyStateView.setVisibility(!isLoading() && adapter.getCount() == 0 ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Sets the empty state's heading, subheading and image (in the given view); it shows when the
     * list holds no contact.
     */
    public void bindEmptyStateView(int headingRes, int subheadingRes, int imageRes, @NonNull View view) {
        final EmptyStateView emptyState = view.findViewById(R.id.empty_space_container_contacts);
        if (emptyState == null) {
            return;
        }
        emptyState.configure(headingRes, subheadingRes, imageRes);
        emptyState.setVisibility(adapter != null && adapter.getCount() > 0 ? View.GONE : View.VISIBLE);
    }

    /** Shows the number of contacts the query found in the text view. */
    public void setSearchResultsText(@NonNull TextView textView, @Nullable String query) {
        final int count = adapter == null ? 0 : adapter.getCount();
        final Resources resources = textView.getResources();
        textView.setText(resources.getString(R.string.contacts_search_results, count, query == null ? "" : query));
    }

    private void onListItemClick(AdapterView<?> parent, View view, int position, long id) {
        final int adapterPosition = position - (listView == null ? 0 : listView.getHeaderViewsCount());
        if (adapterPosition >= 0) {
            onItemClick(adapterPosition, id);
        }
    }

    private boolean onListItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        final int adapterPosition = position - (listView == null ? 0 : listView.getHeaderViewsCount());
        return adapterPosition >= 0 && onItemLongClick(adapterPosition, id);
    }

    /** A tap on the contact at the adapter position: opens it. */
    public void onItemClick(int position, long id) {
        final Uri contactUri = adapter == null ? null : adapter.getContactUri(position);
        if (contactUri != null) {
            viewContact(contactUri);
        }
    }

    /** A long press on the contact at the adapter position; not taken here. */
    public boolean onItemLongClick(int position, long id) {
        return false;
    }

    /** Opens the contact of the lookup URI in the app that shows it, when there is one. */
    public void viewContact(@NonNull Uri contactUri) {
        final Context context = getContext();
        if (context == null) {
            return;
        }
        final Intent intent = new Intent(Intent.ACTION_VIEW, contactUri);
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            startActivity(intent);
        } else {
            Logger.warn(TAG, "No screen shows the contact");
        }
    }

    /** An analytics event of the list, sent by {@link ListAnalyticsEvent#report()}. */
    @NonNull
    public ListAnalyticsEvent createAnalyticsEvent(@NonNull String eventName) {
        return new ListAnalyticsEvent(eventName);
    }

    @Nullable
    public ContactListAdapter getAdapter() {
        return adapter;
    }

    @Nullable
    public ListView getListView() {
        return listView;
    }

    public boolean isSearchMode() {
        return searchMode;
    }

    /** Turns search mode on or off and loads the list again. */
    public void setSearchMode(boolean enabled) {
        if (searchMode == enabled) {
            return;
        }
        searchMode = enabled;
        if (adapter != null) {
            adapter.setSearchMode(enabled);
        }
        reloadData();
    }

    @Nullable
    public String getQueryString() {
        return queryString;
    }

    /** Searches for the query (search mode while it is not empty) and loads the list again. */
    public void setQueryString(@Nullable String query) {
        if (TextUtils.equals(queryString, query)) {
            return;
        }
        queryString = query;
        if (adapter != null) {
            adapter.setQueryString(query);
        }
        if (searchMode == TextUtils.isEmpty(query)) {
            setSearchMode(!TextUtils.isEmpty(query));
        } else {
            reloadData();
        }
    }

    @Nullable
    public ContactListFilter getFilter() {
        return filter;
    }

    /** Shows the contacts the filter keeps. */
    public void setFilter(ContactListFilter filter) {
        this.filter = filter;
        if (adapter != null) {
            adapter.setFilter(filter);
        }
        reloadData();
    }

    public void setPhotoLoaderEnabled(boolean enabled) {
        photoLoaderEnabled = enabled;
    }

    public void setQuickContactEnabled(boolean enabled) {
        quickContactEnabled = enabled;
    }

    public void setSectionHeaderDisplayEnabled(boolean enabled) {
        sectionHeaderDisplayEnabled = enabled;
    }

    public boolean isSectionHeaderDisplayEnabled() {
        return sectionHeaderDisplayEnabled;
    }

    public void setVisibleScrollbarEnabled(boolean enabled) {
        visibleScrollbarEnabled = enabled;
    }

    /** An analytics event with its properties, tracked by the app's analytics tracker. */
    public static final class ListAnalyticsEvent {
        private final AnalyticsEvent.Builder builder;

        ListAnalyticsEvent(@NonNull String eventName) {
            builder = new AnalyticsEvent.Builder("Event", eventName);
        }

        @NonNull
        public ListAnalyticsEvent put(@NonNull String key, @Nullable Object value) {
            builder.addProperty(key, value);
            return this;
        }

        public void report() {
            AppComponent.getInstance().getAnalyticsTracker().track(builder.build());
        }
    }
}

/*
 * Shows a browsable contact list with photos, section headers and a visible scrollbar, and lets a
 * tapped row open that contact by its URI. After inflation, configureAfterInflation wires the
 * account filter header and adds a search header that lives inside the ListView, so it scrolls
 * with the rows. updateSearchHeader then shows the search status text and a progress view for a
 * non-empty query. It dereferences searchHeader and totalContactsText without checks, so
 * configureAfterInflation must have run first. createListAdapter builds the adapter from the mail
 * accounts chosen by a feature flag.
 */
package com.jalvidor.contacts.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.loader.content.CursorLoader;

import com.jalvidor.contacts.list.ContactListFilter;
import com.jalvidor.contacts.views.ContactListItemView;
import com.jalvidor.email.R;
import com.jalvidor.common.logging.Logging;
import com.jalvidor.addressbook.list.ContactsCursorLoader;
import com.jalvidor.addressbook.list.BaseContactListAdapter;
import com.jalvidor.addressbook.list.ContactListAdapter;
import com.jalvidor.addressbook.list.DefaultContactListAdapter;
import com.jalvidor.unified.providers.Account;
import com.jalvidor.unified.providers.MailAppProvider;

import app.di4.AppComponent;

import logging.Logger;

import java.util.ArrayList;
import java.util.List;

public class DefaultContactBrowseListFragment extends ContactBrowseListFragment {

    public static final String TAG = Logging.makeTag("DCBrowseLFrag");

    // Header account filter bar OnClickListener
    public View.OnClickListener headerClickListener = new HeaderClickListener();

    public static final int REQUEST_ACTIVITY_RESULT = 1;

    // Search header. This view is embedded into the ListView, so that it will
    // scroll.
    public View searchHeader;
    public View searchProgress;
    public TextView emptyHeadingText;
    public TextView totalContactsText;
    public View accountFilterHeader;
    public View emptyStateView;
    public FrameLayout headerLayout;
    public Button actionButton;


    /**
     * Enables photo loading, section headers and the visible scrollbar, and turns quick contact
     * off; createListAdapter later copies the section header setting into the adapter it builds.
     */
    public DefaultContactBrowseListFragment() {
        setPhotoLoaderEnabled(true);
        setQuickContactEnabled(false);
        setSectionHeaderDisplayEnabled(true);
        setVisibleScrollbarEnabled(true);
    }

    /**
     * Inflates the content view of the fragment, {@link R.layout.contact_list_content}.
     */
    @Override
    public View inflateView(LayoutInflater inflater, ViewGroup container) {

        // Inflating with a null parent returns the unattached layout root without layout params
        // from a container, and the container argument is not used.
        return inflater.inflate(R.layout.contact_list_content, null);
    }

    @Override
    public void configureAfterInflation(LayoutInflater inflater, ViewGroup container) {
        super.configureAfterInflation(inflater, container);
        // getView() must already be non-null here, since the header is looked up in the fragment's
        // root view rather than in the inflater output.
        accountFilterHeader = getView().findViewById(R.id.account_filter_header_container);
        accountFilterHeader.setOnClickListener(headerClickListener);

        // Setup the contact search header. The contact search header view is embedded into the
        // ListView and automatically scrolls with the contacts list. Therefore, do not setup
        // the search header in a fixed position outside the list.
        View hdrView = new FrameLayout(inflater.getContext());
        // The header is inflated unattached and wrapped in a FrameLayout, so the ListView owns the
        // wrapper; passing false to addHeaderView makes that header row non-selectable.
        searchHeader = inflater.inflate(R.layout.search_header, null, false);
        ((FrameLayout)hdrView).addView(searchHeader);
        getListView().addHeaderView(hdrView, null, false);
        setSearchHeaderEnabled(false);
        // The header starts hidden, and hideSearchHeader also hides the account filter header.
        hideSearchHeader();
        searchProgress = getView().findViewById(R.id.search_progress);
        // The count text is looked up inside searchHeader, not the fragment root, because that
        // view lives inside the list header.
        totalContactsText = (TextView) searchHeader.findViewById(R.id.totalContactsText);
    }

    @Override
    public void setSearchMode(boolean enabled) {
        // Every mode change hides the header, but the progress view is cleared only when leaving
        // search, so an ongoing search keeps its spinner until updateSearchHeader changes it.
        super.setSearchMode(enabled);
        hideSearchHeader();
        if (!enabled) {
            setSearchProgressVisible(false);
        }
    }

    @Override
    public void updateSearchHeader() {

        // The assignment inside the expression also stores whether the adapter has a profile row
        // in userProfileExists, as a side effect of computing the enabled flag.
        setSearchHeaderEnabled(!(userProfileExists = getAdapter().hasProfile()) && !isSearchMode());

        if (isSearchMode()) {
            BaseContactListAdapter adapter = (ContactListAdapter) getAdapter();
            if (adapter == null) {
                return;
            }

            final String queryString = getQueryString();
            // The header is shown only for a non-empty query on a search-enabled adapter; for
            // example, an empty query string takes the else branch, which hides the header and the
            // spinner.
            if (!TextUtils.isEmpty(queryString) && adapter.isSearchEnabled()) {
                // Setup the contact search header appropriately
                searchHeader.setVisibility(View.VISIBLE);
                // While a search is running, the header shows the searching text with the spinner.
                // Once it finishes, the result text replaces it, and a TYPE_VIEW_SELECTED
                // accessibility event lets accessibility services announce it.
                if (adapter.isSearching()) {
                    totalContactsText.setText(R.string.search_results_searching);
                    setSearchProgressVisible(true);
                } else {
                    setSearchResultsText(totalContactsText, getQueryString());
                    totalContactsText.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_SELECTED);

                    setSearchProgressVisible(false);
                }


            } else {
                searchHeader.setVisibility(View.GONE);
                setSearchProgressVisible(false);
            }

            setSearchHeaderEnabled(false);
        }


    }

    @Override
    public boolean isReviewedForWatermark() {
        return true;
    }

    private void setupLayout(LayoutInflater inflater) {

    }

    @Override
    public void onItemClick(int position, long id) {
        // A row with no contact URI is ignored instead of opening anything.
        final Uri contactUri = getAdapter().getContactUri(position);
        if (contactUri == null) {
            return;
        }
        viewContact(contactUri);
    }

    @Override
    public CursorLoader createCursorLoader(Context context) {
        return new ContactsCursorLoader(context);
    }

    @Override
    public ContactListAdapter createListAdapter() {
        // Account choice: if the provider exists and the flag is on, all provider accounts are
        // used; if there is no provider or no default account, the list stays empty; otherwise it
        // holds only the default account.
        List<Account> accounts = new ArrayList<>();
        final MailAppProvider mailAppProvider = MailAppProvider.getInstance();
        final boolean multipleManagedAccounts =
                AppComponent.getInstance().getFeatureRegistry().isEnabled("multiple_managed_account_support");
        if (mailAppProvider != null && multipleManagedAccounts) {
            // multiple account case
            accounts = mailAppProvider.getAllAccounts();
        } else if (mailAppProvider == null || mailAppProvider.getDefaultAccount() == null) {
            // no provider or no default account: the list stays empty
        } else {
            // multipleManagedAccounts is not supported
            accounts.add(mailAppProvider.getDefaultAccount());
        }

        final DefaultContactListAdapter adapter = new DefaultContactListAdapter(getContext(), accounts);
        adapter.setSectionHeaderDisplayEnabled(isSectionHeaderDisplayEnabled());
        adapter.setDisplayPhotos(true);
        adapter.setPhotoPosition(ContactListItemView.getDefaultPhotoPosition(false));
        return adapter;
    }

    /**
     * The null check covers calls made before configureAfterInflation assigns the view, or a
     * layout without that id.
     */
    private void setSearchProgressVisible(boolean visible) {
        if (searchProgress != null) {
            searchProgress.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only this request code is handled, and only by logging a warning; any other result is
        // ignored.
        if (requestCode == REQUEST_ACTIVITY_RESULT) {
            Logger.warn(TAG, "getActivity() returns null during Fragment#onActivityResult()");
        }
    }

    @Override
    public void setFilter(ContactListFilter filter) {
        // The base filter is applied first, and then the account filter header is hidden.
        super.setFilter(filter);
        hideAccountFilterHeader();
    }

    private void hideSearchHeader () {
        hideAccountFilterHeader();
        if (searchHeader != null) {
            searchHeader.setVisibility(View.GONE);
        }
    }

    private void hideAccountFilterHeader () {
        // The header is null until configureAfterInflation runs, so early calls such as setFilter
        // before inflation do nothing.
        if (accountFilterHeader == null) {
            return;
        }

        if (getFilter() != null && !isSearchMode()) {
            accountFilterHeader.setVisibility(View.GONE);
        } else {
            accountFilterHeader.setVisibility(View.GONE);
        }
    }

    private void setSearchHeaderEnabled(boolean enabled) {
    }

    public class HeaderClickListener implements View.OnClickListener {

        public HeaderClickListener() {
        }

        @Override
        public void onClick(View v) {
        }
    }
}

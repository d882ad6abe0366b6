/*
 * Shows only the contacts that match a typed filter applied to the multi-select list, without the
 * profile row, logs its own analytics event and shows its own empty state.
 */
package com.jalvidor.contacts.ui;

import android.view.View;

import androidx.annotation.NonNull;

import com.jalvidor.contacts.list.ContactListFilter;
import com.jalvidor.email.R;

public class FavoriteContactsListFragment extends MultiSelectContactsListFragment {

    @Override
    public void logContactsView() {
        createAnalyticsEvent("Favorite Contacts View")
                .put("Number Of Favorite Contacts", getAdapter().getCount())
                .report();

        // Clearing the flag here stops onContactsLoaded from logging again; unlike the parent's
        // version, this logs even in search mode.
        allContactsLogPending = false;
    }

    @Override
    public void configureAdapter() {
        super.configureAdapter();
        // The filter is replaced after super.configureAdapter, so it overrides whatever the base
        // configuration set.
        getAdapter().setFilter(ContactListFilter.createFilterWithType(-4));
        getAdapter().setIncludeProfile(false);
    }

    @Override
    public void configureEmptyStateView(@NonNull View view) {
        bindEmptyStateView(R.string.empty_space_contacts_tab_fav_heading,
                R.string.empty_space_contacts_tab_fav_sub_heading,
                R.drawable.ic_plants_light,
                view);
    }
}

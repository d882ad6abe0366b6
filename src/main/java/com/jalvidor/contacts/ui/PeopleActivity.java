package com.jalvidor.contacts.ui;

import android.os.Bundle;

import com.jalvidor.common.activity.NavigationBaseActivity;
import com.jalvidor.email.R;

/**
 * The contacts tab of the bottom navigation (NavigationMenuHelper opens it for its contacts
 * destination). It shows the people_activity layout; the address-book list engine whose lists its
 * tabs would page through (the contact list fragments' base and adapters) stands nowhere in the
 * tree, so it hosts no list.
 */
public class PeopleActivity extends NavigationBaseActivity {

    /** NavigationMenuHelper's CONTACTS_DESTINATION. */
    private static final int CONTACTS_TAB = 3;

    @Override
    public void onCreateSecure(Bundle savedInstanceState) {
        super.onCreateSecure(savedInstanceState);
        setContentView(R.layout.people_activity);
    }

    @Override
    public int getCurrentTab() {
        return CONTACTS_TAB;
    }

    /** Contact data is on screen: watermarked as the calendar's main screen is. */
    @Override
    public boolean requiresWatermark() {
        return true;
    }

    /** The common theme, as the other tabs' screens. */
    @Override
    public boolean usesCustomTheme() {
        return false;
    }
}

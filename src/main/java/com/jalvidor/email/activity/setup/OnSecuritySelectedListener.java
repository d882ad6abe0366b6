/*
 * Forwards each selection on the security-type spinner to its OutgoingSettingsFragment. The
 * fragment then resets the port text to the default for the new security type and hides the
 * security-type error layout.
 */
package com.jalvidor.email.activity.setup;

import android.view.View;
import android.widget.AdapterView;

public class OnSecuritySelectedListener implements AdapterView.OnItemSelectedListener {

    public final OutgoingSettingsFragment fragment;

    public OnSecuritySelectedListener(final OutgoingSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Reset the port field and views
        OutgoingSettingsFragment.onSecurityTypeChanged(fragment);
    }

    /**
     * Clearing the selection leaves the port field unchanged.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}

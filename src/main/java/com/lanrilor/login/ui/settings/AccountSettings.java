/*
 * Shows read-only account details as preference summaries and points the help desk item at a
 * support action handled by the hosting activity. Summaries are filled once, after the view
 * exists, from a preference-backed data model.
 */
package com.lanrilor.login.ui.settings;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.view.View;

import com.lanrilor.core.R;
import com.lanrilor.sdk.context.awsdkcontext.SDKDataModel;
import com.lanrilor.sdk.context.awsdkcontext.SdkPreferenceDataModel;

/**
 * simple settings screen to show info about your account
 */
public class AccountSettings extends PreferenceFragment {

    /**
     * Created in onViewCreated, so it is null until then and updateSummaries must not run earlier.
     */
    SDKDataModel dataModel;
    /**
     * Each key must exist in the account preferences XML, otherwise findPreference returns null
     * and the setSummary calls throw.
     */
    private void updateSummaries() {
        Preference server = findPreference("server");
        Preference group = findPreference("group");
        Preference management = findPreference("management");
        Preference helpdesk = findPreference("help_desk");

        server.setSummary(dataModel.getServerUrl());
        group.setSummary(dataModel.getGroupId());
        management.setSummary(dataModel.getManagementType().name());

        // The component is the hosting activity's own class, so tapping help desk relaunches that
        // activity with this action rather than letting the system pick a handler.
        Intent support = new Intent("awsdk.core.SUPPORT");
        support.setComponent(new ComponentName(getActivity(), getActivity().getClass()));
        helpdesk.setIntent(support);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.awsdk_account_preferences);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The model must exist before updateSummaries reads from it.
        dataModel = new SdkPreferenceDataModel(getActivity().getApplicationContext());
        updateSummaries();
    }


}

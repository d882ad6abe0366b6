/*
 * Preference screen that lists support phone and email and lets the user dial or write to them.
 * Its presenter pushes SupportDetails in through showSupportDetails, which can happen twice: once
 * with stored details and again after a fetch. Each push rebinds both preferences; an empty value
 * shows a placeholder string instead, and a non-empty one installs a click listener that launches
 * the dialer or a mail app only if some activity resolves the intent.
 */
package com.lanrilor.login.ui.settings.supportsettings;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.lanrilor.core.R;
import com.lanrilor.sdk.context.awsdkcontext.models.SupportDetails;

/**
 * Setting preferences view.
 */

public class SupportSettings extends PreferenceFragment implements SupportSettingView {

    /**
     * Created and bound in onCreate after the preferences are loaded.
     */
    private SupportSettingPresenter presenter;

    private void showDetails(SupportDetails supportDetails) {
        bindPhone(supportDetails);
        bindEmail(supportDetails);
    }

    /**
     * An empty or null phone shows a placeholder summary and installs no click listener.
     */
    private void bindPhone(final SupportDetails supportDetails) {
        Preference phone = findPreference("phone");
        if (TextUtils.isEmpty(supportDetails.phone)) {
            phone.setSummary(R.string.awsdk_no_phone_detail);
        } else {
            phone.setSummary(supportDetails.phone);
            // The listener captures this supportDetails, so a later push with a new number
            // installs a fresh listener.
            phone.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    Intent call = new Intent(Intent.ACTION_DIAL);
                    call.setData(Uri.parse("tel:" + supportDetails.phone));
                    // The resolve check stops startActivity from throwing on devices without a
                    // dialer.
                    if (call.resolveActivity(getActivity().getPackageManager()) != null) {
                        startActivity(call);
                    }
                    // Returning true marks the click as handled.
                    return true;
                }
            });
        }
    }

    /**
     * Same pattern as bindPhone: an empty address shows a placeholder, otherwise the summary is
     * set and tapping composes a mail.
     */
    private void bindEmail(final SupportDetails supportDetails) {
        Preference email = findPreference("email");
        if (TextUtils.isEmpty(supportDetails.email)) {
            email.setSummary(R.string.awsdk_no_email_setting);
        } else {
            email.setSummary(supportDetails.email);
            email.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    // ACTION_SENDTO with a mailto URI targets mail apps; the subject comes from a
                    // string resource.
                    Intent intent = new Intent(Intent.ACTION_SENDTO);
                    intent.setData(Uri.parse("mailto:" + supportDetails.email));
                    intent.putExtra(Intent.EXTRA_EMAIL, supportDetails.email);
                    intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.awsd_report_issue));
                    if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
                        startActivity(intent);
                    }
                    return true;
                }
            });
        }
    }

    @Override
    public void showSupportDetails(@NonNull SupportDetails supportDetails) {
        showDetails(supportDetails);
    }

    /**
     * Preferences must be loaded before bindView, because bindView immediately calls
     * showSupportDetails, which looks the preferences up by key.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.awsdk_support_preferences);
        presenter = new AWSupportSettingPresenter(getActivity().getApplicationContext());
        presenter.bindView(this);
    }
}

/*
 * Runs the legal settings screen from R.xml.legal_preferences, whose three known entries each
 * start a separate activity while other clicks go to the superclass. Privacy policy and IP notices
 * always open LegalPolicyNoticeActivity, the first with a fixed URL and the second with HTML built
 * from a string resource. Open-source licenses come either from a bundled file in
 * OpenSourceLicenseActivity or from a URL built from the app version.
 */
package com.jalvidor.settings.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.preference.Preference;

import com.lanrilor.ui.activity.OpenSourceLicenseActivity;
import com.jalvidor.email.EmailConnectivityManager;
import com.jalvidor.email.R;
import app.device.AppInfo;
import com.jalvidor.settings.activities.LegalPolicyNoticeActivity;

public class LegalFragment extends AbstractPreferenceFragmentCompat {

    public static final String OPEN_SOURCE_KEY = "open_source";

    public static final String PRIVACY_POLICY_KEY = "privacy_policy";

    public static final String IP_NOTICES_KEY = "ip_notices";

    public static final String OPEN_SOURCE_URL_FORMAT = "https://docs.example/open-source/open_source_license_Android_%s_GA.txt";

    public static final String PRIVACY_POLICY_URL = "https://docs.example/privacy.html";

    public static final String OPEN_SOURCE_FILE_NAME = "open_source_licenses.txt";

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        super.onCreatePreferences(savedInstanceState, rootKey);
        addPreferencesFromResource(R.xml.legal_preferences);

        // Only a fresh creation is tracked, so a screen restored after rotation is not counted as
        // a second view.
        if(savedInstanceState == null) {
            trackScreenView("Legal View");
        }
    }

    @Nullable
    @Override
    public String getTitle() {
        return getString(R.string.legal);
    }

    @Override
    public boolean onPreferenceTreeClick(Preference preference) {
        String key = preference.getKey();

        if (OPEN_SOURCE_KEY.equals(key)) {
            showOpenSourceLicenses();
            return true;
        } else if (PRIVACY_POLICY_KEY.equals(key)) {
            showPrivacyPolicy();
            return true;
        } else if (IP_NOTICES_KEY.equals(key)) {
            showIpNotices();
            return true;
        }

        return super.onPreferenceTreeClick(preference);
    }

    private void showOpenSourceLicenses() {
        Intent intent;
        // A "development" build or an active network type of -1 shows the bundled license file;
        // otherwise the versioned online list is opened.
        if (new AppInfo(getContext()).getVersionName().equals("development") || EmailConnectivityManager.getActiveNetworkType(getContext()) == -1) {
            intent = new Intent(getContext(), OpenSourceLicenseActivity.class);
            intent.putExtra("open_source_file_name", OPEN_SOURCE_FILE_NAME);
        } else {
            Uri uri = Uri.parse(getOpenSourceUrl());
            intent = new Intent(getContext(), LegalPolicyNoticeActivity.class);
            intent.putExtra("extra_url", uri.toString());
            intent.putExtra("extra_activity_name", getString(R.string.open_source));
        }

        getActivity().startActivity(intent);
    }

    @NonNull
    private String getOpenSourceUrl() {
        String version = new AppInfo(getContext()).getVersionName();
        String[] terms = version.split("\\.");
        // The version is split on dots and a patch number of 0 is dropped, so "5.2.0" gives "5.2"
        // while "5.2.1" stays "5.2.1"; for names with three or more parts, anything after the
        // third part is discarded.
        if (terms.length >= 3 && terms[2].equals("0")) {
            version = TextUtils.join(".", java.util.Arrays.copyOfRange(terms, 0, 2));
        } else {
            version = TextUtils.join(".", java.util.Arrays.copyOfRange(terms, 0, 3));
        }

        return String.format(OPEN_SOURCE_URL_FORMAT, version);
    }

    private void showPrivacyPolicy() {
        Uri uri = Uri.parse(PRIVACY_POLICY_URL);
        Intent intent = new Intent(getContext(), LegalPolicyNoticeActivity.class);
        intent.putExtra("extra_url", uri.toString());
        intent.putExtra("extra_activity_name", getString(R.string.privacy_policy));

        getActivity().startActivity(intent);
    }

    private void showIpNotices() {
        Intent intent = new Intent(getContext(), LegalPolicyNoticeActivity.class);
        // The resource text is wrapped in a minimal HTML document and handed over as a body extra,
        // so this screen needs no network.
        String htmlContent = "<html><body>"+ getString(R.string.ip_notices_content) + "</body></html>";
        intent.putExtra("extra_html_body", htmlContent);
        intent.putExtra("extra_activity_name", getString(R.string.ip_notices));

        getActivity().startActivity(intent);
    }

}

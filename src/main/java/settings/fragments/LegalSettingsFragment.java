/*
 * Shows the legal section of settings. It inflates a preference XML, logs a view impression on
 * first creation, and routes taps on four known keys to activities that show legal content. Three
 * handlers start the same notice activity with a title extra and either a URL or an inline HTML
 * body. The open source handler starts a license activity and passes it a file name. Keys it does
 * not match go to the base class, and the list is padded for edge-to-edge display once the view
 * exists.
 */
package settings.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;
import androidx.preference.Preference;

import com.lanrilor.ui.activity.OpenSourceLicenseActivity;
import com.jalvidor.email.R;
import com.jalvidor.settings.activities.LegalPolicyNoticeActivity;

import app.extensions.EdgeToEdgeExtKt;

/**
 * Manages the legal settings.
 */
public class LegalSettingsFragment extends SettingsFragment {

    /**
     * These keys are compared in onPreferenceTreeClick and must match the keys in the legal
     * preferences XML for a tap to be handled here.
     */
    public static final String OPEN_SOURCE_KEY = "open_source";
    public static final String PRIVACY_POLICY_KEY = "privacy_policy";
    public static final String IP_NOTICES_KEY = "ip_notices";
    public static final String AI_NUTRITION_LABEL_KEY = "ai_nutrition_label";

    public static final String TRUST_CENTER_URL = "https://www.vendor.example/trust-center/";
    public static final String OPEN_SOURCE_FILE_NAME = "open_source_licenses.txt";

    /**
     * This is an Android asset URL, so the notice activity loads the label from files bundled with
     * the app.
     */
    public static final String AI_NUTRITION_LABEL_URL = "file:///android_asset/ai_nutrition_label.html";

    @Override
    public void onViewCreatedCompat(final View v, final Bundle savedInstanceState){
        super.onViewCreatedCompat(v, savedInstanceState);
        // Turning off clip-to-padding lets rows scroll under the inset padding applied next
        // instead of being cut off at it.
        getListView().setClipToPadding(false);
        EdgeToEdgeExtKt.applyPaddingForEdgeToEdge(getListView(), true, true);
    }

    @VisibleForTesting
    public void showAiNutritionLabel() {
        final Intent aiNutritionLabelIntent = new Intent(getContext(), LegalPolicyNoticeActivity.class);
        aiNutritionLabelIntent.putExtra("extra_url", AI_NUTRITION_LABEL_URL);
        aiNutritionLabelIntent.putExtra("extra_activity_name", getString(R.string.ai_nutrition_label));
        requireActivity().startActivity(aiNutritionLabelIntent);
    }

    @VisibleForTesting
    public void showIpNotices() {
        // The string resource is wrapped in a minimal HTML document, so the notice activity gets a
        // full page body instead of a URL.
        final String ipNotices = "<html><body>" + getString(R.string.ip_notices_content) + "</body></html>";

        final Intent legalPolicyNoticeIntent = new Intent(getContext(), LegalPolicyNoticeActivity.class);
        legalPolicyNoticeIntent.putExtra("extra_html_body", ipNotices);
        legalPolicyNoticeIntent.putExtra("extra_activity_name", getString(R.string.ip_notices));
        requireActivity().startActivity(legalPolicyNoticeIntent);
    }

    public final void showOpenSourceLicenses() {
        final Intent openSourcIntent = new Intent(getContext(), OpenSourceLicenseActivity.class);
        openSourcIntent.putExtra("open_source_file_name", OPEN_SOURCE_FILE_NAME);
        requireActivity().startActivity(openSourcIntent);
    }

    public final void showPrivacyPolicy() {
        final Uri privacyPolicy = Uri.parse(TRUST_CENTER_URL);
        final Intent linkOpenIntent = new Intent(getContext(), LegalPolicyNoticeActivity.class);
        linkOpenIntent.putExtra("extra_url", privacyPolicy.toString());
        linkOpenIntent.putExtra("extra_activity_name", getString(R.string.privacy_policy));
        requireActivity().startActivity(linkOpenIntent);
    }

    @Nullable
    @Override
    public String getTitle() {
        return getString(R.string.legal);
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        super.onCreatePreferences(savedInstanceState, rootKey);
        addPreferencesFromResource(R.xml.legal_preferences);
        if (savedInstanceState == null) {
            // A null state means a fresh creation, so the impression is sent once and not again
            // when the fragment is recreated.
            createImpression("Legal View").send();
        }
    }

    @Override
    public boolean onPreferenceTreeClick(Preference preference) {
        final String key = preference.getKey();
        // Each handled key returns true to consume the click; only unmatched keys reach the
        // superclass.
        if (OPEN_SOURCE_KEY.equals(key)) {
            showOpenSourceLicenses();
            return true;
        }
        if (PRIVACY_POLICY_KEY.equals(key)) {
            showPrivacyPolicy();
            return true;
        }
        if (IP_NOTICES_KEY.equals(key)) {
            showIpNotices();
            return true;
        }
        if (AI_NUTRITION_LABEL_KEY.equals(key)) {
            showAiNutritionLabel();
            return true;
        }

        return super.onPreferenceTreeClick(preference);
    }

}

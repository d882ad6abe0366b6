/*
 * Shows the about screen as a preference list. The version, build number and build date summaries
 * come from AppInfo and a fixed timestamp, and the legal entry opens LegalSettingsFragment. On a
 * fresh creation it also sends one analytics impression carrying the build date.
 */
package settings.fragments;

import android.os.Bundle;
import android.view.View;

import androidx.preference.PreferenceScreen;

import com.jalvidor.email.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.extensions.EdgeToEdgeExtKt;
import app.device.AppInfo;

import v.n0_2;
import v.p0_2;

public class AboutFragment extends SettingsFragment {

    public static final String PREF_LEGAL = "legal";

    public static final String PREF_VERSION = "version";
    public static final String PREF_BUILD = "build";
    public static final String PREF_BUILD_DATE = "build_date";

    @n0_2
    private String getVersionName() {
        return new AppInfo(getContext()).getVersionName();
    }

    @Override
    public void onViewCreatedCompat(View view, Bundle savedInstanceState) {
        super.onViewCreatedCompat(view, savedInstanceState);
        getListView().setClipToPadding(false);
        EdgeToEdgeExtKt.applyPaddingForEdgeToEdge(getListView(),true,true);

    }

    /**
     * If the version code text is not a decimal number, Integer.parseInt throws
     * NumberFormatException, which aborts onCreatePreferences.
     */
    public final int getBuildNumber() {
        return Integer.parseInt(new AppInfo(getContext()).getVersionCode());
    }

    @n0_2
    public final String getBuildDate() {
        // The date is a fixed epoch-millisecond literal, not the current time. logAboutInfo
        // repeats the same literal, so the two must change together.
        final Date date = new Date(1790698906289L);

        return DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.getDefault()).format(date);
    }

    public final void setPreferenceSummary(String settingKey, String summary) {
        // findPreference returns null for a key that is not in about_preferences, so an unknown
        // key fails here with NullPointerException.
        findPreference(settingKey).setSummary(summary);
    }

    /**
     * Logs the build date as MM-dd-yyyy.
     */
    public final void logAboutInfo() {
        createImpression("About Information View")
                .putProperty("Build Date", new SimpleDateFormat("MM-dd-yyyy").format(new Date(1790698906289L)))
                .send();
    }

    @Override
    @p0_2
    public String getTitle() {
        return getString(R.string.menu_about);
    }

    @Override
    public void onCreatePreferences(Bundle bundle, String s) {
        super.onCreatePreferences(bundle, s);
        // The XML must be inflated before any findPreference call below, otherwise every lookup
        // returns null.
        addPreferencesFromResource(R.xml.about_preferences);
        setPreferenceSummary(PREF_VERSION, getVersionName());
        setPreferenceSummary(PREF_BUILD, String.valueOf(getBuildNumber()));
        setPreferenceSummary(PREF_BUILD_DATE, getBuildDate());

        final PreferenceScreen legalPreference = (PreferenceScreen) findPreference(PREF_LEGAL);
        legalPreference.setFragment(LegalSettingsFragment.class.getCanonicalName());

        // The bundle is non-null only on recreation from saved state, so the impression is sent
        // once per fresh open and not again after rotation.
        if (bundle == null) {
            logAboutInfo();
        }
    }
}

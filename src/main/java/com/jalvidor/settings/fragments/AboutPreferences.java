/*
 * Shows the version name, the build number and a build date from a fixed timestamp as preference
 * summaries, points the legal entry at LegalFragment, and logs an impression. Taps on the build
 * entry go through onPreferenceTreeClick to onBuildClicked, which counts them and shows countdown
 * toasts. On the tenth tap it notifies the refresh listener captured in onAttachUnlocked. The host
 * activity must implement both OnFragmentRefreshListener and DebugVisibilityListener. The debug
 * state is read once at attach, so if debug is already visible the counter does nothing.
 */
package com.jalvidor.settings.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.preference.Preference;
import androidx.preference.PreferenceScreen;

import com.jalvidor.email.R;
import app.device.AppInfo;
import com.jalvidor.ui.listeners.OnFragmentRefreshListener;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * This is the about settings that allows users to view the about information about Boxer.
 */
public class AboutPreferences extends AbstractPreferenceFragmentCompat {

    /**
     * Keys of entries in about_preferences; each must exist in that XML, because the found
     * preference is used without a null check.
     */
    public static final String LEGAL_KEY = "legal";
    public static final String VERSION_KEY = "version";
    public static final String BUILD_KEY = "build";
    public static final String BUILD_DATE_KEY = "build_date";

    /**
     * Hints start on the third tap and debug is enabled on the tenth.
     */
    public static final int CLICKS_TO_DEBUG = 10;
    public static final int CLICKS_TO_HINT = 3;

    public OnFragmentRefreshListener refreshListener;
    public boolean debugVisible;
    public int clickCount = 0;
    /**
     * Holds the latest countdown toast so the next tap cancels it rather than queueing another.
     */
    public Toast toast;

    /**
     * Handles click events on the Build Number.
     */
    private void onBuildClicked() {

        // The tap after the tenth raises the count to 11 with no message, and every later tap
        // returns here.
        if (debugVisible || clickCount > CLICKS_TO_DEBUG) {
            return;
        }

        clickCount++;

        // Worked through: taps 1 and 2 show nothing, and taps 3 to 9 count down from 7 to 1
        // remaining. Tap 10 cancels any hint, announces debug and calls the refresh listener.
        if (clickCount == CLICKS_TO_DEBUG) {
            if (toast != null) {
                toast.cancel();
            }
            Toast.makeText(getContext(), R.string.settings_debug_enabled, Toast.LENGTH_SHORT).show();
            if (refreshListener != null) {
                refreshListener.refreshFragment(1);
            }
        } else if (clickCount < CLICKS_TO_DEBUG && clickCount >= CLICKS_TO_HINT) {
            final String msg = getString(R.string.settings_app_version_toast, CLICKS_TO_DEBUG - clickCount);
            if (toast != null) {
                toast.cancel();
            }
            toast = Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT);
            toast.show();
        }
    }
    /**
     * Gets the build number.
     */
    private String getBuildNumber() {
        return new AppInfo(getContext()).getVersionCode();
    }

    /**
     * Get the build date
     */
    @NonNull
    private String getBuildDate() {
        // Same timestamp as logBuildDateView, so the shown and logged dates agree; it is shown in
        // the default locale's medium style.
        Date d = new Date(1618264199814L);
        return DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.getDefault()).format(d);
    }

    /**
     * Gets the app version name.
     */
    @NonNull
    private String getVersionName() {
        return new AppInfo(getContext()).getVersionName();
    }

    /**
     * Logs an analytics impression containing the build date.
     */
    private void logBuildDateView() {
        final SimpleDateFormat format = new SimpleDateFormat("MM-dd-yyyy");
        final Date date = new Date(1618264199814L);

        impression("About Information View")
                .addAttribute("Build Date", format.format(date))
                .track();
    }

    /**
     * Sets the preference with the specified key to have the specified summary.
     *
     * @param key The key for the preference.
     * @param summary The summary for the preference.
     */
    private void setPreferenceSummary(String key, String summary) {
        final Preference preference = findPreference(key);
        preference.setSummary(summary);
    }

    @Override
    @Nullable
    public String getTitle() {
        return getString(R.string.menu_about);
    }

    /**
     * Load and show the top level preferences.
     */
    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        // The superclass names the shared preferences file first, so the entries inflated next
        // read and write that file.
        super.onCreatePreferences(savedInstanceState, rootKey);

        addPreferencesFromResource(R.xml.about_preferences);
        setPreferenceSummary(VERSION_KEY, getVersionName());
        setPreferenceSummary(BUILD_KEY, String.valueOf(getBuildNumber()));
        setPreferenceSummary(BUILD_DATE_KEY, getBuildDate());

        final PreferenceScreen legal = (PreferenceScreen) findPreference(LEGAL_KEY);
        legal.setFragment(LegalFragment.class.getCanonicalName());

        // A saved state means a recreation such as rotation, so the impression is logged only on a
        // fresh creation.
        if (savedInstanceState == null) {
            logBuildDateView();
        }
    }

    @Override
    public void onAttachUnlocked(Activity activity) {
    	super.onAttachUnlocked(activity);

        // A host missing either interface fails at attach with a readable message rather than
        // later.
        try {
            refreshListener = (OnFragmentRefreshListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnFragmentRefreshListener");
        }

        try {
            debugVisible = ((DebugVisibilityListener) activity).isDebugVisible();
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement DebugVisibilityListener");
        }
    }

    @Override
    public boolean onPreferenceTreeClick(Preference preference) {
        // Build taps are counted, and then default handling still runs for every entry, including
        // the legal one.
        if (preference.getKey().equals(BUILD_KEY)) {
            onBuildClicked();
        }
        return super.onPreferenceTreeClick(preference);
    }

}

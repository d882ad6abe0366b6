/*
 * Preference screen for editing mailboxes, loaded from an XML resource, that shows either the
 * Custom or the Create entry depending on showCustom and passes clicked preference keys to an
 * optional listener. The flag is set by newInstance before creation and may later be flipped by
 * setHideCustom, which reapplies the visibility each time.
 */
package com.jalvidor.unified.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;
import androidx.preference.Preference;

import com.jalvidor.common.fragment.AnalyticsPreferenceFragmentCompat;
import com.jalvidor.email.R;

/**
 * The fragment for editing mailboxes.
 */
public class EditMailboxesPreferenceFragment extends AnalyticsPreferenceFragmentCompat {
    public boolean showCustom;

    public final static String DEFAULT_PREF_KEY = "Default";
    public final static String CUSTOM_PREF_KEY = "Custom";
    public final static String CREATE_PREF_KEY = "Create";

    public PreferenceListener listener;

    /**
     * Exactly one of Custom and Create ends up visible; the preference XML must already be loaded,
     * since both entries are looked up by key.
     */
    private void updatePreferenceVisibility() {
        if (!showCustom) {
            findPreference(CUSTOM_PREF_KEY).setVisible(false);
            findPreference(CREATE_PREF_KEY).setVisible(true);
        }
        else {
            findPreference(CUSTOM_PREF_KEY).setVisible(true);
            findPreference(CREATE_PREF_KEY).setVisible(false);
        }
    }

    public static @NonNull EditMailboxesPreferenceFragment newInstance(boolean showCustom) {
        EditMailboxesPreferenceFragment instance = new EditMailboxesPreferenceFragment();
        instance.showCustom = showCustom;
        return instance;
    }

    @VisibleForTesting
    public boolean getProvider () {
        return showCustom;
    }

    @Override
    public View onCreateViewUnlocked(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateViewUnlocked(inflater, container, savedInstanceState);
    }


    /**
     * The argument is inverted: setHideCustom(true) leaves showCustom false, so Create shows and
     * Custom hides.
     */
    public void setHideCustom(boolean hide) {
        showCustom = !hide;
        updatePreferenceVisibility();
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        addPreferencesFromResource(R.xml.edit_mailboxes_preferences);
        // Visibility is applied only after the resource is added, because the keys exist only from
        // then on.
        updatePreferenceVisibility();
        setRetainInstance(true);

    }

    @Override
    public boolean onPreferenceTreeClick(Preference preference) {

        // A set listener consumes every click by returning true, so the default preference
        // handling runs only when no listener is set.
        if (listener != null) {
            listener.onPreferenceSelected(preference.getKey());
            return true;
        }

        return super.onPreferenceTreeClick(preference);
    }

    public void setListener(@NonNull PreferenceListener listener) {
        this.listener = listener;
    }

    public interface PreferenceListener {
        void onPreferenceSelected(String key);
    }
}

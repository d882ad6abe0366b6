package com.jalvidor.settings.fragments;

import android.os.Bundle;

import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.SwitchPreferenceCompat;

import com.jalvidor.email.R;

import app.analytics4.MailPreferences;

/**
 * The conversation view options (ConversationViewSettingsActivity): the order of the messages in a
 * conversation and whether unread messages open expanded. Both are kept in {@link MailPreferences}
 * (email_sort_order: 0 oldest first, 1 newest first, as the conversation view reads it;
 * expand-unread-emails), so the screen's preferences store nothing themselves.
 */
public class ConversationViewSettingsFragment extends AbstractPreferenceFragmentCompat
        implements Preference.OnPreferenceChangeListener {

    public static final String SORT_ORDER_KEY = MailPreferences.MailPreferenceKeys.KEY_EMAIL_SORT_ORDER;

    public static final String EXPAND_UNREAD_KEY = MailPreferences.MailPreferenceKeys.KEY_EXPAND_UNREAD_EMAILS;

    private ListPreference sortOrderPreference;

    private SwitchPreferenceCompat expandUnreadPreference;

    @Override
    public void onCreatePreferences(Bundle bundle, String rootKey) {
        super.onCreatePreferences(bundle, rootKey);
        addPreferencesFromResource(R.xml.conversation_view_preferences);

        sortOrderPreference = findPreference(SORT_ORDER_KEY);
        expandUnreadPreference = findPreference(EXPAND_UNREAD_KEY);
        sortOrderPreference.setOnPreferenceChangeListener(this);
        expandUnreadPreference.setOnPreferenceChangeListener(this);
        loadValues();
    }

    @Override
    public void onResumeUnlocked() {
        super.onResumeUnlocked();
        // The values may have been changed elsewhere (the preferences upgrade) while away.
        loadValues();
    }

    private void loadValues() {
        final MailPreferences prefs = MailPreferences.getInstance(getActivity());
        sortOrderPreference.setValue(String.valueOf(prefs.getEmailSortOrder()));
        sortOrderPreference.setSummary(sortOrderPreference.getEntry());
        expandUnreadPreference.setChecked(prefs.isExpandUnreadEmails());
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        final MailPreferences prefs = MailPreferences.getInstance(getActivity());
        if (SORT_ORDER_KEY.equals(preference.getKey())) {
            final String value = (String) newValue;
            prefs.setEmailSortOrder(Integer.parseInt(value));
            sortOrderPreference.setValue(value);
            sortOrderPreference.setSummary(sortOrderPreference.getEntry());
            return false;
        } else if (EXPAND_UNREAD_KEY.equals(preference.getKey())) {
            prefs.setExpandUnreadEmails((Boolean) newValue);
            return true;
        }
        return false;
    }

    @Override
    public String getTitle() {
        return getString(R.string.conversation_view_settings_title);
    }
}

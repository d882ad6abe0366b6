package com.jalvidor.unified.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.preference.Preference;

import com.jalvidor.email.R;

import app.extensions.EdgeToEdgeExtKt;

import analytics.fragment.PreferenceAnalyticsFragment;

import v.k1_2;
import v.n0_2;

public class EditMailboxesFragment extends PreferenceAnalyticsFragment {

    /**
     * Receives the key of the clicked preference.
     */
    public interface MailboxSelectionListener {
        void onMailboxSelected(String preferenceKey);
    }

    public MailboxSelectionListener listener;

    public boolean customMailboxesPresent;

    /**
     * These keys must match those in edit_mailboxes_preferences; findPreference would return null
     * otherwise and the setVisible calls would throw.
     */
    public static final String defaultKey = "Default";
    public static final String customKey = "Custom";
    public static final String createKey = "Create";

    /**
     * Call {@code setListener()} on the fragment returned from newInstance.
     *
     * @param customMailboxesPresent {@code true} if the user has made custom mailboxes,
     *  {@code false} otherwise.
     */
    @n0_2
    public static EditMailboxesFragment newInstance(boolean customMailboxesPresent) {
        // The flag is kept only in a field, not in arguments, so a fragment recreated by the
        // system starts with false.
        EditMailboxesFragment fragment = new EditMailboxesFragment();
        fragment.customMailboxesPresent = customMailboxesPresent;
        return fragment;
    }

    /**
     * Show or hide the "Custom" and "Create" preferences. These are inverses of each other.
     */
    private void updatePreferenceVisibility() {
        // Exactly one of "Custom" and "Create" is visible at any time.
        if (!customMailboxesPresent) {
            findPreference(customKey).setVisible(false);
            findPreference(createKey).setVisible(true);
        } else {
            findPreference(customKey).setVisible(true);
            findPreference(createKey).setVisible(false);
        }
    }

    @Override
    public View onCreateViewCompat(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateViewCompat(inflater, container, savedInstanceState);
        return view;
    }

    @Override
    public void onViewCreatedCompat(View view, Bundle savedInstanceState) {
        super.onViewCreatedCompat(view, savedInstanceState);
        // With clipping off, rows can scroll into the padding applied next instead of being cut at
        // its edge.
        getListView().setClipToPadding(false);
        EdgeToEdgeExtKt.applyPaddingForEdgeToEdge(getListView(), true, true);
    }

    @k1_2
    public boolean getCustomMailboxesPresent() {
        return customMailboxesPresent;
    }

    /**
     * Set the listener for click events on the preferences.
     */
    public void setListener(@n0_2 MailboxSelectionListener onPreferenceClickListener) {
        this.listener = onPreferenceClickListener;
    }

    /**
     * Record whether custom mailboxes are absent and update the preferences accordingly.
     *
     * @param isEmpty {@code true} iff there are no custom mailboxes.
     */
    public void setCustomMailboxesAbsent(boolean isEmpty) {
        // Call only after onCreatePreferences; before the preferences are loaded, findPreference
        // has nothing to return.
        this.customMailboxesPresent = !isEmpty;
        updatePreferenceVisibility();
    }

    /**
     * Load the preference elements and update their visibility.
     */
    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        addPreferencesFromResource(R.xml.edit_mailboxes_preferences);
        updatePreferenceVisibility();
        // Retained across configuration changes, which keeps the listener and the flag that live
        // only in fields.
        setRetainInstance(true);
    }

    /**
     * Pass the key of the clicked preference to the listener, if one is set.
     */
    @Override
    public boolean onPreferenceTreeClick(Preference preference) {
        // Once a listener is set, every preference click is consumed and default handling is
        // skipped.
        if (listener != null) {
            listener.onMailboxSelected(preference.getKey());
            return true;
        } else {
            return super.onPreferenceTreeClick(preference);
        }

    }
}

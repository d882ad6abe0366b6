/*
 * Builds the advanced settings screen from an XML resource and wires four entries. Refresh is
 * enabled only when the mail app provider reports accounts, and remove-database-access is shown
 * only when the current user is allowed it. Manage-features navigates through the host's
 * SettingsCallbacks, and clear-contacts deletes the contact cache on the task queue before showing
 * a toast. handleOnAttach requires the host context to implement SettingsCallbacks and stores it
 * for the features entry.
 */
package com.jalvidor.settings.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;
import androidx.preference.Preference;

import com.lanrilor.feature.FeatureFragment;
import com.jalvidor.common.utils.Utils;
import com.jalvidor.email.R;
import navigation.SettingsCallbacks;
import app.lifecycle.AccountUtils;
import com.jalvidor.contacts.cache.ContactCacheUris;
import com.jalvidor.unified.providers.MailAppProvider;
import app.di4.AppComponent;

import java.lang.ref.WeakReference;

/**
 * Preferences for advanced settings.
 */
public class AdvancedSettings extends AbstractPreferenceFragmentCompat {

    /**
     * Keys of entries in the advanced settings XML resource.
     */
    public static final String REMOVE_DATABASE_KEY = "remove_database_access";
    @VisibleForTesting
    public static final String REFRESH_SETTINGS_KEY = "refresh_settings";
    @VisibleForTesting
    public static final String FEATURES_KEY = "features";
    @VisibleForTesting
    public static final String CLEAR_CONTACTS_KEY = "clear_contacts_cache";
    @VisibleForTesting
    public Preference refreshPreference;
    @VisibleForTesting
    public Preference removeDatabasePreference;

    public Preference clearContactsPreference;

    /**
     * Host navigation callback, set in handleOnAttach.
     */
    public SettingsCallbacks featureController;

    /**
     * @return true if the user has a Mail account.
     */
    private boolean hasMailAccounts() {
        // A missing provider counts as having no accounts.
        final MailAppProvider mailAppProvider = MailAppProvider.getInstance();
        return mailAppProvider != null && !AccountUtils.getAccounts(mailAppProvider).isEmpty();
    }

    /**
     * If there are no mail accounts, then this preference should be disabled.
     */
    private void initRefreshPreference() {
        if (hasMailAccounts()) {
            refreshPreference.setEnabled(true);
            // Refreshes settings with the application context, then requests a sync.
            refreshPreference.setOnPreferenceClickListener(preference -> {
                Utils.refreshSettings(getContext().getApplicationContext());
                Utils.requestSync();
                return true;
            });
        } else {
            refreshPreference.setEnabled(false);
        }
    }

    private void initRemoveDatabasePreference() {
        // The capability is checked once, when the preferences are built.
        if (AppComponent.get().getUserManager().getUser().canRemoveDatabaseAccess()) {
            removeDatabasePreference.setVisible(true);
            removeDatabasePreference.setOnPreferenceClickListener(preference -> {
                // Without an activity the click is consumed and nothing happens.
                if (getActivity() == null) {
                    return true;
                }
                // Sets the flag, shuts the app lifecycle down, then ends the process; the return
                // after System.exit is not reached at runtime.
                AppComponent.get().getAppPreferences().setDatabaseAccessRemoved(true);
                AppComponent.get().getAppLifecycle().shutdown();
                System.exit(0);
                return true;
            });
        } else {
            removeDatabasePreference.setVisible(false);
        }
    }

    @Override
    @Nullable
    public String getTitle() {
        return getString(R.string.advanced_settings_header_title);
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        super.onCreatePreferences(savedInstanceState, rootKey);
        addPreferencesFromResource(R.xml.advanced_settings);
        refreshPreference = findPreference(REFRESH_SETTINGS_KEY);
        initRefreshPreference();

        removeDatabasePreference = findPreference(REMOVE_DATABASE_KEY);
        initRemoveDatabasePreference();

        final Preference manageFeatures = findPreference(AdvancedSettings.FEATURES_KEY);
        manageFeatures.setOnPreferenceClickListener(preference -> {
            featureController.navigateTo(new FeatureFragment());
            return true;
        });

        clearContactsPreference = findPreference(CLEAR_CONTACTS_KEY);
        // A weak reference lets the background job run without holding the activity strongly.
        initClearContactsPreference(new WeakReference<>(getActivity()));
    }

    @Override
    public void handleOnAttach(Context context) {
        super.handleOnAttach(context);

        // Rejecting a wrong host here surfaces the error at attach time, not on the first features
        // click.
        if (!(context instanceof SettingsCallbacks)) {
            throw new IllegalArgumentException("context must implement 'SettingsCallbacks'");
        }

        featureController = (SettingsCallbacks) context;
    }

    private void initClearContactsPreference(@NonNull WeakReference<Activity> weakReference) {
        clearContactsPreference.setOnPreferenceClickListener(preference -> {

            // A null selection asks the provider to delete every row under the cache URI; the
            // toast is posted back through runOnUiThread.
            AppComponent.get().getTaskQueue().execute(0, () -> {
                weakReference.get().getContentResolver().delete(ContactCacheUris.CONTENT_URI, null, null);
                weakReference.get()
                      .runOnUiThread(() -> Toast.makeText(weakReference.get(),
                              R.string.advanced_clear_contact_cache_success, Toast.LENGTH_SHORT).show());
            });

            return true;
        });
    }
}

package settings.fragments;

import app.contacts.MSGraphUserPhotoDeleter;

import app.sync.MailAppProviderExtKt;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwnerKt;
import androidx.preference.CheckBoxPreference;
import androidx.preference.Preference;

import annotation2.Keep2;
import annotation2.NonNull2;
import annotation2.Nullable;

import account.policy.ServerConfig;

import app.di4.AppComponent;
import app.extensions.EdgeToEdgeExtKt;
import app.logging11.Logger2;
import app.logging11.Redactor;
import app.mail.store.SmartRecipient;

import com.lanrilor.feature.FeatureFragment;
import com.jalvidor.common.utils.Utils;
import com.jalvidor.email.R;
import com.jalvidor.email.prefs.EmailPreferences;
import com.jalvidor.email.service.AccountChecker;
import com.jalvidor.settings.fragments.ConsentDialogType;
import com.jalvidor.unified.providers.MailAppProvider;

import account.policy.DeviceCapabilities;

import navigation.SettingsCallbacks;
import navigation.SettingsUpdateListener;

import java.lang.ref.WeakReference;

public class AdvancedSettingsFragment extends SettingsFragment {
    @Keep2
    public static final String KEY_REFRESH_SETTINGS = "refresh_settings";
    public static final String KEY_REMOVE_DATABASE_ACCESS = "remove_database_access";
    @Keep2
    public static final String KEY_FEATURES = "features";
    @Keep2
    public static final String KEY_CLEAR_CONTACTS_CACHE = "clear_contacts_cache";
    @Keep2
    public static final String KEY_CLEAR_AVATARS_CACHE = "clear_avatars_cache";
    @Keep2
    public static final String KEY_VERBOSE_LOGGING = "verbose_logging";
    @Keep2
    public static final String KEY_DISABLE_OBFUSCATION = "disable_obfuscation";
    @Keep2
    public static final String KEY_ATTACHMENTS_NEW_UI = "attachments_new_ui";
    @Keep2
    public static final String KEY_ENTERPRISE_CONTENT = "enterprise_content";
    public static final String TAG = "Boxer/AdvancedSettings";

    /**
     * Set only when the host implements SettingsUpdateListener but not SettingsCallbacks, so it
     * can be null; applyVerboseLogging checks it before notifying.
     */
    @Keep2
    public SettingsUpdateListener transitionListener;
    /**
     * Set in onAttachCompat when the host implements SettingsCallbacks; openFeatureFragment calls
     * it with no null check.
     */
    @Keep2
    public SettingsCallbacks parentTransitionController;

    /**
     * The preference fields are assigned in onCreatePreferences from keys in the advanced_settings
     * resource; bindFeaturesPref is the only bind method that checks its preference for null.
     */
    @Keep2
    public Preference refreshPref;
    @Keep2
    public Preference removeDatabasePref;
    public Preference clearContactsPref;
    public Preference clearAvatarsPref;
    @Keep2
    public CheckBoxPreference verboseLoggingPref;
    @Keep2
    public CheckBoxPreference disableObfuscationPref;
    @Keep2
    public CheckBoxPreference attachmentsNewUiPref;
    @Keep2
    public CheckBoxPreference enterprisePref;
    @Keep2
    public Preference featuresPref;

    public EmailPreferences settings = EmailPreferences.getInstance(getContext());

    @Override
    public void onAttachCompat(Context context) {
        super.onAttachCompat(context);
        // SettingsCallbacks is tested first, so a host implementing both interfaces fills only
        // parentTransitionController; a host implementing neither makes attach fail with
        // IllegalArgumentException.
        if (context instanceof SettingsCallbacks) {
            parentTransitionController = (SettingsCallbacks) context;
        } else if (context instanceof SettingsUpdateListener) {
            transitionListener = (SettingsUpdateListener) context;
        } else {
            throw new IllegalArgumentException("context must implement 'SettingsCallbacks'");
        }
    }

    @Override
    public void onResumeCompat() {
        super.onResumeCompat();
        // A consent dialog restored by the child fragment manager is found by its tag and handed a
        // listener bound to this instance, so the user's answer updates the current preference
        // objects.
        ConsentDialogFragment verboseLoggingDialog = (ConsentDialogFragment) getChildFragmentManager().findFragmentByTag(ConsentDialogFragment.getEnableVerboseLoggingFragmentTag());
        if (verboseLoggingDialog != null && verboseLoggingDialog.getShowsDialog()) {
            verboseLoggingDialog.setUserConsentDialogCallback(new VerboseLoggingConsentListener());
        }

        ConsentDialogFragment obfuscationDialog = (ConsentDialogFragment) getChildFragmentManager().findFragmentByTag(ConsentDialogFragment.getDisableLogObfuscationFragmentTag());
        if (obfuscationDialog != null && obfuscationDialog.getShowsDialog()) {
            obfuscationDialog.setUserConsentDialogCallback(new ObfuscationConsentListener());
        }
    }

    @Override
    public void onViewCreatedCompat(View view, Bundle savedInstanceState) {
        super.onViewCreatedCompat(view, savedInstanceState);
        // Turning off clip-to-padding lets list rows scroll through the edge-to-edge padding
        // applied next instead of being cut off at it.
        getListView().setClipToPadding(false);
        EdgeToEdgeExtKt.applyPaddingForEdgeToEdge(getListView(), true, true);
    }

    @Override
    @Nullable
    public String getTitle() {
        return getString(R.string.advanced_settings_header_title);
    }

    /**
     * True only when the provider singleton exists and reports at least one primary account;
     * bindRefreshPref disables the refresh preference otherwise.
     */
    public final boolean hasMailProvider() {
        MailAppProvider provider = MailAppProvider.getInstance();
        return provider != null && !MailAppProviderExtKt.getPrimaryAccounts(provider).isEmpty();
    }

    /**
     * True if any server config has push enabled; an empty config map yields false because
     * anyMatch on an empty stream is false.
     */
    public final boolean hasEnabledFeatures() {
        return AppComponent.get().policyProvider().getServerConfigs()
                .values()
                .stream()
                .anyMatch(ServerConfig::isPushEnabled);
    }

    /**
     * Reads the checkbox state after the click has toggled it; turning on without storage
     * permission shows a toast and reverts the box without saving anything.
     */
    public final boolean onAttachmentsChanged(Preference pref) {
        boolean isEnabled = attachmentsNewUiPref.isChecked();

        // Only enable if we can support the new attachment UI.
        if (isEnabled && !AppComponent.get().permissionManager().hasStoragePermission(getContext())) {
            Toast.makeText(getActivity(), R.string.debug_enable_storage_permission, Toast.LENGTH_SHORT).show();
            attachmentsNewUiPref.setChecked(false);
        } else {
            settings.setNewAttachmentUiEnabled(isEnabled);
            attachmentsNewUiPref.setChecked(isEnabled);
            // Couples the enterprise preference to this value: it is enabled or disabled with it,
            // unchecked when it goes off, and the stored enterprise flag is reset to false.
            setVerboseLogging(isEnabled);
        }

        // Rereads the stored value, so on the permission-denied path the checkbox matches what was
        // saved, and re-applies the enterprise preference's visibility and state.
        refreshAttachmentsPref();
        return true;
    }

    public final boolean onObfuscationChanged(Preference pref) {
        if (disableObfuscationPref.isChecked()) {
            showObfuscationDialog();
        } else {
            Redactor.setEnabled(false);
            disableObfuscationPref.setChecked(false);
        }
        return true;
    }

    /**
     * Passes the toggled value to applyVerboseLogging, which stores it as the enterprise-content
     * setting and notifies transitionListener when one is set.
     */
    public final boolean onEnterprisePrefChanged(Preference pref) {
        enterprisePref.setChecked(enterprisePref.isChecked());
        applyVerboseLogging(enterprisePref.isChecked());
        return true;
    }

    public final boolean openFeatureFragment(Preference pref) {
        final FeatureFragment featuresFragment = new FeatureFragment();

        parentTransitionController.navigateTo(featuresFragment);

        return true;
    }

    /**
     * Deletion of cached avatar photos runs asynchronously in this fragment's lifecycle scope, and
     * a failure is only logged. The success toast appears as soon as the deletion starts, without
     * waiting for its result.
     */
    public final boolean clearAvatarsCache(Preference pref) {
        final FragmentActivity activity = getActivity();

        if (activity != null) {
            MSGraphUserPhotoDeleter.INSTANCE.deleteMSGraphUserPhotosAsync(LifecycleOwnerKt.getLifecycleScope(this))
                    .exceptionally(e -> {
                        Logger2.error(TAG, "Not able to delete avatars cache" + e.getMessage());
                        return null;
                    });

            Toast.makeText(activity, R.string.advanced_clear_avatars_cache_success, Toast.LENGTH_SHORT).show();
        }

        return true;
    }

    /**
     * Does nothing while detached. Otherwise it persists the restart flag before shutting down the
     * account manager, then System.exit ends the process, so the return after it is never reached.
     */
    public final boolean restartApp(Preference pref) {
        if (getActivity() == null) {
            return true;
        }

        AppComponent.get().appPreferences().setRestartRequested(true);

        AppComponent.get().accountManager().shutdown();
        System.exit(0);
        return true;
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        super.onCreatePreferences(savedInstanceState, rootKey);
        // Must run first so the findPreference lookups below can resolve their keys.
        addPreferencesFromResource(R.xml.advanced_settings);

        refreshPref = findPreference(KEY_REFRESH_SETTINGS);
        bindRefreshPref();

        removeDatabasePref = findPreference(KEY_REMOVE_DATABASE_ACCESS);
        bindDatabaseAccessPref();

        featuresPref = findPreference(KEY_FEATURES);
        bindFeaturesPref(featuresPref);

        clearContactsPref = findPreference(KEY_CLEAR_CONTACTS_CACHE);
        // The weak reference is captured now and read later on a background thread by the
        // contacts-cache click handler.
        bindContactsCachePref(new WeakReference<>(getActivity()));

        clearAvatarsPref = findPreference(KEY_CLEAR_AVATARS_CACHE);
        bindAvatarsCachePref();

        verboseLoggingPref = (CheckBoxPreference)findPreference(KEY_VERBOSE_LOGGING);
        bindVerboseLoggingPref();

        disableObfuscationPref = (CheckBoxPreference)findPreference(KEY_DISABLE_OBFUSCATION);
        bindObfuscationPref();

        attachmentsNewUiPref = (CheckBoxPreference)findPreference(KEY_ATTACHMENTS_NEW_UI);
        bindAttachmentsPref();

        enterprisePref = (CheckBoxPreference)findPreference(KEY_ENTERPRISE_CONTENT);
        bindEnterprisePref();

        // Runs last because it uses both attachmentsNewUiPref and enterprisePref, which are
        // assigned just above.
        refreshAttachmentsPref();
    }

    public final boolean onVerboseLogChanged(Preference pref) {
        if (verboseLoggingPref.isChecked()) {
            showVerboseLoggingDialog();
        } else {
            Logger2.setLoggingEnabled(false);
            verboseLoggingPref.setChecked(false);
        }
        return true;
    }

    public final boolean clearCaches(Preference pref) {
        // Refreshes both settings sources; the application context is passed rather than the
        // fragment's own context.
        Utils.refreshBoxerSettings(getContext().getApplicationContext());
        Utils.refreshSdkSettings();
        return true;
    }

    public final void bindRefreshPref() {
        if (!hasMailProvider()) {
            refreshPref.setEnabled(false);
            return;
        }
        refreshPref.setEnabled(true);
        refreshPref.setOnPreferenceClickListener(this::clearCaches);
    }

    public final void bindAttachmentsPref() {
        attachmentsNewUiPref.setChecked(settings.isNewAttachmentUiEnabled());
        attachmentsNewUiPref.setOnPreferenceClickListener(this::onAttachmentsChanged);
    }

    public final void applyVerboseLogging(boolean isVisible) {
        settings.updateEnterpriseContent(isVisible);
        if (transitionListener != null) {
            transitionListener.onSettingChanged(2);
        }
    }

    public final void bindVerboseLoggingPref() {
        // Hidden when the policy provider reports a managed setup or AccountChecker is
        // unavailable; otherwise the box starts checked only if Logger2 currently allows VERBOSE
        // logs.
        if (AppComponent.get().policyProvider().isManaged() || !AccountChecker.isAvailable(getContext())) {
            verboseLoggingPref.setVisible(false);
            return;
        }
        verboseLoggingPref.setChecked(Logger2.isLoggable(Log.VERBOSE));
        verboseLoggingPref.setOnPreferenceClickListener(this::onVerboseLogChanged);
    }

    public final void bindObfuscationPref() {
        // The reverse of the verbose-logging rule: shown only when policy is managed and at least
        // one server config has push enabled.
        if (!AppComponent.get().policyProvider().isManaged() || !hasEnabledFeatures()) {
            disableObfuscationPref.setVisible(false);
            return;
        }
        disableObfuscationPref.setChecked(Redactor.isEnabled());
        disableObfuscationPref.setOnPreferenceClickListener(this::onObfuscationChanged);
    }

    public final void bindEnterprisePref() {
        refreshEnterpriseState();

        enterprisePref.setOnPreferenceClickListener(this::onEnterprisePrefChanged);
    }

    /**
     * Hidden when capabilities are null or don't allow enterprise content. Otherwise it is shown,
     * checked from the stored setting, and enabled only while the new attachment UI setting is on.
     */
    public final void refreshEnterpriseState() {
        // The console's ALLOW_ENTERPRISE_CONTENT, as the config hands it out (DeviceCapabilities).
        DeviceCapabilities accountSettings = AppComponent.get().accountManager().getCapabilities();

        if (accountSettings == null || !accountSettings.isEnterpriseContentEnabled()) {
            enterprisePref.setVisible(false);
            return;
        }

        enterprisePref.setVisible(true);
        enterprisePref.setChecked(settings.isEnterpriseContentEnabled());
        enterprisePref.setEnabled(settings.isNewAttachmentUiEnabled());
    }

    public final void bindDatabaseAccessPref() {
        // Shown only when policy allows database access and the stored access mode equals 1;
        // clicking it restarts the app through restartApp.
        if (!AppComponent.get().policyProvider().getPolicy().allowsDatabaseAccess() || AppComponent.get().appPreferences().getDatabaseAccessMode() != 1) {
            removeDatabasePref.setVisible(false);
            return;
        }
        removeDatabasePref.setVisible(true);
        removeDatabasePref.setOnPreferenceClickListener(this::restartApp);
    }

    @Keep2
    public void bindFeaturesPref(final Preference featureKeyPref) {
        if (featureKeyPref == null) {
            return;
        }

        featureKeyPref.setOnPreferenceClickListener(this::openFeatureFragment);
    }

    public final void bindContactsCachePref(@NonNull2 final WeakReference<Activity> activityWeakReference) {
        clearContactsPref.setOnPreferenceClickListener(pref -> {

            // Delete all Smart Recipients stored locally.
            AppComponent.get().backgroundExecutor().execute(0, () -> {
                activityWeakReference.get()
                        .getContentResolver()
                        .delete(
                                SmartRecipient.CONTENT_URI,
                                null,
                                null
                        );

                activityWeakReference.get().runOnUiThread(() -> Toast.makeText(
                        activityWeakReference.get(),
                        R.string.advanced_clear_contact_cache_success,
                        Toast.LENGTH_SHORT
                ).show());
            });

            return true;
        });
    }

    @Keep2
    public void bindAvatarsCachePref() {
        clearAvatarsPref.setOnPreferenceClickListener(this::clearAvatarsCache);
    }

    @Keep2
    public void setVerboseLogging(boolean enable) {
        enterprisePref.setEnabled(enable);
        if (!enable) {
            enterprisePref.setChecked(false);
        }
        // Runs on every call, whether enable is true or false.
        settings.updateEnterpriseContent(false);
    }

    @Keep2
    public void refreshAttachmentsPref() {
        attachmentsNewUiPref.setChecked(settings.isNewAttachmentUiEnabled());
        refreshEnterpriseState();
    }

    /**
     * Show the alert dialog for the verbose logging preference.
     */
    @Keep2
    public void showVerboseLoggingDialog() {
        // An existing dialog found by tag is reused and given the new listener, so a second copy
        // is never stacked. A new one is shown under the same tag that onResumeCompat searches
        // for.
        ConsentDialogFragment verboseLoggingDialog = (ConsentDialogFragment) getChildFragmentManager().findFragmentByTag(ConsentDialogFragment.getEnableVerboseLoggingFragmentTag());

        ConsentDialogFragment.UserConsentDialogCallback consentListener = new VerboseLoggingConsentListener();
        if (verboseLoggingDialog != null) {
            verboseLoggingDialog.setUserConsentDialogCallback(consentListener);
        } else {
            ConsentDialogFragment.Companion.newInstance(ConsentDialogType.ENABLE_VERBOSE_LOGGING, consentListener)
                    .show(getChildFragmentManager(), ConsentDialogFragment.getEnableVerboseLoggingFragmentTag());
        }
    }

    /**
     * Show the alert dialog for the obfuscation preference.
     */
    @Keep2
    public void showObfuscationDialog() {
        ConsentDialogFragment obfuscationDialog = (ConsentDialogFragment) getChildFragmentManager().findFragmentByTag(ConsentDialogFragment.getDisableLogObfuscationFragmentTag());

        ConsentDialogFragment.UserConsentDialogCallback consentListener = new ObfuscationConsentListener();
        if (obfuscationDialog != null) {
            obfuscationDialog.setUserConsentDialogCallback(consentListener);
        } else {
            ConsentDialogFragment.Companion.newInstance(ConsentDialogType.DISABLE_LOG_OBFUSCATION, consentListener)
                    .show(getChildFragmentManager(), ConsentDialogFragment.getDisableLogObfuscationFragmentTag());
        }
    }
    
    
    /**
     * Being an inner class, it reaches the fragment's current preference fields. The null checks
     * still let it set Logger2 when the checkbox field is unset. Cancel turns logging off and
     * unchecks the box; confirm turns it on and checks it.
     */
    public class VerboseLoggingConsentListener implements ConsentDialogFragment.UserConsentDialogCallback {

        @Override
        public void onCancelled() {
            Logger2.setLoggingEnabled(false);
            if (verboseLoggingPref != null) {
                verboseLoggingPref.setChecked(false);
            }
        }

        @Override
        public void onConfirmed() {
            Logger2.setLoggingEnabled(true);
            if (verboseLoggingPref != null) {
                verboseLoggingPref.setChecked(true);
            }
        }
    }

    /**
     * Cancel calls Redactor.setEnabled(false) and unchecks the box; confirm calls
     * Redactor.setEnabled(true) and checks it. The checkbox is touched only when its field is set.
     */
    public class ObfuscationConsentListener implements ConsentDialogFragment.UserConsentDialogCallback {

        @Override
        public void onCancelled() {
            Redactor.setEnabled(false);
            if (disableObfuscationPref != null) {
                disableObfuscationPref.setChecked(false);
            }
        }

        @Override
        public void onConfirmed() {
            Redactor.setEnabled(true);
            if (disableObfuscationPref != null) {
                disableObfuscationPref.setChecked(true);
            }
        }
    }
}

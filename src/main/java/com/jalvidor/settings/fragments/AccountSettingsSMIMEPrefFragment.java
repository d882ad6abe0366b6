/*
 * Shows and edits one account's S/MIME settings: a master switch plus signing and encryption
 * entries whose summaries give the certificate count and the on/off state. On start, if no
 * certificate lists are held yet, a task-queue job restores two copies of the account, one edited
 * here and one kept as the stored baseline. That job also builds entries for the aliases already
 * chosen, fetches the available signing and encryption certificates and auto-selects defaults; its
 * success callback then refreshes the preferences and removes the spinner. The master switch only
 * edits the working copy. On destroy outside a configuration change, the selection is reconciled
 * with the switch, compared with the baseline and saved in the background if anything differs.
 */
package com.jalvidor.settings.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;
import androidx.annotation.WorkerThread;
import androidx.preference.Preference;
import androidx.preference.SwitchPreference;

import com.jalvidor.email.R;
import com.jalvidor.email.service.EmailBodyFetchService;
import com.jalvidor.email.smime.CertificateAlias;
import com.jalvidor.email.smime.storage.CertificateManager;
import com.jalvidor.emailcommon.provider.Account;
import com.jalvidor.core.smime.AccountCertificateStore;
import com.jalvidor.core.smime.certificates.CertificateEntry;
import com.jalvidor.core.smime.certificates.CertificateEntryFactory;
import app.di4.AppComponent;

import app.task.FullCallback;

import java.security.cert.X509Certificate;
import java.util.List;

/**
 * This class handles the S/MIME related settings for the current account.
 */
public class AccountSettingsSMIMEPrefFragment extends AbstractPreferenceFragmentCompat
        implements Preference.OnPreferenceClickListener {

    /**
     * Keys of the preferences inflated from the account S/MIME XML resource.
     */
    public static final String MASTER_SWITCH_KEY       = "smime_master_switch";
    public static final String SIGN_PREFERENCE_KEY     = "sign_preference";
    public static final String ENCRYPT_PREFERENCE_KEY  = "encrypt_preference";
    /**
     * Argument key written by newInstance and read in handleOnCreate.
     */
    @VisibleForTesting public static final String ACCOUNT_ID_KEY = "account_id";
    /**
     * Saved-state keys for the working and baseline account copies.
     */
    public static final String ACCOUNT_KEY             = "keyAccount";
    public static final String ACTUAL_ACCOUNT_KEY      = "keyActualAccount";

    public SwitchPreference smimeMasterSwitch;
    public Preference signPreference;
    public Preference encryptPreference;

    /**
     * Selected certificates, null until built from the account's alias or picked by
     * resolveSelectedCertificates.
     */
    public CertificateEntry signCertificate;
    public CertificateEntry encryptCertificate;

    /**
     * Available certificates for the account's address; handleOnStart treats both being null as
     * "not loaded yet", and they stay null when the account cannot be restored.
     */
    public List<CertificateEntry> signCertificates;
    public List<CertificateEntry> encryptCertificates;

    /**
     * Preferred by auto-selection, but only while isValid() holds.
     */
    public CertificateEntry defaultSignCertificate;
    public CertificateEntry defaultEncryptCertificate;

    public Context context;
    public long accountId;
    /**
     * account is the working copy changed by this screen; actualAccount is the stored state, used
     * as the baseline by hasAccountChanged and reconcileCertificateSelection.
     */
    public Account account;
    public Account actualAccount;
    /**
     * Full-size spinner overlay added in handleOnCreateView and removed once loading ends.
     */
    public FrameLayout progressContainer;

    /**
     * Summary used when no signing certificate is selected. With n > 0 it picks the plural form
     * for n and fills in the on/off label and n, so 3 certificates gives the quantity-3 form; with
     * 0 it formats the "no certificate available" string with the label only.
     */
    @VisibleForTesting
    public String getSignSummary(int numberOfCertificates, @NonNull Context context, @NonNull Account account) {
        if (numberOfCertificates != 0) {
            return context.getResources()
                          .getQuantityString(R.plurals.smime_settings_no_selected_cert_label,
                                             numberOfCertificates,
                                             account.isSignEnabled() ? getString(R.string.smime_on) : getString(R.string.smime_off), numberOfCertificates);
        } else {
            return String.format(getString(R.string.smime_settings_no_certificate_available),
                                 account.isSignEnabled() ? getString(R.string.smime_on) : getString(R.string.smime_off));
        }
    }

    /**
     * Same as getSignSummary, but the on/off label comes from the account's encryption flag.
     */
    @VisibleForTesting
    public String getEncryptSummary(int numberOfCertificates, @NonNull Context context, @NonNull Account account) {
        if (numberOfCertificates != 0) {
            return context.getResources()
                          .getQuantityString(R.plurals.smime_settings_no_selected_cert_label,
                                             numberOfCertificates,
                                             account.isEncryptEnabled() ? getString(R.string.smime_on) : getString(R.string.smime_off), numberOfCertificates);
        } else {
            return String.format(getString(R.string.smime_settings_no_certificate_available),
                                 account.isEncryptEnabled() ? getString(R.string.smime_on) : getString(R.string.smime_off));
        }
    }

    /**
     * Picks a signing and an encryption certificate when none is selected yet, preferring the
     * default certificate if it is valid, and turns the matching option on.
     */
    private void resolveSelectedCertificates() {
        // resolve signing certificate.
        if (signCertificate == null && signCertificates != null && !signCertificates.isEmpty()) {
            // Use default certificate if valid, else let the certificate manager pick one.
            if (defaultSignCertificate != null && defaultSignCertificate.isValid()) {
                signCertificate = defaultSignCertificate;
            } else {
                // selectCertificate may yield null, so the account is only updated under the null
                // check below.
                signCertificate = CertificateManager.selectCertificate(signCertificates);
            }
            if (signCertificate != null) {
                // Writing the alias and turning signing on in the working copy makes it differ
                // from the baseline, so the choice is saved when the screen closes.
                account.setSignCertificateAlias(signCertificate.getAlias());
                account.setSignEnabled(true);
            }
        }

        // resolve encryption certificate.
        if (encryptCertificate == null && encryptCertificates != null && !encryptCertificates.isEmpty()) {
            // Use default certificate if valid, else let the certificate manager pick one.
            if (defaultEncryptCertificate != null && defaultEncryptCertificate.isValid()) {
                encryptCertificate = defaultEncryptCertificate;
            } else {
                encryptCertificate = CertificateManager.selectCertificate(encryptCertificates);
            }
            if (encryptCertificate != null) {
                // Same as for signing: the auto-selected encryption alias and flag go into the
                // working copy only.
                account.setEncryptCertificateAlias(encryptCertificate.getAlias());
                account.setEncryptEnabled(true);
            }
        }
    }

    /**
     * Check if the user has changed or resolved anything which requires the account to be saved.
     * */
    private boolean hasAccountChanged() {
        // False when either copy is null, so nothing is saved unless both accounts were loaded;
        // aliases go through aliasesEqual because either side may be null.
        return (actualAccount != null && account != null &&
                (actualAccount.isSmimeEnabled() != account.isSmimeEnabled()
                        || actualAccount.isEncryptEnabled() != account.isEncryptEnabled()
                        || actualAccount.isSignEnabled() != account.isSignEnabled()
                        || !aliasesEqual(actualAccount.getSignCertificateAlias(), account.getSignCertificateAlias())
                        || !aliasesEqual(actualAccount.getEncryptCertificateAlias(), account.getEncryptCertificateAlias())
                        || (actualAccount.isSmimeRequired() != account.isSmimeRequired()))
        );
    }

    /**
     * Remove the progress spinner
     */
    private void removeProgressView() {
        // The view is null once it has been destroyed, and the container is null if no view was
        // ever created.
        final ViewGroup view = (ViewGroup) getView();
        if (view != null && progressContainer != null) {
            view.removeView(progressContainer);
        }
    }

    /**
     * Captures the application context on the calling thread, then runs loadAccountAndCertificates
     * as a task-queue job that returns null. Both callbacks return early when the fragment is no
     * longer added, so they never touch preferences or the fragment manager after detach. A
     * failure shows a toast and leaves the screen by popping the back stack.
     */
    private void loadCertificatesAsync() {
        final Context appContext = getActivity().getApplicationContext();
        AppComponent.get().getTaskQueue().submit(0, () -> {
            loadAccountAndCertificates(appContext);
            return null;
        }).addCallback(new FullCallback<Void>() {
            @Override
            public void onSuccess(Void result) {
                if (!isAdded()) {
                    return;
                }
                updatePreferenceState();
                removeProgressView();
            }

            @Override
            public void onFailure(Exception exception) {
                if (!isAdded()) {
                    return;
                }
                Toast.makeText(getActivity(), R.string.smime_could_not_load_certificates, Toast.LENGTH_SHORT).show();
                getFragmentManager().popBackStackImmediate();
            }
        });
    }


    /**
     * Runs with the application context because it is called from onDestroy. The job persists the
     * working account, stores its sign and encrypt certificate info under its id, and only after
     * that notifies EmailBodyFetchService that S/MIME settings changed.
     */
    private void saveAccountAsync() {
        final Context applicationContext = context.getApplicationContext();
        AppComponent.get().getTaskQueue().execute(0, () -> {
            account.save(applicationContext);

            AccountCertificateStore accountCertificateStore = AppComponent.get().getAccountCertificateStore();
            accountCertificateStore.saveSignCertificateInfo(account.id, account.signCertificateInfo);
            accountCertificateStore.saveEncryptCertificateInfo(account.id, account.encryptCertificateInfo);

            EmailBodyFetchService.onSmimeSettingsChanged(applicationContext, accountId);
        });
    }

    /**
     * Refreshes the switch, enabled states and summaries from the loaded state. With no account,
     * only the master switch is touched: it is unchecked and disabled.
     */
    private void updatePreferenceState() {

        if (account == null) {
            smimeMasterSwitch.setChecked(false);
            smimeMasterSwitch.setEnabled(false);
            return;
        }

        smimeMasterSwitch.setChecked(account.isSmimeEnabled());

        // the master switch can only be used once a certificate alias is set.
        final CertificateAlias signAlias = account.getSignCertificateAlias();
        final CertificateAlias encryptAlias = account.getEncryptCertificateAlias();
        // For example, an account with only an encryption alias still gets a usable switch.
        smimeMasterSwitch.setEnabled(signAlias != null || encryptAlias != null);

        // enable the sign preference only if sign certificates are available.
        signPreference.setEnabled(signCertificates != null && signCertificates.size() > 0);

        // enable the encrypt preference only if encrypt certificates are available.
        encryptPreference.setEnabled(encryptCertificates != null && encryptCertificates.size() > 0);

        // update the number of certificates.
        final int numberOfValidCertificates = signCertificates != null ? signCertificates.size() : 0;
        if (signCertificate != null) {
            final String message = context.getResources()
                                          .getQuantityString(R.plurals.smime_settings_selected_cert_label,
                                                             numberOfValidCertificates,
                                                             account.isSignEnabled() ? getString(R.string.smime_on) : getString(R.string.smime_off), numberOfValidCertificates);
            signPreference.setSummary(message);
        } else {
            signPreference.setSummary(getSignSummary(numberOfValidCertificates, context, account));
        }

        // Mirrors the signing summary logic for the encryption list and flag.
        final int numberOfEncryptCertificates = encryptCertificates != null ? encryptCertificates.size() : 0;
        if (encryptCertificate != null) {
            final String message = context.getResources()
                                          .getQuantityString(R.plurals.smime_settings_selected_cert_label,
                                                             numberOfEncryptCertificates,
                                                             account.isEncryptEnabled() ? getString(R.string.smime_on) : getString(R.string.smime_off), numberOfEncryptCertificates);
            encryptPreference.setSummary(message);
        } else {
            encryptPreference.setSummary(getEncryptSummary(numberOfEncryptCertificates, context, account));
        }
    }

    /**
     * Called from onDestroy just before hasAccountChanged, and dereferences account and
     * actualAccount without checks. Order matters: aliases are dropped first so the next checks
     * can turn off the flags they leave without an alias. For example, with the switch off and an
     * auto-selected signing alias the stored account lacks, the alias is cleared, signing is
     * disabled, and the alias gets no save.
     */
    private void reconcileCertificateSelection() {

        // with the master switch off, drop selected aliases the stored account doesn't have.
        if (!smimeMasterSwitch.isChecked() && actualAccount.getSignCertificateAlias() == null) {
            account.setSignCertificateAlias(null);
        }
        if (!smimeMasterSwitch.isChecked() && actualAccount.getEncryptCertificateAlias() == null) {
            account.setEncryptCertificateAlias(null);
        }

        // turn signing off when no signing certificate is selected.
        if (account.isSignEnabled() && account.getSignCertificateAlias() == null) {
            account.setSignEnabled(false);
        }

        // turn encryption off when no encryption certificate is selected.
        if (account.isEncryptEnabled() && account.getEncryptCertificateAlias() == null) {
            account.setEncryptEnabled(false);
        }

        // if both signing and encryption are off, turn off the master switch.
        if (smimeMasterSwitch.isChecked() && !account.isEncryptEnabled() && !account.isSignEnabled()) {
            // Both the switch and the working copy are turned off, so the saved state matches what
            // was shown.
            smimeMasterSwitch.setChecked(false);
            account.setSmimeEnabled(false);
        }

    }

    /**
     * This will load the account and its certificates.
     */
    @WorkerThread
    private void loadAccountAndCertificates(@NonNull Context context) {
        CertificateManager certificateManager = AppComponent.get().getCertificateManager();
        if (account == null) {
            account = Account.restoreAccountWithId(context, accountId);
        }

        if (actualAccount == null) {
            actualAccount = Account.restoreAccountWithId(context, accountId);
        }
        if (account != null && (account.getSignCertificateAlias() != null || account.getEncryptCertificateAlias() != null)) {
            if (signCertificate == null && account.getSignCertificateAlias() != null) {
                final CertificateAlias signCertificateAlias = account.getSignCertificateAlias();
                X509Certificate certificate = certificateManager.getCertByAlias(accountId, signCertificateAlias);
                if (CertificateAlias.isValid(signCertificateAlias) && certificate != null) {
                    signCertificate = CertificateEntryFactory.create(getActivity(), account.getEmailAddress(), account.getSignCertificateAlias(),
                                                                 certificate, accountId, account.certificateSource);
                }
            }

            if (encryptCertificate == null && account.getEncryptCertificateAlias() != null) {
                final CertificateAlias encryptCertificateAlias = account.getEncryptCertificateAlias();
                X509Certificate certificate = certificateManager.getCertByAlias(accountId, encryptCertificateAlias);
                if (CertificateAlias.isValid(encryptCertificateAlias) && certificate != null) {
                    encryptCertificate = CertificateEntryFactory.create(getActivity(), account.getEmailAddress(),
                                                                         account.getEncryptCertificateAlias(), certificate, accountId, account.certificateSource);
                }
            }
        }

        if (account == null) {
            return;
        }

        // Fetch the available certificates and the default encryption certificate.
        signCertificates = certificateManager.getSigningCertificates(account.id, account.getEmailAddress());
        encryptCertificates = certificateManager.getEncryptionCertificates(account.id, account.getEmailAddress());

        // The manager chooses the default encryption certificate from the fetched list.
        defaultEncryptCertificate = certificateManager.getDefaultCertificate(encryptCertificates);

        // the first default certificate in the signing list becomes the default signing certificate.
        for(CertificateEntry cert : signCertificates) {
            // A default signing certificate already held from an earlier load is kept.
            if (cert.isDefault() && defaultSignCertificate == null) {
                defaultSignCertificate = cert;
                break;
            }
        }

        // Automatically select the signing and encrypt certificates if null
        // and there was no previous selection.
        resolveSelectedCertificates();
    }

    /**
     * Loads only when neither list has been fetched yet; otherwise the lists from an earlier load
     * are reused and only the UI is refreshed.
     */
    @Override
    public void handleOnStart() {
        super.handleOnStart();
        if (encryptCertificates == null && signCertificates == null) {
            loadCertificatesAsync();
        } else {
            // Certificates are already loaded, so only refresh the preferences.
            updatePreferenceState();
            removeProgressView();
        }
    }

    /**
     * Null-safe accessors that return null until an account is loaded.
     */
    public @Nullable CertificateAlias getEncryptAlias() {
        return account == null ? null : account.getEncryptCertificateAlias();
    }

    public @Nullable CertificateAlias getSignAlias() {
        return account == null ? null : account.getSignCertificateAlias();
    }

    public @Nullable Account getAccount() {
        return account;
    }

    @Override
    @Nullable
    public String getTitle() {
        return getString(R.string.account_settings_smime_label);
    }

    /**
     * Only the master switch gets the click listener. The cast requires the XML entry with that
     * key to be a SwitchPreference.
     */
    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        super.onCreatePreferences(savedInstanceState, rootKey);
        addPreferencesFromResource(R.xml.account_smime_settings_preferences);
        smimeMasterSwitch = (SwitchPreference) findPreference(MASTER_SWITCH_KEY);
        signPreference = findPreference(SIGN_PREFERENCE_KEY);
        encryptPreference = findPreference(ENCRYPT_PREFERENCE_KEY);
        smimeMasterSwitch.setOnPreferenceClickListener(this);
    }

    /**
     * On a configuration change the recreated fragment carries the edits through
     * onSaveInstanceState, so nothing is reconciled or saved here. The toast appears right away,
     * before the background save has run.
     */
    @Override
    public void onDestroy() {
        // Unless only the configuration changes, make the certificate state
        // match the master switch and save any changes.
        if (!getActivity().isChangingConfigurations()) {
            reconcileCertificateSelection();
            if (hasAccountChanged()) {
                saveAccountAsync();
                Toast.makeText(getActivity(), R.string.smime_settings_saved, Toast.LENGTH_SHORT).show();
            }
        }
        super.onDestroy();
    }

    /**
     * Only the master switch key is handled; any other key returns false so the click is not
     * consumed.
     */
    @Override
    public boolean onPreferenceClick(Preference preference) {
        String key = preference.getKey();
        switch (key) {
            case MASTER_SWITCH_KEY:
                final SwitchPreference switchPreference = (SwitchPreference) preference;
                // By the time the click listener runs, the switch already holds its new state, so
                // a checked switch is titled "turn off".
                switchPreference.setTitle(switchPreference.isChecked() ? R.string.smime_turn_off : R.string.smime_turn_on);
                // Save master switch state.
                account.setSmimeEnabled(switchPreference.isChecked());
                return true;
        }
        return false;
    }

    /**
     * Both copies are parcelled so a recreated fragment keeps the edits and the baseline;
     * handleOnCreate reads them back.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable(ACCOUNT_KEY, account);
        outState.putParcelable(ACTUAL_ACCOUNT_KEY, actualAccount);
    }

    /**
     * accountId comes from the arguments set by newInstance (Bundle.getLong yields 0 when the key
     * is absent). Restored accounts are left alone by loadAccountAndCertificates, which restores
     * only missing copies.
     */
    @Override
    public void handleOnCreate(Bundle savedInstanceState) {
        super.handleOnCreate(savedInstanceState);
        context = getContext();
        accountId = getArguments().getLong(ACCOUNT_ID_KEY);
        if (savedInstanceState != null) {
            account = savedInstanceState.getParcelable(ACCOUNT_KEY);
            actualAccount = savedInstanceState.getParcelable(ACTUAL_ACCOUNT_KEY);
        }
        setHasOptionsMenu(true);
    }

    /**
     * @param accountId The id of the account corresponding to the certificate settings
     * @return A new instance of this fragment
     */
    @NonNull
    public static AccountSettingsSMIMEPrefFragment newInstance(long accountId) {
        final AccountSettingsSMIMEPrefFragment accountSettingsSMIMEPrefFragment = new AccountSettingsSMIMEPrefFragment();
        // Capacity 1 fits the single account-id argument.
        final Bundle args = new Bundle(1);
        args.putLong(AccountSettingsSMIMEPrefFragment.ACCOUNT_ID_KEY, accountId);
        accountSettingsSMIMEPrefFragment.setArguments(args);
        return accountSettingsSMIMEPrefFragment;
    }

    /**
     * The parent's view is cast to ViewGroup so the spinner overlay can be added on each view
     * creation.
     */
    @Override
    public View handleOnCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = super.handleOnCreateView(inflater, container, savedInstanceState);
        addProgressView((ViewGroup) view);
        return view;
    }

    /**
     * Adds a centered progress spinner covering the container.
     */
    private void addProgressView(@NonNull ViewGroup container) {
        // The overlay is added last and spans the whole container, so it covers the preference
        // list; the field keeps it for removeProgressView.
        progressContainer = new FrameLayout(container.getContext());

        final FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;

        final ProgressBar loadingPanel = new ProgressBar(container.getContext());
        progressContainer.addView(loadingPanel, layoutParams);

        final ViewGroup.LayoutParams containerParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        container.addView(progressContainer, containerParams);
    }

    /** Return true if both are null, false if only one is. Otherwise delegate to equals(). */
    private boolean aliasesEqual(@Nullable CertificateAlias left, @Nullable CertificateAlias right) {
        if (left == null && right == null) { return true; }
        if (left == null || right == null) { return false; }
        return left.equals(right);
    }
}

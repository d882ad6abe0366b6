/*
 * Settings screen for one account's S/MIME signing and encryption certificates. It edits a working
 * Account copy, account, while actualAccount holds the stored state, and both copies survive
 * recreation through the saved-instance bundle. On start, reloadCertificates runs loadCertificates
 * on the task executor to fill the candidate lists and selected holders and to auto-assign
 * defaults; updateUi then sets the switch and summaries. Clicks go either to the master switch or
 * to launchCertPicker, and selections come back through CertInstallPresenter into
 * onCertificateSelected, which reloads. On final teardown, normalizeAccountState tidies the
 * working copy, and saveSettings persists it if hasChanges finds a difference.
 */
package settings.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.preference.Preference;
import androidx.preference.SwitchPreference;

import com.jalvidor.email.R;
import com.jalvidor.email.service.EmailBodyFetchService;
import com.jalvidor.email.smime.CertificateAlias;
import com.jalvidor.email.smime.SmimeCertSlot;
import com.jalvidor.email.smime.storage.CertUtility;
import com.jalvidor.email.smime.storage.CertificateManager;
import com.jalvidor.emailcommon.provider.Account;

import java.security.cert.X509Certificate;
import java.util.List;

import app.di4.AppComponent;
import app.extensions.EdgeToEdgeExtKt;
import annotation2.Annotated;
import annotation2.Keep2;
import annotation2.NonNull2;
import annotation2.Nullable;
import smime.CertInstallPresenter;
import smime.MdmPolicyUtils;
import smime.ProgressOverlay;
import smime.SmimeCertChooser;
import smime.SmimePreferenceStorage;
import smime.certificates.CertificateRecord;

public class SmimeSettingsFragment extends SettingsFragment
        implements Preference.OnPreferenceClickListener {

    public static final String SMIME_PREF_NAME = "SMIMEPref";

    public static final String MASTER_SWITCH_KEY = "smime_master_switch";
    public static final String SIGN_PREFERENCE_KEY = "sign_preference";
    public static final String ENCRYPT_PREFERENCE_KEY = "encrypt_preference";

    /**
     * Argument key for the account id, written by newInstance and read back in onCreateCompat.
     */
    @Keep2
    public static final String ACCOUNT_ID_KEY = "account_id";
    /**
     * Bundle keys under which onSaveInstanceState stores the working and stored account copies;
     * onCreateCompat restores them.
     */
    public static final String KEY_ACCOUNT = "keyAccount";
    public static final String KEY_ACTUAL_ACCOUNT = "keyActualAccount";

    /**
     * Certificates found for this account's address by loadCertificates. They stay null until the
     * first load finishes, which onStartCompat uses to decide whether to load. They are not kept
     * in the instance state, so a recreated fragment loads them again.
     */
    @Keep2
    public List<CertificateRecord> signingCandidates;
    @Keep2
    public List<CertificateRecord> encryptionCandidates;
    /**
     * Defaults used by assignDefaultCertificates. The encryption one comes from selectBestCert,
     * and the signing one is the first preferred signing candidate.
     */
    public CertificateRecord defaultSigningCert;
    public CertificateRecord defaultEncryptionCert;

    /**
     * Read from the arguments and used for certificate lookups and reprocessing. The aliases saved
     * in SmimePreferenceStorage are keyed by account.id instead.
     */
    public long accountId;
    /**
     * Working copy that every setter call in this fragment changes.
     */
    @Keep2
    public Account account;
    /**
     * Copy of the account as stored when the screen opened; nothing here calls a setter on it.
     * hasChanges and normalizeAccountState compare the working copy against it.
     */
    @Keep2
    public Account actualAccount;

    @Keep2
    public SwitchPreference masterSwitch;
    @Keep2
    public Preference signPreference;
    @Keep2
    public Preference encryptPreference;

    @Keep2
    public Context context;

    /**
     * Entries for the certificate currently chosen for each slot. Null means none is chosen yet or
     * the entry must be rebuilt, which onCertificateSelected forces by clearing it.
     */
    @Keep2
    public CertificateRecord signingCertHolder;
    @Keep2
    public CertificateRecord encryptionCertHolder;

    /**
     * Created lazily by getCertificateController, so read it through that getter.
     */
    @Keep2
    public CertInstallPresenter certificateController;
    /**
     * Overlay shown over the list from view creation until a certificate load ends or cached
     * results are shown again.
     */
    public final ProgressOverlay certificatePresenter = new ProgressOverlay();

    @NonNull2
    public static SmimeSettingsFragment newInstance(final long accountId) {
        final SmimeSettingsFragment fragment = new SmimeSettingsFragment();
        Bundle args = new Bundle(1);
        args.putLong(ACCOUNT_ID_KEY, accountId);

        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Brings the flags in line with the aliases just before saving. With the master switch off, an
     * alias the stored copy did not have, such as one picked by assignDefaultCertificates, is
     * dropped. A flag whose alias is null is then switched off, and a switch left on with both
     * flags off is turned off along with signing. Example: the stored copy has no aliases, the
     * load assigns a signing alias and the switch stays off; the alias is cleared and
     * isSmimeEncryptionActive becomes false.
     */
    @Keep2
    public void normalizeAccountState() {
        // A null masterSwitch counts as not off, so no alias is cleared and the last check is
        // skipped.
        final boolean masterOff =
                masterSwitch != null && !masterSwitch.isChecked();

        if (masterOff && actualAccount.getSmimeSigningAlias() == null) {
            account.setSmimeSigningAlias(null);
        }

        if (masterOff && actualAccount.getSmimeEncryptAlias() == null) {
            account.setSmimeEncryptAlias(null);
        }

        if (account.isSmimeEncryptionActive() && account.getSmimeSigningAlias() == null) {
            account.setSmimeEncryptionEnabled(false);
        }

        if (account.isSmimeAlwaysEncrypt() && account.getSmimeEncryptAlias() == null) {
            account.setSmimeAlwaysEncrypt(false);
        }

        if (masterSwitch != null
                && masterSwitch.isChecked()
                && !account.isSmimeAlwaysEncrypt()
                && !account.isSmimeEncryptionActive()) {
            masterSwitch.setChecked(false);
            account.setSmimeSigningEnabled(false);
        }
    }

    @Override
    public void onCreateCompat(final Bundle savedInstanceState) {
        super.onCreateCompat(savedInstanceState);

        // Kept for building summaries and, through its application context, for saveSettings.
        context = getContext();
        accountId = getArguments().getLong(ACCOUNT_ID_KEY);

        // Restoring both copies here makes loadCertificates keep the unsaved edits instead of
        // reading the account again.
        if (savedInstanceState != null) {
            account = savedInstanceState.getParcelable(KEY_ACCOUNT);
            actualAccount = savedInstanceState.getParcelable(KEY_ACTUAL_ACCOUNT);
        }

        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateViewCompat(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        final View view = super.onCreateViewCompat(inflater, container, savedInstanceState);

        // The overlay is attached to the preference view at once, so it covers the list until
        // onStartCompat or a finished load hides it.
        certificatePresenter.show((ViewGroup) view);

        return view;
    }

    @Override
    public void onStartCompat() {
        super.onStartCompat();

        // Both lists null means no load has finished in this instance. Otherwise the cached
        // results are shown again without a new background load.
        if (encryptionCandidates == null && signingCandidates == null) {
            reloadCertificates();
        } else {
            updateUi();
            certificatePresenter.hide();
        }
    }

    @Override
    public void onViewCreatedCompat(final View view, final Bundle savedInstanceState) {
        super.onViewCreatedCompat(view, savedInstanceState);
        getListView().setClipToPadding(false);
        EdgeToEdgeExtKt.applyPaddingForEdgeToEdge(getListView(), true, true);
        // Called for each new view, passing that view's lifecycle owner.
        getCertificateController().observeState(getViewLifecycleOwner());
    }
    @Override
    @Nullable
    public String getTitle() {
        return getString(R.string.account_settings_smime_label);
    }

    @Nullable
    public Account getAccount() {
        return account;
    }

    /**
     * Summary for the encryption row when no certificate is selected. With candidates, the plural
     * resource receives the on or off label for isSmimeAlwaysEncrypt and the count; for example, 2
     * candidates give quantity 2 with arguments (on, 2). With no candidates, the no-certificate
     * string is formatted with only the on or off label.
     */
    @Keep2
    public String getEncryptionSummary(final int certCount,
                                       @NonNull2 final Context context,
                                       @NonNull2 final Account account) {
        return certCount != 0 ? context.
                getResources().
                getQuantityString(R.plurals.smime_settings_no_selected_cert_label,
                        certCount,
                        account.isSmimeAlwaysEncrypt() ? getString(R.string.smime_on): getString(R.string.smime_off),
                        certCount) :

                String.format(getString(R.string.smime_settings_no_certificate_available),
                        account.isSmimeAlwaysEncrypt() ? getString(R.string.smime_on): getString(R.string.smime_off));
    }

    /**
     * Get the encryption alias setting. Will return null if no account is loaded
     *
     * @return  CertificateAlias or Null
     */
    @Nullable
    public CertificateAlias getEncryptionAlias() {
        return account == null ? null : account.getSmimeEncryptAlias();
    }

    /**
     * Builds the controller on first use and returns the same instance afterwards. It is given a
     * supplier of the working account, the shared overlay and a callback into
     * onCertificateSelected.
     */
    @NonNull2
    public final CertInstallPresenter getCertificateController() {
        if (certificateController == null) {
            SmimeSettingsFragment fragment = this;
            certificateController = CertInstallPresenter.create(
                this,
                () -> fragment.getAccountForPicker(),
                certificatePresenter,
                (slot, selectedAlias) -> fragment.onCertificateSelected(slot, selectedAlias)
            );
        }

        return certificateController;
    }

    /**
     * Guards every comparison between the two copies. It is false until both copies are restored
     * or loaded.
     */
    @Keep2
    public boolean hasBothAccounts() {
        return account != null && actualAccount != null;
    }

    /**
     * Stores the chosen alias for the slot and turns on that slot's flag:
     * setSmimeEncryptionEnabled for SIGNING, setSmimeAlwaysEncrypt for any other slot. It also
     * enables master signing, then clears the matching holder so that reloadCertificates rebuilds
     * it from the new alias instead of keeping the old entry.
     */
    @Keep2
    public void onCertificateSelected(@NonNull2 SmimeCertSlot slot, @NonNull2 CertificateAlias selectedAlias) {
        if (slot == SmimeCertSlot.SIGNING) {
            account.setSmimeSigningAlias(selectedAlias);
            account.setSmimeEncryptionEnabled(true);
            signingCertHolder = null;
        } else {
            account.setSmimeEncryptAlias(selectedAlias);
            account.setSmimeAlwaysEncrypt(true);
            encryptionCertHolder = null;
        }

        account.setSmimeSigningEnabled(true);
        reloadCertificates();
    }

    /**
     * Get the signing certificate alias from the account object
     *
     * @return  CertificateAlias or Null
     */
    @Nullable
    public CertificateAlias getSigningAlias() {
        return account == null ? null : account.getSmimeSigningAlias();
    }

    /**
     * @param preference preference that was clicked
     * @return true if the click was handled, false if not
     */
    @Override
    public boolean onPreferenceClick(final Preference preference) {
        switch (preference.getKey()) {
            case MASTER_SWITCH_KEY:
                // The switch has already toggled when the click listener runs, so isChecked is the
                // new state. The title offers the opposite action, and the signing flag follows
                // the switch.
                final SwitchPreference switchPreference = (SwitchPreference) preference;
                switchPreference.setTitle(switchPreference.isChecked() ? R.string.smime_turn_off : R.string.smime_turn_on);
                account.setSmimeSigningEnabled(switchPreference.isChecked());

                return true;

            // The certificate rows return whatever launchCertPicker returns, so a false result
            // leaves the click unhandled.
            case SIGN_PREFERENCE_KEY:
                return launchCertPicker(SmimeCertSlot.SIGNING, getSigningAlias());

            case ENCRYPT_PREFERENCE_KEY:
                return launchCertPicker(SmimeCertSlot.ENCRYPTION, getEncryptionAlias());

            default: return false;
        }
    }

    /**
     * Same shape as getEncryptionSummary, except that the on or off label follows
     * isSmimeEncryptionActive.
     */
    @Keep2
    public String getSigningSummary(final int certCount,
                                    @NonNull2 final Context context,
                                    @NonNull2 final Account account) {
        return certCount != 0 ? context.
                getResources().
                getQuantityString(R.plurals.smime_settings_no_selected_cert_label,
                        certCount,
                        account.isSmimeEncryptionActive() ? getString(R.string.smime_on): getString(R.string.smime_off),
                        certCount) :

                String.format(getString(R.string.smime_settings_no_certificate_available),
                        account.isSmimeEncryptionActive() ? getString(R.string.smime_on): getString(R.string.smime_off));
    }

    /**
     * True when any of the six S/MIME fields differ between the stored and working copies. Aliases
     * are compared through aliasEquals, so two nulls count as equal. Without both copies there is
     * nothing to compare, and nothing is saved.
     */
    @Keep2
    public boolean hasChanges() {
        if (!hasBothAccounts()) {
            return false;
        }

        return actualAccount.isSmimeSigningEnabled() != account.isSmimeSigningEnabled()
                || actualAccount.isSmimeAlwaysEncrypt() != account.isSmimeAlwaysEncrypt()
                || actualAccount.isSmimeEncryptionActive() != account.isSmimeEncryptionActive()
                || !aliasEquals(actualAccount.getSmimeSigningAlias(), account.getSmimeSigningAlias())
                || !aliasEquals(actualAccount.getSmimeEncryptAlias(), account.getSmimeEncryptAlias())
                || actualAccount.isSmimeAlwaysSign() != account.isSmimeAlwaysSign();
    }

    /**
     * Null-safe equality: two nulls match, a single null never matches, and otherwise
     * CertificateAlias.equals decides.
     */
    public final boolean aliasEquals(@Nullable final CertificateAlias left,
                                @Nullable final CertificateAlias right) {
        if (left == null && right == null) {
            return true;
        }

        if (left == null || right == null) {
            return false;
        }

        return left.equals(right);
    }

    @Override
    public void onDestroy() {
        // A configuration change keeps its state through onSaveInstanceState, so saving happens
        // only on a real teardown. Normalizing runs first, so hasChanges sees the tidied values.
        if (!getActivity().isChangingConfigurations()) {
            if (hasBothAccounts()) {
                normalizeAccountState();
            }

            if (hasChanges()) {
                saveSettings();
                Toast.makeText(getActivity(), R.string.smime_settings_saved, Toast.LENGTH_SHORT).show();
            }
        }

        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        // Both copies go into the bundle, so neither the unsaved edits nor the baseline are lost
        // on recreation.
        outState.putParcelable(KEY_ACCOUNT, account);
        outState.putParcelable(KEY_ACTUAL_ACCOUNT, actualAccount);
    }

    /**
     * Supplier handed to CertInstallPresenter. It returns the live working copy, which is null
     * until it is restored or loaded.
     */
    public final Account getAccountForPicker() {
        return account;
    }

    /**
     * Target of the chooser callback in launchCertPicker; it passes the slot and alias to the
     * controller's install.
     */
    public final void onPickerResult(final SmimeCertSlot slot, final String alias) {
        getCertificateController().install(slot, alias);
    }

    /**
     * Runs on the task executor, started from saveSettings. updateSmimeSettings writes the working
     * copy's S/MIME settings, both aliases are mirrored into SmimePreferenceStorage under
     * account.id, and a reprocess is started for accountId.
     */
    public final void saveAccount(final Context appContext) {
        account.updateSmimeSettings(appContext);

        final SmimePreferenceStorage preferenceStorage = AppComponent.get().getSmimePreferenceStorage();
        preferenceStorage.setSigningCertificateAlias(
                account.id, account.smimeSigningAlias);
        preferenceStorage.setEncryptionCertificateAlias(
                account.id, account.smimeEncryptAlias);

        EmailBodyFetchService.startReprocess(appContext, accountId);
    }

    /**
     * Prefers the account copies already held by the fragment, falls back to a fresh load.
     */
    @Annotated
    public final void loadCertificates(@NonNull2 final Context context) {
        final CertificateManager certificateManager = AppComponent.get().getCertificateManager();

        // Each copy is read by id only when the bundle did not restore it. When both are read here
        // they start out equal.
        if (account == null) {
            account = Account.restoreAccountWithId(context, accountId);
        }

        if (actualAccount == null) {
            actualAccount = Account.restoreAccountWithId(context, accountId);
        }

        if (account != null
                && (account.getSmimeSigningAlias() != null
                    || account.getSmimeEncryptAlias() != null)) {

            // A holder is built only when none exists and the alias is set. The alias must pass
            // isValid and its certificate must be found; otherwise the holder stays null and
            // assignDefaultCertificates may pick one.
            if (signingCertHolder == null && account.getSmimeSigningAlias() != null) {
                final CertificateAlias signerAlias = account.getSmimeSigningAlias();
                final X509Certificate cert =
                        certificateManager.getCertByAlias(accountId, signerAlias);

                if (CertificateAlias.isValid(signerAlias)
                        && cert != null) {

                    signingCertHolder = CertUtility.createCertificateEntry(
                            getActivity(),
                            account.getEmailAddress(),
                            account.getSmimeSigningAlias(),
                            cert,
                            accountId,
                            account.emailAddress);
                }
            }

            if (encryptionCertHolder == null && account.getSmimeEncryptAlias() != null) {
                final CertificateAlias encAlias = account.getSmimeEncryptAlias();
                final X509Certificate cert =
                        certificateManager.getCertByAlias(accountId, encAlias);

                if (CertificateAlias.isValid(encAlias)
                        && cert != null) {

                    encryptionCertHolder = CertUtility.createCertificateEntry(
                            getActivity(),
                            account.getEmailAddress(),
                            account.getSmimeEncryptAlias(),
                            cert,
                            accountId,
                            account.emailAddress);
                }
            }
        }

        // With no account no candidates are queried and both lists stay null, so the next
        // onStartCompat loads again.
        if (account == null) {
            return;
        }

        signingCandidates =
                certificateManager.queryCanSignCerts(
                        account.id,
                        account.getEmailAddress());

        encryptionCandidates =
                certificateManager.queryUserEncryptionCerts(
                        account.id,
                        account.getEmailAddress());

        defaultEncryptionCert = certificateManager.selectBestCert(
                encryptionCandidates);

        // Takes the first candidate marked preferred, but only while defaultSigningCert is still
        // null; a value that is already set is kept.
        for (CertificateRecord certificateRecord : signingCandidates) {
            if (certificateRecord.isPreferred()) {
                if (defaultSigningCert == null) {
                    defaultSigningCert = certificateRecord;
                    break;
                }
            }
        }

        // Defaults are assigned after the queries, so they work from the fresh candidate lists.
        assignDefaultCertificates();
    }

    @Override
    public void onCreatePreferences(final Bundle savedInstanceState, final String rootKey) {
        super.onCreatePreferences(savedInstanceState, rootKey);

        addPreferencesFromResource(R.xml.account_smime_settings_preferences);

        // These keys must match the preference XML. All three preferences report clicks to
        // onPreferenceClick.
        masterSwitch = (SwitchPreference) findPreference(MASTER_SWITCH_KEY);
        signPreference = findPreference(SIGN_PREFERENCE_KEY);
        encryptPreference = findPreference(ENCRYPT_PREFERENCE_KEY);

        masterSwitch.setOnPreferenceClickListener(this);
        signPreference.setOnPreferenceClickListener(this);
        encryptPreference.setOnPreferenceClickListener(this);
    }

    public final void reloadCertificates() {
        // Only the application context is retained here.
        final Context appContext = getActivity().getApplicationContext();

        // Loading runs on the task executor. Both callbacks return early once the fragment is no
        // longer added, because they touch views and the fragment manager.
        AppComponent.get()
                .getTaskExecutor()
                .submitCallable(0, new java.util.concurrent.Callable<Void>() {
                    @Override
                    public Void call() throws Exception {
                        loadCertificates(appContext);

                        return null;
                    }
                })
                .addCallback(new app.task.FullCallback<Void>() {
            @Override
            public void onSuccess(Void result) {
                if (!isAdded()) {
                    return;
                }

                updateUi();
                certificatePresenter.hide();
            }

            @Override
            public void onFailure(final Exception exception) {
                if (!isAdded()) {
                    return;
                }

                Toast.makeText(getActivity(), R.string.smime_could_not_load_certificates,
                        Toast.LENGTH_SHORT).show();

                // A failed load leaves this screen by popping the back stack.
                getFragmentManager().popBackStackImmediate();
            }
        });
    }

    /**
     * Opens SmimeCertChooser only when an account exists, the slot has no valid alias and
     * MdmPolicyUtils.isSmimeRestricted is true for the address. The chosen alias then goes to
     * onPickerResult. Every other case opens nothing and returns false.
     */
    @Keep2
    public boolean launchCertPicker(@NonNull2 final SmimeCertSlot certSlot, @Nullable final CertificateAlias alias) {
        if (account != null && !CertificateAlias.isValid(alias)) {
            if (MdmPolicyUtils.isSmimeRestricted(account.getEmailAddress())) {
                SmimeSettingsFragment fragment = this;
                SmimeCertChooser.chooseAlias(
                    requireActivity(),
                    certSlot,
                    (resultSlot, selectedAlias) -> fragment.onPickerResult(resultSlot, selectedAlias));
                return true;
            }
        }

        return false;
    }

    /**
     * Saves the preferences for this account
     */
    @Keep2
    public void saveSettings() {
        final Context appContext = context.getApplicationContext();
        SmimeSettingsFragment fragment = this;
        // The save is posted to the task executor and not awaited, so onDestroy continues before
        // it completes.
        AppComponent.get().getTaskExecutor().submitRunnable(0, () -> fragment.saveAccount(appContext));
    }

    /**
     * Sets the encryption row's summary. With a selected holder, the selected-certificate plural
     * gets the always-encrypt label and the candidate count; for example, a holder with 3
     * candidates and always-encrypt on gives quantity 3 with (on, 3). With managed true and no
     * holder, the pick hint is shown; otherwise getEncryptionSummary decides.
     */
    public final void updateEncryptionPreference(final boolean managed) {
        final int certCount = encryptionCandidates != null ? encryptionCandidates.size() : 0;

        if (encryptionCertHolder != null) {
            encryptPreference.setSummary(context.getResources().getQuantityString(
                    R.plurals.smime_settings_selected_cert_label,
                    certCount,
                    account.isSmimeAlwaysEncrypt() ? getString(R.string.smime_on) : getString(R.string.smime_off),
                    certCount));
        } else if (managed) {
            encryptPreference.setSummary(R.string.smime_settings_pick_cert_hint);
        } else {
            encryptPreference.setSummary(getEncryptionSummary(certCount, context, account));
        }
    }

    /**
     * Mirrors updateEncryptionPreference for the signing row, with the label taken from
     * isSmimeEncryptionActive.
     */
    public final void updateSigningPreference(final boolean managed) {
        final int certCount = signingCandidates != null ? signingCandidates.size() : 0;

        if (signingCertHolder != null) {
            signPreference.setSummary(context.getResources().getQuantityString(
                    R.plurals.smime_settings_selected_cert_label,
                    certCount,
                    account.isSmimeEncryptionActive() ? getString(R.string.smime_on) : getString(R.string.smime_off),
                    certCount));
        } else if (managed) {
            signPreference.setSummary(R.string.smime_settings_pick_cert_hint);
        } else {
            signPreference.setSummary(getSigningSummary(certCount, context, account));
        }
    }

    /**
     * Picks a signing and an encryption certificate when none is selected yet.
     */
    public final void assignDefaultCertificates() {
        // Runs only when the slot has no holder and candidates exist. A valid default wins;
        // otherwise findFirstEligible chooses, and its result may be null, leaving the slot empty.
        if (signingCertHolder == null
            && signingCandidates != null
            && !signingCandidates.isEmpty()) {

            if (defaultSigningCert != null
                    && defaultSigningCert.isValid()) {
                signingCertHolder = defaultSigningCert;
            } else {
                signingCertHolder = CertificateManager.findFirstEligible(signingCandidates);
            }

            // A chosen certificate also sets the alias and the slot's flag on the working copy.
            // account is non-null here because loadCertificates returns before calling this when
            // it is null.
            if (signingCertHolder != null) {

                account.setSmimeSigningAlias(signingCertHolder.getAlias());
                account.setSmimeEncryptionEnabled(true);
            }
        }

        if (encryptionCertHolder == null
            && encryptionCandidates != null
            && !encryptionCandidates.isEmpty()) {

            if (defaultEncryptionCert != null
                    && defaultEncryptionCert.isValid()) {
                encryptionCertHolder = defaultEncryptionCert;
            } else {
                encryptionCertHolder = CertificateManager.findFirstEligible(encryptionCandidates);
            }

            if (encryptionCertHolder != null) {

                account.setSmimeEncryptAlias(encryptionCertHolder.getAlias());
                account.setSmimeAlwaysEncrypt(true);
            }
        }
    }

    /**
     * With no account, the switch is shown off and disabled. Otherwise the switch follows the
     * signing flag and is enabled once either alias is valid. Each row is enabled if it has
     * candidates, or if managed is true and its alias is not valid; that same case shows the pick
     * hint. Example: managed, no signing candidates and no valid alias gives an enabled signing
     * row showing the hint.
     */
    @Keep2
    public void updateUi() {
        if (account == null) {
            masterSwitch.setChecked(false);
            masterSwitch.setEnabled(false);
            return;
        }

        masterSwitch.setChecked(account.isSmimeSigningEnabled());

        final CertificateAlias sigAlias = account.getSmimeSigningAlias();
        final CertificateAlias encryptAlias = account.getSmimeEncryptAlias();

        masterSwitch.setEnabled(CertificateAlias.isValid(sigAlias)
                || CertificateAlias.isValid(encryptAlias));

        final boolean managed = MdmPolicyUtils.isSmimeRestricted(account.getEmailAddress());
        final boolean hasValidSigningAlias = CertificateAlias.isValid(sigAlias);
        final boolean hasValidEncryptionAlias = CertificateAlias.isValid(encryptAlias);
        final boolean hasSigningCandidates = signingCandidates != null && !signingCandidates.isEmpty();
        final boolean hasEncryptionCandidates = encryptionCandidates != null && !encryptionCandidates.isEmpty();

        signPreference.setEnabled(hasSigningCandidates || (managed && !hasValidSigningAlias));
        encryptPreference.setEnabled(hasEncryptionCandidates || (managed && !hasValidEncryptionAlias));

        updateSigningPreference(managed && !hasValidSigningAlias);
        updateEncryptionPreference(managed && !hasValidEncryptionAlias);
    }
}

/*
 * Lists the S/MIME certificates for one account in either signing or encryption mode, and lets the
 * user switch the feature on or off, select a certificate, open its details or install one from
 * the system picker. onCreateCompat fixes the account and mode, either from the arguments and
 * target request code or from saved state. onViewCreatedCompat then wires the master switch, the
 * list and the sign-always switch. onStartCompat either reuses the cached certificates or calls
 * reloadCertificates, which fetches them through the app task runner and refreshes the adapter. An
 * install reported through onCertificateSelected is parked in pendingAlias and applied by
 * syncSelectionState once that reload succeeds.
 */
package settings.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.widget.SwitchCompat;

import annotation2.Keep2;
import annotation2.NonNull2;
import annotation2.Nullable;

import app.di4.AppComponent;
import app.extensions.EdgeToEdgeExtKt;
import app.logging11.Logger2;
import app.picker.CertificateListAdapter;
import app.task.FullCallback;

import com.jalvidor.email.R;
import com.jalvidor.email.smime.CertificateAlias;
import com.jalvidor.email.smime.SmimeCertSlot;
import com.jalvidor.email.smime.storage.CertificateManager;
import com.jalvidor.emailcommon.provider.Account;

import account.policy.AccountFlags;

import navigation.BackPressListener;
import navigation.SettingsCallbacks;

import smime.CertificateInfo;
import smime.CertificateViewerFragment;
import smime.CertInstallPresenter;
import smime.MdmPolicyUtils;
import smime.ProgressOverlay;
import smime.SmimeCertChooser;
import smime.certificates.CertificateRecord;

import java.util.List;
import java.util.concurrent.Callable;

/**
 * Screen for S/MIME Certificate list
 */
public class SmimeCertSelectFragment extends TitledFragment2 implements BackPressListener {

    /**
     * Bundle keys for onSaveInstanceState; onCreateCompat reads them back when the fragment is
     * recreated.
     */
    public static final String KEY_SELECTED_ACCOUNT = "keySelectedAccount";
    public static final String KEY_SELECT_TAG = "keySelectTag";
    /**
     * Possible values of mode; on first creation mode is taken from getTargetRequestCode, so the
     * caller's request code must be one of these. With any other value fetchCertificates returns
     * null and getTitle returns null.
     */
    public static final int SIGN_MODE = 1001;
    public static final int ENCRYPT_MODE = 2002;

    public static final String LOG_TAG = "SMIMECERTList";
    public static final @Keep2 String ARG_ACCOUNT = "smime_account";
    public static final @Keep2 String ARG_SELECTED_ALIAS = "selected_cert_alias";

    /**
     * Shown over the root view while reloading, and also handed to the install presenter.
     */
    public final ProgressOverlay loadingIndicator = new ProgressOverlay();

    public @Keep2 CertificateListAdapter certAdapter;
    public @Keep2 ListView certListView;
    public @Keep2 SwitchCompat masterSwitch;

    /**
     * Comes from the arguments or from the last install; its being null keeps the master switch
     * disabled in onViewCreatedCompat.
     */
    public CertificateAlias selectedAlias;
    /**
     * Set only by onCertificateSelected and cleared by syncSelectionState, so the selection is
     * applied once, after the reload that follows an install.
     */
    public CertificateAlias pendingAlias;
    /**
     * Null means not loaded yet, which makes onStartCompat reload. It is assigned inside the task
     * runner callable.
     */
    public List<CertificateRecord> certificates;

    public @Keep2 CertInstallPresenter certController;

    public int mode = SIGN_MODE;
    public Account account;
    public SettingsCallbacks listener;

    /**
     * Looked up only in SIGN_MODE and stays null otherwise, which is why onMasterSwitchChanged
     * touches it only in that mode.
     */
    public SwitchCompat signAlwaysSwitch;

    @NonNull2
    private CertInstallPresenter getCertController() {
        if (certController == null) {
            // Created lazily. The method references let the presenter read the current account and
            // report finished installs to onCertificateSelected.
            certController = CertInstallPresenter.create(this, this::getAccount, loadingIndicator, this::onCertificateSelected);
        }
        return certController;
    }

    @NonNull2
    public static SmimeCertSelectFragment newInstance(@NonNull2 Account account, @Nullable CertificateAlias selectedCertAlias) {
        SmimeCertSelectFragment result = new SmimeCertSelectFragment();

        // Capacity 2 matches the two entries; the selected alias may be null.
        Bundle args = new Bundle(2);
        args.putParcelable(ARG_ACCOUNT, account);
        args.putParcelable(ARG_SELECTED_ALIAS, selectedCertAlias);

        result.setArguments(args);

        return result;
    }

    /**
     * Selects the first row whose alias equals pendingAlias; if none matches, no row is selected,
     * but the switch is still updated. It does nothing when no install is pending or the list is
     * not loaded.
     */
    public final void syncSelectionState() {
        if (pendingAlias == null || certificates == null) {
            return;
        }

        for (int i = 0; i < certificates.size(); i++) {
            CertificateRecord certRecord = certificates.get(i);

            if (pendingAlias.equals(certRecord.getAlias())) {
                certAdapter.setSelectedIndex(i);
                break;
            }
        }

        // An installed certificate now exists, so the switch that onViewCreatedCompat may have
        // disabled is enabled.
        masterSwitch.setEnabled(true);
        masterSwitch.setChecked(isEnabledForMode());
        masterSwitch.setText(masterSwitch.isChecked() ? R.string.smime_turn_off : R.string.smime_turn_on);
        // Cleared so that later reloads leave the row selection and switch state alone.
        pendingAlias = null;
    }

    @Override
    public boolean isWatermarkReviewed() {
        return true;
    }

    @Keep2
    public void onCertificateSelected(@NonNull2 SmimeCertSlot slot, @NonNull2 CertificateAlias alias) {
        // An install turns the feature on for its slot. The signing slot sets the flag written by
        // the sign-mode master switch; any other slot sets the encrypt alias and always-encrypt.
        if (slot == SmimeCertSlot.SIGNING) {
            account.setSmimeSigningAlias(alias);
            account.setSmimeEncryptionEnabled(true);
        } else {
            account.setSmimeEncryptAlias(alias);
            account.setSmimeAlwaysEncrypt(true);
        }
        // Signing is enabled when either flag is on, the same rule onMasterSwitchChanged applies.
        // Example: an encryption install with the encryption flag false sets always-encrypt true,
        // so signing becomes enabled.
        account.setSmimeSigningEnabled(account.isSmimeEncryptionEnabled() || account.isSmimeAlwaysEncrypt());

        selectedAlias = alias;
        pendingAlias = selectedAlias;
        // The list is dropped so that the reload replaces it with one that includes the new
        // certificate.
        certificates = null;

        reloadCertificates();
    }

    /**
     * Must run after masterSwitch is set, since it reads the switch's checked state; it does
     * nothing outside SIGN_MODE.
     */
    public final void setupSignAlwaysSwitch(View view) {
        if (mode == SIGN_MODE) {
            signAlwaysSwitch = view.findViewById(R.id.sign_always_switch);
            signAlwaysSwitch.setEnabled(masterSwitch.isChecked());
            signAlwaysSwitch.setChecked(isSignAlwaysOn());

            AccountFlags flags = AppComponent.getInstance().getPolicyManager().getAccountSettings(account.getEmailAddress());
            // When the policy's isAttachmentAllowed is true, isSignAlwaysOn also returns true, so
            // the switch shows checked and cannot be clicked.
            if (flags != null && flags.isAttachmentAllowed()) {
                signAlwaysSwitch.setClickable(false);
            } else {
                signAlwaysSwitch.setClickable(true);
            }
            signAlwaysSwitch.setOnCheckedChangeListener(this::onSignAlwaysChanged);
            signAlwaysSwitch.setVisibility(View.VISIBLE);
        }
    }

    public final void setupCertificateList() {
        // The adapter starts empty while the master switch is off. Tapping the row button opens
        // details through onCertRowChosen, while tapping the item selects it through
        // onCertItemClick.
        certAdapter = new CertificateListAdapter(
                getActivity(),
                masterSwitch.isChecked() ? certificates : null,
                selectedAlias,
                this::onCertRowChosen
        );

        certListView.setAdapter(certAdapter);
        certListView.setOnItemClickListener(this::onCertItemClick);
    }

    /**
     * Returns null for any mode other than the two constants.
     */
    @Nullable
    public final List<CertificateRecord> fetchCertificates() {
        CertificateManager certManager = AppComponent.getInstance().getCertificateManager();
        List<CertificateRecord> result = null;
        if (mode == SIGN_MODE) {
            result = certManager.queryCanSignCerts(account.id, account.getEmailAddress());
        } else if (mode == ENCRYPT_MODE) {
            result = certManager.queryUserEncryptionCerts(account.id, account.getEmailAddress());
        }
        return result;
    }

    /**
     * Sign mode reads isSmimeEncryptionActive and encrypt mode reads always-encrypt; any other
     * mode returns false.
     */
    public final boolean isEnabledForMode() {
        boolean result = false;
        if (mode == SIGN_MODE) {
            result = account.isSmimeEncryptionActive();
        } else if (mode == ENCRYPT_MODE) {
            result = account.isSmimeAlwaysEncrypt();
        }
        return result;
    }

    @Keep2
    public boolean isSignAlwaysOn() {
        // True in sign mode when either the account flag or the policy flag is set; always false
        // in encrypt mode.
        if (mode == SIGN_MODE) {
            AccountFlags flags = AppComponent.getInstance().getPolicyManager().getAccountSettings(account.emailAddress);
            return account.isSmimeAlwaysSign() || (flags != null && flags.isAttachmentAllowed());
        }
        return false;
    }

    @Keep2
    public SmimeCertSlot getSlot() {
        // Any mode other than ENCRYPT_MODE maps to SIGNING.
        return mode == ENCRYPT_MODE ? SmimeCertSlot.ENCRYPTION : SmimeCertSlot.SIGNING;
    }

    public final void onSignAlwaysChanged(CompoundButton compoundButton, boolean b) {
        // Only changes the in-memory account object.
        account.setSmimeAlwaysSign(b);
    }

    public final void onCertRowChosen(int row) {
        // A null record for the row is ignored.
        CertificateRecord certRecord = certAdapter.getCertificate(row);
        if (certRecord != null) {
            notifyCertificateChosen(certRecord);
        }
    }

    public final void onCertItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        CertificateRecord certRecord = certAdapter.getCertificate(i);
        if (certRecord != null) {
            CertificateInfo cInfo = certRecord.getInfo();
            // Expired or revoked certificates cannot be selected and show a toast instead. A valid
            // pick changes only the alias for the current mode, not the enabled flags.
            if (! (cInfo.isExpired() || cInfo.isRevoked())) {
                certAdapter.setSelectedIndex(i);
                certAdapter.notifyDataSetChanged();
                if (mode == SIGN_MODE) {
                    account.setSmimeSigningAlias(certRecord.getAlias());
                } else if (mode == ENCRYPT_MODE) {
                    account.setSmimeEncryptAlias(certRecord.getAlias());
                }
            } else {
                showCertError(cInfo);
            }
        }
    }

    public final Account getAccount() {
        return account;
    }

    public final void onMasterSwitchChanged(CompoundButton compoundButton, boolean b) {
        // Sign mode toggles the encryption-enabled flag and enables or disables the sign-always
        // switch; encrypt mode toggles always-encrypt.
        if (mode == SIGN_MODE) {
            account.setSmimeEncryptionEnabled(b);
            signAlwaysSwitch.setEnabled(b);
        } else if (mode == ENCRYPT_MODE) {
            account.setSmimeAlwaysEncrypt(b);
        }
        masterSwitch.setText(b ? R.string.smime_turn_off : R.string.smime_turn_on);
        // Example: turning sign mode off while always-encrypt is true still leaves signing
        // enabled.
        account.setSmimeSigningEnabled(account.isSmimeEncryptionEnabled() || account.isSmimeAlwaysEncrypt());

        // Passes the list whatever the switch state, so the rows withheld by setupCertificateList
        // appear once the switch changes.
        certAdapter.setCertificates(certificates);
        certAdapter.notifyDataSetChanged();
    }

    public final void onSystemCertPicked(SmimeCertSlot slot, String alias) {
        // On completion the presenter calls onCertificateSelected, the callback it was created
        // with.
        getCertController().install(slot, alias);
    }

    public final void logCertificateChains() {
        // Runs inside the reload callable right after the fetch. Each exception is caught per
        // record, so one failing chain lookup neither stops the loop nor fails the reload.
        if (Logger2.isLoggingEnabled()) {
            for (int i = 0; i < certificates.size(); i++) {
                CertificateRecord certRecord = certificates.get(i);
                if (certRecord.getAlias() != null) {
                    try {
                        String chain =
                                CertificateManager.describeKeyChainChain(getContext(), certRecord.getAlias());
                        Logger2.debug(
                                LOG_TAG,
                                "chain for cert alias=%s %s\nchain: %s",
                                certRecord.getAlias(),
                                (certRecord.getX509Certificate() == null)
                                        ? "X509 is NULL"
                                        : "X509 SN=" + certRecord.getX509Certificate().getSerialNumber(),
                                chain);
                    } catch (Exception e) {
                        Logger2.debugWithThrowable(LOG_TAG, e, "exception during getting cert chain");
                    }
                }
            }
        }
    }

    public final void reloadCertificates() {
        // The overlay is shown before submitting and hidden in both callbacks.
        loadingIndicator.show((ViewGroup) getView());

        AppComponent.getInstance().getTaskRunner().submit(0, new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                certificates = fetchCertificates();
                logCertificateChains();
                return null;
            }
        }).addCallback(new FullCallback<Void>() {
            @Override
            public void onSuccess(Void result) {
                // The fragment may have been detached while the task ran; its views and activity
                // must not be used then.
                if (!isAdded()) {
                    return;
                }
                
                loadingIndicator.hide();
                certAdapter.setCertificates(certificates);
                // Runs after the adapter holds the new list, so the index found in
                // syncSelectionState refers to the same rows.
                syncSelectionState();
            }

            @Override
            public void onFailure(Exception e) {
                if (!isAdded()) {
                    return;
                }
                
                loadingIndicator.hide();
                Toast.makeText(getActivity(), R.string.smime_could_not_load_certificates, Toast.LENGTH_SHORT)
                        .show();
               // On failure the list is emptied rather than showing stale rows.
               certAdapter.setCertificates(null);
            }
        });
    }

    public final void showCertError(@NonNull2 CertificateInfo info) {
        // Called only for expired or revoked certificates, so the final branch means revoked only.
        if (info.isExpired() && info.isRevoked()) {
            Toast.makeText(getActivity(), R.string.cert_expired_and_revoked_message, Toast.LENGTH_LONG)
                    .show();
        } else if (info.isExpired()) {
            Toast.makeText(getActivity(), R.string.cert_expired_message, Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(getActivity(), R.string.cert_revoked_message, Toast.LENGTH_LONG).show();
        }
    }

    @Nullable
    @Override
    public String getTitle() {
        // Returning null for an unknown mode makes TitledFragment2.reset leave the action bar
        // title unchanged.
        if (mode == SIGN_MODE) {
            return getResources().getString(R.string.smime_sign_label);
        }
        if (mode == ENCRYPT_MODE) {
            return getResources().getString(R.string.smime_encrypt_label);
        }
        return null;
    }

    public final void notifyCertificateChosen(@NonNull2 CertificateRecord certificate) {
        // Does nothing unless the hosting context implements SettingsCallbacks or the certificate has
        // no alias.
        if (listener != null && certificate.getAlias() != null) {
            // The details screen is identified by account id, address and alias.
            listener.navigateTo(
                    CertificateViewerFragment.newInstance(
                            account.id,
                            account.emailAddress,
                            certificate.getAlias()
                    )
            );
        }
    }

    @Override
    public void onAttachCompat(Context context) {
        super.onAttachCompat(context);

        if (context instanceof SettingsCallbacks) {
            this.listener = (SettingsCallbacks) context;
        }
    }

    @Override
    public void onCreateCompat(@Nullable Bundle savedInstanceState) {
        super.onCreateCompat(savedInstanceState);

        // First creation reads the account from the arguments and the mode from the target request
        // code. Recreation restores both from saved state, so any flag changes made on the account
        // survive.
        if (savedInstanceState == null) {
            account = getArguments().getParcelable(ARG_ACCOUNT);

            mode = getTargetRequestCode();
        } else {
            account = savedInstanceState.getParcelable(KEY_SELECTED_ACCOUNT);
            mode = savedInstanceState.getInt(KEY_SELECT_TAG);
        }

        // Always read from the arguments and never saved, so after recreation this reverts to the
        // alias originally passed in.
        selectedAlias = getArguments().getParcelable(ARG_SELECTED_ALIAS);

        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateViewCompat(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.account_settings_smime_cert_selection_fragment, container, false);
    }

    @Override
    public void onStartCompat() {
        super.onStartCompat();
        
        // onViewCreatedCompat has already created certAdapter, so returning to the screen reuses
        // the cached list without fetching again.
        if (certificates != null) {
            certAdapter.setCertificates(certificates);
        } else {
            reloadCertificates();
        }
    }

    @Override
    public boolean onBackPressed() {
        // Back is consumed only when there is a back stack entry to pop.
        return getFragmentManager().getBackStackEntryCount() != 0 && getFragmentManager().popBackStackImmediate();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The system-picker item is offered only when MdmPolicyUtils.isSmimeRestricted returns
        // true for the account address.
        if (account != null && MdmPolicyUtils.isSmimeRestricted(account.getEmailAddress())) {
            inflater.inflate(R.menu.smime_cert_select_menu, menu);
        }

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_pick_system_cert) {
            // The picked alias is installed for the slot matching the current mode.
            SmimeCertChooser.chooseAlias(requireActivity(), getSlot(), this::onSystemCertPicked);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable(KEY_SELECTED_ACCOUNT, account);
        outState.putInt(KEY_SELECT_TAG, mode);
    }

    @Override
    public void onViewCreatedCompat(final View view, @Nullable Bundle savedInstanceState) {
        // The master switch is set up first because setupCertificateList and setupSignAlwaysSwitch
        // read its checked state.
        masterSwitch = view.findViewById(R.id.master_switch);
        masterSwitch.setChecked(isEnabledForMode());
        masterSwitch.setText(masterSwitch.isChecked() ? R.string.smime_turn_off : R.string.smime_turn_on);
        // Disabled until a certificate alias is known; syncSelectionState enables it after an
        // install.
        masterSwitch.setEnabled(selectedAlias != null);
        masterSwitch.setOnCheckedChangeListener(this::onMasterSwitchChanged);

        certListView = view.findViewById(R.id.smime_certificates_list_view);
        setupCertificateList();
        setupSignAlwaysSwitch(view);
        // The presenter's state is observed with the view lifecycle, so observation stops when the
        // view is destroyed.
        getCertController().observeState(getViewLifecycleOwner());

        EdgeToEdgeExtKt.applyHorizontalPadding(view, true);
        EdgeToEdgeExtKt.applyPaddingForEdgeToEdge(certListView, false, false);
    }
}

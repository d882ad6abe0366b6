/*
 * Lets the user pick the S/MIME certificate an account uses for signing or for encryption. The
 * mode comes from the target request code and is saved with the account across recreation.
 * Certificates load on the background executor when the fragment starts and are cached in the
 * certificates field for later starts. The master switch, the row selection and the sign-always
 * switch write their choices onto the Account through its setters. A row's info action opens
 * SMIMECertificateInfoFragment through the host's SettingsCallbacks.
 */
package com.jalvidor.settings.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import com.jalvidor.core.smime.CertificateStatus;
import com.jalvidor.core.smime.certs.CertificateEntry;
import com.jalvidor.credentials.records.CertificateRecord;
import com.jalvidor.email.R;
import com.jalvidor.email.smime.CertificateAlias;
import com.jalvidor.email.smime.SMIMECertificateInfoFragment;
import com.jalvidor.email.smime.storage.CertificateManager;
import com.jalvidor.emailcommon.provider.Account;
import com.jalvidor.locator.ServiceLocator;
import com.jalvidor.ui.adapters.CertificateListAdapter;
import navigation.BackPressListener;
import navigation.SettingsCallbacks;

import tasks.futures.callbacks.FutureCallback;

import java.util.List;
import java.util.concurrent.Callable;

/**
 * <p>
 * Displays over Account settings that loads a list of Certificates associated with the account.
 * User can  select one certificate (once) at a time to sign/encrypt messages.
 * Lets the user disable the feature via the master switch.
 * </p>
 */
public class AccountSettingsSMIMECertSelectFragment extends BaseSettingsFragment implements BackPressListener {

    /**
     * Saved-state keys for the account and the mode, written in onSaveInstanceState and read back
     * in onCreateSafe.
     */
    public final static String KEY_SELECTED_ACCOUNT = "keySelectedAccount";
    public static final String KEY_SELECT_TAG = "keySelectTag";

    /**
     * Compared against the target request code. Any other code gives a null title, reports the
     * feature as off and loads no certificates.
     */
    public static final int SIGN_MODE = 1001;
    public static final int ENCRYPT_MODE = 2002;

    @VisibleForTesting
    public static final String ACCOUNT_ARG = "smime_account";

    @VisibleForTesting
    public static final String CERT_ALIAS_ARG = "selected_cert_alias";

    @VisibleForTesting
    public ListView certificateListView;

    @VisibleForTesting
    public Switch masterSwitch;

    public int mode = SIGN_MODE;
    public Account account;

    /**
     * Taken from the arguments; when it is null the master switch stays disabled.
     */
    @Nullable
    public CertificateAlias selectedAlias;

    @VisibleForTesting
    public CertificateListAdapter adapter;

    /**
     * Null until a load succeeds with a list; after a failure or a null result it stays as it was,
     * so a null field triggers a new load on the next start.
     */
    @Nullable
    public List<CertificateEntry> certificates;

    /**
     * Assigned only in sign mode, by setupSignAlwaysSwitch.
     */
    public Switch signAlwaysSwitch;

    public SettingsCallbacks listener;

    /**
     * Provides a new instance of the {@link AccountSettingsSMIMECertSelectFragment}.
     *
     * @param account       Account containing the certificates for the account.
     * @param selectedAlias Currently selected certificate for the account.
     */
    @NonNull
    public static AccountSettingsSMIMECertSelectFragment newInstance(@NonNull Account account,
            @Nullable CertificateAlias selectedAlias) {
        AccountSettingsSMIMECertSelectFragment result = new AccountSettingsSMIMECertSelectFragment();

        Bundle argsBundle = new Bundle(2);
        argsBundle.putParcelable(ACCOUNT_ARG, account);
        argsBundle.putParcelable(CERT_ALIAS_ARG, selectedAlias);
        result.setArguments(argsBundle);

        return result;
    }

    @Override
    public void onCreateSafe(@Nullable Bundle savedInstanceState) {
        super.onCreateSafe(savedInstanceState);
        // On first creation the account comes from the arguments and the mode from the target
        // request code. After recreation both come from the saved state, while the alias is always
        // read from the arguments.
        if (savedInstanceState == null) {
            account = (Account) getArguments().getParcelable(ACCOUNT_ARG);
            mode = this.getTargetRequestCode();
        } else {
            account = savedInstanceState.getParcelable(KEY_SELECTED_ACCOUNT);
            mode = savedInstanceState.getInt(KEY_SELECT_TAG);
        }

        selectedAlias = getArguments().getParcelable(CERT_ALIAS_ARG);
        setHasOptionsMenu(true);
    }

    @Override
    public void onAttachSafe(Context context) {
        super.onAttachSafe(context);

        // listener stays null when the host does not implement SettingsCallbacks, and
        // certificate details are then never shown.
        if (context instanceof SettingsCallbacks) {
            listener = (SettingsCallbacks) context;
        }
    }

    /**
     * In sign mode this is account.isSmimeSignAlways() || (cert != null &&
     * cert.isSignAlwaysEnforced()), because && binds before ||. An unset account flag with an
     * enforcing record gives true, and with no record the account flag alone decides. Encrypt mode
     * gives false.
     */
    @VisibleForTesting
    public boolean getProvider() {
        boolean provider = false;
        if (mode == SIGN_MODE) {
            final CertificateRecord cert = ServiceLocator.getInstance().getCertificateRecordStore()
                    .getRecord(account.emailAddress);
            provider = account.isSmimeSignAlways() || cert != null && cert.isSignAlwaysEnforced();
        }
        return provider;
    }

    private boolean isFeatureEnabled() {
        if (mode == SIGN_MODE) {
            return account.isSmimeSignEnabled();
        } else if (mode == ENCRYPT_MODE) {
            return account.isSmimeEncryptEnabled();
        } else {
            return false;
        }
    }

    @Override
    @Nullable
    public String getTitle() {
        if (mode == SIGN_MODE) {
            return this.getResources().getString(R.string.smime_sign_label);
        } else if (mode == ENCRYPT_MODE) {
            return this.getResources().getString(R.string.smime_encrypt_label);
        } else {
            return null;
        }
    }

    @Override
    public boolean onBackPressed() {
        // Pops this manager's back stack when it has entries; an empty stack returns false so the
        // host handles back.
        return this.getFragmentManager().getBackStackEntryCount() != 0
                && this.getFragmentManager().popBackStackImmediate();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable(KEY_SELECTED_ACCOUNT, account);
        outState.putInt(KEY_SELECT_TAG, mode);
    }

    @Override
    public void onStartSafe() {
        super.onStartSafe();

        // A list cached by an earlier start is shown again without reloading.
        if (certificates == null) {
            loadCertificatesAsync();
        } else {
            adapter.setCertificates(certificates);
        }
    }

    private void loadCertificatesAsync() {
        ServiceLocator.getInstance().getBackgroundExecutor().submit(0, new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                // Runs on the background executor and writes the shared field that the callbacks
                // and onStartSafe read.
                certificates = loadCertificates();
                return null;
            }
        }).addCallback(new FutureCallback<Void>() {
            @Override
            public void onSuccess(final Void v) {
                // Each callback stops if the fragment is no longer added, since its adapter and
                // activity may be gone.
                if (!isAdded()) {
                    return;
                }

                adapter.setCertificates(certificates);
            }

            @Override
            public void onFailure(final Exception e) {
                if (!isAdded()) {
                    return;
                }

                Toast.makeText(getActivity(), R.string.smime_could_not_load_certificates,
                        Toast.LENGTH_SHORT)
                        .show();
                // Clears the list; the field keeps its previous value because the assignment above
                // did not happen.
                adapter.setCertificates((List<CertificateEntry>) null);
            }
        });
    }

    @Nullable
    private List<CertificateEntry> loadCertificates() {
        CertificateManager mgr = ServiceLocator.getInstance().getCertificateManager();
        List<CertificateEntry> entries = null;
        // Any mode other than the two known ones returns null.
        if (mode == SIGN_MODE) {
            entries = mgr.getSigningCertificates(account.id, account.getEmailAddress());
        } else if (mode == ENCRYPT_MODE) {
            entries = mgr.getEncryptionCertificates(account.id, account.getEmailAddress());
        }
        return entries;
    }

    @Override
    public View onCreateViewSafe(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return inflater.inflate(R.layout.account_settings_smime_cert_selection_fragment, container, false);
    }

    @Override
    public void onViewCreatedSafe(View view, @Nullable Bundle savedInstanceState) {
        masterSwitch = (Switch) view.findViewById(R.id.master_switch);
        // The switch is set before the listener is attached, so showing the initial state does not
        // write back to the account.
        masterSwitch.setChecked(isFeatureEnabled());
        masterSwitch.setText(masterSwitch.isChecked() ? R.string.smime_turn_off
                : R.string.smime_turn_on);
        // The master switch is only enabled when a certificate alias is already
        // set for the account.
        masterSwitch.setEnabled(selectedAlias != null);
        // In sign mode this uses signAlwaysSwitch, which setupSignAlwaysSwitch assigns later in
        // this method, before any user toggle can arrive.
        masterSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (mode == SIGN_MODE) {
                account.setSmimeSignEnabled(isChecked);
                signAlwaysSwitch.setEnabled(isChecked);
            } else if (mode == ENCRYPT_MODE) {
                account.setSmimeEncryptEnabled(isChecked);
            }
            // updates whether we're on/off when the master switch is flipped
            masterSwitch.setText(
                    isChecked ? R.string.smime_turn_off : R.string.smime_turn_on);
            // Overall S/MIME stays on while either signing or encryption is on, read after the
            // flag above changed.
            account.setSmimeOn(account.isSmimeSignOn() || account.isSmimeEncryptOn());
            adapter.setCertificates(certificates);
            adapter.notifyDataSetChanged();
        });

        certificateListView = (ListView) view.findViewById(R.id.smime_certificates_list_view);
        setupCertificateList();
        setupSignAlwaysSwitch(view);
    }

    private void setupCertificateList() {
        // Rows are filled at setup only when the feature is on; otherwise the list starts empty
        // until onStartSafe or a toggle supplies certificates. The row callback opens details for
        // the entry at that position when there is one.
        adapter = new CertificateListAdapter(
                getActivity(),
                masterSwitch.isChecked() ? certificates : null,
                selectedAlias,
                position -> {
                    final CertificateEntry entry = adapter.getEntry(position);
                    if (entry != null) {
                        showCertificateInfo(entry);
                    }
                });
        certificateListView.setAdapter(adapter);
        certificateListView.setOnItemClickListener((parent, view, position, id) -> {
            final CertificateEntry entry = adapter.getEntry(position);
            if (entry == null) {
                return;
            }

            final CertificateStatus status = entry.getStatus();
            // Only allow selection of certificates that are neither expired nor revoked
            if (status.isExpired() || status.isRevoked()) {
                showCertificateStatusError(status);
                return;
            }

            // A usable certificate marks its row selected and stores its alias for the current
            // mode only.
            adapter.setSelectedPosition(position);
            adapter.notifyDataSetChanged();
            if (mode == SIGN_MODE) {
                account.setSmimeSignAlias(entry.getAlias());
            } else if (mode == ENCRYPT_MODE) {
                account.setSmimeEncryptAlias(entry.getAlias());
            }
        });
    }

    private void setupSignAlwaysSwitch(final View view) {
        if (mode == SIGN_MODE) {
            signAlwaysSwitch = (Switch) view.findViewById(R.id.sign_always_switch);
            // Follows the master switch, which the master switch listener keeps in step.
            signAlwaysSwitch.setEnabled(masterSwitch.isChecked());
            signAlwaysSwitch.setChecked(getProvider());

            final CertificateRecord cert = ServiceLocator.getInstance().getCertificateRecordStore()
                    .getRecord(account.getEmailAddress());
            // With an enforcing record the switch cannot be tapped, so it keeps the checked state
            // from getProvider.
            if (cert == null || !cert.isSignAlwaysEnforced()) {
                signAlwaysSwitch.setClickable(true);
            } else {
                signAlwaysSwitch.setClickable(false);
            }

            // Attached after setChecked so the initial state is not saved as a user choice.
            signAlwaysSwitch.setOnCheckedChangeListener((buttonView, isChecked) ->
                    account.setSmimeSignAlways(isChecked));
            signAlwaysSwitch.setVisibility(View.VISIBLE);
        }
    }

    private void showCertificateStatusError(@NonNull CertificateStatus status) {
        // The only caller passes statuses with at least one flag set, so the last branch means
        // revoked alone.
        if (status.isExpired() && status.isRevoked()) {
            Toast.makeText(getActivity(), R.string.cert_expired_and_revoked_message,
                    Toast.LENGTH_LONG)
                    .show();
        } else if (status.isExpired()) {
            Toast.makeText(getActivity(), R.string.cert_expired_message, Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(getActivity(), R.string.cert_revoked_message, Toast.LENGTH_LONG).show();
        }
    }

    private void showCertificateInfo(@NonNull CertificateEntry entry) {
        // Nothing opens when the host supplied no SettingsCallbacks or the entry has no alias.
        if (listener != null && entry.getAlias() != null) {
            SMIMECertificateInfoFragment smimeCertificateInfoFragment =
                    SMIMECertificateInfoFragment.newInstance(account.id, account.emailAddress,
                            entry.getAlias());
            listener.navigateTo(smimeCertificateInfoFragment);
        }
    }

    @Override
    public boolean isReviewedForWatermark() {
        return true;
    }
}

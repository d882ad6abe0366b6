package com.jalvidor.email.activity.setup;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import app.di4.AppComponent;
import com.jalvidor.core.permissions.PendingAction;
import com.jalvidor.core.security.ComplianceState;
import com.jalvidor.email.R;
import com.jalvidor.email.view.AccountButton;
import com.jalvidor.emailcommon.provider.Account;
import com.jalvidor.emailcommon.provider.HostAuth;
import com.jalvidor.emailcommon.provider.HostAuthPassword;
import com.jalvidor.emailcommon.provider.VendorPolicyProvider;
import com.jalvidor.mail.protocol.ProtocolInfo;
import com.jalvidor.mail.setup.fragments.AbstractSetupFragment;

import e.b.i0;
import e.b.j0;
import e.b.y0;

import com.jalvidor.common.logging.LogUtils;

/**
 * Setup screen for choosing an account type. Choosing LanriLor when not enrolled and not
 * compromised asks for the phone state permission first. Every other choice configures the account
 * at once.
 */
public class AccountSelectionFragment extends AbstractSetupFragment {
    /**
     * Lanrilor account button
     */
    @BindView(R.id.lanrilor)
    public AccountButton mLanriLorAccountBtn;

    @BindView(R.id.exchange)
    public AccountButton mExchangeAccountBtn;

    /**
     * Request code of the permission request made by this fragment.
     */
    private static final int PERMISSION_REQUEST_CODE = 1;


    /**
     * Action that should be performed when we receive permission request results.
     * Optional, not necessary in all cases.
     */
    private PendingAction pendingPermissionAction;

    /**
     * Handle the restoring of any action or fragment that was pending permission approval.
     *
     * @param restoredCode The permission request code that was active when restored.
     */
    private void restorePendingAction(final int restoredCode) {
        // Any other saved code leaves no pending action.
        if (restoredCode == PERMISSION_REQUEST_CODE) {
            this.pendingPermissionAction = new PermissionRetryAction();
        }
    }

    @Override
    public String[] getRequiredPermissions() {
        return new String[]{"android.permission.READ_PHONE_STATE"};
    }

    @Override
    public void updateViews() {
        // Hidden rather than disabled when the host reports LanriLor unavailable.
        mLanriLorAccountBtn.setVisibility(host.isLanriLorAvailable() ? View.VISIBLE : View.GONE);
    }

    @j0
    @Override
    public String getTitle() {
        return getString(R.string.account_setup_selection_title);
    }


    /**
     * The provider is passed to the host even when null. A failure applying it is logged and setup
     * goes on. With no provider the receive settings are reset.
     */
    private void applyProviderSettings(final Account account,
                                       final HostAuth recvAuth,
                                       final VendorPolicyProvider provider) {

        host.setProvider(provider);

        if (provider != null) {
            try {
                HostAuthPassword password = this.host.getSetupData().getPassword();
                AbstractSetupFragment.applyVendorProvider(getActivity(), provider, account.getEmailAddress(), password, this.host);
            } catch (Exception e) {
                LogUtils.error(this.host.getLogTag(), e, "Error updating provider");
            }
        } else {
            resetHostAuth(account, recvAuth);
        }
    }

    private void selectAccountType(@i0 final Account.Type accountType) {
        final Account account = this.host.getSetupData().getAccount();
        // Stored as the enum ordinal; configureAccount() compares against ordinals.
        account.accountType = accountType.ordinal();
        trackAction("Account Type Selected");

        final String protocol;
        switch (accountType) {
            case POP:
                protocol = getString(R.string.protocol_pop3);
                break;
            // Exchange and LanriLor share the "eas" protocol.
            case EXCHANGE:
            case LANRILOR:
                protocol = "eas";
                break;
            case OFFICE365:
                throw new IllegalStateException("No option to choose Office 365");
            // Any remaining type falls back to IMAP.
            default:
                protocol = getString(R.string.protocol_imap);
                break;
        }
        configureAccount(account, protocol);
    }

    /**
     * Call this method to reset values in the host auths.
     *
     * @param account  The UI's account object that needs to be updated.
     * @param recvAuth The host auth whose fields need to be reset.
     */
    @y0
    public static void resetHostAuth(@i0 final Account account,
                                     @i0 final HostAuth recvAuth) {
        recvAuth.address = null;
        recvAuth.certAlias = null;
        recvAuth.domain = null;
        recvAuth.login = account.getEmailAddress();
        recvAuth.port = -1;
    }

    /**
     * Returns true if an LanriLor account was chosen and further setup is needed first.
     *
     * @param type    type of the account being added.
     * @param context context
     * @return true if LanriLor setup has to run before the account can be added
     */
    @y0
    public static boolean needsLanriLorSetup(@i0 final Account.Type type, @i0 final Context context) {
        // A compromised device never needs LanriLor setup, even when not enrolled.
        return (type == Account.Type.LANRILOR) && !AppComponent.getInstance().getManagementStatus().isEnrolled(context) && !ComplianceState.isCompromised();
    }

    @Override
    public void onSetupViewCreated(final Bundle savedInstanceState) {
        super.onSetupViewCreated(savedInstanceState);
        host.getHeaderView().setVisibility(View.GONE);
        host.getAccountIcon().setVisibility(View.VISIBLE);
        host.getAccountSetupInfo().setVisibility(View.GONE);
        // Log a view to this screen if this is the first time here.
        if (savedInstanceState == null) {
            trackScreenView("Account Type View");
        }
    }

    /**
     * View ids of the account type buttons. Each button supplies its own Account.Type.
     */
    @OnClick({2131362086, 2131363351, 2131363744, 2131364793, 2131363619,
            2131363623, 2131366460, 2131362180, 2131363620})
    public void onAccountButtonClicked(AccountButton accountTypeButton) {
        // Clicks arriving while detached are dropped.
        if (getActivity() == null) {
            return;
        }
        final Account.Type accountType = accountTypeButton.getIdentifier();
        if (needsLanriLorSetup(accountType, getActivity())) {
            // Set before the request so onRequestPermissionsResult() can continue with LanriLor
            // once granted.
            this.pendingPermissionAction = new PermissionRetryAction();
            requestRequiredPermissions();
        } else {
            selectAccountType(accountType);
        }
    }

    @y0
    public void configureAccount(final Account account,
                                 final String protocol) {

        AbstractAccountSetupActivity.initializeAccount(getActivity(), account, protocol, this.host);
        final HostAuth recvAuth = account.hostAuthRecv;

        // Types in NO_VENDOR_LOOKUP_TYPES skip the lookup and get reset receive settings at once.
        // The rest apply whatever provider the lookup passes to the callback.
        if (!NO_VENDOR_LOOKUP_TYPES.contains(account.accountType)) {
            AbstractSetupFragment.lookupVendorProvider(account.accountType, provider -> {
                applyProviderSettings(account, recvAuth, provider);
            });
        } else {
            resetHostAuth(account, recvAuth);
        }

        final ProtocolInfo.Details protocolInfo = ProtocolInfo.get(getActivity(), protocol);


        // LanriLor drops any incoming and outgoing settings before step 9.
        if (account.accountType == Account.Type.LANRILOR.ordinal()) {
            host.getSetupData().setIncomingSettings(null);
            host.getSetupData().setOutgoingSettings(null);
            host.showStep(9, null);

            // Point the activity's intent at the auto-config screen
            Activity activity = getActivity();
            if (activity != null) {
                activity.setIntent(new Intent(getContext().getApplicationContext(), AwaitingAutoConfig.class));
            }
        } else {
            // Exchange with a managed config goes to step 11, except in the reauth flow.
            if (!(this.host.isReauthFlow()) && (account.accountType == Account.Type.EXCHANGE.ordinal() && this.host.getSetupData().hasManagedConfig())) {
                this.host.showStep(11, null);
            } else {
                // Net effect: step 3 when not manual and either OAuth is supported or a provider
                // is known, step 4 otherwise. Manual setup always gives 4. No OAuth and no
                // provider also gives 4.
                int step;
                // Offer the OAuth choice when the protocol supports it, else go on by provider
                if (!host.isManualSetup() && protocolInfo.supportsOAuth) {
                    step = 3;
                } else {
                    step = (this.host.getProvider() == null || host.isManualSetup()) ?
                            4 :
                            3;
                }
                this.host.showStep(step, null);
            }
        }
    }

    /**
     * Continues the LanriLor account selection once the permission request is answered.
     */
    public class PermissionRetryAction extends PendingAction {
        private PermissionRetryAction() {
        }

        @Override
        public boolean isGranted(@i0 final int[] grantResults) {
            // Only the first result is checked. An empty array, as from a cancelled request,
            // counts as denied.
            return grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
        }

        @Override
        public int getRequestCode() {
            return PERMISSION_REQUEST_CODE;
        }

        @Override
        public void run() {
            selectAccountType(Account.Type.LANRILOR);
        }

        @j0
        @Override
        public Bundle getExtras() {
            // No extras; the request code alone is enough to rebuild this action.
            return null;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only an OK result for request 100 continues, and always with the "eas" protocol.
        if (requestCode == 100 &&
                resultCode == Activity.RESULT_OK) {
            final Account account = this.host.getSetupData().getAccount();
            configureAccount(account, "eas");
        }
    }

    @Override
    public void onSetupCreate(Bundle savedInstanceState) {
        super.onSetupCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // Only on recreation; a fresh start has nothing pending.
            this.restorePendingAction(PendingAction.readRequestCode(savedInstanceState));
        }
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode,
                                           @i0 final String[] permissions,
                                           @i0 final int[] grantResults) {
        // The request code isn't checked. The action is dropped after one result whether granted
        // or not, so a denial needs a new click.
        if (this.pendingPermissionAction != null) {
            if(this.pendingPermissionAction.isGranted(grantResults)) {
                this.pendingPermissionAction.run();
            }
            this.pendingPermissionAction = null;
        }
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved so onSetupCreate() can rebuild it after recreation.
        if (this.pendingPermissionAction != null) {
            this.pendingPermissionAction.save(outState);
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.ftue_account_selection_fragment;
    }

    @Override
    public boolean usesButtonBar() {
        return true;
    }
}

package com.jalvidor.email.activity.setup;

import app.privacy3.PrivacyManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.archive.ProviderQueries;
import app.archive.TaskRunner;
import app.di4.AppComponent;
import app.extensions.BundleExtKt;
import app.extensions.EdgeToEdgeExtKt;
import app.lifecycle.FontUtils;
import app.lifecycle.UiUtils;
import app.recurrence.FragmentPermissionsController;
import app.recurrence.PermissionResultListener;
import app.recurrence.PermissionsRequestManager;
import app.sync.MailAppProviderExtKt;
import app.ui.binding.AccountSetupActivityBinding;
import app.ui.binding.AccountSetupButtonBarBinding;
import app.logging11.Logger2;
import analytics.AnalyticsEvent;
import analytics2.AccountTypeNames;
import account.policy.ServerConfig;

import com.lanrilor.sdk.SDKStatusCode;
import com.jalvidor.common.logging.LogTag;
import com.jalvidor.common.standalone.LanriLorAutoDiscoveryService;
import com.jalvidor.email.R;
import com.jalvidor.email.activity.setup.AccountCheckSettingsFragment;
import com.jalvidor.email.prefs.EmailPreferences;
import com.jalvidor.email.service.AccountChecker;
import com.jalvidor.emailcommon.BResultReceiver;
import com.jalvidor.emailcommon.provider.Account;
import com.jalvidor.emailcommon.provider.HostAuth;
import com.jalvidor.emailcommon.provider.VendorPolicyProvider;
import com.jalvidor.unified.providers.MailAppProvider;
import com.jalvidor.unified.ui.NonSearchableActivity;

import events.AccountsAddedEvent;
import com.jalvidor.contacts.contract.ContactsUris;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

/**
 * A base Activity for Setup that supports the handling of single fragment.
 */
public abstract class AbstractAccountSetupActivity extends NonSearchableActivity implements
        SetupCallbacks,
        AccountCheckSettingsFragment.Callbacks,
        EnrollmentTaskFragment.EnrollmentTaskCallbacks,
        FragmentPermissionsController {

    public VendorPolicyProvider vendorPolicyProvider;

    // Key for parcelable data for setup
    public static final String setupDataKey = "setupData";

    // Keys for getting data needed for setup or returning results
    public static final String flowAccountTypeExtra = "FLOW_ACCOUNT_TYPE";
    public static final String flowModeExtra = "FLOW_MODE";
    public static final String excludeBackStackExtra = "EXCLUDE_BACK_STACK"; //Used to indicate if this fragment should not be added to the back stack
    public static final String returnToCallerExtra = "RETURN_TO_CALLER";

    @VisibleForTesting
    public static final String fragmentBackStackKey = "AbstractAccountSetupActivity.fragmentBackStack"; // Used to save our state
    public static final String providerStateKey = "AbstractAccountSetupActivity.provider";
    public static final String logoAnimationRunKey = "AccountSetupActivity.LogoAnimationRun";
    @VisibleForTesting
    public static final String ownerNameKey = "AbstractAccountSetupActivity.ownerName";
    @VisibleForTesting
    public static final String ownerNameResolvedKey = "AbstractAccountSetupActivity.ownerNameResolved";

    public static final String logTag = LogTag.getLogTag() + "/AccountSetup";
    public static final String accountSetupFragmentTag = "AccountSetupFragment";
    /**
     * Fragment classes in this list are never pushed onto fragmentBackStack. The list is static
     * and shared by every instance.
     */
    public static List<Class> excludedBackStackFragments = new ArrayList<>(1);



    static {
        excludedBackStackFragments.add(AccountTypeSelectionFragment.class);
    }

    // The dialog fragment used to show loading states in the UI
    public LoadingDialogFragment loadingDialog;

    // Keeps track of which fragments have been added to this activity.
    // We use this instead of the fragment manager's int fragment to have full
    // control as to what is an isn't on the back stack.
    public @VisibleForTesting FragmentStack fragmentBackStack = new FragmentStack();

    // A flag controlling whether we have animated the logo or not
    public @VisibleForTesting boolean logoAnimationRun;

    // The common view elements that are used across multiple screens
    public View contentView;
    public Button nextButton;
    public Button backButton;
    public Button alternateButton;

    // The manager used to handle the permission requests
    public final PermissionsRequestManager permissionManager = new PermissionsRequestManager();
    public boolean manualSetup;

    // Information on the main setup fragment. This is responsible for caching all the important
    // information that the user fills in
    public SetupDataFragment setupData;
    public boolean managedFlow;
    // Broadcast to listen to managed deletion result
    public @VisibleForTesting BroadcastReceiver deletionReceiver;

    public String ownerName;
    public FutureTask<String> ownerNameTask;
    // Whether the owner name has been resolved; kept explicitly so it survives restoring the
    // instance state
    public boolean ownerNameResolved;
    /**
     * This is bound once per activity instance. A new FutureTask wraps it each time a lookup is
     * started.
     */
    public final Callable<String> ownerNameCallable = this::queryOwnerName;

    // A callback used to notify dialog based fragments of results. This
    // is only set when a dialog based fragment is showing and is nulled when hidden.
    public EnrollmentTaskFragment.EnrollmentTaskCallbacks stepCallbacks;

    // A callback used to notify anything that implements AccountCheckSettingsCallback that a
    // Account has been checked and some result is available. This is only set when a fragment
    // needs the callbacks and is nulled when hidden
    public AccountCheckSettingsFragment.Callbacks accountCheckCallbacks;

    public static boolean isManagedFlow(final AbstractAccountSetupActivity activity){
        return activity.managedFlow;
    }

    private void initViews() {
        AccountSetupActivityBinding binding = AccountSetupActivityBinding.inflate(getLayoutInflater());

        AccountSetupButtonBarBinding buttonBarBinding = binding.buttonBar;

        contentView = buttonBarBinding.buttonBar;
        nextButton = buttonBarBinding.next;
        backButton = buttonBarBinding.back;
        alternateButton = buttonBarBinding.manualSetupBtnBar;

        setContentView(binding.getRoot());

        // Padding and margins keep the content and button bar clear of the system bars in
        // edge-to-edge mode.
        EdgeToEdgeExtKt.applyVerticalPadding(binding.mainContentWrapper, true, true, false); // consumeInsets: the extension's default
        EdgeToEdgeExtKt.applyMarginsForEdgeToEdge(contentView, true, true, true);
    }

    private void setupButtons() {
        nextButton.setTypeface(FontUtils.getTypeface(this));
        backButton.setTypeface(FontUtils.getTypeface(this));
        alternateButton.setTypeface(FontUtils.getTypeface(this));
        // The back button only calls refreshUi. Unlike system back, it neither logs a result nor
        // finishes the activity.
        backButton.setOnClickListener((view) -> onBackButtonClicked(view));
    }

    /**
     * Configures a new account with the incoming and outgoing server information that was
     * discovered.
     */
    public static void configureAccountAuth(@NonNull final Context context,
                                            @NonNull final Account account,
                                            @NonNull final String protocol,
                                            @NonNull final SetupCallbacks setupController) {
        // Without incoming auth the method returns before anything changes, including the sync
        // settings and the security mode.
        final HostAuth hostAuth = account.getIncomingAuth(context);
        if (hostAuth == null) {
            return;
        }
        // Only the protocol is replaced. The address, port and flags are passed back unchanged.
        hostAuth.setConnection(protocol, hostAuth.address,
                hostAuth.port, hostAuth.flags, hostAuth.clientCertAlias);

        // If the login has no domain, append the server address to it
        if (!TextUtils.isEmpty(hostAuth.login) && !hostAuth.login.contains("@")) {
            hostAuth.login = hostAuth.login + "@" + hostAuth.address;
        }

        final AccountChecker.AccountCheckResult result = AccountChecker
                .checkAccount(context, protocol);

        final SetupDataFragment setupData = setupController.getSetupData();
        // A rejected account sets flags to 4. Otherwise bit 1 is always set and bit 2 is added for
        // a secure connection, so a secure result gives 3 and a plain one gives 1.
        if (result.isRejected) {
            // The account has been rejected
            setupData.setFlags(4);
        } else {
            setupData.setFlags((result.useSecureConnection ? 2 : 0) | 1);
        }

        // Apply the sync interval and lookback from the result
        account.syncInterval = result.syncIntervalMinutes;
        account.syncLookback = result.syncLookback;

        // Apply the security mode if the result has one
        if (result.hasSecurityMode) {
            account.setPolicyMode(result.securityMode);
        }
    }

    @Override
    public void hideProgress() {
        // Just finish the activity
        finish();
    }

    @Override
    public Button getBackButton() {
        return backButton;
    }

    @Override
    public void onCheckResult(final int result, final SetupDataFragment setupData) {
        if (accountCheckCallbacks != null){
            accountCheckCallbacks.onCheckResult(result, setupData);
        }
    }

    @Override
    public void showAccountSummary(final String senderName,
                                   final String emailAddress,
                                   final String accountName,
                                   final int accountTypeId) {
        final Account account = getSetupData().getAccount();
        account.setSenderName(senderName);
        account.setEmailAddress(emailAddress);
        account.setDisplayName(accountName);
        account.accountType = accountTypeId;
        final HostAuth hostAuth = account.getIncomingAuth(this);
        // The sender, address, name and type are already set on the account even when this returns
        // early.
        if (hostAuth == null || TextUtils.isEmpty(hostAuth.protocol)) {
            // Nothing to do here without an incoming protocol
            return;
        }
        configureAccountAuth(this, account, hostAuth.protocol, this);
    }

    @Override
    public boolean isLoading() {
        // Reports managedFlow, which logEvent uses to decide whether to post.
        return managedFlow;
    }

    public void logEvent(@NonNull AccountsAddedEvent event){
        // If this is managed flow or a silent flow, log event in bus
        if(isLoading() || getSetupData().getFlowMode() == 4) {
            AppComponent.get().getEventBus().post(event);
        }
    }

    @Override
    public void onSetupCancelled() {
        if (accountCheckCallbacks != null){
            accountCheckCallbacks.onSetupCancelled();
        }
    }

    @Override
    public void onCreateActivity(final Bundle savedInstanceState) {
        // Apply the theme
        applyTheme();
        // The theme is applied before super.onCreateActivity and before initViews, so it is in place
        // before any view is inflated.
        super.onCreateActivity(savedInstanceState);

        registerDeletionReceiver();

        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true){
            @Override
            public void handleOnBackPressed() {
                // System back counts as a failed authentication. logAuthenticationResult ignores
                // accounts that are not managed.
                logAuthenticationResult(getSetupData().getAccount(), false);
                // With nothing left on the stack, system back leaves setup. Otherwise it shows the
                // previous screen.
                if(!hasBackStack()){
                    finish();
                }else {
                    refreshUi();
                }
            }
        });

        initViews();
        setupButtons();

        // Get the flow mode and type from the intent in order to initialize the setup data
        final int intentFlowMode = getIntent().getIntExtra(flowModeExtra, -1);

        // Initialize the setup data
        initSetupData(SetupDataFragment.resolveFlowMode(intentFlowMode), savedInstanceState);
        // This must follow initSetupData, because setupData is not assigned before that call.
        managedFlow = setupData.isManagedFlow();


        if (savedInstanceState != null) {
            // If we have a stored fragment back stack
            if (savedInstanceState.containsKey(fragmentBackStackKey)) {
                // The stack is only saved when it holds entries. When the key is absent, the fresh
                // empty stack from the field initializer stays in place.
                this.fragmentBackStack = BundleExtKt.getSerializableFromBundle(savedInstanceState, fragmentBackStackKey, FragmentStack.class);
            }

            if (savedInstanceState.containsKey(providerStateKey)) {
                setVendorPolicy(BundleExtKt.getSerializableFromBundle(savedInstanceState
                        , providerStateKey, VendorPolicyProvider.class));
            }

            if (savedInstanceState.containsKey(logoAnimationRunKey)) {
                this.logoAnimationRun = savedInstanceState.getBoolean(logoAnimationRunKey);
            }

            if (savedInstanceState.containsKey(ownerNameKey)) {
                ownerName = savedInstanceState.getString(ownerNameKey);
            }

            // This defaults to false when the key is absent. State saved before the lookup
            // finished therefore starts a new query on the next creation.
            ownerNameResolved = savedInstanceState.getBoolean(ownerNameResolvedKey, false);
        }

        // A fresh start always queries the owner name. A restore queries again only when the saved
        // state lacks the resolved flag. When the name was restored, ownerNameTask stays null, so
        // getEmail returns the saved ownerName without another lookup.
        if (savedInstanceState == null || !ownerNameResolved) {
            ownerNameTask = new FutureTask<>(ownerNameCallable);
            TaskRunner.execute(ownerNameTask);
        }

        alternateButton.setEnabled(false);
        nextButton.setEnabled(false);
    }

    @Override
    public boolean isLoaded() {
        // Reports the manualSetup value set through setManualSetup.
        return manualSetup;
    }

    @Override
    public void onEnrollmentError(final SDKStatusCode status){
        if(stepCallbacks != null) {
            stepCallbacks.onEnrollmentError(status);
        }
    }

    @Override
    public void startAccountCheckWithFlags(final int flags) {
        startAccountCheck(getSetupData().getCheckMode(), flags);
    }

    /** The account-check dialog flags a settings screen set last (OutgoingSettingsFragment: 1). */
    public int dialogFlags;

    @Override
    public void setDialogFlags(final int dialogFlags) {
        this.dialogFlags = dialogFlags;
    }

    @Override
    public void onCheckAborted() {
        if (accountCheckCallbacks != null){
            accountCheckCallbacks.onCheckAborted();
        }
    }

    @Override
    public View getContentView() {
        return contentView;
    }

    @Override
    public void showMessage(final String message) {

        // If we have a dialog fragment, just update it
        if (loadingDialog != null && loadingDialog.isVisible()) {
            loadingDialog.setMessage(message);
            return;
        }

        // Create the dialog
        loadingDialog = LoadingDialogFragment.newInstance(message);

        // Set not to be cancellable and show
        loadingDialog.setCancelable(false);
        loadingDialog.show(getSupportFragmentManager(), "fragment_loading_dialog");
    }

    @Override
    public void onSetupResult(final int flags, final SetupDataFragment setupData) {
        if (accountCheckCallbacks != null){
            accountCheckCallbacks.onSetupResult(flags, setupData);
        }
    }

    @Override
    public void setManualSetup(final boolean manual) {
        this.manualSetup = manual;
    }

    @Override
    public boolean isManualSetup() {
        // With the flag on, manual setup means no managed account exists yet. With it off, it
        // means there is no default account.
        if(AppComponent.get().getFeatureFlags().isEnabled("multiple_managed_account_support")){
            final MailAppProvider provider = MailAppProvider.getInstance();
            if (provider == null) {
                Logger2.logWtf(logTag, "MailAppProvider was null while checking for presence of managed account");
                return false;
            }
            return !MailAppProviderExtKt.hasManagedAccounts(provider);
        }
        return MailAppProvider.getInstance().getDefaultAccount() == null;
    }

    @Override
    public boolean isNavigationEnabled() {
        return true;
    }

    @Override
    public void startAccountCheck(final int checkMode, final int checkFlags) {
        // Hide the soft keyboard if it's showing when the next button is clicked
        UiUtils.hideKeyboard(this, nextButton);

        if (!isManagedFlow(this)) {
            // Display the dialog fragment for account checking and validation
            final Fragment fragment = AccountCheckSettingsFragment.newInstance(checkMode, checkFlags, null);
            final FragmentManager fragmentManager = getSupportFragmentManager();

            final FragmentTransaction transaction = fragmentManager.beginTransaction();
            // This tag must match the lookup in onPause, which removes the check fragment when the
            // activity pauses.
            transaction.add(fragment, "AccountCheckStgFrag");
            transaction.addToBackStack(null);

            // Commit the transaction
            transaction.commit();
        }
    }

    @Override
    public void setSetupData(final SetupDataFragment setupData) {
        this.setupData = setupData;
    }

    /**
     * @return The hosting activity.
     */
    @NonNull
    @Override
    public FragmentActivity getActivity() {
        return this;
    }


    @Override
    public boolean isValid() {
        // Reports logoAnimationRun, which finishSetup sets and onSaveInstanceState stores.
        return logoAnimationRun;
    }

    @Override
    public void requestSystemPermissions(@NonNull final String[] perms) {
        permissionManager.requestPermissionsFromActivity(this, perms);
    }

    @Override
    public void setAccountCheckCallbacks(@Nullable final AccountCheckSettingsFragment.Callbacks callbacks) {
        this.accountCheckCallbacks = callbacks;
    }

    @VisibleForTesting
    public void addToBackStack(@Nullable final Fragment fragment){
        // A null fragment is ignored. Each class is recorded at most once, and classes in
        // excludedBackStackFragments are never recorded, so back navigation cannot return to them.
        if(fragment != null) {
            if(fragmentBackStack.containsFragment(fragment.getClass()) ||
                    excludedBackStackFragments.contains(fragment.getClass())){
                return;
            }
            fragmentBackStack.add(fragment.getClass());
        }
    }

    @Override
    public void onEnrollmentSuccess() {
        if(stepCallbacks != null){
            stepCallbacks.onEnrollmentSuccess();
        }
    }

    /**
     * Initializes the {@link #setupData} instance. If saved instance is not null, then it will
     * look for an existing SetupDataFragment. Otherwise it will create a new one and apply the
     * given flow mode to the new instance if one was set.
     * @param flowMode the flow mode derived from the one passed in from the caller to this activity.
     * @param savedInstanceState the instance state used to restored the activity.
     */
    @VisibleForTesting
    public void initSetupData(final int flowMode, @Nullable final Bundle savedInstanceState) {
        FragmentManager fragmentManager = getSupportFragmentManager();

        // On a fresh start, the setup data may come from the intent extras. On a restore, the
        // fragment manager has already brought it back under setupDataKey.
        if (savedInstanceState == null) {
            // First, see if we got setup data to start up with in the intent extras
            final Bundle extras = getIntent().getExtras();
            if (extras != null) {
                setupData = BundleExtKt.getParcelableFromBundle(extras, "com.jalvidor.email.setupdata", SetupDataFragment.class);

                if (setupData != null) {
                    // Since the fragment can get restored when we used the savedInstanceState we
                    // need to add it here.
                    FragmentTransaction transaction = fragmentManager.beginTransaction();
                    transaction.add(setupData, setupDataKey);
                    transaction.commit();
                }
            }
        } else {
            // Find the existing setup data
            setupData = (SetupDataFragment) fragmentManager.findFragmentByTag(setupDataKey);
        }

        // If we have no setup data, then we need to create a new one
        if (setupData == null) {
            // flowMode -1 builds a default instance. Any other value also reads the account type
            // extra, which may be null.
            if (flowMode == -1) {
                // No flow mode was passed in
                setupData = new SetupDataFragment();
            } else {
                final String flowAccountType = getIntent().getStringExtra(flowAccountTypeExtra);
                // Create a new setup data instance with the flow mode or account type
                setupData = new SetupDataFragment(flowMode, flowAccountType);
            }
            // Since the fragment can get restored when we used the savedInstanceState we
            // need to add it here.
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.add(setupData, setupDataKey);
            transaction.commit();
        }
    }

    /**
     * @return the fragment currently shown as the setup fragment, if any
     */
    @Nullable
    public Fragment getCurrentFragment(){
        return getSupportFragmentManager().findFragmentByTag(accountSetupFragmentTag);
    }

    @Nullable
    @Override
    public String getEmail() {
        // A null task means there is nothing to wait for. The restored ownerName, possibly null,
        // is returned as is.
        if (ownerNameTask == null) {
            return ownerName;
        }
        try {
            // get() blocks the calling thread until queryOwnerName has finished.
            return ownerNameTask.get();
        } catch (InterruptedException e) {
            // we should restore interrupted status here
            Thread.currentThread().interrupt();
            return null;
        } catch (ExecutionException e) {
            // nothing to return if the owner name could not be retrieved
            return null;
        }
    }


    /**
     * Gets a Fragment instance configured to be the main Fragment for given view mode. Please note
     * each Fragment needs not only to be able to perform a particular function in the UX, but also
     * to interact with its enclosing Activity via the SetupCallbacks interface in order to
     * perform necessary flow actions.
     * @param viewMode The SetupCallbacks view model for which to get a Fragment instance.
     * @return The Fragment to use as the mainFragment for the provided view model.
     */
    @Nullable
    public Fragment createFragmentForViewMode(final int viewMode) {

        // Each view mode number maps to one screen: 1 start, 2 account type, 3 discovery, 4
        // password, 5 outgoing settings, 6 options, 7 enter passcode, 8 confirm passcode, 9
        // enrollment details, 10 enrollment credentials, 11 OAuth start. Any other value returns
        // null, which switchViewMode ignores.
        switch (viewMode) {
            case 1:
                return new AccountSetupStartFragment();
            case 2:
                return new AccountTypeSelectionFragment();
            case 3:
                return new AccountSetupDiscoveryFragment();
            case 4:
                return new AccountSetupPasswordFragment();
            case 5:
                return new OutgoingSettingsFragment();
            case 6:
                return new AccountSetupOptionsFragment();
            case 7:
                return new EnterPasscodeFragment();
            case 8:
                return new AccountSetupConfirmPasscodeFragment();
            case 9:
                return new EnrollmentDetailsFragment();
            case 10:
                return new EnrollmentCredentialsFragment();
            case 11:
                return new OauthAccountSetupStartFragment();
            default:
                return null;
        }
    }

    /**
     * Finishes the setup flow when a managed account deletion is broadcast.
     */
    public class AccountDeletionResultReceiver extends BroadcastReceiver {

        /**
         * The controller is held weakly, so a pending broadcast does not keep it reachable.
         */
        public final WeakReference<SetupCallbacks> controllerRef;

        public AccountDeletionResultReceiver(@NonNull final SetupCallbacks controller) {
            controllerRef = new WeakReference<>(controller);
        }

        @Override
        public void onReceive(final Context context, final Intent intent) {
            final SetupCallbacks controller = controllerRef.get();
            // Outside a managed flow the broadcast is ignored, and the receiver stays registered
            // until onDestroy unregisters it.
            if(controller != null && isManagedFlow(AbstractAccountSetupActivity.this)){

                // Unregister the broadcast
                LocalBroadcastManager.getInstance(context.getApplicationContext()).unregisterReceiver(this);

                // Finish the setup flow
                controller.hideProgress();
            }
        }
    }

    @Override
    public void onDestroy() {
        // This drops the permission listeners so none are called after the activity is gone.
        permissionManager.clearListeners();
        // The null check skips unregistering when the receiver already cleared itself or was never
        // registered.
        if(deletionReceiver != null){
            LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(deletionReceiver);
            deletionReceiver = null;
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();

        // If we're paused, we need to dismiss the loading dialog fragment
        if (loadingDialog != null && loadingDialog.isVisible()) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }

        // If there is a account check settings fragment, we need to remove it
        final AccountCheckSettingsFragment fragment = (AccountCheckSettingsFragment) getSupportFragmentManager()
                .findFragmentByTag("AccountCheckStgFrag");

        // The check fragment is removed on every pause, so a check in progress does not outlive
        // the paused screen.
        if (fragment != null) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            fragmentManager.beginTransaction().remove(fragment).commit();
        }
    }

    @Override
    public void onRequestPermissionsResult(
            final int requestCode, @NonNull final String[] permissions, @NonNull final int[] grantResults) {
        // All permission results go through permissionManager to the listeners registered via
        // requestPermissionsWithListener.
        permissionManager.dispatchPermissionResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(logoAnimationRunKey, isValid());

        if (getVendorPolicy() != null) {
            outState.putSerializable(providerStateKey, getVendorPolicy());
        }
        if(fragmentBackStack.hasFragments()) {
            outState.putSerializable(fragmentBackStackKey, fragmentBackStack);
        }

        // Save the owner name to the bundle once it has been fetched
        if (ownerNameTask == null) {
            outState.putBoolean(ownerNameResolvedKey, true);
            String email = getEmail();
            if (!TextUtils.isEmpty(email)) {
                outState.putString(ownerNameKey, email);
            }
        } else if (ownerNameTask.isDone()) {
            try {
                String email = ownerNameTask.get();
                outState.putBoolean(ownerNameResolvedKey, true);
                if (!TextUtils.isEmpty(email)) {
                    outState.putString(ownerNameKey, email);
                }
            } catch (InterruptedException e) {
                // we should restore interrupted status here
                Thread.currentThread().interrupt();
            } catch (ExecutionException | CancellationException e) {
                // nothing to save if the owner name could not be retrieved
            }
        }
    }

    @Override
    public void requestPermissionsWithListener(@NonNull final String[] perms,
                                               @NonNull PermissionResultListener listener) {
        permissionManager.registerListener(perms, listener);
    }

    @Override
    public void finishSetup() {
        // This is the value isValid reports and onSaveInstanceState persists under
        // logoAnimationRunKey.
        logoAnimationRun = true;
    }

    public boolean hasBackStack(){
        return fragmentBackStack.hasFragments();
    }

    @Override
    public void setDialogCallbacks( @Nullable final EnrollmentTaskFragment.EnrollmentTaskCallbacks callbacks) {
        stepCallbacks = callbacks;
    }

    /**
     * Applies the proper theme ID to this activity.
     */
    public void applyTheme(){
        int themeId = AppComponent.get().getThemeResolver().getAccountSetupThemeRes();
        setTheme(themeId);
    }

    /** The setup screens apply their own theme ({@link #applyTheme()}). */
    @Override
    public boolean usesCustomTheme() {
        return true;
    }

    @Override
    public void removePermissionListener(@NonNull final PermissionResultListener listener) {
        permissionManager.unregisterListener(listener);
    }

    @Nullable
    @Override
    public VendorPolicyProvider getVendorPolicy() {
        return vendorPolicyProvider;
    }

    @Override
    public void setVendorPolicy(final VendorPolicyProvider vendorPolicyProvider) {
        this.vendorPolicyProvider = vendorPolicyProvider;
    }

    @Override
    public Button getNextButton() {
        return nextButton;
    }

    @Override
    public void onSetupComplete(){
        if(loadingDialog != null) {
            // Allowing state loss lets this run even after the instance state has been saved.
            loadingDialog.dismissAllowingStateLoss();
            loadingDialog = null;
        }
    }

    @Override
    public void refreshUi() {
        try {
            // The stack holds classes, not instances. The popped screen is rebuilt through its
            // public no-arg constructor, so any arguments it was first shown with are lost. An
            // empty stack falls back to view mode 1, the start screen.
            final Class fragmentClass = fragmentBackStack.popFragment();
            if(fragmentClass == null){
                switchViewMode(1, null);
            }else{
                Fragment fragment =(Fragment)fragmentClass.getConstructor().newInstance();
                // replaceFragment does not push anything, so going back never re-adds the screen
                // being left.
                replaceFragment(fragment, FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            }

        }catch (Exception e){
            Logger2.errorWithThrowable(logTag, e, "Failed to load previous setup fragment");
        }
    }

    /**
     * Unlike system back, this never finishes the activity. With an empty stack, refreshUi shows
     * the start screen instead.
     */
    public final void onBackButtonClicked(final View view) {
        refreshUi();
    }

    /**
     * Looks up the owner name from the default or last used account, falling back to the
     * display name from the contacts data.
     */
    public final String queryOwnerName() throws Exception {
        String ownerName = null;

        final EmailPreferences preferences = EmailPreferences.getInstance(this);
        // An ID of -1 means neither a default nor a last used account exists.
        long accountId = Account.getLastUsedOrFirstAccountId(this, preferences.getLastAccountUsed());

        final Account account;
        // The account is only loaded for a real ID. A missing account falls through to the
        // contacts lookup.
        if (accountId != -1L &&
                (account = Account.findById(this, accountId)) != null) {
            ownerName = account.getSenderName();
        } else {
            final String[] projection = new String[]{"display_name"};
            // Index 0 is the single display_name column of the projection. The result may be null.
            ownerName = ProviderQueries.queryString(this, ContactsUris.getNativeDataUri(),
                    projection, null, null, null, 0);
        }
        return ownerName;
    }

    @Override
    public Button getDoneButton() {
        return alternateButton;
    }

    /** registers broadcast receiver which is notified about managed account deletion */
    public final void registerDeletionReceiver(){
        final Context context = getApplicationContext();
        // This is registered with the application context's LocalBroadcastManager and must be
        // unregistered there. onDestroy does that and nulls the field.
        deletionReceiver = new AccountDeletionResultReceiver(this);
        final IntentFilter intentFilter =
                new IntentFilter("managed_account_deleted_broadcast");
        LocalBroadcastManager.getInstance(context).registerReceiver(deletionReceiver, intentFilter);
    }

    @Override
    public void switchViewMode(final int viewMode, @Nullable final Bundle args) {
        // Get the fragment
        final Fragment fragment = createFragmentForViewMode(viewMode);
        // Reaching the options or passcode screen clears the whole stack, and the current screen
        // is not pushed. Back then cannot return to earlier setup steps.
        final boolean isOptionOrPasscodeFragment = fragment instanceof AccountSetupOptionsFragment ||
                fragment instanceof EnterPasscodeFragment;

        boolean shouldClearBackStack = fragment != null && isOptionOrPasscodeFragment;

        if (fragment != null) {
            // Set the arguments
            if (args != null){
                fragment.setArguments(args);
            }

            if (shouldClearBackStack){
                // This will control so we don't go back to previous screens after Account Setup has
                // reached this point within its flow
                fragmentBackStack.clear();
            }else {
                // Check some special optional values to see if we should add the new fragment to the back stack
                // If no bundle args then go ahead and add to the back stack
                if (args == null || !args.getBoolean(excludeBackStackExtra)) {
                    addToBackStack(getCurrentFragment());
                }
            }

            // Swap in the new fragment
            replaceFragment(fragment, FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        }
    }

    /**
     * Swaps the current fragment with the specified fragment using the given transition.
     *
     * @param fragment The fragment to show.
     * @param transition The transition to use for the swap.
     */
    @VisibleForTesting
    public void replaceFragment(final Fragment fragment, final int transition) {
        // IMPORTANT always clear the next and done buttons callbacks since the old fragment sets them
        getNextButton().setOnClickListener(null);
        getDoneButton().setOnClickListener(null);

        // The old fragment's result callbacks are dropped, so results that arrive after the swap
        // do not reach it. The new fragment must register its own.
        setAccountCheckCallbacks(null);
        setDialogCallbacks(null);

        // Hide the soft keyboard if it's showing
        UiUtils.hideKeyboard(this, nextButton);

        final FragmentManager fragmentManager = getSupportFragmentManager();
        // The fragment is placed in R.id.merge under accountSetupFragmentTag, the tag
        // getCurrentFragment looks up.
        fragmentManager.beginTransaction()
                // Set the transition
                .setTransition(transition)
                // Swap the fragment
                .replace(R.id.merge, fragment, accountSetupFragmentTag)
                .commitAllowingStateLoss();
    }

    @Override
    public void requestAutoDiscovery(@NonNull final String emailAddress,
                                     @NonNull final BResultReceiver receiver){
        startAutoDiscoveryService(emailAddress, receiver);
    }

    @Override
    public SetupDataFragment getSetupData() {
        return setupData;
    }

    @VisibleForTesting
    public void setManagedFlow(boolean managedFlow) {
        this.managedFlow = managedFlow;
    }

    /**
     * Starts the background service that will attempt to retrieve LanriLor information for this
     * email.
     */
    public final void startAutoDiscoveryService(final @NonNull String emailAddress,
                                          final @NonNull BResultReceiver receiver) {
        final Intent i = new Intent(this, LanriLorAutoDiscoveryService.class);
        // These extra keys must match the ones LanriLorAutoDiscoveryService reads.
        i.putExtra("email_address",
                emailAddress);
        i.putExtra("com.jalvidor.common.standalone.LanriLorAutoDiscoveryService.extra.RESULT_RECEIVER", receiver);

        AppComponent.get().getServiceLauncher().startService(this, i);
    }

    @Override
    public String getTag() {
        return logTag;
    }

    @Override
    public boolean isMelleNex() {
        return isManagedFlow(this);
    }

    @Override
    public Button getManualSetupButton() {
        // The button bar's manual setup button (manualSetupBtnBar)
        return alternateButton;
    }

    @Override
    public boolean isLanriLorDiscoveryEnabled() {
        // A managed flow already has its console, so only the other flows look one up
        return !isManagedFlow(this);
    }

    @Override
    public void setPrivacyCallback(@Nullable final PrivacyManager.PrivacyCallback callback) {
        // Nothing to keep: the screen hands its callback to PrivacyManager.startPrivacy, which
        // calls it back itself.
    }

    /**
     * Logs the result of the authentication to analytics. This is only done for managed
     * accounts.
     * @param account the account for which to check
     * @param isAuthSuccess whether or not the authentication succeeded
     */
    public void logAuthenticationResult(@NonNull final Account account,
                                        boolean isAuthSuccess) {

        // Only log if it's managed account
        if(!account.isManaged()){
            return;
        }

        final ServerConfig serverConfig = AppComponent.get().getServerConfigs()
                .getServerConfig(account.getEmailAddressValue());

        // Without server settings for the address, nothing is tracked and the gap is logged.
        if(serverConfig == null) {
            Logger2.logWtf(logTag, "Account settings not found" +
                    " for the account with id %d", account.id);
            return;
        }

        // The authentication type label of the account's incoming server, as the analytics super
        // properties label it (OAuth credential, client certificate, else basic).
        final HostAuth incomingAuth = account.getIncomingAuth(this);
        final String accountTypeName = incomingAuth == null ? AccountTypeNames.getAuthTypeAsString(false, false, false)
                : AccountTypeNames.getAuthTypeAsString(incomingAuth.getCredential(this) != null,
                        !TextUtils.isEmpty(incomingAuth.clientCertAlias), incomingAuth.credentialKey > 0);
        final AnalyticsEvent event = new AnalyticsEvent.AnalyticsEventBuilder("Event")
                .withAction("Authentication Complete")
                .withParam("Status", isAuthSuccess ? "Success" : "Failure")
                .withParam("Authentication Type", accountTypeName)
                .build();

        AppComponent.get().getAnalytics().track(event);
    }
}

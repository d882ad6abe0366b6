package com.jalvidor.email;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.lanrilor.sdk.LanriLorSDKBaseIntentService;
import com.lanrilor.sdk.profile.ApplicationProfile;
import com.lanrilor.sdk.shareddevice.ClearReasonCode;
import app.di4.AppComponent;
import app.email.util.ConversationNotifier;
import app.logging5.AnchorAppStatus;
import app.utils.DatabaseUtils2;
import com.jalvidor.common.app.LockedStateManager;
import com.jalvidor.common.app.SecureApplication;
import app.locked.sync.LockedActionsQueue;
import app.locked.sync.ServiceIntentAction;
import com.jalvidor.common.app.locked.ServiceAction;
import com.jalvidor.common.device.Device;
import com.jalvidor.common.logging.LogTags;
import com.jalvidor.common.service.AppWipeService;
import com.jalvidor.emailcommon.provider.Account;
import com.jalvidor.mellenex.LanriLorAccountSetupService;
import com.jalvidor.model.api.MdmConfig;
import com.jalvidor.sdk.SDKContextManager;
import com.jalvidor.service.RemoveAccountsService;

import dagger.Lazy;
import dagger.android.AndroidInjection;

import javax.inject.Inject;

import e.b.i0;
import e.b.y0;

import logging.Logger;

import java.util.List;

/**
 * SDK callback service. Most callbacks take one of two paths. While the app is locked, the intent
 * last stored by onHandleWork() or onStartCommand() is queued in the locked actions queue (started
 * again once the app is unlocked).
 * Otherwise the account setup service is started.
 */
public class LanriLorSDKIntentService extends LanriLorSDKBaseIntentService {
    /**
     * Preference file holding the flags set by SDK actions.
     */
    private static final String PREFS_NAME = "SDK_Actions";
    /**
     * Set from the account deletion result and read through isDataRemoved().
     */
    private static final String ENTERPRISE_DATA_REMOVED_KEY = "Enterprise_Data_Removed";
    private static final String INACTIVITY_WIPE_KEY = "Boxer_Wiped_Due_To_InActivity";

    /**
     * Extra key put on the removal request and read back from the deletion result broadcast in
     * AccountDeletedReceiver.
     */
    public static final String CLEAR_REASON_CODE_KEY = "Clear_Reason_Code";
    private static final String LOG_TAG = LogTags.prefixTag("AWSDKIntentSvc");
    @Inject
    public Lazy<MdmConfig> mdmConfig;
    @Inject
    public LockedStateManager lockedStateManager;
    @Inject
    public LockedActionsQueue lockedActionsQueue;
    @Inject
    public Lazy<SDKContextManager> sdkContextManager;

    /**
     * Stored by onHandleWork() just before the base class handles it. Queued by the callbacks while
     * the app is locked.
     */
    private Intent pendingSetupIntent;
    /**
     * Last intent passed to onStartCommand(). onClearAppData() queues it while the app is locked.
     */
    private Intent pendingServiceIntent;


    @Override
    public void onAnchorAppStatus(final Context context, final AnchorAppStatus anchorAppStatus) {

    }

    @Override
    public void onAnchorAppUpgraded(final Context context, final boolean upgraded) {
    }

    /**
     * On anchor app check-out the flag is reset first, then account setup is started again.
     */
    @Override
    public void onAnchorAppCheckOut(Context context) {
        Logger.info(LOG_TAG, "onAnchorAppCheckOut");
        //earlier we set this flag based on account deletion status, we can now reset it
        setDataRemoved(context, false);
        Intent intent = LanriLorAccountSetupService.createStartIntent(this);
        AppComponent.getInstance().getServiceCompat().startService(this, intent);
    }

    @Override
    public void onApplicationProfile(final Context context, final String applicationId, final ApplicationProfile applicationProfile) {

    }

    @Override
    public void onProfileBroadcast(final Context context, final String applicationId, final String payload, final boolean applied) {
        if (lockedStateManager.isLocked()) {
            postIntent(pendingSetupIntent);
        } else {
            AppComponent.getInstance().getServiceCompat().startService(this, LanriLorAccountSetupService.createStartIntent(context));
        }
    }

    @Override
    public void onAppConfigReceived(final Bundle bundle) {
        if (lockedStateManager.isLocked()) {
            postIntent(pendingSetupIntent);
        } else {
            AppComponent.getInstance().getServiceCompat().startService(this, new Intent(this, LanriLorAccountSetupService.class));
        }
    }

    /**
     * Gets the shared preferences associated with the SDK actions.
     *
     * @param context The context.
     * @return The shared preferences instance.
     */
    public static SharedPreferences getSdkPreferences(@i0 final Context context) {
        // Goes through the application context, so every caller reads and writes the same file
        // whatever context it passes.
        return context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * The returned preferences are discarded; only the lookup itself is wanted.
     */
    public static void ensurePreferences(@i0 final Context context) {
        getSdkPreferences(context);
    }

    /**
     * Only the three compromise-detected codes count. Every other reason, ANCHOR_APP and
     * APP_INACTIVITY included, yields false.
     */
    @SuppressWarnings("SimplifiableIfStatement")
    @y0
    public static boolean isCompromised(@i0 final ClearReasonCode reason) {
        if (reason.equals(ClearReasonCode.COMPROMISE_DETECTED_AW)) {
            return true;
        } else if (reason.equals(ClearReasonCode.COMPROMISE_DETECTED_ENSURE_IT)) {
            return true;
        } else if (reason.equals(ClearReasonCode.COMPROMISE_DETECTED_GUARD_IT)) {
            return true;
        }

        return false;
    }

    /**
     * Writes false as well as true, so a clear for any other reason resets an earlier compromised
     * flag.
     */
    private static void updateCompromiseState(@i0 final Context context, @i0 final ClearReasonCode reason) {
        final boolean compromised = isCompromised(reason);

        Device.setCompromisedAsync(context, compromised);
    }

    /**
     * Clears both the data-removed flag and the pending wipe notice.
     */
    public static void resetWipeState(@i0 final Context context) {
        setDataRemoved(context, false);
        DatabaseUtils2.setAppWiped(context, false);
    }

    /**
     * The user acknowledged the removal of the managed accounts (AccountRemovedDialog): the wipe
     * state is cleared and the app restarts at its launch screen.
     */
    public static void onAccountRemovedAcknowledged(@i0 final Activity activity) {
        resetWipeState(activity);
        ((SecureApplication) activity.getApplication()).restartToLaunchScreen();
    }

    /**
     * apply() writes asynchronously, unlike setInactivityWiped(), which uses commit().
     */
    public static void setDataRemoved(@i0 final Context context, final boolean show) {
        getSdkPreferences(context).edit().putBoolean(ENTERPRISE_DATA_REMOVED_KEY, show).apply();
    }

    public static void setInactivityWiped(@i0 final Context context, final boolean show) {
        // commit() blocks until the value is written.
        getSdkPreferences(context).edit().putBoolean(INACTIVITY_WIPE_KEY, show).commit();
    }

    public static boolean isDataRemoved(@i0 final Context context) {
        return getSdkPreferences(context).getBoolean(ENTERPRISE_DATA_REMOVED_KEY, false);
    }

    public static boolean isInactivityWiped(@i0 final Context context) {
        return getSdkPreferences(context).getBoolean(INACTIVITY_WIPE_KEY, false);
    }

    /**
     * Deletes the managed accounts. The deletion status is stored once the removal service
     * broadcasts its result.
     *
     * @param context The application context.
     * @param reason  An instance of {@link ClearReasonCode}.
     */
    private void deleteManagedAccounts(@i0 final Context context, ClearReasonCode reason) {
        Logger.info(LOG_TAG, "Deleting managed account upon SDK request");
        Intent intent = new Intent(context, RemoveAccountsService.class);
        intent.setAction("remove_managed_accounts");
        intent.putExtra(CLEAR_REASON_CODE_KEY, reason);
        // The receiver must be registered before the removal service starts. Otherwise a result
        // sent quickly could be missed.
        registerAccountDeletedReceiver();
        AppComponent.getInstance().getServiceCompat().startService(context, intent);

    }

   /**
    * APP_INACTIVITY gets its own wipe intent; every other reason uses the general one.
    */
   private void startAppWipe(ClearReasonCode clearReasonCode) {
        Intent intent;
        if (clearReasonCode == ClearReasonCode.APP_INACTIVITY) {
           intent = AppWipeService.createInactivityWipeIntent(this);
        } else {
            intent = AppWipeService.createWipeIntent(this);
        }
        AppComponent.getInstance().getServiceCompat().startService(this, intent);
    }

    /**
     * Neither stored intent is reset after queueing, so the same one can be queued again.
     */
    private void postIntent(@i0 final Intent intent) {
        lockedActionsQueue.add(new ServiceIntentAction(intent));
    }

    /**
     * Registered on the application context, so the registration isn't tied to this service
     * instance. The receiver unregisters itself after its first broadcast.
     */
    private void registerAccountDeletedReceiver() {
        Context appContext = getApplicationContext();
        AccountDeletedReceiver receiver = new AccountDeletedReceiver(appContext);
        IntentFilter filter = new IntentFilter("managed_account_deleted_broadcast");
        LocalBroadcastManager.getInstance(appContext).registerReceiver(receiver, filter);
    }

    /**
     * Enrollment callback. When not managed, the enrollment handler is told first, then setup is
     * started.
     */
    @Override
    public void onEnrollmentComplete(final Context context, final String organizationGroup) {
        if (lockedStateManager.isLocked()) {
            this.postIntent(this.pendingSetupIntent);
        } else {
            sdkContextManager.get().getSdkContext().getConfiguration().addKeysListener(AppComponent.getInstance().getKeysListener());
            AppComponent.getInstance().getServiceCompat().startService(context, LanriLorAccountSetupService.createStartIntent(context));
        }
    }

    /**
     * While the SDK is in its failed init state the intent is neither stored nor passed to the base
     * class.
     */
    @Override
    public void onHandleWork(@i0 final Intent intent) {
        if (this.sdkContextManager.get().isInitFailed()) {
            return;
        }

        this.pendingSetupIntent = intent;
        super.onHandleWork(intent);
    }

    @Override
    public void onCreate() {
        AndroidInjection.inject(this);
        super.onCreate();
    }

    /**
     * The order of checks matters. MAX_ATTEMPT_VIOLATION and NON_COMPLIANT wipe the app even while
     * the app is locked. Other reasons are only queued in that state.
     */
    @Override
    public void onClearAppData(Context context, ClearReasonCode reason) {
        Logger.info(LOG_TAG, "SDK request received to clear app data, reason : %s",
                reason);

        if (reason == ClearReasonCode.MAX_ATTEMPT_VIOLATION || reason == ClearReasonCode.NON_COMPLIANT) {
            this.startAppWipe(reason);
        } else if (this.lockedStateManager.isLocked()) {
            this.postIntent(this.pendingServiceIntent);
        } else {
            // Inactivity removes the notifications of all accounts, managed or not, before the
            // inactivity wipe.
            if (reason == ClearReasonCode.APP_INACTIVITY) {
                List<Account> all = Account.getAllAccounts(context);
                ConversationNotifier.getInstance(context).removeAccounts(all);
                startAppWipe(reason);
            } else {
                // Without managed accounts only ANCHOR_APP does anything; any other reason is
                // ignored.
                if (AppComponent.getInstance().getAccountSyncSettingsManager().hasManagedAccounts()) {
                    // Report the wipe before clearing the data
                    AppComponent.getInstance().getCrashReporter().reportException(new Exception("Boxer wiped : " + reason));
                    // Compromise state is set before the data wipe, and account deletion is
                    // requested last. Its outcome arrives later through AccountDeletedReceiver.
                    updateCompromiseState(context, reason);

                    SecureApplication.instance.clearSecureData();
                    AppComponent.getInstance().getCredentialsValidator().wipeSettings(context);
                    deleteManagedAccounts(context, reason);
                } else if (reason == ClearReasonCode.ANCHOR_APP) {
                    AppComponent.getInstance().getCredentialsValidator().wipeSettings(context);
                }
            }
        }
    }

    /**
     * While the SDK is in its failed init state the service stops at once. START_NOT_STICKY keeps the system from
     * restarting it.
     */
    @Override
    public int onStartCommand(final Intent intent, final int flags, final int startId) {
        if (this.sdkContextManager.get().isInitFailed()) {
            this.stopSelf();
            return START_NOT_STICKY;
        }

        this.pendingServiceIntent = intent;

        return super.onStartCommand(intent, flags, startId);
    }


    /**
     * Any startService() call on this service goes through the app's service starter instead of
     * the platform call.
     */
    @Override
    public ComponentName startService(Intent service) {
        return AppComponent.getInstance().getServiceCompat().startService(this, service);
    }

    /**
     * Static Broadcast receiver class that is notified when a managed account has finished
     * being deleted.
     */
    public static class AccountDeletedReceiver extends BroadcastReceiver {

        /**
         * Application context.
         */
        private final Context appContext;

        /**
         * Public constructor.
         *
         * @param appContext The application context.
         */
        public AccountDeletedReceiver(Context appContext) {
            this.appContext = appContext;
        }

        /**
         * One-shot: stores the deletion status, then unregisters itself. A missing status extra
         * counts as false. For MAX_ATTEMPT_VIOLATION and APP_INACTIVITY the flag is left
         * untouched. A missing reason is null, and the flag is still updated.
         */
        @Override
        public void onReceive(final Context context,
                              final Intent intent) {
            boolean isAccountRemoved = intent.getBooleanExtra("account_deletion_status_key", false);
            ClearReasonCode reason = (ClearReasonCode) intent.getSerializableExtra(CLEAR_REASON_CODE_KEY);
            if (reason != ClearReasonCode.MAX_ATTEMPT_VIOLATION && reason != ClearReasonCode.APP_INACTIVITY) {
                setDataRemoved(context, isAccountRemoved);
            }
            // Unregisters through appContext because that is the context it was registered with.
            LocalBroadcastManager.getInstance(appContext).unregisterReceiver(this);
        }
    }
}

/*
 * Reacts to anchor app lifecycle callbacks, mostly by building the account setup refresh intent
 * and either starting it now or, while LockedStateManager reports the app locked, adding it to
 * LockedActionsQueue to run later. clearAppData picks a path by ClearReasonCode: an immediate app
 * wipe, an inactivity wipe, a full removal of managed accounts, or a settings wipe only. Removing
 * accounts starts RemoveAccountsService and registers a one-shot local receiver. That receiver
 * records the outcome in the "Enterprise_Data_Removed" preference, which readEnterpriseDataRemoved
 * exposes and clearEnterpriseDataFlag resets. Each dependency is a dagger.Lazy, so it is only
 * created on its first get() inside a callback.
 */
package com.jalvidor.sdk

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import app.email.util.ConversationNotifier
import app.logging11.Logger2
import app.logging5.AnchorAppStatus
import com.lanrilor.sdk.profile.ApplicationProfile
import app.mail.store.getManagedAccounts
import app.security4.AccountPreferences
import com.jalvidor.common.app.LockedStateManager
import com.jalvidor.common.app.SecureApplication
import app.ui2.sharedPreferences
import app.work.AnchorEventListener
import account.policy.AccountManager2
import com.lanrilor.sdk.shareddevice.ClearReasonCode
import com.jalvidor.common.app.v26support.ServiceCompat
import com.jalvidor.common.logging.LogSender
import com.jalvidor.common.service.AppWipeService
import com.jalvidor.mellenex.LanriLorAccountSetupService
import com.jalvidor.service.RemoveAccountsService
import console.validation.CredentialsValidator
import javax.inject.Inject
import app.locked.sync.ServiceIntentAction
import app.locked.sync.LockedActionsQueue
import app.utils.DatabaseUtils2
import app.di4.AppComponent
import com.jalvidor.common.device.Device
import workspace.intelligence.CrashLogger
import v.k1_2
import androidx.localbroadcastmanager.content.LocalBroadcastManager

/**
 * Handles lifecycle callbacks from the LanriLor anchor app.
 */
class LanrilorAnchorEventHandler @Inject constructor(
        @get:k1_2
        val mdmConfig: dagger.Lazy<AccountManager2>,
        private val lockedActionsQueue: dagger.Lazy<LockedActionsQueue>,
        private val lockedStateManager: dagger.Lazy<LockedStateManager>,
        private val ogCredentialsValidator: dagger.Lazy<CredentialsValidator>,
        private val sdkContextManager: dagger.Lazy<SDKContextManager>,
        private val serviceManager: dagger.Lazy<ServiceCompat>,
        private val crashLogger: dagger.Lazy<CrashLogger>,
        private val secureApplicationDelegate: dagger.Lazy<AccountPreferences>,
        private val configurationChangeListener: dagger.Lazy<com.lanrilor.sdk.configuration.KeysListener>
) : AnchorEventListener {

    override fun onAnchorAppStatusReceived(context: Context?, ex: AnchorAppStatus?) {
        Logger2.info(TAG, "onAnchorAppStatusReceived")
    }

    override fun handleEnrollmentComplete(context: Context?, gai: String?) {
        Logger2.info(TAG, "onEnrollmentComplete")
        // A null context only logs an error, so the refresh is neither run nor queued.
        context?.let {
            val serviceIntent = LanriLorAccountSetupService.createRefreshAppSettingsIntent(it)

            // Only the unlocked path adds configurationChangeListener to the SDK configuration; a
            // queued refresh registers no listener.
            if (lockedStateManager.get().isLocked()) {
                queueLockedAction(serviceIntent)
            } else {
                val sdkContext = sdkContextManager.get().getSdkContext()
                val configuration = sdkContext.getConfiguration()
                configuration.addKeysListener(configurationChangeListener.get())
                serviceManager.get().startService(it, serviceIntent)
            }
        } ?: Logger2.error(TAG, "onEnrollmentComplete - context is NULL")

    }

    override fun onApplicationProfileReceived(context: Context?, gai: String?, prof: ApplicationProfile?) {
        Logger2.info(TAG, "onApplicationProfileReceived")
    }

    override fun handleAnchorAppCheckOut(context: Context?) {
        Logger2.info(TAG, "onAnchorAppCheckOut")
        // The !! throws a NullPointerException for a null context. The removed flag is reset to
        // false before settings are refreshed, so readEnterpriseDataRemoved reports false from
        // here on.
        setEnterpriseDataRemoved(context!!, false)
        val intent = LanriLorAccountSetupService.createRefreshAppSettingsIntent(context)
        serviceManager.get().startService(context, intent)
    }

    override fun handleAnchorAppCheckIn(context: Context?) {
        Logger2.info(TAG, "onAnchorAppCheckIn")
    }

    override fun handleOgChangeStatus(context: Context?) {
        Logger2.info(TAG, "onOGChangeStatusReceived")
    }

    override fun clearAppData(context: Context?, clearReasonCode: ClearReasonCode?) {

        // If either argument is null the request is dropped without logging.
        if (context != null && clearReasonCode != null) {
            Logger2.info(TAG, "SDK request received to clear app data, reason : %s", clearReasonCode)

            // These two reasons wipe at once even while the app is locked. wipeAppData uses the
            // restart intent for both, since neither is APP_INACTIVITY.
            if (clearReasonCode == ClearReasonCode.MAX_ATTEMPT_VIOLATION || clearReasonCode == ClearReasonCode.NON_COMPLIANT) {
                wipeAppData(context, clearReasonCode)
            } else {
                if (lockedStateManager.get().isLocked()) {
                    //if the app is locked queue up the app data delete action for later execution
                    val appDataDeleteIntent = AppWipeService.createEnterpriseWipeIntent(context)
                    // The locked check comes before the per-reason branches, so any other reason,
                    // including APP_INACTIVITY, queues an enterprise wipe rather than its own
                    // handling.
                    queueLockedAction(appDataDeleteIntent!!)
                } else {
                    // Inactivity removes the accounts' conversation notifications before the wipe,
                    // so no notifications remain for deleted accounts.
                    if (clearReasonCode === ClearReasonCode.APP_INACTIVITY) {
                        val accounts = getManagedAccounts(context)
                        ConversationNotifier.getInstance(context).removeAccounts(accounts)
                        wipeAppData(context, clearReasonCode)
                    } else if (mdmConfig.get().isSyncing()) {
                        //notify the crash logger first
                        crashLogger.get().logHandledException(Exception("Boxer wiped : $clearReasonCode"))
                        // The order is crash log, compromise report, log upload, settings wipe,
                        // account deletion, then secure data clearing. Logs are uploaded before
                        // the accounts they describe are deleted.
                        reportCompromiseState(context, clearReasonCode)

                        //upload remaining logs before deleting accounts.
                        LogSender.autoUploadLogs()
                        ogCredentialsValidator.get().wipeSettings(context)
                        deleteManagedAccounts(context, clearReasonCode)
                        secureApplicationDelegate.get().clearSecureData()
                    } else if (clearReasonCode === ClearReasonCode.ANCHOR_APP) {
                        // While not syncing, ANCHOR_APP only wipes settings. Any other reason that
                        // reaches this point does nothing.
                        ogCredentialsValidator.get().wipeSettings(context)
                    }
                }
            }
        }
    }

    override fun handleApplicationConfigChange(appConfig: Bundle?, context: Context?) {
        Logger2.info(TAG, "onApplicationConfigurationChange")
        context?.let {
            val intent = LanriLorAccountSetupService.createRefreshAppSettingsIntent(it)
            // Same run-or-queue rule as enrollment, but no keys listener is added.
            if (lockedStateManager.get().isLocked()) {
                //save for later
                queueLockedAction(intent)
            } else {
                serviceManager.get().startService(it, intent)
            }
        } ?: Logger2.error(TAG, "onApplicationConfigurationChange - context is NULL")
    }

    override fun onProfileChanged(context: Context?, s: String?, s1: String?, b: Boolean) {
        Logger2.info(TAG, "handleProfileReady")
        // Continue setup.
        context?.let {
            val intent = LanriLorAccountSetupService.createRefreshAppSettingsIntent(it)
            if (lockedStateManager.get().isLocked()) {
                //save for later
                queueLockedAction(intent)
            } else {
                // Same run-or-queue refresh as a config change; the profile arguments are not
                // read.
                serviceManager.get().startService(it, intent)
            }
        } ?: Logger2.error(TAG, "handleProfileReady - context is NULL")
    }

    override fun onAutoEnrolmentFinished(status: Int) {
        Logger2.info(TAG, "handleAutoEnrollmentStatus")
        // Only logs, then defers to the listener's default handling.
        super.onAutoEnrolmentFinished(status)
    }

    override fun onAnchorAppUpgrade(context: Context?, a: Boolean) {
        Logger2.info(TAG, "onAnchorAppUpgrade")
    }

    /**
     * Deletes the managed accounts. The reasonCode indicates the reason behind deleting the managed accounts.
     */
    private fun deleteManagedAccounts(context: Context, reasonCode: ClearReasonCode) {
        Logger2.info(TAG, "Deleting managed account upon SDK request")
        val serviceIntent = Intent(context, RemoveAccountsService::class.java)
        // The action string and the reason code extra tell RemoveAccountsService what to do and
        // why. The receiver reads the reason back from the broadcast it gets.
        serviceIntent.action = "remove_managed_accounts"
        serviceIntent.putExtra(KEY_CLEAR_REASON_CODE, reasonCode)
        // The receiver is registered before the service starts, so a quick completion broadcast is
        // not missed.
        registerAccountDeletionReceiver(context)
        serviceManager.get().startService(context, serviceIntent)
    }

    /**
     * Starts the app wipe service. App inactivity uses its own wipe intent, any other reason
     * uses the restart intent.
     */
    private fun wipeAppData(context: Context, reasonCode: ClearReasonCode) {
        val intent: Intent
        if (reasonCode === ClearReasonCode.APP_INACTIVITY) {
            // For example, APP_INACTIVITY gets the inactivity wipe intent, while NON_COMPLIANT
            // gets the restart intent.
            intent = AppWipeService.createInactivityWipeIntent(context)!!
        } else {
            intent = AppWipeService.createRestartIntent(context)!!
        }
        serviceManager.get().startService(context, intent)

    }

    private fun registerAccountDeletionReceiver(context: Context) {
        val appContext = context.applicationContext
        // The receiver keeps the application context so it can unregister itself on the same
        // LocalBroadcastManager. Each call registers a fresh receiver.
        val receiver = AccountRemovalReceiver(appContext)
        val filter = IntentFilter("managed_account_deleted_broadcast")
        LocalBroadcastManager.getInstance(appContext).registerReceiver(receiver, filter)
    }

    @k1_2
    fun queueLockedAction(intent: Intent) {
        // The intent is wrapped as a ServiceIntentAction so the queue can start it once the app
        // unlocks.
        lockedActionsQueue.get().add(ServiceIntentAction(intent))
    }

    private class AccountRemovalReceiver internal constructor(private val appContext: Context) : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // A broadcast without the status extra counts as a failed deletion.
            val isAccountDeletionSuccessful = intent.getBooleanExtra("account_deletion_status_key", false)
            val reasonCode = intent.getSerializableExtra(KEY_CLEAR_REASON_CODE) as ClearReasonCode?
            // The flag is left alone for max attempt violations and app inactivity
            if (reasonCode != ClearReasonCode.MAX_ATTEMPT_VIOLATION &&
                    reasonCode != ClearReasonCode.APP_INACTIVITY) {
                // A null reason code passes this check, so the flag is still written. For example,
                // COMPROMISE_DETECTED_AW with a successful deletion stores true.
                setEnterpriseDataRemoved(context, isAccountDeletionSuccessful)
            }
            // Only the first result is handled.
            LocalBroadcastManager.getInstance(appContext).unregisterReceiver(this)
        }
    }

    private fun reportCompromiseState(context: Context, clearReasonCode: ClearReasonCode) {
        // Only the three COMPROMISE_DETECTED codes mark the device compromised. Every other reason
        // reports false.
        val compromised = isCompromiseReason(clearReasonCode)
        Device.setCompromisedAsync(context, compromised)
    }

    companion object {

        private const val TAG = "LanrilorAnchorEvents"
        private const val PREFS_NAME = "SDK_Actions"
        private const val KEY_DATA_REMOVED = "Enterprise_Data_Removed"
        private const val KEY_CLEAR_REASON_CODE = "Clear_Reason_Code"

        /**
         * Every flag in this class lives in the private "SDK_Actions" preferences of the
         * application context.
         */
        private fun getPrefs(context: Context) =
                context.applicationContext.sharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

        @JvmStatic
        fun ensurePrefsExist(context: Context) {
            // The preferences are opened and the result is thrown away.
            getPrefs(context)
        }

        @k1_2
        fun isCompromiseReason(reason: ClearReasonCode) =
                reason === ClearReasonCode.COMPROMISE_DETECTED_AW
                        || reason === ClearReasonCode.COMPROMISE_DETECTED_ENSURE_IT
                        || reason === ClearReasonCode.COMPROMISE_DETECTED_GUARD_IT

        @JvmStatic
        fun clearEnterpriseDataFlag(context: Context) {
            // Both the preference flag and the database wiped marker have to be cleared, or one of
            // them still reports a wipe.
            setEnterpriseDataRemoved(context, false)
            DatabaseUtils2.setAppWiped(context, false)
        }

        /**
         * Clears the enterprise-data-removed state and restarts the app at its launch screen
         * (EnterpriseDataRemovedDialog's OK button).
         */
        @JvmStatic
        fun clearEnterpriseData(activity: Activity) {
            clearEnterpriseDataFlag(activity)
            (activity.application as SecureApplication).restartToLaunchScreen()
        }

        private fun setEnterpriseDataRemoved(context: Context, isAccountDeletionSuccessful: Boolean) {
            // apply() writes asynchronously, so a process killed straight afterwards may lose the
            // value.
            getPrefs(context)
                    .edit()
                    .putBoolean(KEY_DATA_REMOVED, isAccountDeletionSuccessful)
                    .apply()
        }

        @JvmStatic
        fun readEnterpriseDataRemoved(context: Context) =
                getPrefs(context)
                        .getBoolean(KEY_DATA_REMOVED, false)

        /**
         * Starts the app wipe after the managed accounts of a compromised device were removed
         * during setup: the wipe wipeAppData starts for any reason other than inactivity (the
         * restart intent), through the graph's service starter. A null context only logs.
         */
        @JvmStatic
        fun handleWipe(context: Context?) {
            context?.let {
                val intent = AppWipeService.createRestartIntent(it)!!
                // The companion has no injected ServiceCompat, so it fetches a service starter
                // from AppComponent instead.
                AppComponent.get().serviceStarter().startService(it, intent)
            } ?: Logger2.error(TAG, "handleWipe - context is NULL")
        }
    }
}

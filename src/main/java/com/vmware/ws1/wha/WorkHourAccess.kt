/*
 * Turns the work-hour access policy on and off for an application and runs its access checks.
 * enablePolicy registers the activity lifecycle delegate, whose callback calls check when UI opens
 * and cancels the scheduler otherwise. check passes a cache policy to the controller on a
 * background scope, then re-arms the one-minute scheduler, whose task calls check again. check and
 * enablePolicy do nothing unless the application flag workHourAccessEnabled is true, and check
 * also needs enabled. disablePolicy removes the delegate, stops the schedule, unblocks any block
 * UI and publishes a not-restricted status.
 */
package com.vmware.ws1.wha

import android.app.Activity
import android.app.Application


import com.vmware.ws1.wha.storage.CachePolicy
import com.vmware.ws1.wha.storage.ConfigStorage
import com.vmware.ws1.wha.ui.BlockUI
import com.vmware.ws1.wha.ui.UIProvider
import com.vmware.ws1.wha.worker.ApplicationAccessStatus
import com.ws1.wha.worker.WorkHourPolicyType
import com.vmware.ws1.wha.worker.WorkHoursAccessProvider

import com.lanrilor.sdk.configuration.FlagsProvider
import logging.Logger
import org.koin.core.parameter.parametersOf
import org.koin.java.KoinJavaComponent

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

class WorkHourAccess(private val application: Application) {

    /**
     * Set only by enablePolicy and disablePolicy, so check stays a no-op until the policy is
     * enabled.
     */
    var enabled = false
        private set

    /**
     * The proxy is referenced as an object, and the same instance is passed to the controller, so
     * status updates and listeners share one proxy.
     */
    private val applicationStatusProxy = ApplicationAccessStatusProxy

    /**
     * OPEN triggers an immediate check; every other state cancels the pending scheduled check
     * until UI opens again.
     */
    private val uiCallback = object : ActivityLifecycleDelegate.UIChangeCallback {
        override fun onUIChange(state: ActivityLifecycleDelegate.UIChangeCallback.State, activity: Activity) {
            Logger.debug(TAG, "onUIChange() called with [$state] and [${activity.javaClass.canonicalName}]")
            if (state == ActivityLifecycleDelegate.UIChangeCallback.State.OPEN) {
                check()
            } else {
                stopScheduler()
            }
        }
    }

    /**
     * Property initializers run in declaration order, so uiCallback must exist before it is passed
     * here, and uiDelegate before it is passed to the UIProvider lookup below.
     */
    private val uiDelegate: ActivityLifecycleDelegate = KoinJavaComponent.get(
            ActivityLifecycleDelegate::class.java
    ) { parametersOf(uiCallback) }

    private val uiProvider: UIProvider = KoinJavaComponent.get(
            UIProvider::class.java) { parametersOf(uiDelegate) }

    private val workerProvider: WorkHoursAccessProvider = KoinJavaComponent.get(
            WorkHoursAccessProvider::class.java
    )

    private val configStorage: ConfigStorage =
            KoinJavaComponent.get(ConfigStorage::class.java)

    /**
     * Built last because it needs workerProvider, uiProvider, the status proxy and configStorage
     * to be initialized already.
     */
    private var controller: AndroidWorkHoursAccessController = AndroidWorkHoursAccessController(
            application.applicationContext, workerProvider, uiProvider, applicationStatusProxy, configStorage
    )

    /**
     * Each scheduled tick re-runs check with the ACTIVE cache policy, which is also check's
     * default.
     */
    private val scheduler = RecurrentScheduler {
        check(CachePolicy.ACTIVE)
    }

    /**
     * SupervisorJob keeps one failed check from cancelling later checks launched on this scope.
     */
    private val checkScope = CoroutineScope(Dispatchers.Default + SupervisorJob())

    /**
     * False when the application is not a FlagsProvider or its flags are null.
     */
    private fun isFeatureEnabled(): Boolean {
        if (application is FlagsProvider) {
            return application.flags?.getBoolean("workHourAccessEnabled") ?: false
        }
        return false
    }

    private fun registerActivityLifecycleDelegate() {
        application.registerActivityLifecycleCallbacks(uiDelegate)
    }

    private fun restartScheduler() {
        Logger.debug(TAG, "restartScheduler() called")
        scheduler.restartSchedule()
    }

    private fun stopScheduler() {
        Logger.debug(TAG, "stopScheduler() called")
        scheduler.cancelSchedule()
    }

    private fun unregisterActivityLifecycleDelegate() {
        application.unregisterActivityLifecycleCallbacks(uiDelegate)
        uiDelegate.disable()
    }

    @Synchronized
    fun check(cachePolicy: CachePolicy = CachePolicy.ACTIVE) {

        // The lock covers only this guard and the launch; the controller call itself runs later on
        // the Default dispatcher, outside the lock.
        if (!isFeatureEnabled() || !enabled) return

        checkScope.launch {
            Logger.verbose(TAG, "check Task called")
            controller.checkWorkHoursAccess(cachePolicy)
            // restartSchedule cancels any pending job before scheduling a new one, so the
            // one-minute countdown starts again after each completed check.
            restartScheduler()
        }
    }

    fun clearCustomBlockUI() {
        Logger.debug(TAG, "clearCustomBlockUI() called")
        val uiProvider = uiProvider
        if (uiProvider is MutableUIProvider) {
            uiProvider.clearBlockUI()
        }
    }

    /**
     * Does not consult the feature flag, so the policy can still be turned off after the flag
     * changes.
     */
    @Synchronized
    fun disablePolicy() {
        Logger.debug(TAG, "disablePolicy() called")
        unregisterActivityLifecycleDelegate()
        stopScheduler()
        // Unblocks only when a custom BlockUI is set; with none, nothing is unblocked here.
        uiProvider.getBlockUI()?.unblock()
        // Listeners receive the same NOT_RESTRICTED and UNKNOWN values as
        // DEFAULT_APPLICATION_ACCESS_STATUS.
        applicationStatusProxy.completed(
                ApplicationAccessStatus(
                        value = ApplicationAccessStatus.Status.NOT_RESTRICTED,
                        policyType = WorkHourPolicyType.UNKNOWN
                )
        )
        enabled = false
    }

    @Synchronized
    fun enablePolicy() {
        Logger.debug(TAG, "enablePolicy() called")
        // The enabled guard stops repeated calls from registering the lifecycle callbacks twice or
        // rescheduling.
        if (!isFeatureEnabled() || enabled) return

        registerActivityLifecycleDelegate()
        enabled = true
        // The first check runs after the one-minute delay, unless a UI OPEN event triggers one
        // sooner.
        restartScheduler()
    }

    /**
     * Gated only by the feature flag, not by enabled, so it reaches the controller even while the
     * policy is disabled.
     */
    fun refreshPolicy() {
        Logger.debug(TAG, "refreshPolicy() called")
        if (!isFeatureEnabled()) return

        controller.refreshWorkHourAccessProfile()
    }

    fun registerApplicationAccessStatusListener(listener: ApplicationAccessStatusListener) {
        applicationStatusProxy.registerListener(listener)
    }

    fun setCustomBlockUI(uiBlock: BlockUI) {
        Logger.debug(TAG, "setCustomBlockUI() called")
        // The local copy lets the is check smart-cast the property; when the provider is not
        // mutable, the custom UI is silently ignored.
        val uiProvider = uiProvider
        if (uiProvider is MutableUIProvider) {
            uiProvider.withBlockUI(uiBlock)
        }
    }

    fun unregisterApplicationAccessStatusListener(listener: ApplicationAccessStatusListener) {
        applicationStatusProxy.unregisterListener(listener)
    }

    companion object {
        /**
         * Returns whatever WorkHourAccess binding Koin resolves; it does not create one here.
         */
        fun getController(): WorkHourAccess {
            return KoinJavaComponent.get(WorkHourAccess::class.java)
        }
    }

}

package com.vmware.ws1.wha

import android.app.Activity
import android.app.Application

import c0.h.b.i.b

import com.vmware.ws1.wha.storage.CachePolicy
import com.vmware.ws1.wha.storage.ConfigStorage
import com.vmware.ws1.wha.ui.BlockUI
import com.vmware.ws1.wha.ui.UIProvider
import com.vmware.ws1.wha.worker.ApplicationAccessStatus
import com.ws1.wha.worker.WorkHourPolicyType
import com.vmware.ws1.wha.worker.WorkHoursAccessProvider

import h.b.c1.i0
import h.b.u0.y.g_2

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * Checks run only while both the feature flag and enabled are true. Activity events and a
 * recurring schedule drive them.
 */
class WorkHourAccess(private val application: Application) {

    var enabled = false
        private set

    private val applicationStatusProxy = ApplicationAccessStatusProxy

    /**
     * Opening an activity triggers an immediate check. Any other state cancels the schedule until
     * the next open.
     */
    private val uiCallback = object : ActivityLifecycleDelegate.UIChangeCallback {
        override fun onUIChange(state: ActivityLifecycleDelegate.UIChangeCallback.State, activity: Activity) {
            i0.j(TAG, "onUIChange() called with [$state] and [${activity.javaClass.canonicalName}]")
            if (state == ActivityLifecycleDelegate.UIChangeCallback.State.OPEN) {
                check()
            } else {
                stopScheduler()
            }
        }
    }

    private val uiDelegate: ActivityLifecycleDelegate = c0.h.e.a.g(
            ActivityLifecycleDelegate::class.java
    ) { b.b(uiCallback) }

    private val uiProvider: UIProvider = c0.h.e.a.g(
            UIProvider::class.java) { b.b(uiDelegate) }

    private val workerProvider: WorkHoursAccessProvider = c0.h.e.a.g(
            WorkHoursAccessProvider::class.java
    )

    private val configStorage: ConfigStorage =
            c0.h.e.a.g(ConfigStorage::class.java)

    private var controller: AndroidWorkHoursAccessController = AndroidWorkHoursAccessController(
            application.applicationContext, workerProvider, uiProvider, applicationStatusProxy, configStorage
    )

    private val scheduler = RecurrentScheduler {
        check(CachePolicy.ACTIVE)
    }

    private val checkScope = CoroutineScope(Dispatchers.Default + SupervisorJob())

    /**
     * False when the application is not g_2, its flags are null, or the flag lookup yields null.
     */
    private fun isFeatureEnabled(): Boolean {
        if (application is g_2) {
            return application.flags?.d("workHourAccessEnabled") ?: false
        }
        return false
    }

    private fun registerActivityLifecycleDelegate() {
        application.registerActivityLifecycleCallbacks(uiDelegate)
    }

    private fun restartScheduler() {
        i0.j(TAG, "restartScheduler() called")
        scheduler.restartSchedule()
    }

    private fun stopScheduler() {
        i0.j(TAG, "stopScheduler() called")
        scheduler.cancelSchedule()
    }

    private fun unregisterActivityLifecycleDelegate() {
        application.unregisterActivityLifecycleCallbacks(uiDelegate)
        uiDelegate.disable()
    }

    @Synchronized
    fun check(cachePolicy: CachePolicy = CachePolicy.ACTIVE) {

        if (!isFeatureEnabled() || !enabled) return

        // The check runs on Dispatchers.Default, off the caller's thread. The schedule restarts
        // only after checkWorkHoursAccess returns, so the next run waits a full delay from
        // completion. If the check throws, no restart happens here.
        checkScope.launch {
            i0.D(TAG, "check Task called")
            controller.checkWorkHoursAccess(cachePolicy)
            restartScheduler()
        }
    }

    fun clearCustomBlockUI() {
        i0.j(TAG, "clearCustomBlockUI() called")
        val uiProvider = uiProvider
        if (uiProvider is MutableUIProvider) {
            uiProvider.clearBlockUI()
        }
    }

    @Synchronized
    fun disablePolicy() {
        i0.j(TAG, "disablePolicy() called")
        unregisterActivityLifecycleDelegate()
        stopScheduler()
        uiProvider.getBlockUI()?.unblock()
        // Listeners get NOT_RESTRICTED with an UNKNOWN policy type, the same values as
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
        i0.j(TAG, "enablePolicy() called")
        // Repeat calls while enabled do nothing, so the delegate is never registered twice.
        if (!isFeatureEnabled() || enabled) return

        registerActivityLifecycleDelegate()
        enabled = true
        // The first scheduled check comes after one delay. An OPEN event can trigger one sooner.
        restartScheduler()
    }

    fun refreshPolicy() {
        i0.j(TAG, "refreshPolicy() called")
        // Only the feature flag gates this, so it also runs while the policy is disabled.
        if (!isFeatureEnabled()) return

        controller.refreshWorkHourAccessProfile()
    }

    fun registerApplicationAccessStatusListener(listener: ApplicationAccessStatusListener) {
        applicationStatusProxy.registerListener(listener)
    }

    fun setCustomBlockUI(uiBlock: BlockUI) {
        i0.j(TAG, "setCustomBlockUI() called")
        val uiProvider = uiProvider
        // Ignored when the provider is not mutable.
        if (uiProvider is MutableUIProvider) {
            uiProvider.withBlockUI(uiBlock)
        }
    }

    fun unregisterApplicationAccessStatusListener(listener: ApplicationAccessStatusListener) {
        applicationStatusProxy.unregisterListener(listener)
    }

    companion object {
        fun getController(): WorkHourAccess {
            return c0.h.e.a.g(WorkHourAccess::class.java)
        }
    }

}

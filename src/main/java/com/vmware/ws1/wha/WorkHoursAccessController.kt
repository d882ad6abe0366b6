/*
 * Decides whether the host app should be blocked by a work-hours policy, then drives a block
 * screen and a listener with the outcome. checkPolicyCriteria is the entry point. On the main
 * dispatcher it fetches the worker policy and, if the policy is enabled, routes to one of two
 * checks: a clock-in check based on the worker's current status, or a schedule check that
 * evaluates the stored access profile. Otherwise it uses the default status. The resulting status
 * is applied to the block UI first and then reported to the listener.
 */
package com.vmware.ws1.wha

import com.ws1.wha.model.WorkHourAccessAction
import com.vmware.ws1.wha.model.WorkHourAccessActionSet
import com.vmware.ws1.wha.model.WorkHourAccessProfile
import com.vmware.ws1.wha.storage.CachePolicy
import com.vmware.ws1.wha.storage.ConfigStorage
import com.vmware.ws1.wha.ui.BlockUI
import com.vmware.ws1.wha.ui.UIProvider
import com.vmware.ws1.wha.worker.ApplicationAccessStatus
import com.ws1.wha.worker.WorkHourPolicyType
import com.vmware.ws1.wha.worker.WorkHoursAccessPolicyCriteria
import com.vmware.ws1.wha.worker.WorkHoursAccessPolicyRepository
import com.vmware.ws1.wha.worker.WorkHoursAccessProvider
import com.vmware.ws1.wha.worker.WorkerStatus


import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class WorkHoursAccessController(
    private val workHoursAccessProvider: WorkHoursAccessProvider,
    private val uiProvider: UIProvider,
    private val applicationAccessStatusListener: ApplicationAccessStatusListener,
    configStorage: ConfigStorage
) {
    /**
     * A SupervisorJob keeps one failed launched check from cancelling the scope, so later checks
     * can still run.
     */
    private val job = SupervisorJob()
    private val mainScope = CoroutineScope(Dispatchers.Main + job)
    /**
     * Created only on the first schedule check.
     */
    private val scheduleEvaluator by lazy {
        WorkHoursAccessPolicyCriteria()
    }
    val blockUICallbackImpl = BlockUICallbackImpl()
    inner class BlockUICallbackImpl : BlockUI.BlockUICallback {
        override fun refresh() {
            // A refresh from the block screen passes IGNORE, which makes checkWorkingStatus
            // request a fresh, uncached worker status.
            checkPolicyCriteria(CachePolicy.IGNORE)
        }
    }
    internal var workHoursAccessPolicyRepository = WorkHoursAccessPolicyRepository(workHoursAccessProvider, configStorage)

    /**
     * A null profile or a null configuration counts as disabled.
     */
    private fun isEnabled(workHourProfile: WorkHourAccessProfile?) = workHourProfile?.configuration?.isEnabled ?: false

    /**
     * Notifies the SDK client of the current application access status.
     */
    private fun notifyApplicationStatusListener(accessStatus: ApplicationAccessStatus) {
        applicationAccessStatusListener.completed(accessStatus)
    }

    private fun updateWorkAccessDisplay(accessStatus: ApplicationAccessStatus) {
        // Prefers the provider's block UI and falls back to the default. The callback is
        // reattached on every update, so refresh works with whichever UI is returned.
        val blockUI = uiProvider.getBlockUI() ?: getDefaultBlockUI()
        blockUI?.blockUICallback = blockUICallbackImpl
        // When app blocking is not allowed, the screen is always unblocked, even for a RESTRICTED
        // status.
        if (!uiProvider.allowApplicationBlock()) {
            blockUI?.unblock()
            return
        }
        // Statuses other than RESTRICTED and NOT_RESTRICTED leave the screen unchanged.
        when (accessStatus.value) {
            ApplicationAccessStatus.Status.RESTRICTED -> {
                blockUI?.block(accessStatus.policyType)
            }
            ApplicationAccessStatus.Status.NOT_RESTRICTED -> {
                blockUI?.unblock()
            }
            else -> {
                // no-op
            }
        }
    }

    suspend fun checkClockInAccess(cachePolicy: CachePolicy): ApplicationAccessStatus {
        val result = checkWorkingStatus(cachePolicy)
        // Only NOT_WORKING restricts access; every other worker status yields NOT_RESTRICTED.
        return when (result.value) {
            WorkerStatus.Status.NOT_WORKING -> {
                ApplicationAccessStatus(
                    ApplicationAccessStatus.Status.RESTRICTED,
                    WorkHourPolicyType.CLOCK_IN
                )
            }
            else -> {
                ApplicationAccessStatus(
                    ApplicationAccessStatus.Status.NOT_RESTRICTED,
                    WorkHourPolicyType.CLOCK_IN
                )
            }
        }
    }

    fun checkPolicyCriteria(cachePolicy: CachePolicy = CachePolicy.ACTIVE) {
        mainScope.launch {
            // run exposes the nullable fetched profile as this, so the enabled check and the
            // policy-type branch read the same object.
            val status = workHoursAccessProvider.fetchWorkerPolicy().run {
                if (isEnabled(this)) {
                    when (this?.configuration?.policyType) {
                        WorkHourPolicyType.CLOCK_IN -> checkClockInAccess(cachePolicy)
                        WorkHourPolicyType.SCHEDULE -> checkScheduleAccess()
                        else -> DEFAULT_APPLICATION_ACCESS_STATUS
                    }
                } else {
                    DEFAULT_APPLICATION_ACCESS_STATUS
                }
            }
            updateWorkAccessDisplay(status)
            notifyApplicationStatusListener(status)
        }
    }

    suspend fun checkScheduleAccess(): ApplicationAccessStatus {
        // If no profile is stored, the action defaults to ALLOW, so a missing schedule never
        // restricts access.
        val allowedActionSet = workHoursAccessPolicyRepository.getWorkHourAccessProfile()?.run {
            scheduleEvaluator.checkWorkAccessProfile(this)
        } ?: WorkHourAccessActionSet(WorkHourAccessAction.ALLOW)
        return when (allowedActionSet.appAccess) {
            WorkHourAccessAction.BLOCK -> {
                ApplicationAccessStatus(
                    ApplicationAccessStatus.Status.RESTRICTED,
                    WorkHourPolicyType.SCHEDULE
                )
            }
            // UNKNOWN is treated like ALLOW and does not restrict access.
            WorkHourAccessAction.ALLOW, WorkHourAccessAction.UNKNOWN -> {
                ApplicationAccessStatus(
                    ApplicationAccessStatus.Status.NOT_RESTRICTED,
                    WorkHourPolicyType.SCHEDULE
                )
            }
        }
    }

    suspend fun checkWorkingStatus(
        cachePolicy: CachePolicy
    ): WorkerStatus {
        // The fetch runs off the main thread. Only IGNORE asks for a cache bypass: ACTIVE passes
        // false, IGNORE passes true.
        return withContext(Dispatchers.Default + SupervisorJob()) {
            workHoursAccessProvider.fetchWorkerCurrentStatus(
                cachePolicy == CachePolicy.IGNORE
            )
        }
    }

    fun refresh() {
        mainScope.launch {
            // This only reloads the stored profile. It does not re-evaluate access or touch the
            // UI, so checkPolicyCriteria must run afterwards to apply the new profile.
            withContext(Dispatchers.Default) { workHoursAccessPolicyRepository.refreshWorkHourAccessProfile() }
        }
    }
}

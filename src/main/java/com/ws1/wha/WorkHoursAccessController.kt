/*
 * Decides whether the app should be blocked for work hours, then shows and reports that decision.
 * checkPolicyCriteria runs on a main-thread scope, loads the access profile from the repository
 * and picks a clock-in or schedule check. It hands the resulting status first to the block UI and
 * then to the listener. The block UI's callback leads back into this class: a status refresh
 * reruns the check with the cache ignored, and a settings refresh invalidates the repository
 * cache.
 */
package com.ws1.wha

import com.ws1.wha.model.WorkHourAccessProfile
import com.ws1.wha.storage.CachePolicy
import com.ws1.wha.storage.ConfigStorage
import com.ws1.wha.ui.BlockUI
import com.ws1.wha.ui.UIProvider
import com.ws1.wha.worker.ApplicationAccessStatus
import com.ws1.wha.worker.NOT_RESTRICTED_STATUS
import com.ws1.wha.worker.WorkHourPolicyType
import com.ws1.wha.worker.WorkHoursAccessPolicyCriteria
import com.ws1.wha.worker.WorkHoursAccessPolicyRepository
import com.ws1.wha.worker.WorkHoursAccessProvider
import com.ws1.wha.worker.toApplicationAccessStatus
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

@Suppress("TooManyFunctions")
class WorkHoursAccessController(
    workHoursAccessProvider: WorkHoursAccessProvider,
    private val uiProvider: UIProvider,
    private val applicationAccessStatusListener: ApplicationAccessStatusListener,
    configStorage: ConfigStorage,
) {
    /**
     * A SupervisorJob keeps one failed check from cancelling the scope, so later launches still
     * run.
     */
    private val job = SupervisorJob()
    private val controllerScope = CoroutineScope(Dispatchers.Main + job)

    /**
     * Only the repository gets the IO dispatcher; the controller's own coroutines stay on Main.
     */
    private val dispatcher = Dispatchers.IO

    private val workHoursAccessProvider: WorkHoursAccessProvider = workHoursAccessProvider

    private val scheduleEvaluator by lazy { WorkHoursAccessPolicyCriteria() }

    private var workHoursAccessPolicyRepository: WorkHoursAccessPolicyRepository =
        WorkHoursAccessPolicyRepository(workHoursAccessProvider, configStorage, dispatcher)

    private val blockUICallback = object : BlockUI.Callback {
        override fun refreshSettings() {
            this@WorkHoursAccessController.refreshSettings()
        }

        override fun refreshStatus() {
            checkPolicyCriteria(CachePolicy.IGNORE)
        }
    }

    /**
     * Returns at once; the result reaches the UI and the listener asynchronously.
     */
    fun checkPolicyCriteria(cachePolicy: CachePolicy = CachePolicy.ACTIVE) {
        controllerScope.launch {
            val accessProfile = workHoursAccessPolicyRepository.getWorkHourAccessProfile()

            // With partial blocking allowed, clock-in status is fetched whatever the policy type
            // or enabled flag. isPartialBlock is false only for RESTRICTED with an enabled
            // profile, so RESTRICTED with a disabled profile gives isPartialBlock true.
            val applicationAccessStatus = if (workHoursAccessProvider.isPartialBlockAllowed()) {
                checkClockInAccess(cachePolicy).also {
                    it.isPartialBlock =
                        !(it.value == ApplicationAccessStatus.Status.RESTRICTED && accessProfile.isEnabled())
                }
            } else
                if (accessProfile.isEnabled()) {
                    // A policy type other than CLOCK_IN or SCHEDULE yields the unrestricted
                    // status.
                    when (accessProfile?.configuration?.policyType) {
                        WorkHourPolicyType.CLOCK_IN -> checkClockInAccess(cachePolicy)
                        WorkHourPolicyType.SCHEDULE -> checkScheduleAccess(accessProfile)
                        else -> NOT_RESTRICTED_STATUS
                    }
                } else {
                    NOT_RESTRICTED_STATUS
                }
            // The display is updated before the listener is told.
            updateWorkAccessDisplay(applicationAccessStatus)
            notifyApplicationStatusListener(applicationAccessStatus)
        }
    }

    private suspend fun checkClockInAccess(policy: CachePolicy): ApplicationAccessStatus {
        // The fetch bypasses its cache only for CachePolicy.IGNORE.
        val workAccessStatus = workHoursAccessProvider.fetchWorkerCurrentStatus(policy == CachePolicy.IGNORE)

        return workAccessStatus.toApplicationAccessStatus()
    }

    private fun checkScheduleAccess(profile: WorkHourAccessProfile?): ApplicationAccessStatus {
        return scheduleEvaluator.checkWorkAccessProfile(profile).toApplicationAccessStatus()
    }

    private fun notifyApplicationStatusListener(applicationAccessStatus: ApplicationAccessStatus) {
        applicationAccessStatusListener.completed(applicationAccessStatus)
    }

    /**
     * A null profile or configuration counts as disabled.
     */
    private fun WorkHourAccessProfile?.isEnabled() = this?.configuration?.isEnabled() ?: false

    private fun updateWorkAccessDisplay(applicationAccessStatus: ApplicationAccessStatus) {
        // A custom block UI replaces the default one, which is then reset to unrestricted
        val activeUI: BlockUI? = uiProvider.getBlockUI()?.also {
            defaultBlockUI?.applyStatus(NOT_RESTRICTED_STATUS)
        } ?: defaultBlockUI
        // The callback is set on each update so that whichever UI is active can trigger refreshes.
        activeUI?.setCallback(blockUICallback)
        // If app blocking is not allowed, the UI shows unrestricted, but the listener still
        // receives the real status.
        activeUI?.applyStatus(if (uiProvider.allowApplicationBlock()) applicationAccessStatus else NOT_RESTRICTED_STATUS)
    }

    fun refreshSettings() {
        // Only clears the cache; it does not rerun the check itself.
        workHoursAccessPolicyRepository.invalidateCache()

    }
}

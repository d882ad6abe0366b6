/*
 * Wraps a platform-neutral WorkHoursAccessController for Android and creates the Android block
 * screen bound to that controller's callback, exposing it through a file-level accessor.
 */
package com.vmware.ws1.wha

import android.content.Context
import com.vmware.ws1.wha.storage.CachePolicy
import com.vmware.ws1.wha.storage.ConfigStorage
import com.vmware.ws1.wha.ui.AndroidBlockUI
import com.vmware.ws1.wha.ui.BlockUI
import com.vmware.ws1.wha.ui.UIProvider
import com.vmware.ws1.wha.worker.WorkHoursAccessProvider

class AndroidWorkHoursAccessController(
    context: Context,
    workHoursAccessProvider: WorkHoursAccessProvider,
    uiProvider: UIProvider,
    applicationAccessStatusListener: ApplicationAccessStatusListener,
    configStorage: ConfigStorage
) {

    private val controller = WorkHoursAccessController(
        workHoursAccessProvider,
        uiProvider,
        applicationAccessStatusListener,
        configStorage
    )

    init {
        // Writes the file-level blocker, so the most recently constructed controller decides what
        // getDefaultBlockUI returns.
        blocker = AndroidBlockUI(context, controller.blockUICallbackImpl)
    }

    /**
     * Defaults to the ACTIVE cache policy when the caller gives none.
     */
    fun checkWorkHoursAccess(cachePolicy: CachePolicy = CachePolicy.ACTIVE) {
        controller.checkPolicyCriteria(cachePolicy)
    }

    fun refreshWorkHourAccessProfile() {
        controller.refresh()
    }
}

/**
 * Null until the first controller is constructed.
 */
private var blocker: BlockUI? = null

fun getDefaultBlockUI(): BlockUI? {
    return blocker
}

/*
 * Android entry point that wraps a WorkHoursAccessController and installs an AndroidBlockUI as the
 * file-level blocker. Access checks and profile refreshes go straight to the inner controller.
 * getDefaultBlockUI and getDefaultPresenter return that shared blocker. So they return null until
 * a controller has been constructed, and each new controller replaces the blocker.
 */
package com.ws1.wha

import android.content.Context
import com.ws1.wha.storage.CachePolicy
import com.ws1.wha.storage.ConfigStorage
import com.ws1.wha.ui.AndroidBlockUI
import com.ws1.wha.ui.BlockUI
import com.ws1.wha.ui.BlockUIPresenter
import com.ws1.wha.ui.UIProvider
import com.ws1.wha.worker.WorkHoursAccessProvider

class AndroidWorkHoursAccessController(
    context: Context,
    workHoursAccessProvider: WorkHoursAccessProvider,
    uiProvider: UIProvider,
    applicationAccessStatusListener: ApplicationAccessStatusListener,
    configStorage: ConfigStorage
) {
    private val controller: WorkHoursAccessController = WorkHoursAccessController(
        workHoursAccessProvider,
        uiProvider,
        applicationAccessStatusListener,
        configStorage
    )

    init {
        blocker = AndroidBlockUI(context)
    }

    fun checkWorkHoursAccess(cachePolicy: CachePolicy = CachePolicy.ACTIVE) {
        controller.checkPolicyCriteria(cachePolicy)
    }

    fun refreshWorkHourAccessProfile() {
        controller.refreshSettings()
    }
}

internal var blocker: BlockUI? = null;

fun getDefaultBlockUI(): BlockUI? {
    return blocker
}

fun getDefaultPresenter(): BlockUIPresenter? {
    // Returns null when the blocker is not also a BlockUIPresenter.
    return blocker as? BlockUIPresenter
}

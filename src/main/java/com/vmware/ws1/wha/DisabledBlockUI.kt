package com.vmware.ws1.wha

import com.vmware.ws1.wha.ui.BlockUI
import com.ws1.wha.worker.WorkHourPolicyType

/**
 * Never blocks; every operation is a no-op and messages are empty.
 */
object DisabledBlockUI : BlockUI {
    override fun messageTitle(): String {
        return ""
    }

    override fun messageDetails(): String {
        return ""
    }

    override var blockUICallback: BlockUI.BlockUICallback
        get() = object : BlockUI.BlockUICallback {
            override fun refresh() {
            }
        }
        set(value) {
            //no-op
        }

    override fun block(policyType: WorkHourPolicyType) {
        //pass
    }

    override fun shouldBlock(): Boolean {
        return false
    }

    override fun unblock() {
        //Pass
    }
}

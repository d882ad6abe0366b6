/*
 * Implements BlockUI on top of BlockerActivity. block records the policy type, launches the
 * activity and sets the blocked flag, and unblock closes the activity and clears the flag. The
 * activity calls back into this object for shouldBlock and its title and detail texts. Those texts
 * come from string resources chosen by the stored policy type.
 */
package com.vmware.ws1.wha.ui

import android.content.Context

import com.vmware.ws1.wha.R
import com.ws1.wha.worker.WorkHourPolicyType

class AndroidBlockUI(private val context: Context,
                     blockUICallback: BlockUI.BlockUICallback) : BlockUI {
    private var blocked: Boolean = false
    private var workHourPolicyType: WorkHourPolicyType = WorkHourPolicyType.UNKNOWN
    override var blockUICallback: BlockUI.BlockUICallback = blockUICallback


    override fun block(policyType: WorkHourPolicyType) {
        // Stored before the launch so that the activity's text lookups see the new type.
        workHourPolicyType = policyType
        BlockerActivity.launch(context, this)
        // Must be true by the time BlockerActivity.onResume checks shouldBlock, or the activity
        // finishes itself.
        blocked = true
    }

    override fun shouldBlock() = blocked

    override fun unblock() {
        BlockerActivity.close()
        blocked = false
    }

    /**
     * Starts as UNKNOWN, so before any block call, and for any type other than CLOCK_IN or
     * SCHEDULE, both messages are empty strings.
     */
    override fun messageTitle() = when (workHourPolicyType) {
        WorkHourPolicyType.CLOCK_IN -> context.resources.getString(R.string.notClockedIn)
        WorkHourPolicyType.SCHEDULE -> context.resources.getString(R.string.outsideOfSchedule)
        else -> ""
    }

    override fun messageDetails() = when (workHourPolicyType) {
        WorkHourPolicyType.CLOCK_IN -> context.resources.getString(R.string.youMustClockIn)
        WorkHourPolicyType.SCHEDULE -> context.resources.getString(R.string.availableDuringScheduledHours)
        else -> ""
    }
}

package com.vmware.ws1.wha.ui

import com.ws1.wha.worker.WorkHourPolicyType

/**
 * Interface that represents UI for app to be blocked when blocking criteria met.
 * Implementations supply the message used to explain to user app is blocked.
 * SDK provides default implementation AndroidBlockUI.
 * @see AndroidBlockUI
 */
interface BlockUI {

    /**
     * Method which is called to let UI know it should block
     * @param: policyType clock in or schedule
     */
    fun block(policyType: WorkHourPolicyType)

    /**
     * Indicates if the UI should be blocked
     * @return: true if block required
     */
    fun shouldBlock(): Boolean

    /**
     * Removes the UI block
     */
    fun unblock()

    /**
     * Message title displayed to user
     * @return: String
     */
    fun messageTitle(): String

    /**
     * Message details displayed to user
     * @return: String
     */
    fun messageDetails(): String

    /**
     * The blocker screen's retry button calls this. As a var it can be swapped while blocked.
     */
    var blockUICallback: BlockUICallback

    /**
     * refresh runs on every retry click, with no debounce.
     */
    interface BlockUICallback {
        fun refresh()
    }
}

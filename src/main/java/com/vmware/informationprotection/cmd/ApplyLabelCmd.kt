/*
 * Applies a label for a user on the command thread: execute hands userInfo and label to
 * callNative, and the outcome returns through onApplySuccess or onApplyError, each relaying
 * requestData and userInfo to the listener.
 */
package com.vmware.informationprotection.cmd

import annotations.InternalApi
import com.vmware.informationprotection.AppliedLabel
import com.vmware.informationprotection.UserInfo
import com.vmware.informationprotection.model.Label

class ApplyLabelCmd(val userInfo: UserInfo,
                             val listener: ApplyLabelCmd.ICmdResultListener,
                             val label: Label) : Cmd(1006) {

    interface ICmdResultListener {
        fun onApplyLabelSuccess(requestData: String, usrInfo: UserInfo, appliedLabel: AppliedLabel)
        fun onApplyLabelError(requestData: String, usrInfo: UserInfo, error: String)
    }

    override fun execute() {
        applyLabel()
    }

    private external fun callNative(userInfo: UserInfo, label: Label)

    @InternalApi
    internal fun applyLabel() {
        callNative(userInfo, label)
    }

    /**
     * On success the listener receives the AppliedLabel together with the requestData that was set
     * on this command.
     */
    fun onApplySuccess(appliedLabel: AppliedLabel) {
        listener.onApplyLabelSuccess(requestData, userInfo, appliedLabel)
    }

    fun onApplyError(error: String) {
        listener.onApplyLabelError(requestData, userInfo, error)
    }
}

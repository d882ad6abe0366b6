package com.vmware.informationprotection.cmd

import annotations.InternalApi
import com.vmware.informationprotection.UserInfo
import com.vmware.informationprotection.model.Label

/**
 * Asks the native engine for the labels the user may apply. The listener gets either the list with
 * the policy's default label, or an error text.
 */
class GetLabelListCmd(val userInfo: UserInfo, val listener: ICmdResultListener) : Cmd(1003) {

    interface ICmdResultListener {
        fun onLabelListCmdSuccess(requestData: String, labels: Array<Label>, defaultLabel: Label)
        fun onLabelListError(requestData: String, error: String)
    }

    override fun execute() {
        getLabelList()
    }

    private external fun callNative(userInfo: UserInfo)

    @InternalApi
    internal fun getLabelList() {
        callNative(userInfo)
    }

    fun onGetLabelListSuccess(labels: Array<Label>, defaultLabel: Label) {
        listener.onLabelListCmdSuccess(requestData, labels, defaultLabel)
    }

    fun onGetLabelListError(error: String) {
        listener.onLabelListError(requestData, error)
    }
}

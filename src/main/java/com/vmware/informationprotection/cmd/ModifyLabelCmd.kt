package com.vmware.informationprotection.cmd

import annotations.InternalApi
import com.vmware.informationprotection.AppliedLabel
import com.vmware.informationprotection.UserInfo
import com.vmware.informationprotection.model.Label

/**
 * Changes the label of a message that already carries one ([referenceMsgMsipLabel], the metadata
 * of the referenced message). A downgrade the policy guards asks for a justification first. Each
 * callback echoes requestData and this command's userInfo.
 */
class ModifyLabelCmd(val userInfo: UserInfo,
                              val listener: ICmdResultListener,
                              val label: Label?,
                              val referenceMsgMsipLabel: String,
                              val aipSenderSubject: String?) : Cmd(1007) {

    interface ICmdResultListener {
        fun onModifyLabelSuccess(requestData: String, userInfo: UserInfo, appliedLabel: AppliedLabel)
        fun onModifyLabelError(requestData: String, userInfo: UserInfo, error: String)
        fun onModifyNeedJustification(requestData: String, userInfo: UserInfo)
    }

    override fun execute() {
        modifyLabel()
    }

    private external fun callNative(userInfo: UserInfo, label: Label?, referenceMsgMsipLabel: String,
                                    aipSenderSubject: String?)

    @InternalApi
    internal fun modifyLabel() {
        callNative(userInfo, label, referenceMsgMsipLabel, aipSenderSubject)
    }

    fun onModifySuccess(appliedLabel: AppliedLabel) {
        listener.onModifyLabelSuccess(requestData, userInfo, appliedLabel)
    }

    fun onModifyError(error: String) {
        listener.onModifyLabelError(requestData, userInfo, error)
    }

    fun onNeedJustification() {
        listener.onModifyNeedJustification(requestData, userInfo)
    }
}

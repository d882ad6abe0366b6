/*
 * Detects a label from the msipMetadata string for a user: execute passes both to callNative, and
 * the outcome returns as a single listener callback with a result code.
 */
package com.vmware.informationprotection.cmd

import annotations.InternalApi
import com.vmware.informationprotection.UserInfo
import com.vmware.informationprotection.model.Label

class DetectMsipLabelCmd(val userInfo: UserInfo,
                                  val msipMetadata: String,
                                  val listener: ICmdResultListener) : Cmd(1004) {

    interface ICmdResultListener {
        fun onDetectLabelCmdResult(requestData: String, @ResultCode resultCode: Int, lable: Label?, error: String?)
    }

    override fun execute() {
        detectLabel(userInfo, msipMetadata)
    }

    private external fun callNative(usrInfo: UserInfo, msipMetadt: String)

    @InternalApi
    internal fun detectLabel(usrInfo: UserInfo, msipMetadt: String) {
        callNative(usrInfo, msipMetadt)
    }

    fun onDetectMsipSuccess(lable: Label) {
        // Success sends 100 with the label and a null error, while the error path sends 101 with a
        // null label, so one of the two is always null.
        listener.onDetectLabelCmdResult(requestData, 100, lable, null)
    }

    fun onDetectMsipError(error: String) {
        listener.onDetectLabelCmdResult(requestData, 101, null, error)
    }
}

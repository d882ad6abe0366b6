/*
 * Fetches a user's default label: execute hands userInfo to callNative, and
 * onGetDefaultLabelComplete relays the result, along with requestData and userInfo, to the
 * listener.
 */
package com.vmware.informationprotection.cmd

import annotations.InternalApi
import com.vmware.informationprotection.AppliedLabel
import com.vmware.informationprotection.UserInfo

internal class GetDefaultLabelCmd(val userInfo: UserInfo, val listener: ICmdResultListener) : Cmd(1008) {

    interface ICmdResultListener {
        fun onGetDefaultLabel(requestData: String, usrInfo: UserInfo, label: AppliedLabel?)
    }

    override fun execute() {
        getDefaultLabel()
    }

    private external fun callNative(userInfo: UserInfo)

    @InternalApi
    internal fun getDefaultLabel() {
        callNative(userInfo)
    }

    /**
     * Called when the default label request completes; [label] may be null.
     */
    fun onGetDefaultLabelComplete(label: AppliedLabel?) {
        // No result code is sent; a null label is passed through unchanged, so the listener must
        // handle it.
        listener.onGetDefaultLabel(requestData, userInfo, label)
    }
}

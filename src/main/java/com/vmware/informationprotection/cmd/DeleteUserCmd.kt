/*
 * Deletes a user through the native layer; onDeleteComplete turns the returned error string into a
 * result code for the optional listener.
 */
package com.vmware.informationprotection.cmd

import android.text.TextUtils
import annotations.InternalApi
import com.vmware.informationprotection.UserInfo

internal class DeleteUserCmd(val userInfo: UserInfo, val listener: ICmdResultListener? = null) : Cmd(1005) {

    interface ICmdResultListener {
        fun onDeleteCmdResult(requestData: String, @ResultCode resultCode: Int, error: String?)
    }

    override fun execute() {
        deleteUser(userInfo)
    }

    private external fun callNative(usrInfo: UserInfo)

    @InternalApi
    internal fun deleteUser(usrInfo: UserInfo) {
        callNative(usrInfo)
    }

    fun onDeleteComplete(error: String?) {
        // A null or empty error counts as success (100), and any text such as "timeout" gives 101;
        // without a listener, neither branch does anything.
        if (!TextUtils.isEmpty(error)) {
            listener?.onDeleteCmdResult(requestData, 101, error)
            return
        } else {
            listener?.onDeleteCmdResult(requestData, 100, error)
        }
    }
}

/*
 * Shuts down the native layer at priority 3; onShutDownComplete maps the returned status to 100 or
 * 101 for the optional listener.
 */
package com.vmware.informationprotection.cmd

import android.text.TextUtils
import annotations.InternalApi

internal class ShutDownCmd(val listener: ICmdResultListner? = null) : Cmd(1002) {

    interface ICmdResultListner {
        fun onShutDownCmdResult(requestData: String, @ResultCode resultCode: Int, error: String?)
    }

    init {
        priority = 3
    }

    override fun execute() {
        shutDown()
    }

    private external fun callNative()

    @InternalApi
    internal fun shutDown() {
        callNative()
    }

    /**
     * Called when shutdown completes; an empty status means success.
     */
    fun onShutDownComplete(status: String) {
        // A non-empty status goes to the listener as the error text with 101; otherwise 100 is
        // sent with the empty status as the error.
        if (!TextUtils.isEmpty(status)) {
            listener?.onShutDownCmdResult(requestData, 101, status)
            return
        } else {
            listener?.onShutDownCmdResult(requestData, 100, status)
        }
    }
}

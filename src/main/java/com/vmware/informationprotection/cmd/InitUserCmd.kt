/*
 * Initialises a user in the native layer with the engine's app config and auth provider; results
 * reach the optional listener as code 100 or 101.
 */
package com.vmware.informationprotection.cmd

import android.text.TextUtils
import annotations.InternalApi
import com.vmware.informationprotection.AppConfig
import com.vmware.informationprotection.UserInfo
import com.vmware.informationprotection.auth.IAuthProvider

internal class InitUserCmd(val userInfo: UserInfo,
                           val listener: InitUserCmd.ICmdResultListener? = null,
                           val isNewUser: Boolean = false) : Cmd(1001) {

    interface ICmdResultListener {
        fun onInitCmdResult(requestData: String, resultCode: Int, userInfo: UserInfo, error: String?)
    }

    init {
        // Sorts after commands with the default priority of 2 that are waiting in the queue.
        priority = 3
    }

    override fun execute() {
        // Runs only for a new user or one with a non-empty policyEngineId, and only when mipEngine
        // is set; for example, isNewUser false with an empty policyEngineId does nothing and
        // produces no callback.
        if (isNewUser || !TextUtils.isEmpty(userInfo.policyEngineId)) {
            mipEngine?.let {
                initUser(it.appConfig, it.authRequestListener, userInfo)
            }
        }
    }

    private external fun callNative(appConfig: AppConfig, oAuthRequestListener: IAuthProvider, usrInfo: UserInfo)

    @InternalApi
    internal fun initUser(appConfig: AppConfig, oAuthRequestListener: IAuthProvider, usrInfo: UserInfo) {
        callNative(appConfig, oAuthRequestListener, usrInfo)
    }

    /**
     * Reports the userInfo passed in, not the field; onInitError reports the field.
     */
    fun onInitSuccess(userInfo: UserInfo) {
        listener?.onInitCmdResult(requestData, 100, userInfo, null)
    }

    fun onInitError(error: String) {
        listener?.onInitCmdResult(requestData, 101, userInfo, error)
    }
}

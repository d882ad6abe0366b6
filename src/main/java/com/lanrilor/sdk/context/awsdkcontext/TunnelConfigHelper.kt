/*
 * Runs the tunnel configuration fetch as a task submitted through SDKContextCallable and caches a
 * fetched configuration as JSON under "tunnel_sdk_config" in the SDK context's default shared
 * preferences. fetchTunnelConfig wraps the callback, data model and resultCode in a
 * TunnelConfigFetchTask. Its call() runs TunnelSdkConfigFetchTask, records a passed or failed
 * diagnostic state, and may store the configuration. It then either returns toResult(resultCode,
 * configuration) or throws a LanriLorSDKException. Storing and clearing the cache are both skipped
 * while the SDK context state is IDLE.
 */
package com.lanrilor.sdk.context.awsdkcontext

import android.content.Context
import android.util.Pair
import app.SdkModule
import app.diagnostic2.DiagnosticStateRecorder
import app.preferences.secure.SDKContextHolder
import app.tunnel.TunnelSdkConfigFetchTask
import app.util2.Logger2
import com.lanrilor.core.task.TaskResult
import com.lanrilor.gateway.config.TunnelConfiguration
import com.lanrilor.sdk.LanriLorSDKException
import com.lanrilor.sdk.SDKStatusCode
import com.lanrilor.sdk.context.SDKContext
import com.google.gson.Gson
import com.ws1.diagnostic.model.DiagnosticState

class TunnelConfigHelper {

    fun fetchTunnelConfig(resultCode: Int, callBack: AwSdkContextManager.SdkCallback, context: Context, dataModel: SDKDataModel) {
        // The helper instance is handed to the task so it can reach the private storeConfiguration
        // and checkTaskResult.
        val tunnelConfigFetchTask = TunnelConfigFetchTask(callBack, context, dataModel, this@TunnelConfigHelper, resultCode)
        SDKContextCallable.submit(tunnelConfigFetchTask, "tunnelConfigFetch")
    }

    fun clearTunnelConfig() {
        // No change is made in the IDLE state; apply() commits the removal asynchronously.
        if (SDKContextHolder.getSDKContext().state !== SDKContext.State.IDLE) {
            SDKContextHolder.getSDKContext().defaultSharedPreferences.edit().remove("tunnel_sdk_config").apply()
        }
    }

    private fun storeConfiguration(tunnelConfiguration: TunnelConfiguration) {
        if (SDKContextHolder.getSDKContext().state !== SDKContext.State.IDLE) {
            SDKContextHolder.getSDKContext().defaultSharedPreferences.edit().putString("tunnel_sdk_config", gson.toJson(tunnelConfiguration)).apply()
        }
    }

    @Throws(LanriLorSDKException::class)
    private fun checkTaskResult(taskResult: TaskResult) {
        // Status 1 maps to a no-network error and 82 to a SCEP token fetch error; any other status
        // returns normally and leaves the caller to throw.
        when {
            taskResult.status == 1 -> throw LanriLorSDKException(SDKStatusCode.SDK_CONTEXT_NO_NETWORK)
            taskResult.status == 82 -> throw LanriLorSDKException(SDKStatusCode.TUNNEL_SDK_SCEP_TOKEN_FETCH_ERROR)
        }
    }

    companion object {

        private val gson: Gson
            get() {
                return gsonLazy.value
            }
        /**
         * A single Gson shared through the companion object, created on first use.
         */
        private val gsonLazy = lazy { Gson() }
    }

    private class TunnelConfigFetchTask(callBack: AwSdkContextManager.SdkCallback, private val context: Context, private val dataModel: SDKDataModel,
        private val helper: TunnelConfigHelper, private val resultCode: Int) : SDKContextCallable(callBack) {
        @Throws(LanriLorSDKException::class)
        override fun call(): Pair<Int, Any?> {
            Logger2.info("TunnelSdkConfigHelp", "Fetching tunnel sdk config.")
            val taskResult: TaskResult = TunnelSdkConfigFetchTask(context, dataModel).execute()
            val configuration: TunnelConfiguration? = if (taskResult.payload != null) taskResult.payload as TunnelConfiguration else null
            // Success needs both isSuccess and a non-null payload, so a successful result without
            // a payload falls through to the final throw.
            if (taskResult.isSuccess && configuration != null) {
                SdkModule.resolve(DiagnosticStateRecorder::class.java).recordStatus(DiagnosticState.PASSED, taskResult.status)
                // Status 78 stores the fresh configuration before returning, while 80 returns it
                // without storing again; a successful result with any other status ends at the
                // final throw.
                if (taskResult.status == 78) {
                    Logger2.info("TunnelSdkConfigHelp", "Tunnel sdk config fetched.")
                    helper.storeConfiguration(configuration)
                    return toResult(resultCode, configuration)
                } else if (taskResult.status == 80) {
                    Logger2.info("TunnelSdkConfigHelp", "Tunnel sdk config exist.")
                    return toResult(resultCode, configuration)
                }
            } else {
                // A configuration carried by a failed result is still cached.
                if (configuration != null) {
                    helper.storeConfiguration(configuration)
                }

                SdkModule.resolve(DiagnosticStateRecorder::class.java).recordStatus(DiagnosticState.FAILED, taskResult.status)
                // This throws a specific error for statuses 1 and 82; otherwise execution
                // continues to the generic config fetch error below.
                helper.checkTaskResult(taskResult)
            }
            throw LanriLorSDKException(SDKStatusCode.TUNNEL_SDK_CONFIG_FETCH_ERROR)
        }
    }
}

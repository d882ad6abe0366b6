package com.bradaria.websdk.net

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.preferences.secure.SDKContextHolder
import com.lanrilor.sdk.context.SDKContext
import com.bradaria.websdk.logging.WebSdkLogger

/**
 * The [BrowserSDKNetworkChangeReceiver] class.
 *
 * This broadcast receiver listens for network connectivity changes.
 * When a change is detected and the SDK context is not idle,
 * it checks if network access is valid. If not valid, it notifies all registered listeners of the error.
 */
class BrowserSDKNetworkChangeReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        WebSdkLogger.d(TAG, "Network connectivity change")
        // Network checks run only when the SDK context state is not IDLE; otherwise the broadcast
        // is only logged.
        if (SDKContextHolder.getSdkContext().p() != SDKContext.State.IDLE) {
            val nuc = NetworkUtility.getInstance(context, NetworkAccessValidator())
            val error = nuc.isNetworkAccessValid(context)
            if (error != NetworkErrorType.NO_ERROR) {
                // NetworkUtility is a singleton, so this is the same instance as above, and the
                // validator passed here is ignored.
                for (callback in NetworkUtility.getInstance(context, NetworkAccessValidator()).listeners) {
                    callback.onError(error)
                }
            }
        }
    }

    companion object {
        private const val TAG = "BrowserSDKNetworkChangeReceiver"
    }
}

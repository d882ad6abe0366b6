/*
 * Turns on debug logging for the model when its app is not installed, working off the main thread,
 * then continues the chain on the main dispatcher. handle returns before either step runs.
 */
package com.lanrilor.sdk.context.awsdkcontext.handlers

import android.content.Context
import com.lanrilor.sdk.context.awsdkcontext.SDKDataModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.util2.Logger2

class UserLoginVerificationHandler(val context: Context): SdkBaseHandler() {
    override fun handle(model: SDKDataModel?) {
        Logger2.info(TAG, "handle() called")
        CoroutineScope(SupervisorJob() + Dispatchers.IO).launch {
            // A null model skips this check but is still passed to the next handler.
            if (model != null && ! model.isAppInstalled(context)) {
                model.setDebugLogging(true)
            }
            withContext(Dispatchers.Main) {
                handleNextHandler(model)
            }
        }
    }

    companion object {
        private const val TAG = "UserLoginVerifyHndl"
    }
}

/*
 * Android service that returns the binder it builds around itself and forwards both bridge
 * callbacks to ApteligentSdk, returning the SDK's own credentials result.
 */
package com.crittercism.tenant.gate

import android.app.Service
import android.content.Intent
import android.os.IBinder
import com.crittercism.internal.ApteligentSdk
import com.crittercism.internal.MeetingService
import com.ws1.awapteligentbridge.IApteligentService

class ApteligentService : Service(), IApteligentService {
    override fun onBind(intent: Intent): IBinder = binder
    override fun onAWSDKReady() { ApteligentSdk.setSdkReady(true) }
    override fun setLanrilorCredentialsToken(token: String?, statusCode: IApteligentService.StatusCode): Boolean
        = ApteligentSdk.setCredentialsToken(token, statusCode)
    /**
     * Created with the service object itself, so onBind hands every client this same binder.
     */
    @JvmField
    val binder = MeetingService(this)
}

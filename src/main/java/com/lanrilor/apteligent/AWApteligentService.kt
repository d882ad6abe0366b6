/*
 * Android bound service that hands callers the service instance through a local binder and
 * forwards encoding, decoding and token saving to an SDKContext injected lazily through Koin. Each
 * of those three operations first requires the context's state to be something other than IDLE,
 * and otherwise throws IllegalStateException with the not-ready message. Null or blank strings and
 * null or empty byte arrays return null without reaching the profile.
 */
package com.lanrilor.apteligent

import android.app.Service
import android.content.Intent
import android.os.Binder
import com.lanrilor.sdk.context.SDKContext
import org.koin.android.ext.android.get
import org.koin.android.ext.android.inject
import servicebridge.AppType
import servicebridge.ServiceAccessor
import token.TokenTasks.SaveTokenTask

class AWApteligentService : AppType, Service() {
    val binder = LocalBinder()
    /**
     * Resolved on first access through getSdkContext, so creating the service does not look up the
     * SDKContext.
     */
    private val sdkContext: Lazy<SDKContext> = inject()
    private val NOT_READY_MESSAGE = "SDK is not ready!"

    inner class LocalBinder : Binder(), ServiceAccessor {
        override fun getService(): AWApteligentService {
            return this@AWApteligentService
        }
    }

    override fun onBind(intent: Intent?): LocalBinder {
        return binder
    }

    fun getSdkContext(): SDKContext = sdkContext.value
    override fun encode(value: String?): ByteArray? {
        check(isReady()) { NOT_READY_MESSAGE }
        return if (value.isNullOrBlank()) null else {
            getSdkContext().profile.encode(value)
        }
    }

    override fun decode(data: ByteArray?): String? {
        check(isReady()) { NOT_READY_MESSAGE }
        return if (data == null || data.isEmpty()) null else {
            getSdkContext().profile.decode(data)
        }
    }

    override fun isReady(): Boolean {
        // Any state other than IDLE counts as ready.
        return if (getSdkContext().state != SDKContext.State.IDLE) {
            true
        } else {
            false
        }
    }

    override fun saveToken() {
        check(isReady()) { NOT_READY_MESSAGE }
        // The SaveTokenTask is looked up in Koin when saveToken runs, not when the service is
        // built.
        val saveTokenTask = get<SaveTokenTask>()
        saveTokenTask.execute()
    }
}

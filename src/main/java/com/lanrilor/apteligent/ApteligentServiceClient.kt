/*
 * Connects the app to an Apteligent service inside the app's own package and hands it credential
 * tokens. ApteligentServiceClient binds once and blocks the caller for up to two seconds on a
 * latch that the connection callback releases. Helper gets the client and its other collaborators
 * from Koin, binds, and acts only if a service object came back. fetchCredentialToken requests a
 * token on a background executor and saves in the "is_apteligent_token_fetched" preference whether
 * the service accepted it. refreshCredentials and resetTenantToken do anything only while that
 * flag is set, so a fetch has to succeed first.
 */
package com.lanrilor.apteligent

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.IBinder

import androidx.annotation.VisibleForTesting
import androidx.annotation.WorkerThread

import com.lanrilor.net.AnalyticsCredentialTokenMessage
import com.lanrilor.sdk.LanriLorSDKException
import com.lanrilor.sdk.SDKStatusCode
import com.lanrilor.sdk.context.SDKContext
import com.lanrilor.sdk.context.awsdkcontext.SDKDataModel
import com.lanrilor.sdk.context.SDKContextManager
import com.ws1.awapteligentbridge.IApteligentService

import lib.bridge.binder.ApteligentBinder
import lib.sdk.annotation.AllOpen
import concurrent.BackgroundExecutor
import logging.logError
import logging.logInfo

import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject

import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

@AllOpen
open class ApteligentServiceClient : KoinComponent {

    /**
     * The bound Apteligent service, or null while not connected.
     */
    @set:VisibleForTesting
    var service: IApteligentService? = null

    /**
     * Set to true before binding starts, so later calls skip binding while the connection is still
     * pending; it goes back to false only on disconnect.
     */
    private var bound = false
    /**
     * Counts down once and is never replaced. After the first connect or disconnect, any later
     * await returns at once.
     */
    private val bindLatch = CountDownLatch(1)
    private val appContext: Context by inject()
    private val serviceConnection: ServiceConnectionHandler = ServiceConnectionHandler()

    /** Binds to the Apteligent service if not bound yet and waits up to two seconds for the connection. */
    @WorkerThread
    fun bindService() {
        if (service == null && !bound) {
            synchronized(ApteligentServiceClient::class) {
                bound = true
                val intent = Intent(IApteligentService.SERVICE_NAME)
                intent.setPackage(appContext.packageName)
                appContext.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE)
                // Returns after two seconds even if no connection has arrived. Callers must
                // therefore still check service for null.
                bindLatch.await(2, TimeUnit.SECONDS)
            }
        }
    }

    /** Manages connection to the service */
    private inner class ServiceConnectionHandler : ServiceConnection {
        override fun onServiceConnected(name: ComponentName, service: IBinder) {
            // A binder that is not an ApteligentBinder leaves service null even though the
            // connection succeeded.
            this@ApteligentServiceClient.service = (service as? ApteligentBinder)?.getService()
            bound = true
            bindLatch.countDown()
        }

        override fun onServiceDisconnected(name: ComponentName) {
            this@ApteligentServiceClient.service = null
            bound = false
            bindLatch.countDown()
        }
    }

    /**
     * Helper class to fetch credentials from device services.
     */
    @AllOpen
    open class Helper : KoinComponent {

        val sdkContext: SDKContext by inject()

        /**
         * Fetches the credentials token from device services in the background and passes it to the Apteligent service.
         *
         * @throws LanriLorSDKException if the SDK context is still idle
         */
        @Throws(LanriLorSDKException::class)
        fun fetchCredentialToken() {
            // The IDLE check runs on the calling thread, so the exception reaches the caller and
            // not the background task.
            if (sdkContext.getState() == SDKContext.State.IDLE) {
                throw LanriLorSDKException(SDKStatusCode.SDK_CONTEXT_MANAGER_MUST_INIT_FIRST)
            } else {
                BackgroundExecutor.execute {
                    val analyticsCredTokenMessage = get<AnalyticsCredentialTokenMessage>()
                    val apteligentServiceClient = get<ApteligentServiceClient>()
                    apteligentServiceClient.bindService()
                    // If no service is bound after waiting, the token request is never sent and
                    // the preference stays unchanged.
                    apteligentServiceClient.service?.apply {
                        analyticsCredTokenMessage.send()
                        // Both conditions must hold. For example, a 200 response with a blank
                        // token counts as a failure and goes to the SERVER_ERROR branch.
                        val success = analyticsCredTokenMessage.getResponseStatusCode() == 200 && !analyticsCredTokenMessage.getToken().isNullOrBlank()
                        if (success) {
                            val tokenFetched = setLanrilorCredentialsToken(analyticsCredTokenMessage.getToken(), IApteligentService.StatusCode.SUCCESS)
                            // Only the token's hash code is logged, never the token itself.
                            logInfo("ApteligentServiceClient", "Credential token fetched. Hash code: ${analyticsCredTokenMessage.getToken()?.hashCode() ?: 0}")
                            // The stored flag is the service's return value, not the fetch result,
                            // so a token the service rejects records false.
                            sdkContext.getPreferences().edit().putBoolean("is_apteligent_token_fetched", tokenFetched).apply()
                        } else {
                            setLanrilorCredentialsToken(null, IApteligentService.StatusCode.SERVER_ERROR)
                            logError("ApteligentServiceClient", "Error fetching lanrilor credentials token from device services. Response code: " +
                                    "${analyticsCredTokenMessage.getResponseStatusCode()} and Refresh token: Not available")
                        }
                    }
                }
            }
        }

        /**
         * Asks the Apteligent service to refresh its credentials when a token was fetched before.
         */
        @WorkerThread
        fun refreshCredentials(): Void? {
            val sharedPreferences = sdkContext.getPreferences()
            val sdkDataModel = get<SDKDataModel>()
            val apteligentServiceClient = get<ApteligentServiceClient>()
            val aptTokenFetched = sharedPreferences.getBoolean("is_apteligent_token_fetched", false)
            // Refresh also needs refresh enabled in the data model; with the flag set but refresh
            // disabled, nothing is bound.
            if (aptTokenFetched && sdkDataModel.isRefreshEnabled()) {
                apteligentServiceClient.bindService()
                apteligentServiceClient.service?.apply {
                    refresh()
                }
            }
            // Returns null because the return type is Void?.
            return null
        }

        /**
         * Resets the Apteligent service's token for per-tenant mode and clears the fetched flag.
         */
        @WorkerThread
        fun resetTenantToken(): Void? {
            val sharedPreferences = sdkContext.getPreferences()
            val apteligentServiceClient = get<ApteligentServiceClient>()
            val aptTokenFetched = sharedPreferences.getBoolean("is_apteligent_token_fetched", false)
            if (aptTokenFetched) {
                apteligentServiceClient.bindService()
                apteligentServiceClient.service?.apply {
                    setLanrilorCredentialsToken(null, IApteligentService.StatusCode.RESET_PER_TENANT_MODE)
                    // This clears the flag only after the service has taken the reset. It uses
                    // commit, which writes synchronously, unlike the apply used when the flag is
                    // set.
                    SDKContextManager.getSDKContext().getPreferences().edit().remove("is_apteligent_token_fetched").commit()
                }
            }
            return null
        }
    }
}

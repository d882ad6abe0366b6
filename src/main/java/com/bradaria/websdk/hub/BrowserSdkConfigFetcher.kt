/*
 * Obtains the web SDK configuration from the hub in up to two asynchronous message round trips and
 * reports the result through the FetchCallback. When no profile bundle is supplied and SDK
 * settings are not ready, it first asks the hub for the SDK profile. It stores the account id from
 * that profile, starts certificate fetching and then requests the browser SDK settings. Each
 * failure path reports a null config, and every report carries the same lazily created preference
 * model.
 */
package com.bradaria.websdk.hub

import android.os.Bundle
import com.lanrilor.sdk.certificate.CertificateManager
import com.lanrilor.sdk.context.awsdkcontext.SdkPreferenceDataModel
import com.bradaria.websdk.BrowserSDKConfig
import com.bradaria.websdk.analytics.FlowTracker
import com.bradaria.websdk.logging.WebSdkLogger
import hub2.HubFrameworkHolder
import hub.message.HubFrameworkMessage
import hub.message.MessageCallback
import sec.ServiceLocator

/**
 * The only state kept between fetches is sdkDataModel, which is created on first use and passed
 * with every onConfigReceived call.
 */
class BrowserSdkConfigFetcher(private val callback: FetchCallback) {

    private val sdkDataModel: SdkPreferenceDataModel by lazy { SdkPreferenceDataModel() }

    /**
     * When the preference model already reports SDK settings as ready, the profile round trip is
     * skipped and the config is requested directly.
     */
    private fun checkIfSdkSettingFetchRequired() {
        if (!sdkDataModel.isSdkSettingsReady) {
            WebSdkLogger.d("BrowserConfigFetch", "Requesting sdk settings from hub")
            FlowTracker.leaveBreadcrumb("flow_init", "Requesting sdk settings from hub")
            // Type 1 is the same profile type that getProfileFromMessage later requires in the
            // reply.
            val msgBundle = Bundle(1).apply {
                putInt("profileType", 1)
            }
            HubFrameworkHolder.getHubFramework2().onMessage("PROFILE", HubFrameworkMessage(0, msgBundle), object : MessageCallback.Listener {
                override fun success(responseArg: Any?) {
                    WebSdkLogger.d("BrowserConfigFetch", "Callback from hub for fetching profile")
                    FlowTracker.leaveBreadcrumb("flow_init", "Callback from hub for fetching profile")
                    if (responseArg is Bundle) {
                        WebSdkLogger.d("BrowserConfigFetch","Callback from hub, sdk setting bundle is received")
                        FlowTracker.leaveBreadcrumb("flow_init", "Callback from hub, sdk setting bundle is received")
                        getProfileFromMessage(responseArg)
                    }
                }

                override fun failure(errorCode: Int, msg: Any?) {
                    WebSdkLogger.e("BrowserConfigFetch", "Sdk setting failed message from hub: $errorCode")
                    FlowTracker.leaveBreadcrumb("flow_init", "Sdk setting failed message from hub: $errorCode")
                    callback.onConfigReceived(null, sdkDataModel)
                }

            })
        } else {
            WebSdkLogger.d("BrowserConfigFetch", "Sdk settings is present, fetching websdk config")
            FlowTracker.leaveBreadcrumb("flow_init", "Sdk settings is present, fetching websdk config")
            getWebSdkConfigFromHub()
        }
    }

    /**
     * The profile is accepted only if profileType is 1, profileResult is 0 and profileContent
     * holds a string, and each failed check reports a null config. Bundle.getInt yields 0 for a
     * missing key, so a reply without profileResult passes the second check, while a reply without
     * profileType fails the first.
     */
    private fun getProfileFromMessage(receivedAwMsg: Bundle) {
        WebSdkLogger.d("BrowserConfigFetch", "Extracting sdk setting from message bundle")
        FlowTracker.leaveBreadcrumb("flow_init", "Extracting sdk setting from message bundle")
        receivedAwMsg.getInt("profileType").takeIf { it == 1 }?.let {
            receivedAwMsg.getInt("profileResult").takeIf { it == 0 }?.let {
                receivedAwMsg.takeIf { it.containsKey("profileContent") }?.getString("profileContent")?.let { profileContent ->
                    WebSdkLogger.d("BrowserConfigFetch", "SDK Profile received: $profileContent")
                    FlowTracker.leaveBreadcrumb("flow_init", "SDK Profile received: $profileContent")
                    // The steps run in this order: the account id is stored, certificate fetching
                    // is started with false, and only then is the config requested.
                    sdkDataModel.setAccountId(profileContent)
                    ServiceLocator.get(CertificateManager::class.java).fetchAllCertificates(false)
                    getWebSdkConfigFromHub()
                } ?: run {
                    WebSdkLogger.e("BrowserConfigFetch", "Message from hub does not contain sdk settings.")
                    FlowTracker.leaveBreadcrumb("flow_init", "Message from hub does not contain sdk settings.")
                    callback.onConfigReceived(null, sdkDataModel)
                }
            } ?: run {
                WebSdkLogger.e("BrowserConfigFetch", "Could not get sdk settings. Error in sdk message received from hub: ${receivedAwMsg.getInt("profileResult")}")
                FlowTracker.leaveBreadcrumb("flow_init", "Could not get sdk settings. Error in sdk message received from hub: ${receivedAwMsg.getInt("profileResult")}")
                callback.onConfigReceived(null, sdkDataModel)
            }
        } ?: run {
            WebSdkLogger.e("BrowserConfigFetch", "Message from hub does not contain sdk settings.")
            FlowTracker.leaveBreadcrumb("flow_init", "Message from hub does not contain sdk settings.")
            callback.onConfigReceived(null, sdkDataModel)
        }
    }

    /**
     * Sends Browser_SDK_Get_Settings with no payload. A success whose argument is a
     * BrowserSDKConfig is passed on. Any other argument, including null, is reported as a null
     * config, and so is a hub failure.
     */
    private fun getWebSdkConfigFromHub() {
        WebSdkLogger.d("BrowserConfigFetch", "Requesting websdk config from hub")
        FlowTracker.leaveBreadcrumb("flow_init", "Requesting websdk config from hub")
        HubFrameworkHolder.getHubFramework2().onMessage("Browser_SDK_Get_Settings", null , object :
            MessageCallback.Listener {

            override fun success(responseArg: Any?) {
                WebSdkLogger.d("BrowserConfigFetch", "Callback from hub for sdk config")
                FlowTracker.leaveBreadcrumb("flow_init", "Callback from hub for sdk config")
                (responseArg as? BrowserSDKConfig)?.let {
                    WebSdkLogger.d("BrowserConfigFetch", "Callback from hub, websdk config received, saving and initializing websdk.")
                    FlowTracker.leaveBreadcrumb("flow_init", "Callback from hub, websdk config received, saving and initializing websdk.")
                    callback.onConfigReceived(it, sdkDataModel)
                } ?: kotlin.run {
                    WebSdkLogger.e("BrowserConfigFetch", "Invalid config received from hub")
                    FlowTracker.leaveBreadcrumb("flow_init", "Invalid config received from hub")
                    callback.onConfigReceived(null, sdkDataModel)
                }
            }

            override fun failure(errorCode: Int, msg: Any?) {
                WebSdkLogger.e("BrowserConfigFetch", "Failed browser sdk config message from hub: $errorCode")
                FlowTracker.leaveBreadcrumb("flow_init", "Failed browser sdk config message from hub: $errorCode")
                callback.onConfigReceived(null, sdkDataModel)
            }
        })
    }

    /**
     * A non-null bundle is treated as a profile reply that has already arrived and is parsed
     * directly, which skips the readiness check and the PROFILE request. A null bundle starts from
     * the readiness check.
     */
    fun fetch(messageBundle: Bundle?) {
        messageBundle?.let {
            WebSdkLogger.d("BrowserConfigFetch", "Message bundle is not null")
            FlowTracker.leaveBreadcrumb("flow_init", "Message bundle is not null")
            getProfileFromMessage(it)
        } ?: checkIfSdkSettingFetchRequired()
    }
}

/*
 * Fetches compliance settings from a configured endpoint with a signed GET request and passes them
 * to a callback. Helper.fetchCompliance decides whether a fetch is needed, gets a message from
 * Koin built from the endpoint and the secure-store salt, and runs send on a parallel task. send
 * fills the HMAC header and then runs the base request. The response hooks leave
 * complianceSettings and responded for the callback to read once the task ends.
 */
package com.lanrilor.sdk.configuration

import android.content.Context
import app.preferences.secure.SecureStorage
import app.task.DefaultTaskExecutor
import app.util2.Logger2
import app.util2.isAllZero
import com.lanrilor.core.LanriLorDevice
import com.lanrilor.net.ETagManager
import com.lanrilor.net.HMACHeader
import com.lanrilor.net.HttpGetMessage
import com.lanrilor.net.ServerAddress2
import com.lanrilor.sdk.context.SDKContext
import com.lanrilor.sdk.context.awsdkcontext.SDKDataModel
import app.loader.Qe
import app.loader.YG
import app.loader.hG
import app.loader.sj
import app.loader.uE
import app.loader.wj_2
import app.loader.yz
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.parameter.parametersOf
import java.lang.reflect.InvocationTargetException
import java.net.HttpURLConnection
import java.net.MalformedURLException

private const val TAG = "ComplianceSetingMsg"

/**
 * The base class gets an empty string; the real address comes from getServerAddress, built from
 * serverUrl.
 */
class ComplianceSettingsMessage(private val serverUrl: String, private val body: ByteArray, private val context: Context) : HttpGetMessage("") {
    /**
     * Null after a 304 or an empty 200 body, empty after a 204, and otherwise the response body
     * decoded as a string.
     */
    var complianceSettings: String? = null
        private set
    /**
     * Stays false for any status the hooks don't handle, so the helper can tell an answer from no
     * answer.
     */
    var responded: Boolean = false
        private set

    /**
     * send also uses this address as the ETag cache key.
     */
    override fun getServerAddress(): ServerAddress2 = ServerAddress2.fromConnectionString(serverUrl, true)

    override fun getContentType() = "application/json"

    override fun handleNotModifiedResponse(connection: HttpURLConnection?) {
        Logger2.info(TAG, "Compliance settings not modified")
        // Null tells the caller to fall back to the stored compliance settings
        // instead of a payload
        complianceSettings = null
        responded = true
    }

    /**
     * Only 200 and 204 set responded; any other status returns early and leaves both fields
     * unchanged.
     */
    override fun onResponse(responsePayload: ByteArray?) {
        Logger2.debug(TAG, "Response code: $responseStatusCode")
        when (responseStatusCode) {
            200 -> {
                // An empty 200 body yields null, the same fall-back signal as a 304.
                val payload = if (responsePayload == null || responsePayload.isEmpty()) {
                    Logger2.warn(TAG, "Compliance not received from endpoint")
                    null
                } else {
                    Logger2.debug(TAG, "Response : " + String(responsePayload))
                    String(responsePayload)
                }

                complianceSettings = payload
            }
            // The empty string, unlike null, reaches the callback as is instead of being replaced
            // by stored settings.
            204 -> {
                complianceSettings = ""
            }
            else -> return
        }

        responded = true
    }

    /**
     * Only MalformedURLException is caught and logged; any other exception, including one
     * unwrapped from the reflective call, reaches the caller.
     */
    override fun send() {
        try {
            val builder = HMACHeader.Builder()
            // The constructor's body bytes are the HMAC signing key.
            builder.setKey(body)
            val reflectedClass = Class.forName(
                hG.Gh("", (yz.Vh() xor 0xffffaece.toInt()).toShort(), (yz.Vh() xor 0xffffd046.toInt()).toShort())
            )
            // Decodes the name of the method invoked on the context
            val key = (Qe.Vh() xor 0xffffe13f.toInt()).toShort()
            // Holds up to 14 code points; length counts those written and bounds the string built
            // below.
            val codePoints = IntArray(14)
            val iterator = uE("")
            var length = 0
            while (iterator.uE()) {
                val codePoint = iterator.QE()
                val decoder = sj.ih(codePoint)
                codePoints[length] = decoder.ZE(key + key + length + decoder.XE(codePoint))
                length++
            }
            val methodName = String(codePoints, 0, length)
            val method = reflectedClass.getMethod(methodName)
            // Unwrapping InvocationTargetException lets the caller see the method's own exception.
            val group = try {
                method.isAccessible = true
                method.invoke(context)
            } catch (e: InvocationTargetException) {
                throw e.cause!!
            }
            // The cast needs the reflected method to return a String.
            builder.setGroup(group as String)
            builder.setDeviceUID(LanriLorDevice.getAwDeviceUid(context))
            // Sending the cached ETag lets an unchanged resource come back as 304 and reach
            // handleNotModifiedResponse.
            builder.setIfNoneMatch(ETagManager.getCachedValue(getServerAddress().toString()))
            setHMACHeader(builder.build())
            // The header must be set before the base send makes the request.
            super.send()
        } catch (e: MalformedURLException) {
            Logger2.error(YG.vh("", (wj_2.Vh() xor 0x4350).toShort(), (wj_2.Vh() xor 0x3f56).toShort()), e)
        }
    }

    class Helper : KoinComponent {

        /**
         * Each branch gives cb a settings string and a flag that is true only when the server
         * answered.
         */
        fun fetchCompliance(
            shouldFetch: Boolean,
            cb: (String, Boolean) -> Unit
        ) {
            Logger2.debug(TAG, " Start Fetching compliance setting")
            val sdkContext = get<SDKContext>()
            val secureStore: SecureStorage = get<SDKDataModel>()
            val defaultSharedPref = sdkContext.defaultSharedPreferences
            // Outside IDLE the stored value is read; in IDLE it is treated as empty, which forces
            // a fetch.
            val currentComplianceSettings: String? = if (sdkContext.state != SDKContext.State.IDLE)
                defaultSharedPref.getString("complianceSettings", "") else ""
            // Without a forced fetch, stored non-blank settings are returned without a request.
            if (currentComplianceSettings.isNullOrBlank() || shouldFetch) {
                val complianceDeliveryEndpoint = sdkContext
                    .configStore
                    .getSettings("OnDeviceCompliancePolicies")
                    .getString("SdkComplianceDeliveryEndpoint", "")

                val salt = secureStore.salt

                // A fetch needs a non-blank endpoint and a salt that isn't all zero; otherwise the
                // failure payload goes out with false.
                if (!complianceDeliveryEndpoint.isNullOrBlank() && !salt.isAllZero()) {
                    val complianceMessage: ComplianceSettingsMessage = get {
                        parametersOf(
                            complianceDeliveryEndpoint,
                            salt
                        )
                    }
                    // onSuccess passes the server's settings when they are non-null, and the
                    // stored settings when a 304 or an empty 200 left them null; for example, a
                    // 204 passes "" with true.
                    DefaultTaskExecutor.runParallel(
                        block = {
                            Logger2.debug(TAG, "Compliance fetch initiated on endpoint: $complianceDeliveryEndpoint")
                            complianceMessage.send()
                        },
                        onSuccess = {
                            cb(
                                if (!complianceMessage.responded || complianceMessage.complianceSettings != null) complianceMessage.complianceSettings!!
                                else currentComplianceSettings!!, complianceMessage.responded
                            )
                        },
                        onError = {
                            cb("Dummy failure payload", false)
                        }
                    )

                } else {
                    cb("Dummy failure payload", false)
                }
            } else {
                Logger2.debug(TAG, "Compliance settings already present")
                // The flag is false because no request was made.
                cb(currentComplianceSettings, false)
            }
        }

    }

}

/*
 * Sends an HMAC-signed JSON POST to endPoint that asks for a one-time SCEP token for the tunnel
 * client certificate. The HMAC header is fixed at construction. onResponse parses a 200 body as
 * JSON and takes the "one_time_token" string into scepToken, and tokenReceived is set only after
 * that parse works. Other statuses are logged with their code.
 */
package com.lanrilor.tunnel

import com.lanrilor.net.HMACHeader
import com.lanrilor.net.HttpPostMessage
import com.lanrilor.net.ServerAddress2
import logging.Logger
import org.json.JSONException
import org.json.JSONObject
import testing.OpenForTesting

@OpenForTesting
class TunnelSdkSCEPTokenMessage(
    deviceUid: String,
    private val endPoint: String,
    hmacToken: ByteArray,
    pkgName: String,
    userAgent: String = ""
): HttpPostMessage(userAgent) {
    private val tokenJsonKey = "one_time_token"
    var tokenReceived = false
        private set
    var scepToken: String? = null
        private set

    init {
        // The header is set once here from key, package name and device UID. No ETag is included,
        // unlike the configuration GET.
        setHMACHeader(HMACHeader(hmacToken, pkgName, deviceUid))
    }

    override fun getContentType(): String {
        return "application/json"
    }

    override fun getCustomHttpHeaders(): Map<String, String> {
        val headerMap = mapOf<String, String>("Accept" to "application/json")
        return headerMap
    }

    /**
     * The body is a JSON object with a single field holding an empty string. If put fails, the
     * error is logged and the object is still serialized, giving "{}".
     */
    override fun getPostData(): ByteArray {
        val jsonObject = JSONObject()
        try {
            jsonObject.put("somedummydata", "")
        } catch (e: JSONException) {
            Logger.error(LT, "could not create json object for post data", e)
        }
        return jsonObject.toString().toByteArray()
    }

    override fun getServerAddress(): ServerAddress2 {
        return ServerAddress2.fromConnectionString(endPoint, false)
    }

    override fun onResponse(responseBytes: ByteArray?) {
        // A 200 with an empty or null body leaves both tokenReceived and scepToken unchanged and
        // logs nothing.
        if (responseStatusCode == 200) {
            if (responseBytes != null && responseBytes.isNotEmpty()) {
                try {
                    // getString throws JSONException when the key is missing or the body is not
                    // JSON. The catch below then leaves tokenReceived false and scepToken
                    // unchanged.
                    this.scepToken = String(responseBytes).let {
                        JSONObject(it).getString(tokenJsonKey)
                    }
                    this.tokenReceived = true
                } catch (e: JSONException) {
                    Logger.error(LT, "Error in parsing the Tunnel configuration message", e)
                }
            }
        } else
            Logger.warn(LT, "Failed to fetch SCEP token for client certificate. Status: ${responseStatusCode}")
    }

    companion object {
        private const val LT = "TunnelSdkSCEPTknMsg"
    }
}

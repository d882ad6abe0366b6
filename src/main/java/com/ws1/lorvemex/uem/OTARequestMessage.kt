/*
 * Sends an HTTP GET to the device OTA token path on the enrolled server and parses the JSON reply
 * into a token. send attaches the HMAC first, then delegates, and onResponse stores the parsed
 * result in response, which stays null until a reply arrives.
 */
package com.ws1.lorvemex.uem

import com.lanrilor.net.HttpGetMessage
import com.lanrilor.net.ServerAddress2
import com.google.gson.Gson
import app.util2.Logger2
import org.json.JSONException

class OTARequestMessage(
    private val enrollmentInfo: EnrollmentInfo
) : HttpGetMessage("") {
    var response: OTAResponse? = null
        private set
    private val gson = Gson()

    override fun getServerAddress(): ServerAddress2 =
        ServerAddress2.fromConnectionString(enrollmentInfo.serverURL, false).apply {
            g("/deviceservices/AuthorizationTokens/DeviceOta")
        }

    override fun onResponse(bs: ByteArray?) {

        try {
            // A null body becomes an empty string, which Gson turns into null, so response is set
            // to null.
            val responseJson = bs?.toString(Charsets.UTF_8) ?: ""
            response = gson.fromJson(responseJson, OTAResponse::class.java)
        } catch(e: JSONException) {
            Logger2.error("OTARequestMessage", "Json exception while response", e)
        }
    }

    override fun send() {
        // The HMAC must be applied before super.send so it goes out with the request.
        setHMAC(this, enrollmentInfo)
        super.send()
    }

    data class OTAResponse(
        val token: String
    )
}

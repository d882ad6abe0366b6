/*
 * GET message to the device OTA authorization-token path on the enrolled server. send signs the
 * message with the enrollment HMAC before delegating, and onResponse stores the reply as an
 * OTAResponse. Callers read that OTAResponse from response after send returns.
 */
package com.vmware.ws1.lorvemex.uem

import com.lanrilor.net.HttpGetMessage
import h.b.c1.i0
import h.b.j0.i_2
import h.n.h.e_2
import org.json.JSONException

private const val TAG = "OTARequestMessage"
private const val PATH = "/deviceservices/AuthorizationTokens/DeviceOta"

class OTARequestMessage(private val enrollmentInfo: EnrollmentInfo): HttpGetMessage("") {

    private val gson = e_2()

    override fun getServerAddress(): i_2 {
        val address = i_2.r(enrollmentInfo.serverURL, false)
        address.g(PATH)
        return address
    }

    data class OTAResponse(val token: String)

    private var _response : OTAResponse? = null

    val response: OTAResponse? get() = _response

    override fun send() {
        setHMAC(enrollmentInfo)
        super.send()
    }

    override fun onResponse(bytes: ByteArray?) {
        try {
            // Null bytes become empty text; a JSONException leaves response unchanged, which is
            // null if no earlier reply was stored.
            val resultStr = bytes?.let {
                String(it)
            } ?: ""
            _response = gson.n(resultStr, OTAResponse::class.java)
        }
        catch (e: JSONException) {
            i0.o(TAG, "Json exception while response", e);
        }
    }
}

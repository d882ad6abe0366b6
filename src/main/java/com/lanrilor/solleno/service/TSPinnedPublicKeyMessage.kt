/*
 * Asks a trust service for the SSL pinning settings of one target URL and parses the JSON reply
 * into a PinnedKeysResponse. The constructor rejects empty URLs, getServerAddress adds a scheme
 * when needed and formats the query URL, and settings stays null until a parsable reply arrives.
 */
package com.lanrilor.solleno.service

import androidx.core.util.Preconditions
import com.lanrilor.solleno.TrustType
import com.lanrilor.net.HttpGetMessage
import com.lanrilor.net.ServerAddress2
import app.util2.Logger2
import org.json.JSONException
import org.json.JSONObject
import app.pinning.PinnedKeysResponse

class TSPinnedPublicKeyMessage(
    private var serverUrl: String,
    private val targetUrl: String,
) : HttpGetMessage("") {

    init {
        // Throws IllegalArgumentException when either URL is null or empty.
        Preconditions.checkStringNotEmpty(serverUrl)
        Preconditions.checkStringNotEmpty(targetUrl)
    }

    companion object {
        const val TAG = "TSPinnedPublicKeyMg"
        const val SETTINGS_URL_FORMAT = "%s/SSLPinning/Settings?URL=%s"
    }

    override fun getServerAddress(): ServerAddress2 {
        if (!serverUrl.startsWith("http") && !serverUrl.startsWith("https")) {
            serverUrl = "https://$serverUrl"
        }
        return ServerAddress2.fromConnectionString(String.format(SETTINGS_URL_FORMAT, serverUrl, targetUrl), true)
    }

    var settings: PinnedKeysResponse? = null

    override fun getTrustType(): TrustType {
        return TrustType.TRUST_WITH_AW_ROOT
    }

    override fun onResponse(bytes: ByteArray) {
        try {
            settings = PinnedKeysResponse(JSONObject(String(bytes, Charsets.UTF_8)))
        } catch (e: JSONException) {
            // A reply that cannot be parsed leaves settings unchanged instead of failing the
            // request.
            Logger2.error(TAG, "could not parse trust service response", e)
        }
    }
}

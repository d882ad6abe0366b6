/*
 * Holds an S/MIME delivery HTTP method, endpoint URL and payload hash. Values come either through
 * the SerializedName keys on the no-arg constructor or from a Bundle with its own keys. Setters
 * are private, so outside code only reads the values.
 */
package com.jalvidor.sdk

import android.os.Bundle
import android.text.TextUtils
import com.google.gson.annotations.SerializedName
import java.util.Locale

class SmimeDeliveryConfig {
    @SerializedName("SMIME_DELIVERY_HTTP_METHOD") var httpMethod: String? = null
        private set
    @SerializedName("SMIME_DELIVERY_ENDPOINT_URL") var endpointUrl: String? = null
        private set
    @SerializedName("SMIME_PAYLOAD_HASH") var payloadHash: String? = null
        private set

    constructor() {}

    /**
     * The bundle keys differ from the SerializedName names. A missing key leaves its field null.
     */
    constructor(bundle: Bundle) {
        httpMethod = bundle.getString("HttpMethod")
        endpointUrl = bundle.getString("SmimeDeliveryEndpointUrl")
        payloadHash = bundle.getString("SmimePayloadHash")
    }

    /**
     * Only the stored method is lowercased, with Locale.US, so the argument must already be
     * lowercase. For example, a stored "POST" matches "post" but never "POST". A null or empty
     * method always gives false.
     */
    fun matchesMethod(method: String): Boolean {
        return !TextUtils.isEmpty(httpMethod) && httpMethod!!.lowercase(Locale.US) == method
    }

    fun isGet(): Boolean {
        return matchesMethod("get")
    }

    fun isPost(): Boolean {
        return matchesMethod("post")
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || other !is SmimeDeliveryConfig) return false
        // Equality and hashCode cover the same three fields, so equal configurations hash alike.
        return httpMethod == other.httpMethod && payloadHash == other.payloadHash
                && endpointUrl == other.endpointUrl
    }

    override fun hashCode(): Int {
        return java.util.Objects.hash(httpMethod, payloadHash, endpointUrl)
    }

    /**
     * String representation of this [SmimeDeliveryConfig] object.
     */
    override fun toString(): String {
        return "SMIME_DELIVERY_HTTP_METHOD" + " = " + httpMethod + "\n" +
                "SMIME_DELIVERY_ENDPOINT_URL" + " = " + endpointUrl + "\n" +
                "SMIME_PAYLOAD_HASH" + " = " + payloadHash
    }
}

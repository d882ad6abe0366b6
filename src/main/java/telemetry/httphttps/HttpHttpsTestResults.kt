/*
 * Holds the outcome of one HTTP or HTTPS test as a mutable record that kotlinx.serialization maps
 * to snake_case keys. Every property has a default, so an instance can be built empty and filled
 * in field by field. The non-null fields default to false, empty strings, or true for
 * isSecureProtocol. Status code, IP details, certificate times, failure reason and all timings
 * default to null.
 */
package telemetry.httphttps

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The generated serializer uses the SerialName keys, not the Kotlin names, so renaming a property
 * leaves the wire format unchanged. A key missing on input falls back to that property's default.
 */
@Serializable
data class HttpHttpsTestResults(
    @SerialName("is_success")
    var isSuccess: Boolean = false,
    @SerialName("target_address")
    var targetAddress: String = "",
    @SerialName("test_id")
    var testID: String = "",
    @SerialName("test_type")
    var testType: String = "",
    @SerialName("configured_ip_protocol")
    var configuredIPProtocol: String = "",
    @SerialName("http_status_code")
    var httpStatusCode: Int? = null,
    @SerialName("ip_protocol_version")
    var ipVersion: String? = null,
    @SerialName("fail_reason")
    var failReason: String? = null,
    @SerialName("target_ip_address")
    var targetIPAddress: String? = null,
    @SerialName("cert_valid_from_time")
    var certValidFromTime: String? = null,
    @SerialName("cert_valid_to_time")
    var certValidToTime: String? = null,
    @SerialName("http_resp_millis")
    var httpResponseMillis: Float? = null,
    @SerialName("is_secure_protocol")
    var isSecureProtocol: Boolean = true,
    @SerialName("name_res_millis")
    var nameResponseInMillis: Float? = null,
    @SerialName("socket_conn_millis")
    var socketConnectionInMillis: Float? = null,
    @SerialName("tls_setup_millis")
    var tlsSetupInMillis: Float? = null,
    @SerialName("total_resp_millis")
    var totalRespTimeInMillis: Float? = null
) {
    /**
     * This lists all seventeen properties under their Kotlin names. A property added to the
     * constructor shows up here only if it is also added to this string.
     */
    override fun toString(): String {
        // Nullable fields that were never set print as the text null, for example
        // httpStatusCode=null.
        return "HttpHttpsTestResults(isSuccess=$isSuccess, targetAddress=$targetAddress, testID=$testID, " +
                "testType=$testType, configuredIPProtocol=$configuredIPProtocol, httpStatusCode=$httpStatusCode, " +
                "ipVersion=$ipVersion, failReason=$failReason, targetIPAddress=$targetIPAddress, " +
                "certValidFromTime=$certValidFromTime, certValidToTime=$certValidToTime, " +
                "httpResponseMillis=$httpResponseMillis, isSecureProtocol=$isSecureProtocol, " +
                "nameResponseInMillis=$nameResponseInMillis, socketConnectionInMillis=$socketConnectionInMillis, " +
                "tlsSetupInMillis=$tlsSetupInMillis, totalRespTimeInMillis=$totalRespTimeInMillis)"
    }
}

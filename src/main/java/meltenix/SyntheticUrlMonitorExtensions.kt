/*
 * Maps IP version and test type enums to lowercase string labels.
 */
package meltenix

import com.ws1.telemetrysdk.providers.urlmonitoring.IPVersion
import com.ws1.telemetrysdk.providers.urlmonitoring.SyntheticURLMonitoringTestTypes

internal fun IPVersion.ipVersionToString(): String = when (this) {
    IPVersion.IPV4 -> "ipv4"
    IPVersion.IPV6 -> "ipv6"
    // AUTO has no label and maps to an empty string.
    IPVersion.AUTO -> ""
}

internal fun SyntheticURLMonitoringTestTypes.testTypeToString(): String = when (this) {
    SyntheticURLMonitoringTestTypes.HTTP_HTTPS -> "http_https"
}

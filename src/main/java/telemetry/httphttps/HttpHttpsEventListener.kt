/*
 * Collects timing and connection details for one HTTP(S) call by listening to OkHttp event
 * callbacks. Each callback stores a wall-clock timestamp only the first time it fires, under the
 * listener's own lock, so later firings keep the earliest value. After the call, the duration
 * getters turn start and end pairs into milliseconds. connectEnd also records the remote address
 * and IP family, and secureConnectEnd records certificate validity dates.
 */
package telemetry.httphttps

import com.ws1.telemetrysdk.exceptions.urlmonitoring.SyntheticURLMonitoringException
import com.ws1.telemetrysdk.providers.urlmonitoring.IPVersion
import app.util3.TimeUtils
import j5c.r0_2
import okhttp3.Call
import okhttp3.EventListener
import okhttp3.Handshake
import okhttp3.Protocol
import java.net.Inet4Address
import java.net.Inet6Address
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.Proxy
import java.security.cert.X509Certificate

internal class HttpHttpsEventListener : EventListener() {
    /**
     * A null timestamp means that phase's callback never ran, which makes the matching duration
     * null.
     */
    var dnsStart: Long? = null
    var dnsEnd: Long? = null
    var connectStart: Long? = null
    var connectEnd: Long? = null
    var secureConnectStart: Long? = null
    var secureConnectEnd: Long? = null
    var requestStart: Long? = null
    var requestBodyEnd: Long? = null
    internal var remoteAddress: String? = null
    /**
     * Stays AUTO until connectEnd classifies the address, and returns to AUTO when the address
     * cannot be classified.
     */
    var ipVersion: IPVersion = IPVersion.AUTO

    internal var certNotBefore: String? = null
    internal var certNotAfter: String? = null

    override fun dnsStart(call: Call, domainName: String) {
        synchronized(this) {
            if (dnsStart == null) {
                // Only the first (chronological) attempt sets the start time
                dnsStart = System.currentTimeMillis()
            }
        }
    }

    override fun dnsEnd(call: Call, domainName: String, inetAddressList: List<InetAddress>) {
        synchronized(this) {
            if (dnsEnd == null) {
                dnsEnd = System.currentTimeMillis()
            }
        }
    }

    // records the start time of the request phase
    override fun D(call: Call) {
        synchronized(this) {
            if (requestStart == null) {
                requestStart = System.currentTimeMillis()
            }
        }
    }

    // records the end time of the request phase
    override fun z(call: Call, byteCount: Long) {
        synchronized(this) {
            if (requestBodyEnd == null) {
                requestBodyEnd = System.currentTimeMillis()
            }
        }
    }

    override fun connectStart(call: Call, inetSocketAddress: InetSocketAddress, proxy: Proxy) {
        synchronized(this) {
            if (connectStart == null) {
                connectStart = System.currentTimeMillis()
            }
        }
    }

    override fun connectEnd(
        call: Call,
        inetSocketAddress: InetSocketAddress,
        proxy: Proxy,
        protocol: Protocol?
    ) {
        synchronized(this) {
            if (connectEnd == null) {
                connectEnd = System.currentTimeMillis()
                // Only the first completed connection's address is kept, and its IP family is
                // derived from that same string.
                remoteAddress = inetSocketAddress.address.hostAddress
                updateIpVersion(inetSocketAddress.address.hostAddress)
            }
        }
    }

    // records the start time of the secure connect phase
    override fun H(call: Call) {
        synchronized(this) {
            if (secureConnectStart == null) {
                secureConnectStart = System.currentTimeMillis()
            }
        }
    }

    override fun secureConnectEnd(call: Call, handshake: Handshake?) {
        synchronized(this) {
            if (secureConnectEnd == null) {
                secureConnectEnd = System.currentTimeMillis()

                // Without a handshake the certificate dates stay null.
                if (handshake != null) {
                    // validity dates of the handshake's X.509 certificate
                    val certificates = ArrayList<X509Certificate>()
                    for (certificate in handshake.n()) {
                        if (certificate is X509Certificate) {
                            certificates.add(certificate)
                        }
                    }
                    // A null result throws out of this callback after secureConnectEnd is already
                    // set, leaving both certificate dates unset.
                    val x509TrustManager = r0_2.L2(certificates)
                            ?: throw SyntheticURLMonitoringException.TrustManagerNotFoundException()

                    certNotBefore = TimeUtils.formatDateUtc(x509TrustManager.notBefore)
                    certNotAfter = TimeUtils.formatDateUtc(x509TrustManager.notAfter)
                }
            }
        }
    }

    /**
     * Each duration is end minus start in milliseconds as a Float, e.g. start 1000 and end 1045
     * give 45f; if either is missing the result is null.
     */
    fun getDnsDuration(): Float? {
        val end = dnsEnd
        val start = dnsStart
        return if (end != null && start != null) {
            (end - start).toFloat()
        } else null
    }

    fun getRequestDuration(): Float? {
        val end = requestBodyEnd
        val start = requestStart
        return if (end != null && start != null) {
            (end - start).toFloat()
        } else null
    }

    fun getConnectDuration(): Float? {
        val end = connectEnd
        val start = connectStart
        return if (end != null && start != null) {
            (end - start).toFloat()
        } else null
    }

    fun getSecureConnectDuration(): Float? {
        val end = secureConnectEnd
        val start = secureConnectStart
        return if (end != null && start != null) {
            (end - start).toFloat()
        } else null
    }

    /**
     * Treats a missing phase as 0, e.g. DNS 20, connect absent and request 30 give 50f;
     * getSecureConnectDuration is not part of this sum.
     */
    fun getTotalDuration(): Float {
        return (getDnsDuration() ?: 0f) +
                (getConnectDuration() ?: 0f) +
                (getRequestDuration() ?: 0f)
    }

    private fun updateIpVersion(address: String?) {
        if (address == null) {
            ipVersion = IPVersion.AUTO
            return
        }

        try {
            // hostAddress yields a literal IP string, which getByName parses without a DNS lookup.
            val inetAddress = InetAddress.getByName(address)

            // Any other address subtype, or a parse failure, lands in the catch and resets the
            // version to AUTO.
            ipVersion = when (inetAddress) {
                is Inet4Address -> IPVersion.IPV4
                is Inet6Address -> IPVersion.IPV6
                else -> throw Exception()
            }
        } catch (ex: Exception) {
            ipVersion = IPVersion.AUTO
        }
    }
}

package app.solleno

import com.lanrilor.solleno.TrustSpecs
import java.security.cert.X509Certificate

/**
 * Where the SDK's pinning trust managers (com.lanrilor.solleno.ExtendedX509TrustManager) record the outcome of a
 * pinned check: a host that passed, the pinning state of the console host, a failed check (the host and port, the
 * trust specifications and the certificate checked) and a rejected connection. The trust manager resolves it from
 * Koin; the listener of the same four events is com.lanrilor.solleno.DefaultDistrustHandler (onValidationFailure,
 * onRequestFailure).
 */
interface PinningStore {

    fun onPinningSucceeded(hostName: String)

    fun savePinningState(pinned: Boolean)

    fun saveFailure(record: SslPinningFailureHostRecord, trustSpecs: TrustSpecs, certificate: X509Certificate)

    fun saveRejection(hostName: String, trustSpecs: TrustSpecs, certificate: X509Certificate)
}

/*
 * Holds the fields that identify a certificate and where to fetch it.
 */
package app.certificate

data class CertificateFetchDetails(val identifier: String, val certificateSource: String? = null, val certificateIssuer: String? = null, val issuerToken: String? = null)

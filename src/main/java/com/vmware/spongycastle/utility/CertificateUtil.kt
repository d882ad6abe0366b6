package com.vmware.spongycastle.utility

import java.security.cert.X509Certificate

/**
 * Reads the subject alternative names of certificates (the user principal names of their
 * other-name entries). CertificateUtilImpl implements it.
 */
interface CertificateUtil {

    /**
     * The UPN values of the certificate's other-name SAN entries; empty when it has none.
     */
    @Throws(CertificateHandleException::class)
    fun getSubjectAltNames(certificate: X509Certificate): List<String>

    /**
     * Whether the certificate has an other-name SAN entry with the UPN OID.
     */
    @Throws(CertificateHandleException::class)
    fun hasUpnSan(certificate: X509Certificate): Boolean

    /**
     * The certificate's subject alternative names could not be parsed.
     */
    class CertificateHandleException(message: String, cause: Throwable) : Exception(message, cause)
}

package com.lanrilor.revocationcheck

import androidx.annotation.Keep
import app.ComponentMarker
import app.util2.CertificatePemEncoder
import app.util2.Logger2
import java.io.IOException
import java.security.cert.Certificate
import java.security.cert.CertificateEncodingException
import java.security.cert.X509Certificate
import java.util.ArrayList
import java.util.Collections

@Keep
@ComponentMarker
open class CertificateChainAsList {
    companion object {
        private const val TAG = "CertificateChainLst"
    }

    /**
     * list of certificates
     */
    private val certificateList: MutableList<Certificate> = Collections.synchronizedList(ArrayList())

    /**
     * ctor - empty
     */
    constructor() {
    }

    /**
     * ctor
     * @param certList certificates to store
     */

    constructor(certList: List<X509Certificate>) : this() {
        // Certificates are added in the order of certList, so index 0 here is index 0 of the given
        // chain.
        for (cert in certList) {
            addCertificate(cert)
        }
    }

    /**
     * store certificate in list
     * @param cert
     */
    open fun addCertificate(cert: Certificate) {
        certificateList.add(cert)
    }

    /**
     * retrieve encoded certificate
     * @param index
     * @return binary data, or null if the certificate couldn't be encoded
     */
    open fun getCertificate(index: Int): ByteArray? {
        // An index outside 0 until size throws IndexOutOfBoundsException, which is not caught.
        // Each list call is synchronized on its own, but a size check followed by this read is not
        // atomic.
        val cert = this.certificateList[index]

        return try {
            CertificatePemEncoder.encodeCertificatePem(cert)
        } catch (e: CertificateEncodingException) {
            Logger2.error(
                TAG,
                "unable to retrieve recipient certificate due to bad encoding, return null",
                se = e
            )
            null
        } catch (e: IOException) {
            Logger2.error(TAG, "unable to retrieve recipient certificate returning null", se = e)
            null
        }
    }

    /**
     * Getter method for size property.
     * @return number of stored certificates
     */
    open val size: Int
        get() = this.certificateList.size


    /**
     * remove certificate at index
     * @param index
     */
    open fun removeCertificate(index: Int) {
        // Later certificates shift down by one, so an index read before a removal may now point at
        // a different certificate or be out of range.
        this.certificateList.removeAt(index)
    }

}

/*
 * Sorts an X509 certificate into expired, due for renewal or not expired by checking its validity
 * now and then again at a future date. checkCertificateBySource runs that two-step check for the
 * UEM source, runs only the current check for the PIVD source, and reports not expired for any
 * other source. The future date depends on the trust status: 30 days from the current moment when
 * the offset check is enabled or forced, otherwise 5 days from today. A certificate that is not
 * yet valid is never caught here; its CertificateNotYetValidException reaches the caller.
 */
package com.jalvidor.certificate

import com.jalvidor.common.logging.LogTags
import com.jalvidor.sdk.CertificateSource
import app.di4.AppComponent
import app.logging11.Logger2
import java.security.cert.CertificateExpiredException
import java.security.cert.CertificateNotYetValidException
import java.security.cert.X509Certificate
import java.util.Date
import org.joda.time.DateTime
import org.joda.time.LocalDate

class ExpiryChecker {
    private val logTag = LogTags.prefixTag("ExpiryChecker")

    private fun getWarningDays(): Int {
        return 5
    }

    private fun getWarningOffset() = 30

    /**
     * @return a future date to check the certificate against.
     */
    private fun getCheckDate(): Date {
        val trustStatus = AppComponent.get().trustStatus()
        // DateTime() keeps the current time of day, while LocalDate.toDate() gives the start of
        // that day, so the offset branch is now plus 30 days and the other branch is midnight 5
        // days from today.
        val checkDate = if (trustStatus.isOffsetCheckEnabled() || trustStatus.isOffsetCheckForced()) {
            DateTime().plusDays(getWarningOffset()).toDate()
        } else {
            LocalDate.now().plusDays(getWarningDays()).toDate()
        }
        return checkDate
    }


    @Throws(CertificateNotYetValidException::class)
    fun checkCertificateValidity(certificate: X509Certificate): ValidityResult {
        try {
            // Checked first so that an already expired certificate returns ExpiredStatus rather
            // than RenewalDueStatus.
            certificate.checkValidity()
        } catch (exception: CertificateExpiredException) {
            return ExpiredStatus.INSTANCE
        }

        val futureDate = getCheckDate()
        Logger2.debug(logTag, "future Date $futureDate to check against.")

        try {
            // A certificate that is valid now but expired at the future date is due for renewal;
            // for example, one that expires in 3 days under the 5-day window yields
            // RenewalDueStatus.
            certificate.checkValidity(futureDate)
        } catch (futureException: CertificateExpiredException) {
            return RenewalDueStatus.INSTANCE
        }
        return NotExpiredStatus.INSTANCE
    }

    /**
     * Check a certificate's validity based on the source it came from.
     */
    @Throws(CertificateNotYetValidException::class)
    fun checkCertificateBySource(x509Certificate: X509Certificate, certificateSource: CertificateSource): ValidityResult {
        return when(certificateSource) {
            CertificateSource.CERT_SOURCE_UEM -> checkCertificateValidity(x509Certificate)
            // This path never returns RenewalDueStatus, because it skips the future-date check.
            CertificateSource.CERT_SOURCE_PIVD -> checkCurrentValidity(x509Certificate)
            else -> NotExpiredStatus.INSTANCE
        }
    }

    @Throws(CertificateNotYetValidException::class)
    fun checkCurrentValidity(certificate: X509Certificate): ValidityResult {
        try {
            certificate.checkValidity()
        } catch (exception: CertificateExpiredException) {
            return ExpiredStatus.INSTANCE
        }
        return NotExpiredStatus.INSTANCE
    }
}

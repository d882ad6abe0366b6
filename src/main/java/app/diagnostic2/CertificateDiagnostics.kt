/*
 * Turns an X.509 certificate into a list of labelled text fields for display, such as subject,
 * issuer, key usage, serial number, validity dates and thumbprints. buildDiagnostics reads each
 * property and hands raw values to private helpers. Those helpers turn bytes into colon-separated
 * hex, render dates in the default locale, hash the encoded certificate and map key-usage flags to
 * names.
 */
package app.diagnostic2

import com.ws1.diagnostic.model.DiagnosticField
import java.text.DateFormat
import java.util.ArrayList
import java.util.Date
import java.util.Locale
import java.security.MessageDigest
import java.security.cert.X509Certificate

object CertificateDiagnostics {

    /**
     * Names are indexed like the array from X509Certificate.getKeyUsage, bit 0 (digital signature)
     * through bit 8 (decipher only), so this order must not change.
     */
    private val KEY_USAGE_NAMES = arrayOf(
        "Digital Signature",
        "Non Repudiation",
        "Key Encipherment",
        "data Encipherment",
        "Key Agreement",
        "Key Cert Sign",
        "CRL Sign",
        "Encipher Only",
        "Decipher Only"
    )

    /**
     * Returns an empty list for null input. Properties that come back null are skipped, but
     * version and both thumbprints are always added, so a non-null certificate yields at least
     * three fields.
     */
    fun buildDiagnostics(certificate: X509Certificate?): List<DiagnosticField> {
        if (certificate == null) return emptyList()

        return ArrayList<DiagnosticField>().apply {
            certificate.subjectX500Principal?.name?.let {
                add(DiagnosticField("Subject user ID", it))
            }
            certificate.issuerX500Principal?.name?.let {
                add(DiagnosticField("Issuer", it))
            }
            certificate.sigAlgName?.let {
                add(DiagnosticField("Signature algorithm", it))
            }
            describeKeyUsage(certificate)?.let {
                add(DiagnosticField("Key usage", it))
            }
            // toByteArray gives the two's-complement form, which may have a leading zero byte. For
            // example, serial 128 becomes "00:80".
            certificate.serialNumber?.toByteArray()?.let {
                add(DiagnosticField("Serial number", formatSerialNumber(it)))
            }
            add(DiagnosticField("Version", certificate.version.toString()))
            certificate.notBefore?.let {
                add(DiagnosticField("Not valid before", formatDate(it)))
            }
            certificate.notAfter?.let {
                add(DiagnosticField("Not valid after", formatDate(it)))
            }
            add(DiagnosticField("Thumbprint SHA256", computeThumbprint(certificate, "SHA-256")))
            add(DiagnosticField("Thumbprint SHA1", computeThumbprint(certificate, "SHA-1")))
        }
    }

    /**
     * Also formats thumbprint digests. Each byte becomes two uppercase hex digits; negative bytes
     * print unsigned, so -1 becomes "FF".
     */
    private fun formatSerialNumber(bytes: ByteArray): String =
        bytes.joinToString(":") { String.format("%02X", it) }

    /**
     * Uses full date style and long time style in the device's current default locale, so the same
     * instant reads differently across locales.
     */
    private fun formatDate(date: Date): String =
        DateFormat.getDateTimeInstance(
            DateFormat.FULL,
            DateFormat.LONG,
            Locale.getDefault()
        ).format(date)

    /**
     * Hashes the DER encoding of the whole certificate. Any failure, such as an unknown algorithm
     * or an encoding error, gives "N/A" instead of an exception.
     */
    private fun computeThumbprint(certificate: X509Certificate, algorithm: String): String =
        runCatching {
            MessageDigest.getInstance(algorithm)
                .digest(certificate.encoded)
                .let(::formatSerialNumber)
        }.getOrDefault("N/A")

    private fun describeKeyUsage(certificate: X509Certificate): String? {
        val keyUsage = certificate.keyUsage ?: return null
        val descriptions = mutableListOf<String>()
        for (index in keyUsage.indices) {
            // The size check skips any set bits past the nine known names, so longer arrays cannot
            // index out of bounds.
            if (keyUsage[index] && index < KEY_USAGE_NAMES.size) {
                descriptions.add(KEY_USAGE_NAMES[index])
            }
        }
        // Returns null when no known bit is set, so buildDiagnostics leaves out the key usage
        // field instead of adding an empty one.
        return if (descriptions.isEmpty()) null else descriptions.joinToString(", ")
    }
}

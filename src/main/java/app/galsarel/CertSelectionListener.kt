package app.galsarel

import com.jalvidor.sdk.PurebredCertificateInfo
import java.security.cert.X509Certificate

/**
 * Callbacks of the certificate list (AuthCertAdapter): a row was chosen, or its "view info" link
 * was tapped. AuthCertPickerFragment implements it.
 */
interface CertSelectionListener {
    fun onCertSelected(certificateInfo: PurebredCertificateInfo)

    fun viewCertInfo(x509Certificate: X509Certificate)
}

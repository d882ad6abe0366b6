package app.galsarel

import com.jalvidor.sdk.PurebredCertificateInfo
import java.security.cert.X509Certificate

/**
 * Callbacks of the purebred certificate list (CertInfoListAdapter): a row's "view info" link and
 * its grant button. CertAccessRequesterFragment implements it.
 */
interface AppDependencies {
    /** Shows the details of the certificate. */
    fun showCertificate(certificate: X509Certificate)

    /** Asks again for access to the certificate's alias. */
    fun chooseAlias(certificateInfo: PurebredCertificateInfo)
}

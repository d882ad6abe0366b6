/*
 * Shows the properties of an X509 certificate in a list inside a dialog. showCertificate stores
 * the certificate in the fragment arguments and shows the fragment; onCreateViewCompat reads it
 * back and keeps the list view, and onStartCompat then fills that list through CertificateAdapter.
 * If no certificate was passed, a toast is shown and the dialog is dismissed.
 */
package app.galsarel

import analytics.fragment.GatedFragment
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import android.widget.Toast
import androidx.fragment.app.FragmentManager
import app.ui.binding.CertInfoDialogBinding
import com.jalvidor.email.R
import java.security.cert.X509Certificate
import smime.CertificateAdapter

/**
 * Fragment to present certificate details.
 */
class CertInfoFragment : GatedFragment() {

    private lateinit var listView: ListView

    private var certificate: X509Certificate? = null

    override fun onCreateViewCompat(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val cl = CertInfoDialogBinding.inflate(inflater, container, false)

        // Yields null when arguments or the key are absent; loadCertificateProperties handles that
        // case.
        certificate = arguments?.getSerializable(EXTRA_CERTIFICATE) as X509Certificate?
        listView = cl.certInfoList

        return cl.root
    }

    override fun onStartCompat() {
        super.onStartCompat()

        // Runs after onCreateViewCompat, so listView is already initialized here.
        loadCertificateProperties()
    }

    private fun loadCertificateProperties() {
        // Does nothing while the fragment has no activity.
        val context = activity ?: return

        // A local copy lets the null check smart-cast the mutable property.
        val certificate = this.certificate
        if (certificate == null) {
            Toast.makeText(context, R.string.smime_cert_info_could_not_load_cert, Toast.LENGTH_SHORT).show()

            this.dismiss()
            return
        }

        val properties = CertificateAdapter.buildPropertiesIgnoringTrust(context, certificate)
        val adapter = CertificateAdapter(context, R.layout.cert_property_row, properties)

        listView.adapter = adapter
    }

    /**
     * Static helper methods.
     */
    companion object {
        /**
         * Argument key for the certificate to view.
         */
        private const val EXTRA_CERTIFICATE = "extra_certificate"

        /**
         * Shows the contents of a `X509Certificate` in a dialog view.
         */
        @JvmStatic
        fun showCertificate(fragmentManager: FragmentManager, x509Certificate: X509Certificate) {
            val viewer = CertInfoFragment()

            // Bundle up the arguments
            val args = Bundle(1)

            // Must use the same key that onCreateViewCompat reads.
            args.putSerializable(EXTRA_CERTIFICATE, x509Certificate)

            viewer.arguments = args

            viewer.show(fragmentManager, "CertInfoViewer")
        }
    }
}

/*
 * Shows a dialog that lists the properties of one X509 certificate. show() stores the certificate
 * in the arguments under EXTRA_CERT, and onCreateView reads it back and binds the list view. The
 * q3 override fills the list after its super call. If the certificate is missing, a toast is shown
 * and the dialog dismisses itself.
 */
package com.jalvidor.common.ui.purebred

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import android.widget.Toast
import androidx.fragment.app.FragmentManager
import butterknife.BindView
import butterknife.ButterKnife
import com.jalvidor.email.R
import smime.CertificateAdapter as X509PropertiesAdapter
import dialog2.BaseDialogFragment
import java.security.cert.X509Certificate

/**
 * Dialog that will show info from a certificate
 */
class CertInfoViewerDialogFragment : BaseDialogFragment() {

    /**
     * Null when the arguments or their EXTRA_CERT entry are absent, which populateList checks for.
     */
    private var certificate: X509Certificate? = null

    @BindView(R.id.cert_info_list)
    lateinit var listView: ListView


    @Override
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.certificate_info_dialog, container, false)
        certificate = arguments?.getSerializable(EXTRA_CERT) as X509Certificate?
        ButterKnife.bind(this, view)
        return view
    }

    override fun q3() {
        super.q3()
        populateList()
    }

    private fun populateList() {
        // Without an attached activity there is no context for the toast or adapter, so nothing is
        // shown.
        val context = activity ?: return

        if (certificate == null) {
            // Can't show a dialog if we can't load the cert.
            Toast.makeText(context, R.string.smime_cert_info_could_not_load_cert, Toast.LENGTH_SHORT).show()
            dismiss()
            return
        }

        // The mutable property needs an explicit non-null assertion even after the check above.
        val properties = X509PropertiesAdapter.buildProperties(context, certificate!!)


        val arrayAdapter = X509PropertiesAdapter(context, R.layout.cert_property_row, properties)
        listView.adapter = arrayAdapter
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {

        const val EXTRA_CERT = "extra_certificate"

        @JvmStatic
        fun show(fragmentManager: FragmentManager, certificate: X509Certificate) {
            val infoViewer = CertInfoViewerDialogFragment()

            // Capacity 1 because only the certificate is stored; the tag identifies the dialog in
            // the fragment manager.
            val args = Bundle(1)
            args.putSerializable(EXTRA_CERT, certificate)
            infoViewer.arguments = args
            infoViewer.show(fragmentManager, "CertInfoViewer")
        }
    }
}

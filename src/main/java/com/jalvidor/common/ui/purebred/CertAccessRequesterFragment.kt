/*
 * Shows the certificates the current account needs, lets the user grant app access to each one
 * through the system KeyChain picker, and reports completion to the host activity. setupView reads
 * the ButterKnife-bound views, so it depends on the binding done in onCreateView, and it fills the
 * title, list and next button from getCertificateInfos(). Tapping a row opens the picker, and the
 * chosen alias comes back in alias(). That method marks the matching certificate allowed, saves
 * the aliases and, once every certificate is granted, calls completeSelection. completeSelection
 * either notifies the host callback directly or enables the next button, whose tap reports
 * multipleCertsSelected.
 */
package com.jalvidor.common.ui.purebred

import android.content.Context
import android.os.Bundle
import android.security.KeyChain
import android.security.KeyChainAliasCallback
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.annotation.StringRes
import androidx.annotation.VisibleForTesting
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import butterknife.BindView
import butterknife.ButterKnife
import butterknife.Unbinder
import com.lanrilor.ui.widget.AWTextView
import com.jalvidor.email.R
import com.jalvidor.certificates.CertFlags
import com.jalvidor.certificates.CertSettings
import com.jalvidor.certificates.CertificateInfo
import com.jalvidor.core.ui.PermissionListener
import com.jalvidor.core.ui.certaccess.BaseCertAccessFragment
import com.jalvidor.core.ui.certaccess.CertAccessCallback
import com.jalvidor.core.ui.certaccess.CertAccessUtils
import com.jalvidor.core.ui.certaccess.CertAccessView
import com.jalvidor.core.ui.certaccess.CertAdapter
import com.jalvidor.core.concurrent.AsyncTasks
import app.util.logging.Logger
import java.security.cert.X509Certificate

/**
 * Requests access to certificates that are needed on behalf of the current account. This includes CBA certificates
 * as well as S/MIME certificates.
 */
class CertAccessRequesterFragment : BaseCertAccessFragment(), CertAccessView, KeyChainAliasCallback, PermissionListener {

    @BindView(R.id.certificates_recycler_view)
    lateinit var recyclerView: RecyclerView

    @BindView(R.id.next)
    lateinit var nextButton: Button

    /** Text explaining what certificates the view is attempting to grant access to */
    @BindView(R.id.cert_access_title)
    lateinit var title: AWTextView

    @BindView(R.id.progress_indicator_view)
    lateinit var progressIndicatorView: View

    /** The adapter used for displaying all the {@link CertificateInfo}s to the user */
    var adapter: CertAdapter? = null

    /**
     * Set in onAttach only when the host context implements CertAccessCallback; while it is null,
     * completion and next-button events are dropped.
     */
    private var callback: CertAccessCallback? = null

    /**
     * Held so onDestroy can release the ButterKnife binding made in onCreateView.
     */
    private var unbinder: Unbinder? = null

    override fun setupView(context: FragmentActivity) {
        Logger.log(CertAccessUtils.TAG, "Current selected certificate alias for CBA ${getCbaAlias()}")

        setupNextButton()

        progressIndicatorView.visibility = View.GONE

        title.text = getTitleText()

        adapter = CertAdapter(context, getCertificateInfos(), this)

        recyclerView.adapter = adapter
        recyclerView.layoutManager = LinearLayoutManager(context)

        val divider = DividerItemDecoration(context, DividerItemDecoration.VERTICAL)

        recyclerView.addItemDecoration(divider)

        //enable the next button if it is not hidden
        nextButton.isEnabled = getCertificateInfos().all { it.isAccessGranted }
    }

    @VisibleForTesting
    fun setupNextButton() {

        // The button is hidden, with no click listener, when isMultiCertDisabled() is false or
        // there is exactly one certificate. Otherwise it starts disabled and waits for
        // completeSelection to enable it.
        if (!CertSettings.isMultiCertDisabled() || getCertificateInfos().size == 1) {
            nextButton.visibility = View.GONE
            return
        }

        nextButton.setOnClickListener(object: View.OnClickListener {
            override fun onClick(view: View) {
                callback?.multipleCertsSelected()
            }
        })

        nextButton.isEnabled = false
    }

    @Override
    override fun alias(alias: String?) {

        Logger.d(CertAccessUtils.TAG, "alias chosen : %s", alias)

        // Captured once; if the fragment is detached at this point, nothing is posted and the
        // picked alias is ignored.
        val activity = activity

        // The work is posted to the UI thread because it changes certificate state, the adapter
        // and the next button.
        activity?.runOnUiThread(object : Runnable {

            override fun run() {

                // A null or empty alias means nothing was picked, and no certificate state
                // changes.
                val isAliasNullOrEmpty = TextUtils.isEmpty(alias)

                if (isAliasNullOrEmpty) {
                    Logger.d(CertAccessUtils.TAG, "No cert granted permission.")
                    return
                }

                val targetCertInfo = getCertificateInfos().find { it.getAlias() == alias }
                targetCertInfo?.setAccessType(CertFlags.ACCESS_ALLOWED)

                val aliasList = getCertificateInfos().map { it.getAlias() }
                // The non-null assertion holds because the empty check above has already returned
                // on null.
                CertAccessUtils.saveCertificateAliases(aliasList, alias!!)

                // An alias that matches none of the certificates is still saved above; it only
                // adds this log line and changes no certificate.
                val isAliasFound = getCertificateInfos().any { it.getAlias() == alias }

                if (!isAliasFound) {
                    Logger.d(CertAccessUtils.TAG, "selected certificate with alias:$alias does not match with purebred given cert aliases")
                }

                adapter?.onAliasChosen(alias)

                // Example: with two certificates, the first pick grants one and stops here; the
                // second pick makes all granted and completes.
                if (getCertificateInfos().all { it.isAccessGranted }) {
                    //indicate that we no longer need to show the certificate picker
                    completeSelection()
                }
            }
        })
    }

    @VisibleForTesting
    fun getTitleText(): String {

        val typeTitle = getCertTypeTitleResId()

        // The certificate count chooses the plural form, and the type text from
        // getCertTypeTitleResId fills its placeholder.
        return resources.getQuantityString(
                R.plurals.boxer_requires_access_title, getCertificateInfos().size, resources.getString(typeTitle))
    }

    @VisibleForTesting
    fun completeSelection() {
        // Persist the granted state off the UI thread
        AsyncTasks.execute(object : Runnable {
            override fun run() {
                getCertSettings().sync()
            }
        })

        // When isMultiCertDisabled() is false, the host is told immediately; otherwise the user
        // must tap the next button kept visible by setupNextButton.
        if (!CertSettings.isMultiCertDisabled()) {
            callback?.onCertAccessGranted()
        } else {
            nextButton.isEnabled = true
        }
    }


    @StringRes
    @VisibleForTesting
    private fun getCertTypeTitleResId() : Int {
        // ORs together the CBA, encrypt and sign flags of every certificate, e.g. one CBA
        // certificate plus one signing certificate gives CBA or S_MIME_SIGN.
        val types = getCertificateInfos().fold(0) { combined, currentCertFlag ->
            combined or (if (currentCertFlag.requiresCba()) CertFlags.CBA else 0) or
                    (if (currentCertFlag.encrypt()) CertFlags.S_MIME_ENCRYPT else 0) or
                    (if (currentCertFlag.sign()) CertFlags.S_MIME_SIGN else 0)
        }

        // With CBA and either S/MIME flag set, the first branch wins; with only encrypt or sign,
        // the second. CBA alone, or no flags at all, falls through to the CBA title.
        val titleRes = when {
            types and CertFlags.CBA != 0 && needsSmime(types) -> R.string.boxer_requires_access_title_cert_type_cba_and_smime
            needsSmime(types) -> R.string.boxer_requires_access_title_cert_type_smime
            else -> R.string.boxer_requires_access_title_cert_type_cba
        }

        return titleRes
    }

    private fun needsSmime(types: Int) = (types and CertFlags.S_MIME_ENCRYPT) != 0 || (types and CertFlags.S_MIME_SIGN) != 0

    override fun onAttach(context: Context?) {
        super.onAttach(context)

        if (context is CertAccessCallback) callback = context
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        val view = inflater.inflate(R.layout.cert_access_requester_fragment, container, false)
        // Binding happens first so the lateinit views are set before loadCertificates is called.
        unbinder = ButterKnife.bind(this, view)

        loadCertificates()

        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
        unbinder?.unbind()
    }

    /**
     * Called when a user taps the item row. Asks the user to pick the private key alias for the certificate.
     */
    override fun onCertificateSelected(certificateInfo: CertificateInfo) {

        val activity = activity

        activity?.let {

            // Null key types, issuers and host, with port -1, leave the picker unfiltered, and the
            // row's alias is preselected; the answer arrives in alias().
            KeyChain.choosePrivateKeyAlias(it, this, null, null, null, -1,
                    certificateInfo.getAlias())
        }
    }

    override fun showCertificateInfo(x509Certificate: X509Certificate) {
        val fm = fragmentManager

        // A detached fragment has no fragment manager, so the dialog is skipped.
        if (fm == null) {
            return
        }

        CertInfoViewerDialogFragment.show(fm, x509Certificate)
    }

    override fun handlesCertAccess(): Boolean {
        return true
    }

}

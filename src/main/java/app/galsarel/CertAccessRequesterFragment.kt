package app.galsarel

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
import logging.Logger
import app.recurrence.PermissionResultListener
import app.ui.binding.CertAccessRequesterBinding2
import com.lanrilor.ui.widget.AWTextView
import com.jalvidor.email.R
import com.jalvidor.sdk.AliasShareHelper
import com.jalvidor.sdk.PurebredCertificateInfo
import com.jalvidor.sdk.PurebredHelper
import concurrency.Tasks
import java.security.cert.X509Certificate

/**
 * Lists the purebred certificates and lets the user grant access to each of them through the
 * Android key chain.
 */
class CertAccessRequesterFragment : BasePurebredFragment(), KeyChainAliasCallback, AppDependencies, PermissionResultListener {
    var certList: RecyclerView? = null
    @VisibleForTesting
    var adapter: CertInfoListAdapter? = null

    @VisibleForTesting
    var grantButton: Button? = null
    var emptyView: View? = null
    var headerText: AWTextView? = null
    /**
     * Set only when the attaching context implements PdfNoteDialog; otherwise the grant callbacks
     * go nowhere.
     */
    private var listener: PdfNoteDialog? = null

    override fun onAttachCompat(context: Context?) {
        super.onAttachCompat(context)

        if (context is PdfNoteDialog) {
            this.listener = context
        }
    }

    //-------------------------------------
    // UI SETUP START
    //-------------------------------------

    override fun updateUi(context: FragmentActivity) {
        Logger.d(PurebredLog.LOG_TAG, "Current selected certificate alias for CBA $requestState")
        setupGrantButton()
        emptyView?.visibility = View.GONE
        headerText?.text = buildTitle()

        val certAdapter = CertInfoListAdapter(context, certificates, this)
        adapter = certAdapter
        certList?.let {
            it.adapter = certAdapter
            it.layoutManager = LinearLayoutManager(context)
            it.addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))
        }

        // the button is enabled once every certificate has been granted
        grantButton?.isEnabled = certificates.all { it.isStatusValid }
    }

    /** Sets up the grant button, or hides it when it isn't needed  */
    @VisibleForTesting
    fun setupGrantButton() {
        grantButton?.let {
            // The button is hidden when grant confirmation is off or there is exactly one
            // certificate.
            if (!PurebredHelper.isGrantConfirmationEnabled() || certificates.size == 1) {
                it.setVisibility(View.GONE)
                return
            }

            it.setOnClickListener { _ -> listener?.onGrantButtonClicked() }

            // only enable the button when all have been granted
            it.setEnabled(false)
        }

    }

    override fun onCreateViewCompat(inflater: LayoutInflater,
                                    container: ViewGroup?,
                                    savedInstanceState: Bundle?): View {
        super.onCreateViewCompat(inflater, container, savedInstanceState)
        val binding = CertAccessRequesterBinding2.inflate(layoutInflater, container, false)
        headerText = binding.certAccessTitle
        certList = binding.certificatesRecyclerView
        emptyView = binding.certLoadingProgressLayout.progressIndicatorView
        grantButton = binding.buttonBar.nextButton

        // Starts the permission check and certificate load once the views are bound, so updateUi
        // can fill them.
        requestPermissionsIfNeeded()

        return binding.root
    }

    /** Build the title, using the string for the certificate usage  */
    @VisibleForTesting
    fun buildTitle(): String {
        val usage = computeCertType()
        val count = certificates.size
        // count picks the plural form, and the usage string is passed as the format argument.
        return resources.getQuantityString(R.plurals.boxer_requires_access_title, count, resources.getString(usage))
    }

    /**
     * Finds how the loaded certificates are used.
     *
     * @return R.string for a usage string value.
     */
    @StringRes
    @VisibleForTesting
    fun computeCertType(): Int {
        // Bitmask of the usage flags ORed over every certificate. With no certificates it stays 0,
        // which gives the CBA title.
        var usageType = 0

        for (cert in certificates) {
            if (cert.isSigningUsage) {
                usageType = usageType or AliasShareHelper.getSigningType()
            }

            if (cert.isSmimeUsage) {
                usageType = usageType or AliasShareHelper.getSmimeType()
            }

            if (cert.isEncryptionUsage) {
                usageType = usageType or AliasShareHelper.getEncryptionType()
            }
        }

        // now figure out the appropriate message
        return if (usageType and AliasShareHelper.getSigningType() != 0 && usageType.hasSmimeType()) {
            // Signing together with S/MIME or encryption usage.
            R.string.boxer_requires_access_title_cert_type_cba_and_smime
        } else if (usageType.hasSmimeType()) {
            R.string.boxer_requires_access_title_cert_type_smime
        } else {
            // Also used for signing-only usage and for no flags at all.
            R.string.boxer_requires_access_title_cert_type_cba
        }
    }

    /**
     * Encryption usage counts as S/MIME for picking the title.
     */
    fun Int.hasSmimeType(): Boolean {
        return this and AliasShareHelper.getSmimeType() != 0 || this and AliasShareHelper.getEncryptionType() != 0
    }

    /** Shows the details of the certificate.  */
    override fun showCertificate(certificate: X509Certificate) {
        // Does nothing when the fragment has no fragment manager.
        val manager = fragmentManager ?: return

        CertInfoFragment.showCertificate(manager, certificate)
    }

    /** Cert is chosen from list through the cert list view and we need to grant access again  */
    override fun chooseAlias(certificateInfo: PurebredCertificateInfo) {
        val activity = activity ?: return

        // The certificate's alias is preselected in the system picker. The choice comes back
        // through alias().
        KeyChain.choosePrivateKeyAlias(activity,
                this,  // Callback
                null,  // Any key types
                null,  // Any issuers
                null,  // Any host
                -1,  // Any port
                certificateInfo.aliasName)
    }

    //-------------------------------------
    // ALIAS SETUP
    //-------------------------------------

    /** Called once every certificate has been granted access  */
    @VisibleForTesting
    fun onAllCertsGranted() {
        // install the certificates again in the background.
        Tasks.submitLowPriority { purebredHelper.installAllSMIMECertificate() }

        // Without confirmation, the grant is reported to the listener at once. Otherwise the user
        // confirms through the grant button.
        if (!PurebredHelper.isGrantConfirmationEnabled()) {
            listener?.onCertAccessGranted()
            return
        }

        if (grantButton != null) {
            grantButton!!.setEnabled(true)
        }
    }

    override fun alias(alias: String?) {
        Logger.i(PurebredLog.LOG_TAG, "OnGrandAccess alias chosen : %s", alias)

        if (alias != null) {
            // Called before moving to the UI thread, because KeyChain.getCertificateChain blocks
            // and must not run on the main thread.
            logCertificateChain(alias)
        }

        // If the activity is already gone, this update is dropped.
        activity?.runOnUiThread {
            // alias == null when user selects "Deny" on cert selection dialog
            if (TextUtils.isEmpty(alias)) {
                Logger.i(PurebredLog.LOG_TAG, "No cert granted permission.")
                return@runOnUiThread
            }

            // Otherwise, update the status of the certificate to being granted.
            val cert = certificates.firstOrNull { it.aliasName == alias }
            // An alias that matches no certificate leaves every status unchanged.
            cert?.status = AliasShareHelper.getGrantedStatus()

            // alias is non-empty here after the check above.
            reportAliasMismatch(certificates.map { it.aliasName }, alias!!)

            // log when the alias isn't one of the purebred certificates
            if (certificates.none { it.aliasName == alias }) {
                Logger.i(PurebredLog.LOG_TAG, "selected certificate with alias: $alias does not match with purebred given cert aliases")
            }
            adapter?.updateSelection(alias)

            // every cert has to be granted before going on
            val canGrant = !certificates.any { !it.isStatusValid }
            // Also true when the list is empty, because any() on an empty list is false.
            if (canGrant) {
                Logger.e(PurebredLog.LOG_TAG, "onAccessGrantedToAllCerts to all aliases")
                onAllCertsGranted()
            } else {
                Logger.e(PurebredLog.LOG_TAG, "onAccessGrantedToAllCerts to alias: $alias wasn't called")
            }
        }
    }

    fun logCertificateChain(alias: String) {
        // The chain is fetched only when logging is enabled.
        if (Logger.isLoggingEnabled()) {
            Logger.v(PurebredLog.LOG_TAG, "CertificateChainForAlias $alias ==>")
            try {
                val certificateChain = KeyChain.getCertificateChain(requireActivity(), alias)
                if (certificateChain != null) {
                    certificateChain.forEachIndexed { i, x509Certificate ->
                        Logger.v(PurebredLog.LOG_TAG,
                                "CertificateChain cert $i SerialNumber:${x509Certificate.serialNumber}\n $x509Certificate")
                    }
                }
            } catch (e: Exception) {
                // Failures are only logged and do not affect the grant flow.
                Logger.e(PurebredLog.LOG_TAG, "Error on get CertificationChain\n ${e.message}")
            }
            Logger.v(PurebredLog.LOG_TAG, "<== CertificateChainForAlias $alias")
        }
    }

    override fun onDestroy() {
        // View references are released with the fragment.
        headerText = null
        certList = null
        emptyView = null
        grantButton = null
        super.onDestroy()
    }

    override fun isWatermarkReviewed(): Boolean {
        return true
    }
}

/*
 * Lets the user pick an authentication certificate and writes its alias to the default account's
 * incoming auth. updateUi builds the adapter with selectedAlias, or with requestState when nothing
 * is selected yet. The adapter reports taps through onCertSelected, which updates selectedAlias.
 * Next runs updateHostAuthAlias on a low-priority task, and the host is told to advance only in
 * that task's success callback. selectedAlias is kept across recreation in the saved-state bundle.
 */
package app.galsarel

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import annotations.Annotated
import app.di4.AppComponent
import app.logging11.Logger2
import app.ui.binding.AuthCertPickerFragmentBinding
import com.jalvidor.common.logging.LogTags
import com.jalvidor.emailcommon.provider.Account as EmailAcct
import com.jalvidor.sdk.PurebredCertificateInfo
import com.jalvidor.unified.providers.Account
import com.jalvidor.unified.providers.MailAppProvider
import concurrency.Tasks
import java.security.cert.X509Certificate

/**
 * Fragment displaying list of available authentication certificates for the user to select from
 * when configuring the account to use a certificate for CBA mail authentication.
 * Allows user to select certificate and configure it to be used for that account.
 */
class AuthCertPickerFragment : BasePurebredFragment(), CertSelectionListener {

    companion object {
        private val TAG: String = LogTags.prefixTag("AuthCertPkrFrag")

        fun getTag(): String = TAG
    }

    /**
     * Created only in updateUi; reading it earlier throws because it is lateinit.
     */
    private lateinit var certAdapter: AuthCertAdapter
    /**
     * Set only when the attaching context implements PdfNoteDialog; otherwise Next saves the alias
     * but advances nothing.
     */
    private var host: PdfNoteDialog? = null
    private lateinit var recyclerView: RecyclerView
    private lateinit var progressIndicatorView: View
    lateinit var nextButton: Button
    /**
     * Null until the user taps a row, a saved state restores it, or updateHostAuthAlias fills it
     * from requestState.
     */
    var selectedAlias: String? = null

    /**
     * Depends on recyclerView and progressIndicatorView, which are assigned in onCreateViewCompat,
     * so it must run after view creation.
     */
    override fun updateUi(context: FragmentActivity) {
        progressIndicatorView.visibility = View.GONE
        certAdapter = AuthCertAdapter(context,
            certificates,
            this,
            selectedAlias ?: requestState)
        recyclerView.adapter = certAdapter
        recyclerView.layoutManager = LinearLayoutManager(context)
        // add dividers
        recyclerView.addItemDecoration(DividerItemDecoration(context,
            DividerItemDecoration.VERTICAL))
        Logger2.info(TAG, "alias of cert used for CBA for the managed account $requestState")
    }

    @Annotated
    fun updateHostAuthAlias() {
        val acctProvider = MailAppProvider.getInstance()
        val account: Account? = acctProvider?.getDefaultAccount()
        if (selectedAlias == null) {
            selectedAlias = requestState
        }
        if (account != null && context != null && !TextUtils.isEmpty(selectedAlias)) {
            val emailAcct: EmailAcct? = EmailAcct.findByEmailAddress(context!!, account.emailAddress)
            val hostAuth = emailAcct?.getIncomingAuth(context!!)
            // The nullable equals returns true for the same alias, so an unchanged choice skips
            // the write.
            if (hostAuth?.clientCertAlias.equals(selectedAlias) == false) {
                val fetcher = AppComponent.instance().certificateFetcherProvider.getFetcher(emailAcct!!)
                if (!fetcher.applyCertAlias(context!!, emailAcct, selectedAlias!!)) {
                    Logger2.error(TAG, "failed to update certificate alias for hostAuth")
                    return
                }
                Logger2.info(TAG, "host auth update success")
            } else {
                Logger2.info(TAG, "No change in authentication alias")
            }
        }
    }

    override fun onCertSelected(certificateInfo: PurebredCertificateInfo) {
        selectedAlias = certificateInfo.aliasName
        Logger2.info(TAG, "Current selected certificate alias for CBA $selectedAlias")
    }

    override fun viewCertInfo(x509Certificate: X509Certificate) {
        // When the fragment has no fragment manager, the certificate is not shown.
        val fm = fragmentManager ?: return
        CertInfoFragment.showCertificate(fm, x509Certificate)
    }

    override fun onAttachCompat(context: Context?) {
        super.onAttachCompat(context)
        if (context is PdfNoteDialog) {
            host = context
        }
    }

    override fun isWatermarkReviewed(): Boolean = true

    override fun onCreateViewCompat(inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?): View {
        super.onCreateViewCompat(inflater, container, savedInstanceState)

        val binding = AuthCertPickerFragmentBinding.inflate(inflater, container, false)
        recyclerView = binding.authCertRecyclerView
        progressIndicatorView = binding.certLoadingProgressLayout.progressIndicatorView
        nextButton = binding.buttonBar.nextButton

        requestPermissionsIfNeeded()

        // Restores the choice before any click can use it, so it overrides the requestState
        // fallback.
        if (savedInstanceState != null) {
            selectedAlias = savedInstanceState.getString("selectedAlias")
        }

        nextButton.setOnClickListener {
            // The host advances only in the success callback, after the alias update has run.
            Tasks.submitLowPriority { updateHostAuthAlias() }.withSuccessCallback {
                host?.onNextSelected()
            }
        }

        return binding.root
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The key must match the one read back in onCreateViewCompat.
        outState.putString("selectedAlias", selectedAlias)
    }
}

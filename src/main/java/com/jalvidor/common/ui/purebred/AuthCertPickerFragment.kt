/*
 * Lets the user pick an authentication certificate and writes its alias into the default account's
 * host auth. When the base class reports that the certificates are loaded, the list is built with
 * one alias preselected: the picked or restored one, or else defaultAlias(). Row taps update
 * selectedAlias. The Next button runs updateHostAuthAlias as a background task and, on success,
 * calls onAuthCertUpdated on the host's callbacks. selectedAlias is kept across recreation through
 * the saved instance state.
 */
package com.jalvidor.common.ui.purebred

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import butterknife.BindView
import butterknife.ButterKnife
import butterknife.Unbinder
import com.jalvidor.auth.CertificateInfo
import com.jalvidor.common.logging.LogTags
import com.jalvidor.core.tasks.AsyncTasks
import com.jalvidor.core.ui.certs.BaseCertPickerFragment
import com.jalvidor.core.ui.certs.CertPickerCallbacks
import com.jalvidor.core.ui.certs.CertificateAdapter
import com.jalvidor.core.ui.certs.CertificateSelectionListener
import com.jalvidor.email.R
import com.jalvidor.injection.ObjectGraphController
import com.jalvidor.unified.providers.MailAppProvider
import e.b.z0
import h.b.z0.r
import com.jalvidor.common.logging.LogUtils
import java.security.cert.X509Certificate

/**
 * Bundle key under which selectedAlias is saved and restored.
 */
private const val KEY_SELECTED_ALIAS = "selectedAlias"

/**
 * Lets the user choose an installed authentication certificate and updates the account's host auth with its alias.
 */
class AuthCertPickerFragment: BaseCertPickerFragment(), CertificateSelectionListener {

    private var adapter: CertificateAdapter? = null
    private var callbacks: CertPickerCallbacks? = null
    @BindView(R.id.auth_cert_recycler_view)
    lateinit var recyclerView: RecyclerView

    @BindView(R.id.next)
    lateinit var nextButton: Button

    @BindView(R.id.progress_indicator_view)
    lateinit var progressIndicatorView: View

    /**
     * Null until the user picks a row or a saved value is restored; onCertificatesLoaded and
     * updateHostAuthAlias both fall back to defaultAlias() when it is null.
     */
    var selectedAlias: String? = null

    private var unbinder: Unbinder? = null

    val logTag: String = LogTags.prefixTag("AuthCertPkrFrag")

    override fun onAttachToContext(context: Context?) {
        super.onAttachToContext(context)
        // Stays null unless the host implements CertPickerCallbacks, in which case a finished Next
        // press notifies nobody.
        if (context is CertPickerCallbacks) {
            callbacks = context
        }
    }

    override fun onCreateContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateContentView(inflater, container, savedInstanceState)
        val view = inflater.inflate(R.layout.auth_cert_picker_fragment, container, false)
        unbinder = ButterKnife.bind(this, view)
        setUpViews()

        // The restored alias is read here so that it is set when onCertificatesLoaded preselects a
        // row.
        if (savedInstanceState != null) {
            selectedAlias = savedInstanceState.getString(KEY_SELECTED_ALIAS)
        }

        nextButton.setOnClickListener {
            // The host auth write runs as a background task. The success callback gets no result
            // from the update, so it fires whether the alias was written, already matched, or the
            // updater returned false.
            AsyncTasks.submit(Runnable {
                updateHostAuthAlias()
            }).i(object : r<Boolean> {
                override fun onSuccess(t1: Boolean?) {
                    callbacks?.onAuthCertUpdated()
                }
            })
        }

        return view

    }

    override fun onCertificatesLoaded(context: FragmentActivity) {
        progressIndicatorView.visibility = View.GONE

        // Example: after rotation with a saved alias, that alias is preselected; on first load
        // with no pick, defaultAlias() is preselected while selectedAlias itself stays null.
        var aliasToUse = selectedAlias

        if(aliasToUse == null) {
            aliasToUse = defaultAlias()
        }

        // A new adapter is built on each load, and it reports picks back to this fragment as its
        // selection listener.
        adapter = CertificateAdapter(context, aliasSource, this, aliasToUse)
        recyclerView.adapter = adapter
        recyclerView.layoutManager = LinearLayoutManager(context)

        recyclerView.n(e.f0.b.j_2(context, LinearLayoutManager.VERTICAL))
        LogUtils.i(logTag, "alias of cert used for CBA for the managed account " + defaultAlias())
    }

    /**
     * Runs as a background task from the Next button and does nothing without a default account,
     * an attached context or a non-empty alias. Otherwise it reloads the account by id to read its
     * current host auth, and asks the updater to store the alias only when it differs; the boolean
     * result is only logged.
     */
    @z0
    private fun updateHostAuthAlias() {
        val account = MailAppProvider.getInstance()?.getDefaultAccount()

        if(selectedAlias == null) {
            selectedAlias = defaultAlias()
        }

        if (account != null && context != null && !TextUtils.isEmpty(selectedAlias)) {
            val mAccount = com.jalvidor.emailcommon.provider.Account.restoreAccountWithId(context!!, account.getId())
            val hostAuth = mAccount.getHostAuth(context!!)
            //if alias hasn't changed, no need to update host auth
            if(hostAuth?.clientCertAlias.equals(selectedAlias)) {
                LogUtils.i(logTag, "No change in authentication alias")
            } else {
                val appcomponent = ObjectGraphController.getObjectGraph()
                val hostAuthComponent = appcomponent.hostAuthComponent()
                val hostAuthUpdatorFactory = hostAuthComponent.getUpdater(mAccount)
                if(hostAuthUpdatorFactory.updateCertAlias(context!!, mAccount, selectedAlias!!)){
                    LogUtils.i(logTag, "host auth update success")
                } else {
                    LogUtils.w(logTag, "failed to update certificate alias for hostAuth")
                }
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // A null alias is saved as well and restores as no selection.
        outState.putString(KEY_SELECTED_ALIAS, selectedAlias)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the view bindings made in onCreateContentView.
        unbinder?.unbind()
    }

    override fun onViewCertificate(x509Certificate: X509Certificate) {
        // The request is ignored when there is no fragment manager.
        val fragmentManager = fragmentManager ?: return
        CertInfoViewerDialogFragment.factory.show(fragmentManager, x509Certificate)
    }

    override fun onCertificateSelected(certificateInfo: CertificateInfo) {
        // The choice is only recorded here; the host auth changes only when Next is pressed.
        selectedAlias = certificateInfo.getAlias()
        LogUtils.i(logTag, "Current selected certificate alias for CBA ${selectedAlias}")
    }

    override fun hasNextStep(): Boolean = true
}

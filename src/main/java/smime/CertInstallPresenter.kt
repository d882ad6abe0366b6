package smime

import android.view.ViewGroup
import android.widget.Toast
import androidx.annotation.StringRes
import androidx.annotation.VisibleForTesting
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider
import app.di4.AppComponent
import com.jalvidor.email.R
import com.jalvidor.email.smime.CertificateAlias
import com.jalvidor.email.smime.SmimeCertSlot
import com.jalvidor.emailcommon.provider.Account
import java.util.function.Supplier

/**
 * Presenter that installs a user chosen certificate alias to the system through
 * [SmimeCertInstallViewModel] and then has the host apply it to the account, or show an error.
 */
internal class CertInstallPresenter @VisibleForTesting constructor(
        private val host: CertInstallHost,
        private val viewModel: SmimeCertInstallViewModel) {

    /**
     * Called when the installation process is finished.
     * @param slot The slot (ex. encryption) we're applying the result to.
     * @param result The result of the attempted installation
     */
    @VisibleForTesting
    fun onInstallResult(slot: SmimeCertSlot, result: SmimeSystemCertInstaller.InstallResult) {

        // don't do anything if the host is no longer attached
        if (!host.isAttached) return

        // Only failures hide the loading UI here; on success the host is just asked to apply the
        // alias.
        when (result) {
            is SmimeSystemCertInstaller.InstallResult.Success -> host.applyCertificate(slot, result.alias)
            else -> {
                host.hideLoading()
                val errorMessage = errorMessageFor(slot, result)
                host.showError(errorMessage)
            }
        }
    }

    /**
     * Submits an installation request to [SmimeCertInstallViewModel] for a given certificate and slot.
     * State changes are observed via [observeState].
     *
     * @param slot The S/MIME slot (e.g., encryption, signature) for which the certificate is being installed.
     * @param alias The alias identifier of the certificate to install.
     */
    fun install(slot: SmimeCertSlot, alias: String) {

        // Nothing is submitted when there is no account or the address fails the restriction
        // check, so no loading UI or error is shown in that case either.
        host.account?.run {
            if (MdmPolicyUtils.isSmimeRestricted(emailAddress)) {
                viewModel.install(id, emailAddress, slot, alias)
            }
        }
    }

    /**
     * Observes the view model state.
     * @param owner The lifecycle owner the observation is bound to.
     */
    fun observeState(owner: LifecycleOwner) {

        // LiveData hands its last value to a new observer, so a result that finished while no
        // observer was active is still handled once observation resumes.
        viewModel.state.observe(owner) { state -> handleState(state) }
    }

    /**
     * Maps a failed result to its message; any result without a specific message, including
     * Success, falls back to the generic install failure text.
     */
    @VisibleForTesting
    @StringRes
    fun errorMessageFor(
            slot: SmimeCertSlot,
            result: SmimeSystemCertInstaller.InstallResult): Int = when (result) {
        is SmimeSystemCertInstaller.InstallResult.Expired ->
            R.string.smime_system_cert_error_expired

        is SmimeSystemCertInstaller.InstallResult.MissingKeyUsage ->
            when (slot) {
                // Every slot other than encryption gets the signing wording.
                SmimeCertSlot.ENCRYPTION -> R.string.smime_system_cert_error_wrong_key_usage_encryption
                else -> R.string.smime_system_cert_error_wrong_key_usage_signing
            }

        is SmimeSystemCertInstaller.InstallResult.KeyInaccessible ->
            R.string.smime_system_cert_error_private_key

        else -> R.string.smime_system_cert_error_install_failed
    }

    /**
     * Turns view model states into host calls.
     */
    private fun handleState(state: SmimeCertInstallViewModel.InstallState) {
        when (state) {
            is SmimeCertInstallViewModel.InstallState.Installing -> {
                host.showLoading()
            }

            is SmimeCertInstallViewModel.InstallState.Finished -> {
                onInstallResult(state.slot, state.result)
                // Resetting to Idle stops a later observer, such as one from a recreated fragment,
                // from replaying the same result. It runs even when the host was detached and the
                // result was dropped.
                viewModel.resetIfFinished()
            }

            // Idle needs no UI change.
            SmimeCertInstallViewModel.InstallState.Idle -> Unit
        }
    }

    /**
     * The host the presenter drives: gives it the account and shows the UI responses.
     */
    interface CertInstallHost {

        /**
         * Gets the the account associated with this view.
         */
        val account: Account?

        /**
         * Gets whether or not the underlying view is currently attached.
         */
        val isAttached: Boolean

        /**
         * shows the loading UI.
         */
        fun showLoading()

        /**
         * Hides the loading UI
         */
        fun hideLoading()

        /**
         * Shows an error message
         * @param messageResId The message to display to the user
         */
        fun showError(@StringRes messageResId: Int)

        /**
         * Once the installation has finished, then the presenter will ask for the view to apply
         * the certificate to the UI.
         * @param slot The slot (ex, encryption) we're applying a cert to.
         * @param certAlias THe alias to apply to the UI.
         */
        fun applyCertificate(slot: SmimeCertSlot, certAlias: CertificateAlias)
    }

    companion object {

        @JvmStatic
        fun create(
                owner: Fragment,
                accountProvider: Supplier<Account>,
                loadingOverlay: ProgressOverlay,
                applyAction: CertSlotCallback): CertInstallPresenter {
            val appComponent = AppComponent.getObjectGraph()
            // The installer uses the application context because it is held by the view model,
            // which can outlive this fragment.
            val installer = SmimeSystemCertInstaller(
                    owner.requireContext().applicationContext,
                    appComponent.certificateManager,
                    appComponent.getSmimePreferenceStorage())

            val viewModelFactory = InstallViewModelFactory(installer)

            // Scoped to the fragment, so a fragment recreated after a configuration change gets
            // the same instance and its running install. The factory is used only when no instance
            // exists yet.
            val viewModel: SmimeCertInstallViewModel =
                    ViewModelProvider(owner, viewModelFactory)[SmimeCertInstallViewModel::class.java]

            val host = object : CertInstallHost {
                // Read on every access, so the presenter always sees the supplier's current
                // account.
                override val account
                    get() = accountProvider.get()

                override fun showError(@StringRes messageRes: Int) {
                    // A detached fragment has no context, and the error is then dropped.
                    val context = owner.context ?: return
                    Toast.makeText(context, messageRes, Toast.LENGTH_LONG).show()
                }

                override fun applyCertificate(slot: SmimeCertSlot, alias: CertificateAlias) {

                    applyAction.onCertificateSlotChosen(slot, alias)
                }

                override val isAttached: Boolean
                    get() = owner.isAdded

                override fun hideLoading() {
                    loadingOverlay.hide()
                }

                override fun showLoading() {
                    // This is null when the fragment has no view yet or its view is not a
                    // ViewGroup.
                    loadingOverlay.show(owner.view as? ViewGroup)
                }
            }

            return CertInstallPresenter(host, viewModel)
        }
    }
}

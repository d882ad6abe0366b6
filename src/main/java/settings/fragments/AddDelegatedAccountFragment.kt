/*
 * Lets the user pick a contact and checks whether the chosen account has delegated access to that
 * contact's calendar and mailbox, then opens either an info screen or a no-access dialog. Picking
 * an address in onEmailAddressChosen shows a progress dialog and launches a coroutine on
 * dispatcher. That coroutine restores the account from accountId, fetches calendar and then
 * mailbox folder properties from garsaVoRepository, and branches on whether either came back. All
 * coroutines run in the fragment's own scope, built from Dispatchers.Main plus job, so cancelling
 * job in onDestroy stops pending checks. accountId must be read from the arguments in
 * onCreateCompat before any check runs.
 */
package settings.fragments

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.VisibleForTesting
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import com.jalvidor.common.logging.LogTags
import com.jalvidor.email.R
import com.jalvidor.emailcommon.provider.Account
import com.jalvidor.settings.delegatedaccounts.models.DelegatedAccountUiData
import com.jalvidor.unified.providers.MailAppProvider
import com.jalvidor.unified.ui.AbstractContactSelection
import com.jalvidor.contacts.ui.SearchDelegatedAccountFragment
import garsavo.GarsaVoInfoFragment
import priteria.GarsaVoRepository
import app.delegation.DelegatedFolderProperties
import app.di4.ApplicationInjectionGraph
import app.di4.AppComponent
import app.di4.InjectableTarget
import app.recurrence.LoadingDialog
import java.util.concurrent.CancellationException
import javax.inject.Inject
import kotlin.coroutines.CoroutineContext
import kotlin.jvm.JvmStatic
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import app.logging11.Logger2

/**
 * The fragment that allows the user to search for, and pick, a contact
 * to verify delegated folder access for a specific account.
 */
class AddDelegatedAccountFragment : AbstractContactSelection(),CoroutineScope , InjectableTarget {
    /**
     * A null graph leaves members uninjected; the constructor's AppComponent injection still
     * runs.
     */
    override fun inject(graph: ApplicationInjectionGraph?) {
        graph?.inject(this)
    }
    /**
     * Created lazily by suggestionFragment, so every access returns the same search fragment
     * instance.
     */
    private lateinit var searchDelegatedAccountFragment: SearchDelegatedAccountFragment

    @VisibleForTesting
    @Inject
    lateinit var garsaVoRepository: GarsaVoRepository

    @VisibleForTesting
    var progressDialog: AlertDialog? = null

    /**
     * -1 means not set; onCreateCompat replaces it with the value under ARG_ACCOUNT_ID, or leaves
     * -1 and logs an error when the argument is absent.
     */
    var accountId = -1L

    val mailAppProvider: MailAppProvider?
        get() = MailAppProvider.getInstance()

    @VisibleForTesting
    var dispatcher: CoroutineDispatcher = Dispatchers.IO
    @VisibleForTesting
    var job: Job = SupervisorJob()


    /**
     * Chooses the next screen. A null account, or both lookups returning null, leads to the
     * no-access dialog; otherwise the info screen opens with whatever was found. For example,
     * calendar properties present and mailbox null still opens the info screen. The progress
     * dialog is dismissed between the two lookups. ensureActive throws CancellationException if
     * job was cancelled in the meantime, so no UI is shown after the fragment is destroyed.
     */
    @VisibleForTesting
    suspend fun checkDelegatedCalAndMailboxAccessAndProceed(
            delegateeAccount: Account?,
            delegatorEmail: String,
            delegatorName: String) {

        if (delegateeAccount == null) {
            Logger2.error(LOG_TAG, "No account available when trying to add a delegated contact.")
            showNoGarsaVoDialog(delegatorName, delegatorEmail)
        } else {
            val calendarFolderAccessProperties = garsaVoRepository.getDelegatedCalendarAccessPropertiesSuspend(delegateeAccount,
                    delegatorEmail)
            dismissPermissionsDialogInUiThread()
            val mailboxFolderProperties = garsaVoRepository.getDelegatedMailboxAccessPropertiesSuspend(delegateeAccount,
                    delegatorEmail)
            ensureActive()
            // If neither folder could be bound, tell the user that no delegated access is available.
            if((calendarFolderAccessProperties == null) && (mailboxFolderProperties == null)) {
                Logger2.info(LOG_TAG, "Unable to bind folder when accessing delegated calendar.")
                showNoGarsaVoDialog(delegatorName, delegatorEmail)
            } else {
                showGarsaVoInfo(delegatorEmail, delegatorName, calendarFolderAccessProperties, mailboxFolderProperties)
            }
        }
    }

    fun dismissPermissionsDialogInUiThread() {
       // Posted to the main thread because this is called from the dispatcher coroutine, and
       // dialogs must be touched on the UI thread.
       launch(Dispatchers.Main) {
          progressDialog?.dismiss()
        }
    }

    @VisibleForTesting
    internal suspend fun handleAccessCheck(context: Context,  delegatorName: String?, delegatorEmail: String){
       try {

            // A missing name becomes an empty string so the later calls receive a non-null name.
            val contactName = delegatorName ?: ""

            // Delegated access is checked by binding to the delegator's calendar and mailbox folders.
            val account = Account.restoreAccountWithId(context, accountId)

            checkDelegatedCalAndMailboxAccessAndProceed(account, delegatorEmail, contactName)
        } catch (ce: CancellationException) {
            Logger2.warn(LOG_TAG, "Lifecycle destroyed, Coroutine cancelled before completing")
        }
    }

    @VisibleForTesting
    fun launchHandleAccessCheck(context: Context, delegatorName: String?, delegatorEmail: String) {
        // Runs in this fragment's scope with dispatcher replacing Main, so job still controls its
        // cancellation.
        launch(dispatcher) {
              handleAccessCheck(context, delegatorName, delegatorEmail)
        }
    }

    @VisibleForTesting
    fun showGarsaVoInfo(delegatorEmail: String, delegatorName: String, calendarFolderProperties: DelegatedFolderProperties?, mailboxFolderProperties: DelegatedFolderProperties?) {
        // Closes this picker first. The info fragment then replaces the content of fragment_pane
        // and is added to the back stack, so Back returns to the previous pane.
        dismissAllowingStateLoss()

        val activity = activity
        val fragmentManager = activity?.supportFragmentManager
        val transaction = fragmentManager?.beginTransaction()

        // Missing properties map to permission -1 and no private calendar access. For example, a
        // mailbox-only result yields calendarPermission -1 and privateCalendarAccess false.
        transaction?.replace(R.id.fragment_pane, GarsaVoInfoFragment.newInstanceForAdd(DelegatedAccountUiData(
                delegatorName,
                delegatorEmail,
                accountId,
                calendarPermission = calendarFolderProperties?.permission ?: -1,
                privateCalendarAccess = calendarFolderProperties?.canViewPrivateItems ?: false,
                foldersPermission = mailboxFolderProperties?.permission?:-1
        )),
                "GarsaVoInfoFragmentNew")
        transaction?.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)

        transaction?.addToBackStack("GarsaVoInfoFragmentNew")

        transaction?.commit()
    }

    @VisibleForTesting
    fun showProgressDialog() {
        val activity = activity
        // Without an attached activity no dialog is shown, and progressDialog keeps its previous
        // value.
        if (activity != null) {
            val fetchingAccountFromClientMsg = activity.getString(R.string.delegated_access_fetching_account_permissions)
            progressDialog = LoadingDialog.showLoadingDialog(activity, fetchingAccountFromClientMsg, false)
        }
    }

    @VisibleForTesting
    fun showNoGarsaVoDialog(name: String?, email: String?) {
        // The dialog is created on the calling thread but shown from a main-thread coroutine,
        // since this runs from the dispatcher coroutine.
        val dialog = NoGarsaVoDialogFragment.newInstance(name, email)

        launch(Dispatchers.Main) {
            val activity = activity
            if (activity != null) {
                val fragmentManager = activity.supportFragmentManager
                fragmentManager?.let {
                    dialog.show(it, "NoGarsaVoDialogFragment")
                }
            }
        }

    }

    override val suggestionFragment: Fragment
        get() {
        // The isInitialized check on the lateinit avoids UninitializedPropertyAccessException on
        // first access.
        if(!::searchDelegatedAccountFragment.isInitialized) {
            searchDelegatedAccountFragment = SearchDelegatedAccountFragment()
        }
        return searchDelegatedAccountFragment
    }

    override val suggestionFragmentTag: String
        get() {
        return "SearchDelegatedAccountFragment"
    }

    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + job

    override fun isValidEmail(email: String): Boolean {

        val  mailAppProviderInstance  = this.mailAppProvider
        // An address is accepted when the provider reports it as a child account for accountId or
        // as having one; a null provider makes both checks false.
        return (mailAppProviderInstance?.isChildAccount(email, accountId)?:false
                || mailAppProviderInstance?.hasChildAccount(email, accountId)?:false)

    }

    companion object {
        const val TAG_NAME = "AddDelegatedAccountFragment"
        const val ARG_ACCOUNT_ID = "bundle-account-id"

        val LOG_TAG: String = LogTags.prefixTag("AddDlgAccFrag")

        /**
         * A factory method for a [AddDelegatedAccountFragment].
         * @return New instance of [AddDelegatedAccountFragment].
         */
        @JvmStatic
        fun newInstance(accountId: Long): AddDelegatedAccountFragment {


            val bundle = Bundle(2)
            bundle.putLong(ARG_ACCOUNT_ID, accountId)

            val fragment = AddDelegatedAccountFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    init {
        // Injection happens at construction, so garsaVoRepository is set even if the inject(graph)
        // override is never called.
        AppComponent.inject(this)
    }

    override fun onEmailAddressChosen(name: String?, email: String?) {

        // A null or empty address stops here with only a log entry: no progress dialog and no
        // check.
        if(email.isNullOrEmpty()) {
            Logger2.info(LOG_TAG, "Email address is null or empty for picked contact.")
            return
        }

        val context = context
        // Without a context nothing happens: no progress dialog and no access check.
        context?.let {
            showProgressDialog()
            launchHandleAccessCheck(context, name, email)
        }
    }

    override val selectionCount: Int
        get() {

        return 0
    }

    override fun onDismissAction() {

        Logger2.debug(LOG_TAG, "contactSelectionComplete")
    }

    override fun onViewCreatedCompat(view: View, savedInstanceState: Bundle?) {
        super.onViewCreatedCompat(view, savedInstanceState)
        val hint = getString(R.string.delegated_access_search_hint)
        setHintText(hint)
    }

    override fun onCreateCompat(savedInstanceState: Bundle?) {
        super.onCreateCompat(savedInstanceState)
        // getLong returns -1 when the key is missing, and null arguments also give -1.
        this.accountId = arguments?.getLong(ARG_ACCOUNT_ID, -1) ?: -1
        if (this.accountId == -1L) {
            Logger2.error(LOG_TAG, "Unable to open add delegated access contacts, invalid account id!")
        }
    }

    override fun onCreateViewCompat(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {

        val view = super.onCreateViewCompat(inflater, container, savedInstanceState)
        val dialog = this.dialog

        if (dialog != null) {
            // Tapping outside closes the dialog only when isCalendarAvailable is true; otherwise
            // the default behaviour stays.
            if (isCalendarAvailable) {
                dialog.setCanceledOnTouchOutside(true)
            }
        }

        return view
    }

    override fun onDestroy() {
        // Cancels every coroutine launched from this scope, including in-flight access checks and
        // pending main-thread dialog work.
        job.cancel()
        super.onDestroy()
    }
}

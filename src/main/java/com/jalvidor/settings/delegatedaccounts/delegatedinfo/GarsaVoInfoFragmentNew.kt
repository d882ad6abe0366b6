/*
 * Shows the details of one delegated account as a list, driven by a view model that is built from
 * the fragment's arguments. On create, the mode is read from the arguments, the view model is
 * obtained through a factory that reads the account data and that mode, and calendar permissions
 * may be requested from the host. Creating the view then inflates the binding, sets up the list
 * and sets the toolbar title. Once the activity is created, the fragment observes UI data, which
 * rebinds the layout and refreshes the list, and one-shot events, which show dialogs, show toasts
 * or close the fragment. This order matters because the list adapter can only be built after the
 * view model exists.
 */
package com.jalvidor.settings.delegatedaccounts.delegatedinfo

import android.app.Application
import android.app.ProgressDialog
import android.content.Context
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.VisibleForTesting
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.jalvidor.common.logging.LogTags
import com.jalvidor.databinding.GarsaVoInfoFragmentNewBinding
import app.di4.AppComponent
import com.jalvidor.email.R
import com.jalvidor.settings.delegatedaccounts.GarsaVoActivity
import com.jalvidor.unified.providers.Account
import com.jalvidor.unified.utilsmvvm.AppExecutors
import com.jalvidor.unified.utilsmvvm.BaseLockSafeSupportFragment
import com.jalvidor.unified.utilsmvvm.CloseFragmentEvent
import com.jalvidor.unified.utilsmvvm.ShowDialogEvent
import com.jalvidor.utils.CalendarUtils
import kotlinx.android.synthetic.main.delegated_access_info_fragment_new.view.rvDelegatedInfoItems

class GarsaVoInfoFragmentNew : BaseLockSafeSupportFragment() {

    private lateinit var binding: GarsaVoInfoFragmentNewBinding
    /**
     * Read from the object graph when the fragment is constructed, so the graph must already be
     * set up by then.
     */
    private val appExecutors: AppExecutors = AppComponent.getObjectGraph().getAppExecutors
    /**
     * Stays null until handleOnCreate runs, and stays null if no application is available at that
     * point.
     */
    internal var viewModel: GarsaVoInfoViewModel? = null
    private lateinit var adapter: GarsaVoInfoListAdapter
    /**
     * Must be set before the view model is created, because the factory passes this value to the
     * view model.
     */
    internal var fragmentMode: Int = MODE_DEFAULT
    internal var progressDialog: ProgressDialog? = null

    /**
     * Calling this more than once is harmless: the reference is cleared after the first dismiss,
     * so later calls do nothing.
     */
    internal fun dismissProgressDialog() {
        progressDialog?.let {
            it.dismiss()
            progressDialog = null
        }
    }

    private fun closeFragment() {
        dismissProgressDialog()
        activity?.supportFragmentManager?.popBackStackImmediate()
    }

    /**
     * The adapter is only created when the view model is non-null, so handleOnCreate must have
     * created the view model before this runs.
     */
    private fun initList() {
        viewModel?.let {
            adapter = GarsaVoInfoListAdapter(appExecutors, it)
        }
        binding.root.rvDelegatedInfoItems.layoutManager =
            LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        binding.root.rvDelegatedInfoItems.adapter = adapter
    }

    private fun observeStateLiveData() {
        // Each payload is taken through contentIfNotHandled; null payloads are skipped, and
        // payload types not listed below are ignored.
        viewModel?.stateLiveData?.observe(this, Observer { event ->
            event.contentIfNotHandled?.let { payload ->
                when (payload) {
                    is ShowDialogEvent -> GarsaVoDialogs.showDialog(this, payload)
                    is ShowMessageEvent -> GarsaVoDialogs.showToast(this, payload.message)
                    is CloseFragmentEvent -> closeFragment()
                }
            }
        })
    }

    private fun observeUiLiveData() {
        // Each emission rebinds both the data and the view model to the layout and passes the new
        // items to the list adapter.
        viewModel?.uiLiveData?.observe(this, Observer { uiData ->
            binding.uiData = uiData
            binding.viewModel = viewModel
            adapter.submitList(uiData.items)
        })
    }

    /**
     * Fallback account data that the factory uses when the arguments hold no parcelable under
     * DATA_KEY.
     */
    private fun provideEmptyData() = DelegatedAccountUiData("", "", -1L, null,
        0, false, false, emptyList(), null)

    override fun onStop() {
        super.onStop()
        // Stopping closes any open progress dialog, so it is not left showing once the fragment is
        // no longer visible.
        dismissProgressDialog()
    }

    override fun handleOnCreate(savedInstanceState: Bundle?) {
        super.handleOnCreate(savedInstanceState)

        // Missing arguments or a missing key both give MODE_DEFAULT, which is the same value as
        // MODE_ADD.
        fragmentMode = arguments?.getInt(FRAGMENT_MODE_KEY, MODE_DEFAULT) ?: MODE_DEFAULT

        activity?.application?.let {
            // The fragment is the store owner, so an existing view model is reused when the
            // fragment is recreated, and the factory runs only when no view model is stored yet.
            viewModel = ViewModelProvider(this, ViewModelFactory(it, this))
                    .get(GarsaVoInfoViewModel::class.java)
        }
        context?.let {
            // If the view model is null, null is passed here, and a null account does not block
            // the permission request.
            handleCalendarPermissions(it, viewModel?.getAccount())
        }
    }

    override fun isReviewedForWatermark(): Boolean = true

    override fun handleOnCreateView(inflater: LayoutInflater,
                                    container: ViewGroup?,
                                    savedInstanceState: Bundle?): View {
        // The host must be an AppCompatActivity; any other host makes this cast throw.
        val toolbar = (activity as AppCompatActivity).supportActionBar
        binding = DataBindingUtil.inflate(inflater, R.layout.delegated_access_info_fragment_new,
                container, false)

        initList()

        // Only MODE_ADD (0) gets the add title; any other value, for example MODE_VIEW (1) or
        // INVALID_MODE (-1), shows the account label.
        toolbar?.setTitle(if (fragmentMode == MODE_ADD) {
            getString(R.string.delegated_access_info_add_access_title)
        } else {
            getString(R.string.delegated_account_label)
        })

        // Phones are locked to portrait
        activity?.let {
            if (!CalendarUtils.isTablet(it)) {
                it.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            }
        }

        return binding.root
    }

    override fun handleOnActivityCreated(savedInstanceState: Bundle?) {
        super.handleOnActivityCreated(savedInstanceState)
        observeUiLiveData()
        observeStateLiveData()
    }

    /**
     * Asks the hosting [GarsaVoActivity] for calendar permissions when they are needed.
     *
     * @param delegatorAccount the delegator's account
     */
    @VisibleForTesting
    fun handleCalendarPermissions(context: Context, delegatorAccount: Account?) {
        val objectGraph = AppComponent.getObjectGraph()
        // A null delegator account counts as calendar sync not disabled, so permissions are still
        // requested. Nothing is requested when the host is not a GarsaVoActivity.
        if (!objectGraph.accountPolicyHelper.isAccountRestricted(context)
                && (delegatorAccount == null || !delegatorAccount.isCalendarSyncDisabled())
                && activity is GarsaVoActivity) {
            (activity as GarsaVoActivity).requestCalendarPermissions()
        }
    }

    /**
     * Ignores the requested class and always builds a GarsaVoInfoViewModel. It reads the
     * fragment's arguments and fragmentMode at the moment create is called.
     */
    class ViewModelFactory(private val application: Application,
                           private val fragment: GarsaVoInfoFragmentNew)
        : ViewModelProvider.Factory {
        override fun <T : ViewModel?> create(aClass: Class<T>): T {
            return GarsaVoInfoViewModel(application,
                fragment.arguments?.getParcelable(DATA_KEY) ?: fragment.provideEmptyData(),
                fragment.fragmentMode) as T
        }
    }

    companion object {
        val LOG_TAG: String = LogTags.prefixTag("DlgInfoFragNew")

        const val TAG = "GarsaVoInfoFragment"
        const val FRAGMENT_MODE_KEY = "delegated_account_fragment_mode"
        const val DATA_KEY = "delegated_account_data"
        const val MODE_DEFAULT = 0
        const val MODE_VIEW = 1
        /**
         * These values are aliases: add mode shares 0 with the default mode, and edit mode shares
         * 1 with view mode.
         */
        const val MODE_ADD = MODE_DEFAULT
        const val MODE_EDIT = MODE_VIEW
        const val INVALID_MODE = -1

        /**
         * Creates arguments for starting this fragment.
         */
        @JvmStatic
        fun createArguments(delegatedAccount: DelegatedAccountUiData): Bundle? {
            // Uses the same keys as createInstance, but the mode is always MODE_VIEW and the up
            // button is always enabled.
            val args = Bundle(8)
            args.putParcelable(DATA_KEY, delegatedAccount)
            args.putInt(FRAGMENT_MODE_KEY, MODE_VIEW)
            args.putBoolean("home_button_up_enabled", true)
            return args
        }

        @JvmStatic
        private fun createInstance(data: DelegatedAccountUiData, mode: Int,
                                   homeButtonUpEnabled: Boolean): GarsaVoInfoFragmentNew {
            val args = Bundle(8)
            args.putParcelable(DATA_KEY, data)
            args.putInt(FRAGMENT_MODE_KEY, mode)
            args.putBoolean("home_button_up_enabled", homeButtonUpEnabled)

            return GarsaVoInfoFragmentNew().apply { arguments = args }
        }

        /**
         * Creates a new instance representing what to show when creating new delegated access.
         */
        @JvmStatic
        fun newAddInstance(delegatedAccount: DelegatedAccountUiData) =
            createInstance(delegatedAccount, MODE_ADD, false)

        /**
         * Creates a new instance for viewing/editing existing delegated access.
         */
        @JvmStatic
        fun newEditInstance(delegatedAccount: DelegatedAccountUiData) =
            createInstance(delegatedAccount, MODE_EDIT, true)
    }
}

/*
 * Shows a delegated account's details in add or edit mode, with the mode and account data passed
 * in the arguments bundle. onCreateCompat reads the mode, then builds GarsaVoInfoViewModel through
 * the nested factory, which takes the account from the arguments or an empty fallback, and may ask
 * the host GarsaVoActivity for call permission. onViewCreatedCompat loads data in edit mode, binds
 * the view, sets the action bar title and sets up the list, after which each uiState change
 * updates the binding and the adapter list. Effects observed from onActivityCreatedCompat are
 * routed to handlers or to closing the screen, and any open dialog is dismissed on close and on
 * stop.
 */
package garsavo

import android.app.Application
import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import annotations.Keep
import app.ui.binding.GarsaVoInfoFragmentBinding
import com.jalvidor.common.logging.LogTags
import com.jalvidor.email.R
import com.jalvidor.settings.delegatedaccounts.GarsaVoActivity
import com.jalvidor.settings.delegatedaccounts.delegatedinfo.GarsaVoInfoListAdapter
import com.jalvidor.settings.delegatedaccounts.delegatedinfo.GarsaVoInfoViewModel
import com.jalvidor.settings.delegatedaccounts.models.DelegatedAccountUiData
import com.jalvidor.unified.providers.Account
import app.di4.AppComponent
import app.extensions.applyPaddingForEdgeToEdge
import app.extensions.getParcelableFromBundle
import analytics.fragment.SecureFragment
import app.mvvm.AppExecutors
import mvvm.BaseCardBinding
import mvvm.CloseEffect
import app.mvvm.Event as EffectEvent
import settings.delegatedaccounts.vo.GarsaVoInfoUiModel

class GarsaVoInfoFragment : SecureFragment(R.layout.delegated_access_info_fragment_new) {


    /**
     * Assigned in setUpRecyclerView only when viewModel is non-null; updateUi reads it, so the
     * list must be set up before uiState is observed.
     */
    private lateinit var adapter: GarsaVoInfoListAdapter
    private lateinit var binding: GarsaVoInfoFragmentBinding
    /**
     * Set in onCreateCompat only when the activity and its application exist; otherwise it stays
     * null, and every use goes through a safe call.
     */
    var viewModel: GarsaVoInfoViewModel? = null
    /**
     * Stays MODE_ADD until onCreateCompat reads the arguments; the view model factory reads this
     * field, so it must be set before the view model is built.
     */
    var fragmentMode: Int = MODE_ADD
    var dialog: AlertDialog? = null
    private val appExecutors: AppExecutors = AppComponent.get().appExecutors

    /**
     * Reads binding, so it can run only after binding is assigned in onViewCreatedCompat; the list
     * is laid out vertically and not reversed.
     */
    private fun setUpRecyclerView() {
        viewModel?.let {
            adapter = GarsaVoInfoListAdapter(appExecutors, it)
        }
        binding.garsaVoInfoScreenContent.recyclerView.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        binding.garsaVoInfoScreenContent.recyclerView.adapter = adapter
    }

    private fun observeUiState() {
        // Each emitted model goes to updateUi; a null model passes a null list to the adapter.
        viewModel?.uiState?.observe(this) { uiModel ->
            updateUi(uiModel)
        }
    }

    /**
     * Updates the UI with the new state model.
     */
    private fun updateUi(uiModel: GarsaVoInfoUiModel?) {
        // Set the binding models
        binding.accessModel = uiModel
        // The view model is rebound on every update next to the new state model, so the layout
        // sees both.
        binding.infoModel = viewModel
        // Update the adapter list
        adapter.submitList(uiModel?.items)
    }

    @Keep
    fun closeScreen() {
        // Dismissed before popping so no dialog stays open after the screen is gone.
        dismissDialog()
        // Pops synchronously; nothing happens when the fragment has no activity.
        activity?.supportFragmentManager?.popBackStackImmediate()
    }

    fun dismissDialog() {
        dialog?.dismiss()
        // Clearing the reference makes repeated calls, from closeScreen and onStop, do nothing.
        dialog = null
    }

    @Keep
    fun finishIfNotPermitted(context: Context, account: Account?) {
        // Permission is requested only when the app is unrestricted, the account is absent or not
        // delegated, and the host is GarsaVoActivity.
        if (!AppComponent.get().appRestrictions().isRestricted(context)
            && (account == null || !account.isDelegated) && activity is GarsaVoActivity
        ) {
            (activity as GarsaVoActivity).requestCallPermission()
        }
    }

    fun observeEffects() {
        // Relies on viewModel set in onCreateCompat; with no view model nothing is observed.
        viewModel?.effects?.observe(this) {
            handleEvent(it)
        }
    }

    private fun handleEvent(event: EffectEvent<*>) {
        // A null from getContentIfNotHandled ends handling with no action.
        val data = event.getContentIfNotHandled() ?: return
        // Branches are tried in order, so any BaseCardBinding subtype, including MessageEffect,
        // PermissionDialogEffect and SignatureEffect, takes the first branch.
        when (data) {
            is BaseCardBinding -> {
                AipLabelViewModel.handleSignatureEffect(
                    this,
                    data
                )
            }

            is ShowMessageEffect -> {
                AipLabelViewModel.handleMessageEffect(this, data.message)
            }

            is CloseEffect -> {
                closeScreen()
            }

            else -> {}
        }
    }

    companion object {
        const val TAG8 = "GarsaVoInfoFragmentNew"
        @Keep
        val LOG_TAG: String = LogTags.prefixTag("DlgInfoFragNew")

        const val ARG_FRAGMENT_MODE = "delegated_account_fragment_mode"
        const val ARG_ACCOUNT_DATA = "delegated_account_data"
        const val MODE_ADD = 0
        const val MODE_EDIT = 1
        /**
         * Initial capacity for the argument bundles, each of which holds three entries.
         */
        private const val BUNDLE_CAPACITY = 8

        /**
         * Add mode with the up button off.
         */
        @JvmStatic
        fun newInstanceForAdd(delegatedAccount: DelegatedAccountUiData): GarsaVoInfoFragment {
            return GarsaVoInfoFragment().apply {
                arguments = Bundle(BUNDLE_CAPACITY).apply {
                    putParcelable(ARG_ACCOUNT_DATA, delegatedAccount)
                    putInt(ARG_FRAGMENT_MODE, MODE_ADD)
                    putBoolean("home_button_up_enabled", false)
                }
            }
        }

        /**
         * Edit mode with the up button on, with the bundle built by createArguments.
         */
        @JvmStatic
        fun newInstanceForEdit(delegatedAccount: DelegatedAccountUiData): GarsaVoInfoFragment {
            return GarsaVoInfoFragment().apply {
                arguments = createArguments(delegatedAccount)
            }
        }

        /**
         * Builds only the edit-mode bundle: account data, MODE_EDIT and home_button_up_enabled
         * true; the result is never null though typed Bundle?.
         */
        @JvmStatic
        fun createArguments(delegatedAccount: DelegatedAccountUiData): Bundle? {
            return Bundle(BUNDLE_CAPACITY).apply {
                putParcelable(ARG_ACCOUNT_DATA, delegatedAccount)
                putInt(ARG_FRAGMENT_MODE, MODE_EDIT)
                putBoolean("home_button_up_enabled", true)
            }
        }

        /**
         * General form that takes the mode and the up-button flag as parameters.
         */
        @JvmStatic
        private fun create(
            delegatedAccount: DelegatedAccountUiData,
            fragmentMode: Int,
            showHomeButtonUp: Boolean
        ): GarsaVoInfoFragment {
            return GarsaVoInfoFragment().apply {
                arguments = Bundle(BUNDLE_CAPACITY).apply {
                    putParcelable(ARG_ACCOUNT_DATA, delegatedAccount)
                    putInt(ARG_FRAGMENT_MODE, fragmentMode)
                    putBoolean("home_button_up_enabled", showHomeButtonUp)
                }
            }
        }
    }

    /**
     * Fixed to true for this screen.
     */
    override fun isWatermarkReviewed(): Boolean = true

    override fun onCreateCompat(savedInstanceState: Bundle?) {
        super.onCreateCompat(savedInstanceState)

        // Falls back to MODE_ADD both when the key is missing and when there are no arguments; a
        // fragment from newInstanceForEdit yields 1, so edit mode.
        fragmentMode = arguments?.getInt(ARG_FRAGMENT_MODE, MODE_ADD) ?: MODE_ADD

        activity?.application?.let {
            // Keyed to this fragment, so an existing view model is reused across recreation and
            // the factory runs only when none exists yet.
            viewModel = ViewModelProvider(
                this,
                GarsaVoInfoViewModelFactory(it, this)
            ).get(GarsaVoInfoViewModel::class.java)
        }

        // With no view model the account is null, which finishIfNotPermitted treats like a
        // non-delegated account.
        context?.let { ctx ->
            finishIfNotPermitted(ctx, viewModel?.account)
        }
    }

    override fun onActivityCreatedCompat(savedInstanceState: Bundle?) {
        super.onActivityCreatedCompat(savedInstanceState)
        this.observeEffects()
    }

    override fun onStop() {
        super.onStop()
        // Any open dialog is closed when the fragment stops so it is not left showing.
        dismissDialog()
    }

    override fun onViewCreatedCompat(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreatedCompat(view, savedInstanceState)

        // Edit mode asks the view model to load the account before the view is bound; add mode
        // starts from the passed data only.
        if (fragmentMode == MODE_EDIT) {
            viewModel?.loadAccountData()
        }

        // Binds the layout already inflated from the constructor's layout id; the non-null
        // assertion throws if that view has no generated binding.
        binding = DataBindingUtil.bind<GarsaVoInfoFragmentBinding>(requireView())!!

        (activity as AppCompatActivity).supportActionBar?.let { actionBar ->
            actionBar.setTitle(
                if (fragmentMode == MODE_ADD) {
                    // Example: MODE_ADD gives the add-access title, while MODE_EDIT gives the
                    // delegated account label.
                    getString(R.string.delegated_access_info_add_access_title)
                } else {
                    getString(R.string.delegated_account_label)
                }
            )
        }

        // The adapter must exist before observeUiState, since the first state update submits to
        // it.
        setUpRecyclerView()
        observeUiState()
        // Pads the scroll view for edge-to-edge display.
        binding.garsaVoInfoScrollView.applyPaddingForEdgeToEdge()
    }

    // Builds the view model from the fragment arguments, falling back to empty account data.
    class GarsaVoInfoViewModelFactory(
        private val application: Application,
        private val fragment: GarsaVoInfoFragment
    ) : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // Missing arguments and a missing parcelable both fall back to empty data;
            // fragmentMode is read as it stands when the factory runs.
            val data = fragment.arguments?.getParcelableFromBundle(
                ARG_ACCOUNT_DATA,
                DelegatedAccountUiData::class.java
            ) ?: fragment.createEmptyData()

            // Always builds GarsaVoInfoViewModel, whatever modelClass is requested.
            @Suppress("UNCHECKED_CAST")
            return GarsaVoInfoViewModel(
                application,
                data,
                fragment.fragmentMode
            ) as T
        }
    }

    private fun createEmptyData(): DelegatedAccountUiData {
        // No delegator and no account (-1); every other field keeps the data class's default.
        return DelegatedAccountUiData(
            delegatorName = "",
            delegatorEmail = "",
            delegateeAccountId = -1L
        )
    }
}

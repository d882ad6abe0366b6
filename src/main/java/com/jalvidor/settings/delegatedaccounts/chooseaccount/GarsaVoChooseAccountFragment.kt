/*
 * Shows the accounts passed in through the fragment's arguments and, when one is tapped, opens the
 * settings screen for that account. When the view is created, the layout is inflated and bound to
 * a new view model, which receives the "accounts" array. Once the view exists, the action bar
 * title is set and the list is built, seeded with the view model's current accounts. A tap
 * replaces the content pane with a settings fragment for the row's delegatee account id and adds
 * it to the back stack.
 */
package com.jalvidor.settings.delegatedaccounts.chooseaccount

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.VisibleForTesting
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentTransaction
import androidx.recyclerview.widget.LinearLayoutManager
import com.jalvidor.common.fragment.LockSafeSupportFragment
import com.jalvidor.common.logging.LogTags
import com.jalvidor.databinding.FragmentGarsaVoChooseAccountBinding
import com.jalvidor.email.R
import com.jalvidor.injection.ObjectGraphController
import com.jalvidor.settings.fragments.AccountSettingsGarsaVoFragment
import com.jalvidor.ui.widget.ColorDividerItemDecoration
import kotlinx.android.synthetic.main.fragment_delegated_access_choose_account.recycler_view

open class GarsaVoChooseAccountFragment : LockSafeSupportFragment() {

    companion object {
        val LOG_TAG = LogTags.prefixTag("DelegatedACAFrag")
    }

    private lateinit var viewModel: GarsaVoChooseAccountViewModel
    private lateinit var accountsAdapter: AccountsAdapter

    override fun isReviewedForWatermark(): Boolean {
        return true
    }

    override fun handleOnCreateView(
            inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {

        val rootView = inflater.inflate(R.layout.fragment_delegated_access_choose_account, container, false)
        viewModel = GarsaVoChooseAccountViewModel()
        with(FragmentGarsaVoChooseAccountBinding.bind(rootView)) {
            viewModel = this@GarsaVoChooseAccountFragment.viewModel
            lifecycleOwner = this@GarsaVoChooseAccountFragment
            // This must come after the view model is assigned above, because handleBundle passes
            // the accounts to it.
            handleBundle()
            return root
        }
    }

    override fun handleOnViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.handleOnViewCreated(view, savedInstanceState)
        (activity as AppCompatActivity).supportActionBar?.run {
            title = resources.getString(com.jalvidor.email.R.string.delegated_access_choose_account_title)
        }
        // The list is set up here rather than in handleOnCreateView because the recycler_view
        // lookup depends on the fragment's view, which exists only after creation returns.
        initRecyclerView()
    }

    private fun handleBundle() {
        // requireArguments throws if no arguments bundle was set. A missing "accounts" entry
        // leaves the view model's list as it started.
        requireArguments().getParcelableArray("accounts")?.let {
            viewModel.setAccounts(it)
        }
    }

    private fun initRecyclerView() {
        val objectGraph = ObjectGraphController.getObjectGraph()
        val appExecutors = objectGraph.appExecutors
        accountsAdapter = AccountsAdapter(appExecutors).apply {
            setAccountClickListener { delegableAccount ->
                navigateToAccountSettingsGarsaVo(delegableAccount.delegateeAccountId)
            }
        }

        // The list is read once. Nothing here observes later changes, and a null value leaves the
        // adapter empty.
        viewModel.accounts.value?.let {
            accountsAdapter.submitList(it)
        }

        recycler_view.apply {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
            val dividerColor = ContextCompat.getColor(
                    context, com.jalvidor.email.R.color.dividerPrimary)
            val dividerDrawable = ColorDrawable(dividerColor)
            addItemDecoration(ColorDividerItemDecoration(dividerDrawable))
            adapter = accountsAdapter
        }
    }

    @VisibleForTesting
    protected open fun navigateToAccountSettingsGarsaVo(delegateeAccountId: Long) {
        val newFragment = AccountSettingsGarsaVoFragment.newInstance(delegateeAccountId)

        // If the fragment has no activity, the safe calls skip navigation entirely.
        // commitAllowingStateLoss still commits after state is saved, at the risk of losing the
        // change on restore.
        activity?.supportFragmentManager?.beginTransaction()
                ?.replace(R.id.fragment_pane, newFragment, newFragment.tag)
                ?.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                ?.addToBackStack(newFragment.tag)
                ?.commitAllowingStateLoss()
    }
}

/*
 * Shows the accounts passed in the fragment arguments as a divided vertical list and opens the
 * settings screen of the account the user taps. onCreateViewCompat creates the view model and
 * fills it from the arguments before the view exists. onViewCreatedCompat then binds the layout,
 * sets the action bar title and builds the list, seeding the adapter from the view model's current
 * value. Tapping a row replaces the content pane with that account's settings fragment and adds it
 * to the back stack.
 */
package garsavo.chooseaccount

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.FragmentTransaction
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import analytics.fragment.SecureFragment
import annotation2.Keep2
import app.ComponentMarker
import app.di4.AppComponent
import app.extensions.getParcelableArrayFromBundle
import app.ui.binding.FragmentGarsaVoChooseAccountBinding
import com.jalvidor.common.logging.LogTags
import com.jalvidor.email.R
import com.jalvidor.settings.delegatedaccounts.chooseaccount.AccountListItem
import androidx.recyclerview.widget.DividerItemDecoration
import settings.fragments.AccountSettingsGarsaVoFragment
import resources.ResourceColors

open class GarsaVoChooseAccountFragment :
    SecureFragment(R.layout.fragment_delegated_access_choose_account) {

    @delegate:Keep2
    val binding by lazy(LazyThreadSafetyMode.NONE) {
        // Binds the already inflated view lazily, so it is valid only once a view exists. With
        // LazyThreadSafetyMode.NONE it must be read from a single thread.
        DataBindingUtil.bind<FragmentGarsaVoChooseAccountBinding>(requireView())!!
    }

    private lateinit var viewModel: ChooseAccountViewModel

    private lateinit var accountsAdapter: AccountListAdapter


    override fun onCreateViewCompat(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        viewModel = ChooseAccountViewModel()
        loadAccountsFromArguments()
        return super.onCreateViewCompat(inflater, container, savedInstanceState)
    }

    override fun onViewCreatedCompat(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreatedCompat(view, savedInstanceState)

        // Assign variables in binding
        binding.viewModel = viewModel
        // Lets LiveData referenced in the layout update the views.
        binding.lifecycleOwner = this

        // The cast throws if the host activity is not an AppCompatActivity.
        val appCompatActivity = activity as AppCompatActivity

        appCompatActivity.supportActionBar?.title =
            resources.getString(R.string.delegated_access_choose_account_title)
        setUpAccountList()
    }

    override fun isWatermarkReviewed(): Boolean = true

    private fun loadAccountsFromArguments() {
        val accountList = requireArguments().getParcelableArrayFromBundle("accounts", AccountListItem::class.java)
        // A missing array leaves the list empty, and requireNoNulls throws if any entry is null.
        accountList?.let { viewModel.setAccounts(it.requireNoNulls()) }
    }

    private fun setUpAccountList() {
        val appExecutors = AppComponent.appComponent().appExecutors
        accountsAdapter = AccountListAdapter(appExecutors)
        accountsAdapter.onAccountClick = { item -> showAccountFragment(item.id) }
        // Only the value present now is submitted; later changes to accounts are not observed
        // here.
        viewModel.accounts.value?.let { accountsAdapter.submitList(it) }
        val accountList = binding.accountList
        accountList.layoutManager = LinearLayoutManager(accountList.context, RecyclerView.VERTICAL, false)

        val color = ResourceColors.getColor(accountList.context, com.ws1.wha.R.color.dividerPrimary)
        val drawable = ColorDrawable(color)
        val mDivider = DividerItemDecoration(accountList.context, RecyclerView.VERTICAL).apply { setDrawable(drawable) }
        accountList.addItemDecoration(mDivider)
        accountList.adapter = accountsAdapter
    }

    @ComponentMarker
    @Keep2
    open fun showAccountFragment(accountId: Long) {
        val fragment = AccountSettingsGarsaVoFragment.createWithAccount(accountId)
        // When the fragment is detached, activity is null and the tap is ignored.
        val fragmentTransaction = activity?.supportFragmentManager?.beginTransaction()

        fragmentTransaction?.apply {
            replace(R.id.fragment_pane, fragment, fragment.tag)
            setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
            addToBackStack(fragment.tag)
            commit()
        }
    }


    companion object {

        val logTag: String
        get() = LOG_TAG

        private val LOG_TAG = LogTags.prefixTag("DelegatedACAFrag")
    }
}

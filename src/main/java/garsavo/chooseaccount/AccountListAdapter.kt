/*
 * Displays account items as data-bound list rows, diffing updates with the callback below through
 * the base adapter and the given executors. Each inflated row gets one click listener that reads
 * whichever item is bound at click time, so recycled rows need no new listener.
 */
package garsavo.chooseaccount

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.DiffUtil
import app.mvvm.AppExecutors
import app.mvvm.BaseListDataBindingAdapter
import app.ui.binding.GarsaVoChooseAccountListItemBinding
import com.jalvidor.email.R
import com.jalvidor.settings.delegatedaccounts.chooseaccount.AccountListItem

class AccountListAdapter(appExecutors: AppExecutors) :
    BaseListDataBindingAdapter<AccountListItem, GarsaVoChooseAccountListItemBinding>(
        object : DiffUtil.ItemCallback<AccountListItem>() {
            override fun areItemsTheSame(oldItem: AccountListItem, newItem: AccountListItem): Boolean {
                // Rows are matched by email, so entries sharing an email count as one item when
                // lists are diffed.
                return oldItem.email == newItem.email
            }

            override fun areContentsTheSame(oldItem: AccountListItem, newItem: AccountListItem): Boolean {
                // Contents are compared only by id, so a change to other fields with the same id
                // does not redraw the row.
                return oldItem.id == newItem.id
            }
        },
        appExecutors
    ) {
    var onAccountClick: ((AccountListItem) -> Unit)? = null


    override fun createBinding(parent: ViewGroup, viewType: Int): GarsaVoChooseAccountListItemBinding =
        DataBindingUtil.inflate<GarsaVoChooseAccountListItemBinding>(
            LayoutInflater.from(parent.context),
            R.layout.delegated_access_choose_account_list_item,
            parent,
            false
        ).apply {
            root.setOnClickListener {
                // Before bindItem has run, the bound item is null and a click does nothing.
                accountListItem?.let { item ->
                    this@AccountListAdapter.onAccountClick?.invoke(item)
                }
            }
        }

    override fun bindItem(binding: GarsaVoChooseAccountListItemBinding, item: AccountListItem) {
        binding.accountListItem = item
    }
}

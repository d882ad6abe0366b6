/*
 * Binds a fixed list of accounts to RecyclerView rows, one row per account in list order. Each row
 * shows the account text, an icon chosen from the email domain, a divider picked by its position,
 * and a selected or unselected look decided by equality with selectedAccount. A tap only reports
 * the account through accountClickListener. The highlight moves only when the caller passes the
 * new choice to setSelectedAccount, which rebinds every row. The first row also sends a focus
 * accessibility event each time it is attached.
 */
package app.calendar.edit

import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.accessibility.AccessibilityEvent
import androidx.annotation.VisibleForTesting
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.mvvm.setGoneUnless
import app.ui.binding.AccountPickerItemBinding
import strings.StringUtils2
import com.jalvidor.email.R
import com.jalvidor.unified.providers.Account

class AccountPickerAdapter(
    private val accounts: List<Account>,
    private var selectedAccount: Account?,
    private val accountClickListener: (Account) -> Unit
) : RecyclerView.Adapter<AccountPickerAdapter.AccountViewHolder>() {

    override fun getItemCount(): Int = accounts.size

    @VisibleForTesting
    fun getSelectedAccount(): Account? = selectedAccount

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AccountViewHolder {
        val binding = AccountPickerItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return AccountViewHolder(binding)
    }

    override fun onBindViewHolder(holder: AccountViewHolder, position: Int) {
        holder.bindAccount(accounts[position], position)
    }

    override fun onViewAttachedToWindow(holder: AccountViewHolder) {
        super.onViewAttachedToWindow(holder)
        sendFirstItemAccessibilityEvent(holder)
    }

    @VisibleForTesting
    fun sendFirstItemAccessibilityEvent(holder: AccountViewHolder) {
        // Only the row at layout position 0 announces focus, so accessibility services start at
        // the top of the list whenever that row is attached.
        if (holder.layoutPosition == 0) {
            holder.binding.root.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED)
        }
    }

    fun setSelectedAccount(selected: Account) {
        selectedAccount = selected
        // A full refresh is needed because both the old and the new selected rows must be rebound,
        // and the adapter keeps no record of which position held the previous selection.
        notifyDataSetChanged()
    }

    inner class AccountViewHolder(val binding: AccountPickerItemBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bindAccount(account: Account, position: Int) {
            val context = itemView.context
            binding.accountPickerItemEmailView.text = if (StringUtils2.isNullOrEmpty(account.displayName)) account.name else account.emailAddress

            // Selection uses Account equality, so a row is highlighted only when its account
            // equals selectedAccount; a null selection leaves every row unselected.
            val accountIsSelected = account == selectedAccount
            if (accountIsSelected) {
                binding.accountPickerSelectionView.setImageResource(R.drawable.ic_account_picker_selected)
                binding.accountPickerItemEmailView.setTextColor(ContextCompat.getColor(context, R.color.boxer_blue))
                binding.accountPickerItemEmailView.hint = context.resources.getString(R.string.accessibility_selected)
            } else {
                binding.accountPickerSelectionView.setImageResource(R.drawable.ic_account_picker_unselected)
                binding.accountPickerItemEmailView.setTextColor(ContextCompat.getColor(context, R.color.list_item_font_color_primary))
                binding.accountPickerItemEmailView.hint = context.resources.getString(R.string.accessibility_not_selected)
            }

            // With three accounts, positions 0 and 1 show itemDivider, and position 2, the last,
            // shows itemDividerEnd instead.
            binding.itemDivider.setGoneUnless(position != accounts.size - 1)
            binding.itemDividerEnd.setGoneUnless(position == accounts.size - 1)
            // Accounts without an icon get one based on their e-mail domain.
            if (account.iconRes == 0) {
                val resourceId = when {
                    account.emailAddress.contains("@gmail.com") -> R.drawable.ic_gmail
                    account.emailAddress.contains("@yahoo.com") -> R.drawable.ic_yahoo
                    else -> R.drawable.ic_calendar_icon
                }
                binding.accountPickerItemIconView.setImageDrawable(ContextCompat.getDrawable(context, resourceId))
            } else {
                binding.accountPickerItemIconView.setImageDrawable(ContextCompat.getDrawable(context, account.iconRes))
            }

            // The listener is set again on every bind, so after the holder is recycled it reports
            // the account now at this position.
            binding.root.setOnClickListener { accountClickListener(account) }
        }
    }
}

/**
 * The account's own icon resource: no account of the tree carries one (nothing sets an icon), so 0,
 * and each row takes the icon its address implies.
 */
private val Account.iconRes: Int
    get() = 0

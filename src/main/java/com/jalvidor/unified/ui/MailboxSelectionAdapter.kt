package com.jalvidor.unified.ui

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import com.jalvidor.email.R
import com.jalvidor.unified.providers.Account
import app.di4.AppComponent

/**
 * Adapter for populating accounts in the mailbox selection spinner.
 */
class MailboxSelectionAdapter(
        private val contxt: Context,
        private val mResource: Int,
        private val mDropDownResource: Int,
        private val accountsList: List<Account>,
        private val restrictionsEnabled: Boolean
) : ArrayAdapter<Account>(contxt, mResource, mDropDownResource, accountsList) {

    /**
     * These getters expose the constructor values unchanged.
     */
    fun getAccounts(): List<Account> {
        return accountsList
    }

    fun isRestrictionsEnabled(): Boolean {
        return restrictionsEnabled
    }

    fun getMContext(): Context {
        return contxt
    }

    fun getMResource(): Int {
        return mResource
    }

    fun getMDropDownResource(): Int {
        return mDropDownResource
    }

    /**
     * Checks to see if the current account is admin restricted.
     * @return the result as [Boolean]
     */
    fun isAdminRestricted(): Boolean {
        val settings = AppComponent.get().settingsManager().getAccountSettings()
        // Missing settings count as unrestricted.
        return if (settings != null) !settings.isUnrestricted() else false
    }

    override fun getView(position: Int, reusableView: View?, parent: ViewGroup): View {
        // The superclass inflates or reuses the row; only the name and, when restricted, the
        // subtitle are updated here.
        val view = super.getView(position, reusableView, parent)
        val account = accountsList[position]
        val nameView = view.findViewById<TextView>(R.id.mailbox_name)
        val messageView = view.findViewById<TextView>(R.id.mailbox_subtitle)
        nameView.text = account.getDisplayName()

        // Restriction styling applies only when the adapter was built with restrictions and the
        // account settings are restricted.
        if (restrictionsEnabled && isAdminRestricted()) {
            applyAccountState(account, view, nameView, messageView)
        }
        return view
    }

    override fun isEnabled(position: Int): Boolean {
        // Checked on every call, since account settings are read anew each time.
        if (restrictionsEnabled && isAdminRestricted()) {
            val account = accountsList[position]
            // && binds tighter than ||: a row is disabled when signed out, or when restricted and
            // no usable account remains.
            if (account.isSignedOut() || account.isRestricted() && areAllAccountsDisabled()) {
                return false
            }
        }
        return super.isEnabled(position)
    }

    /**
     * Checks whether every account in the adapter that is not restricted is signed out.
     * @return the result as [Boolean]
     */
    fun areAllAccountsDisabled(): Boolean {
        // Collects the accounts that are not restricted.
        val nonAvailableAccounts = ArrayList<Account>()
        for (acc in accountsList) {
            if (!acc.isRestricted()) nonAvailableAccounts.add(acc)
        }
        // True when every account is restricted, or every unrestricted one is signed out: with A
        // restricted and B unrestricted but signed out, this gives true.
        if (nonAvailableAccounts.isEmpty()) return true
        for (nonAvailableAccount in nonAvailableAccounts) {
            if (!nonAvailableAccount.isSignedOut()) return false
        }
        return true
    }

    /**
     * Updates the view so that it indicates the admin is preventing access
     * in the current account.
     * @param entry this is the view that may be disabled
     * @param accountName this is the account name that may be disabled
     * @param restrictedMessage this is the text that will change
     */
    fun applyRestrictedState(entry: View, accountName: TextView, restrictedMessage: TextView) {
        // Set the error message
        restrictedMessage.text = context.getString(R.string.widget_restricted_message)

        // If all accounts are disabled, disable the views
        if (areAllAccountsDisabled()) {
            entry.isEnabled = false
            accountName.isEnabled = false
            restrictedMessage.isEnabled = false
        }
    }

    /**
     * Updates the view so that it indicates the user has signed out
     * of the current account.
     * @param entry this is the view that will be disabled
     * @param accountName this is the account name that will be disabled
     * @param restrictedMessage this is the text that will change
     */
    fun applyDisabledState(entry: View, accountName: TextView,
                                   restrictedMessage: TextView) {
        // Unlike the restricted state, a signed-out row is always disabled, whatever the other
        // accounts allow.
        restrictedMessage.text = context.getString(R.string.widget_disabled_message)
        entry.isEnabled = false
        accountName.isEnabled = false
        restrictedMessage.isEnabled = false
    }

    /**
     * Indicates that the account is currently restricted by admin policy or is currently
     * in a sign out state.
     * One of the following possible states is applied to the account: sign out, admin policy.
     * @param account the account whose state is shown
     * @param entry this is the view whose state will change.
     * @param accountName this is the account name whose state will change.
     * @param restrictedMessage this is the text that will change.
     */
    fun applyAccountState(account: Account, entry: View, accountName: TextView,
                                  restrictedMessage: TextView) {
        when {
            // Signed-out takes precedence over restricted; an account in neither state leaves the
            // view unchanged.
            account.isSignedOut() -> applyDisabledState(entry, accountName, restrictedMessage)
            // If an account is not in sign out state, check whether it is restricted.
            account.isRestricted() -> applyRestrictedState(entry, accountName, restrictedMessage)
        }
    }
}

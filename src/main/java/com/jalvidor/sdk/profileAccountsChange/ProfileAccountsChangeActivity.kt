/*
 * Provides the shared screen that lists the account emails affected by a profile change.
 * onCreateSecure reads the email array and the update-result flag from the intent extras, inflates
 * the binding and calls refreshAccountList. That method binds the mode, enabled state, count and
 * button handlers, then inserts one styled text view per email. Subclasses supply the mode, accent
 * colour and click handlers. To change the list later, a subclass removes the existing email views
 * before replacing accountEmailList and calling refreshAccountList again.
 */
package com.jalvidor.sdk.profileAccountsChange

import android.os.Bundle
import android.view.Gravity
import androidx.databinding.DataBindingUtil
import annotations.ExposedForTesting
import com.lanrilor.ui.widget.AWTextView
import com.jalvidor.email.R
import com.jalvidor.unified.providers.MailAppProvider
import com.jalvidor.unified.ui.AnalyticsActivity
import app.ui.binding.ActivityProfileAccountsChangeBinding
import logging.Logger
import profile.ProfileLogTags

abstract class ProfileAccountsChangeActivity : AnalyticsActivity() {

    /**
     * Set in onCreateSecure before any refresh; it is also the count of email views currently
     * placed after index 0 in the list container.
     */
    lateinit var accountEmailList: Array<String>
    /**
     * Defaults to true and is overwritten from the "IsAccountsUpdateSuccessful" extra, which also
     * falls back to true when absent.
     */
    var accountsUpdateSuccessful = true
    @ExposedForTesting
    lateinit var binding: ActivityProfileAccountsChangeBinding

    override fun usesCustomTheme(): Boolean {
        return false
    }

    override fun onCreateSecure(savedInstanceState: Bundle?) {
        val extras: Bundle? = intent.extras
        // With no extras the activity finishes and returns before the binding is set or
        // super.onCreateSecure runs.
        if (extras == null) {
            Logger.error(ProfileLogTags.tag(), "Extras cannot be null")
            finish()
            return
        }
        accountEmailList = extras.getStringArray("AccountEmailList")
            ?: run {
                Logger.error(ProfileLogTags.tag(), "Extra account list cannot be null")
                finish()
                return
            }
        // A missing flag is treated as a successful update.
        accountsUpdateSuccessful = extras.getBoolean("IsAccountsUpdateSuccessful", true)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_profile_accounts_change)
        refreshAccountList()
        // The superclass call comes after the binding and the list are set up.
        super.onCreateSecure(savedInstanceState)
    }

    abstract fun getMode(): Mode
    abstract fun getAccentColor(): Int

    override fun requiresWatermark(): Boolean
    {
        return true
    }

    /**
     * Handler for when the positive action button is clicked.
     */
    abstract fun onDismissClick()

    /**
     * Handler for when the negative action button is clicked.
     */
    abstract fun onAddLaterClick()

    /**
     * Binds the mode, the account state and the account emails to the views.
     */
    open fun refreshAccountList() {
        binding.mode = getMode()
        val accounts = MailAppProvider.getInstance()?.accountsList
        // Enabled only when the provider returns at least one account and at least one of them is
        // not managed. A null provider, a null list or an empty list all give false.
        binding.enabled = !accounts.isNullOrEmpty() && accounts.any { !it.isManaged() }
        // The count comes from the passed email list, not from the provider's accounts.
        binding.accountsCount = accountEmailList.size
        binding.positiveButton.setOnClickListener { onDismissClick() }
        binding.negativeButton.setOnClickListener { onAddLaterClick() }
        addAccountEmailViews()
    }

    /**
     * Adds a text view for each account email to the accounts list.
     */
    fun addAccountEmailViews() {
        // The index is 1-based so each view goes in at position i, after the container's first
        // child. For example, two emails are inserted at 1 and 2, keeping their order.
        for (i in 1..accountEmailList.size) {
            val accountEmail = accountEmailList[i - 1]
            // Build email item text view.
            val emailTextView = AWTextView(
                this, null,
                R.style.TextAppearance_MaterialComponents_Body2
            )
            emailTextView.text =
                getString(R.string.account_email_item, accountEmail)
            emailTextView.gravity = Gravity.CENTER
            // The colour comes from the subclass, so both modes share this layout code.
            emailTextView.setTextColor(getAccentColor())
            binding.accountsChangedList.content.addView(
                emailTextView,
                i
            )
        }
    }
}

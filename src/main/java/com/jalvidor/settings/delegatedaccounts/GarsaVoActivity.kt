package com.jalvidor.settings.delegatedaccounts

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import androidx.core.app.ActivityCompat
import app.permissions.PermissionUtils.PermissionNames
import app.ui.binding.GarsaVoActivityBinding
import com.jalvidor.email.R
import com.jalvidor.settings.delegatedaccounts.chooseaccount.AccountListItem
import garsavo.chooseaccount.GarsaVoChooseAccountFragment
import com.jalvidor.unified.ui.AnalyticsActivity

/**
 * Hosts the delegated-access screens in its fragment pane: first the list of the user's Exchange
 * accounts to add a delegated account to (GarsaVoChooseAccountFragment, which then replaces itself
 * with the account's delegated-access settings). The fragments ask it for the calendar permissions
 * a delegated calendar needs.
 */
class GarsaVoActivity : AnalyticsActivity() {

    companion object {
        /** The accounts to choose from: an array of [AccountListItem], read by the chooser. */
        const val EXTRA_ACCOUNTS = "accounts"

        @JvmStatic
        fun start(activity: Activity?, accounts: Array<AccountListItem>) {
            activity ?: return
            activity.startActivity(Intent(activity, GarsaVoActivity::class.java)
                .putExtra(EXTRA_ACCOUNTS, accounts))
        }
    }

    private var permissionPrompted = false

    override fun onCreateSecure(savedInstanceState: Bundle?) {
        super.onCreateSecure(savedInstanceState)
        val binding = GarsaVoActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.toolBar.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // After a recreation the fragment manager restores the pane itself.
        if (savedInstanceState == null) {
            val fragment = GarsaVoChooseAccountFragment()
            fragment.arguments = Bundle().apply {
                putParcelableArray(EXTRA_ACCOUNTS, intent.getParcelableArrayExtra(EXTRA_ACCOUNTS))
            }
            supportFragmentManager.beginTransaction()
                .replace(R.id.fragment_pane, fragment)
                .commit()
        }
    }

    /** Asks once for the calendar permissions that a delegated calendar needs. */
    fun requestCalendarPermissions() {
        if (permissionPrompted) return
        permissionPrompted = true
        ActivityCompat.requestPermissions(this, PermissionNames.calendarPermissions, 0)
    }

    /**
     * The delegated-access info screen's request; like AbstractCalendarActivity's
     * requestCallPermission it asks for the calendar permissions.
     */
    fun requestCallPermission() {
        requestCalendarPermissions()
    }

    override fun usesCustomTheme(): Boolean = false

    override fun requiresWatermark(): Boolean = true

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressedDispatcher.onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}

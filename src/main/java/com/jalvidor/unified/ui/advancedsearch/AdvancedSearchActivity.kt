/*
 * Hosts the advanced search filter screen. It reads the filters and account that createIntent put
 * in the extras and adds the search fragment once. It then hands the chosen filters back to the
 * caller as an activity result. When returnFilters is called, the result is an ACTION_SEARCH
 * intent carrying the filters with RESULT_OK, while back or the toolbar close icon set
 * RESULT_CANCELED. If the account extra is missing, the screen closes at once without adding the
 * fragment.
 */
package com.jalvidor.unified.ui.advancedsearch

import advancedsearch.CalendarOwner
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import app.extensions.applyVerticalPadding
import app.ui.binding.ActivityAdvancedSearchBinding
import com.jalvidor.email.R
import com.jalvidor.unified.providers.Account
import com.jalvidor.unified.ui.AnalyticsActivity
import kotlin.LazyThreadSafetyMode
import kotlin.jvm.JvmStatic

/**
 * Advanced search activity.
 *
 * This activity displays the UI for including more filters to a search,
 * then returns the resulting filters to the caller as the activity result.
 */
class AdvancedSearchActivity : AnalyticsActivity(), CalendarOwner {
    /**
     * Inflated on first access; NONE skips locking, so the binding must only be touched from the
     * UI thread, as it is in onCreateSecure.
     */
    val binding by lazy(LazyThreadSafetyMode.NONE) { ActivityAdvancedSearchBinding.inflate(layoutInflater) }

    companion object {
        /**
         * These keys are read back in onCreateSecure, so both sides must stay in step with
         * createIntent.
         */
        const val filtersKey = "key_filters"
        const val accountKey = "key_account"

        @JvmStatic
        fun createIntent(
                context: Context,
                filters: AdvancedSearchObject?,
                account: Account
        ) = Intent(context, AdvancedSearchActivity::class.java).apply {
            // Filters may be null here; the fragment then starts with null filters rather than the
            // screen closing.
            putExtra(filtersKey, filters)
            putExtra(accountKey, account)
        }
    }

    override fun onCreateSecure(savedInstanceState: Bundle?) {
        super.onCreateSecure(savedInstanceState)

        setContentView(binding.root)
        setSupportActionBar(binding.advancedSearchToolbar)
        supportActionBar?.title = getString(R.string.mail_advanced_search_all_filters)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_close_icon)

        val filters: AdvancedSearchObject? = intent.getParcelableExtra(filtersKey)
        val account: Account? = intent.getParcelableExtra(accountKey)

        if (account == null) {
            // Something went wrong...just close and return to the previous screen.
            finish()
            return
        }

        // After a configuration change the fragment manager restores the fragment under this tag,
        // so this check keeps a second copy from being added on top.
        if (supportFragmentManager.findFragmentByTag(AdvancedSearchFragment.TAG) == null) {
            val fragment = AdvancedSearchFragment.newInstance(filters, account)
            supportFragmentManager.beginTransaction().add(R.id.fragment, fragment, AdvancedSearchFragment.TAG).commit()
        }

        // Runs after setSupportActionBar so the padding is applied to the toolbar already in use
        // as the action bar.
        binding.advancedSearchToolbar.applyVerticalPadding()
    }

    override fun usesCustomTheme() = false

    override fun requiresWatermark() = true

    override fun onBackPressed() {
        super.onBackPressed()
        setResult(Activity.RESULT_CANCELED)
        finish()
    }

    override fun returnFilters(filters: AdvancedSearchObject) {
        // Mimics search dispatching so the caller receives the filters as a search intent.
        val result = Intent(Intent.ACTION_SEARCH)
                .setPackage(packageName)
                .putExtra("key_search_filters", filters)
        setResult(Activity.RESULT_OK, result)
        finish()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            // The up button, shown as a close icon, takes the same cancel path as the back key.
            onBackPressed()
            return true
        }

        return super.onOptionsItemSelected(item)
    }
}

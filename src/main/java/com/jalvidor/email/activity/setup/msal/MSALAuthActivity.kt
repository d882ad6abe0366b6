/*
 * Hosts MSALAuthFragment for one account and a mode. createIntent puts the account and
 * MODE_FLAG_ON or MODE_FLAG_OFF into extras. On first creation, onCreateSecure reads those extras
 * and installs the fragment in the container. If there are no extras at all, the activity
 * finishes. After recreation the fragment manager restores the existing fragment, so it is not
 * added again.
 */
package com.jalvidor.email.activity.setup.msal

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.annotation.VisibleForTesting
import app.extensions.getParcelableFromBundle
import com.jalvidor.common.logging.LogTags
import com.jalvidor.email.R
import com.jalvidor.emailcommon.provider.Account
import com.jalvidor.unified.ui.NonSearchableActivity

class MSALAuthActivity : NonSearchableActivity() {

    override fun usesCustomTheme() = false

    override fun requiresWatermark() = true

    override fun onCreateSecure(savedInstanceState: Bundle?) {
        super.onCreateSecure(savedInstanceState)
        setContentView(R.layout.activity_msal_auth)

        // Skipping this on recreation avoids a second fragment stacked over the restored one.
        if (savedInstanceState == null) {
            intent.extras?.let {
                // The !! throws if extras exist but hold no account.
                val account = it.getParcelableFromBundle(EXTRA_ACCOUNT, Account::class.java)!!
                // getInt returns 0 when the key is absent, which matches neither mode flag.
                val mode = it.getInt(EXTRA_MODE)
                supportFragmentManager
                    .beginTransaction()
                    .replace(
                        R.id.container, MSALAuthFragment.newInstance(account, mode),
                        MSALAuthFragment.TAG5
                    )
                    .commitNow()

            } ?: finish()
        }
    }

    override fun isNavigationEnabled(): Boolean {
        return false
    }

    override fun isTitleVisible(): Boolean {
        return true
    }

    companion object {
        @VisibleForTesting
        val logTag: String = LogTags.prefixTag("MSALAuthAct")

        const val MODE_FLAG_ON = 1

        const val MODE_FLAG_OFF = 2

        const val EXTRA_ACCOUNT = "extra_account"

        const val EXTRA_MODE = "extra_mode"

        @JvmStatic
        @JvmName("newIntent") // the name the Java callers (setup, settings) call it by
        internal fun createIntent(context: Context, account: Account, isOn: Boolean): Intent {
            return Intent(context, MSALAuthActivity::class.java).apply {
                putExtra(EXTRA_ACCOUNT, account)
                // true maps to 1 (MODE_FLAG_ON) and false maps to 2 (MODE_FLAG_OFF).
                putExtra(EXTRA_MODE, if (isOn) MODE_FLAG_ON else MODE_FLAG_OFF)
            }
        }
    }

}

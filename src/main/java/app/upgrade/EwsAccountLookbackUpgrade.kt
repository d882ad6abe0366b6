package app.upgrade

import android.content.Context
import androidx.annotation.VisibleForTesting
import app.logging11.Logger2 as Logger
import com.jalvidor.emailcommon.provider.Account

class EwsAccountLookbackUpgrade(val context: Context) : UpgradeDelegate {

    override fun upgrade(oldVersion: Int) {
        // Runs only for installs upgrading from below 487, so later upgrades never repeat this
        // reset.
        if (oldVersion < 487) {
            updateLookbackValues()
        }
    }

    /**
     * Reset the sync keys and syncLookback values of the delegates of every account that has no parent account.
     */
    @VisibleForTesting
    fun updateLookbackValues() {
        Logger.info(EwsUpgradeLog.logTag, "Upgrade ews account update syncLookback values")
        // Only accounts whose parentAccountKey is -1, meaning they have no parent, are reset.
        val accounts = Account.getAllAccounts(context).filter { account -> account.parentKey == -1L }
        accounts.forEach { ewsAccount ->
            ewsAccount.updateDelegatedSyncLookbacks(context, true, true)
        }
    }
}

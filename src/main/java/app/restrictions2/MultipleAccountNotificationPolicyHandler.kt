/*
 * On refresh, builds a map from each managed account's email address to its policy version on a
 * low-priority task. It then stores that map in securePrefs.notificationPolicies only when it
 * differs from the saved one. onRestrictionsUpdated does nothing, so only refreshAccounts starts
 * this work.
 */
package app.restrictions2

import android.content.ContentUris
import android.content.Context
import androidx.annotation.VisibleForTesting
import app.di4.AppComponent
import app.logging11.LogRedactor
import app.logging11.Logger2
import app.mail.store.getManagedAccounts
import com.jalvidor.common.logging.LogTags
import concurrency.Tasks
import restrictions.AccountRestrictionsHandler
import restrictions.AccountSettings

class MultipleAccountNotificationPolicyHandler(private val context: Context) : AccountRestrictionsHandler {

  // NotPolResHdlr stands for Notification Policies Restriction Handler
  @VisibleForTesting
  val logTag: String = LogTags.prefixTag("NotPolResHdlr")

  override fun refreshAccounts() {
    // Returns at once; the sync and save run later on the task.
    Tasks.submitLowPriority(::syncAccountRestrictions)
  }

  override fun onRestrictionsUpdated(restrictions: AccountSettings) {
    // no-op. This one only cares about Accounts being refreshed
  }

  private fun syncAccountRestrictions() {
    val accounts = getManagedAccounts(context)
    // Accounts without settings map to -1 and log a redacted address, giving for example {a@x: 3,
    // b@x: -1}. If an address repeats, the last account wins.
    val policies = accounts.associate { account ->
      account.emailAddressValue to (AppComponent.get().mdmConfig().getAccountSettings(account.emailAddressValue)?.getPolicyVersion()
          ?: (-1).also {
            Logger2.error(
                logTag,
                "Managed account with address %s has no restrictions",
                LogRedactor.redactEmail(account.emailAddressValue)
            )
          })
    }
    saveRestrictions(policies)
  }

  private fun saveRestrictions(policies: Map<String, Int>) {
    val securePrefs = AppComponent.get().securePrefs
    // Maps compare by content, so an unchanged set of versions causes no write.
    if (securePrefs.notificationPolicies != policies) {
      securePrefs.notificationPolicies = policies
    }
  }
}

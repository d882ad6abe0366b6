/*
 * Records a sync that arrived while the app was locked so it can be requested again later. create
 * copies the account name and type, the authority and all sync extras into one intent, and
 * executeAction rebuilds the Account from those extras and passes everything to
 * ContentResolverFacade.requestSync. equals and hashCode look only at the authority, the account
 * and four sync flags, so two actions that differ only in other extras count as equal.
 */
package app.locked.sync

import android.accounts.Account
import android.content.Intent
import android.os.Bundle
import app.di.ContentResolverFacade
import app.prefs.HashUtils
import logging.Logger.info
import com.jalvidor.common.logging.LogTags
import kotlin.jvm.JvmStatic

class RequestSyncAction : LockedAction {
    /**
     * Private, so outside code must build instances through create, which applies the skip rules.
     */
    private constructor(intent: Intent) : super(intent)

    internal constructor(intentParcel: String) : super(intentParcel)

    override fun executeAction() {
        // The whole extras bundle is reused as the sync extras, so the name, type and authority
        // keys added by create are passed along with the original sync extras.
        val taskExtra = intent.extras

        val accountName = intent.getStringExtra(EXTRA_ACCOUNT_NAME) ?: ""
        val accountType = intent.getStringExtra(EXTRA_ACCOUNT_TYPE) ?: ""
        val account = Account(accountName, accountType)
        val authority = intent.getStringExtra(EXTRA_AUTHORITY)

        info(TAG, "Invoked requestSync from executeAction")
        ContentResolverFacade.requestSync(account, authority, taskExtra)
    }

    override val type: Int
        get() = 7

    /**
     * Equality ignores every extra except the authority, the account name and type, and the
     * upload, push-only, ignore-if-proxy and mailbox-count values. A missing boolean counts as
     * false and a missing count as 0, so an absent flag equals an explicit false.
     */
    public override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RequestSyncAction) return false
        val authority = other.intent.getStringExtra(EXTRA_AUTHORITY)
        val accountType = other.intent.getStringExtra(EXTRA_ACCOUNT_TYPE)
        val accountName = other.intent.getStringExtra(EXTRA_ACCOUNT_NAME)
        val isUpload = other.intent.getBooleanExtra("upload", false)
        val isPushOnly = other.intent.getBooleanExtra("__push_only__", false)
        val ignoreIfProxy = other.intent.getBooleanExtra("__ignore_if_proxy__", false)
        val mailboxCount = other.intent.getIntExtra("__mailboxCount__", 0)

        return type == other.type &&
                HashUtils.equal(intent.getStringExtra(EXTRA_AUTHORITY), authority) &&
                HashUtils.equal(intent.getStringExtra(EXTRA_ACCOUNT_TYPE), accountType) &&
                HashUtils.equal(intent.getStringExtra(EXTRA_ACCOUNT_NAME), accountName) &&
                intent.getBooleanExtra("upload", false) == isUpload &&
                intent.getBooleanExtra("__push_only__", false) == isPushOnly &&
                intent.getBooleanExtra("__ignore_if_proxy__", false) == ignoreIfProxy &&
                intent.getIntExtra("__mailboxCount__", 0) == mailboxCount
    }

    /**
     * Hashes the same seven values that equals compares, with the same defaults, so equal actions
     * get equal hash codes.
     */
    override fun hashCode(): Int {
        return HashUtils.hash(
                intent.getStringExtra(EXTRA_AUTHORITY),
                intent.getStringExtra(EXTRA_ACCOUNT_TYPE),
                intent.getStringExtra(EXTRA_ACCOUNT_NAME),
                intent.getBooleanExtra("upload", false),
                intent.getBooleanExtra("__push_only__", false),
                intent.getBooleanExtra("__ignore_if_proxy__", false),
                intent.getIntExtra("__mailboxCount__", 0)
        )
    }

    companion object {
        /**
         * Shadows the package-level TAG, so this class logs under its own tag.
         */
        val TAG: String = LogTags.prefixTag("SyncAction")

        const val EXTRA_ACCOUNT_TYPE = "accountType"

        const val EXTRA_ACCOUNT_NAME = "accountName"

        const val EXTRA_AUTHORITY = "authority"

        @JvmStatic
        fun create(account: Account, syncExtras: Bundle, authority: String): RequestSyncAction? {
            // Returns null, meaning there is nothing to queue, when the skip rule applies or there
            // are no sync extras.
            if (shouldSkipSync(syncExtras, authority) || syncExtras.isEmpty) {
                return null
            } else {
                val actionParams = Intent()
                // The account is kept as its name and type extras.
                actionParams.putExtra(EXTRA_ACCOUNT_NAME, account.name)
                actionParams.putExtra(EXTRA_ACCOUNT_TYPE, account.type)
                actionParams.putExtra(EXTRA_AUTHORITY, authority)
                // Copied after the account and authority extras, so a sync extra keyed
                // accountName, accountType or authority replaces the value set above.
                actionParams.putExtras(syncExtras)
                return RequestSyncAction(actionParams)
            }
        }

        private fun shouldSkipSync(taskExtra: Bundle, authority: String): Boolean {
            val ignoreIfProxy: Boolean = taskExtra.getBoolean("__ignore_if_proxy__", false)
            val isPim: Boolean = authority == "com.jalvidor.calendar" ||
                                 authority == "com.android.calendar" ||
                                 authority == "com.jalvidor.contacts" ||
                                 authority == "com.android.contacts"

            // For example, authority com.android.calendar with __ignore_if_proxy__ true is
            // skipped, while the same flag on any other authority, or the flag set to false, lets
            // the sync be queued.
            return ignoreIfProxy && isPim
        }
    }
}

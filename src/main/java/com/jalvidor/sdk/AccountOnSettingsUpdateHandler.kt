/*
 * Applies a changed server configuration to an existing mail account and to the child accounts
 * listed under it, then saves them and returns the children that were touched. The static
 * handleSettingsUpdate builds a handler and runs applyAccountChanges. That method checks for an
 * incoming host auth, loads the child accounts, and applies the description, name, signature,
 * lookback and host-auth changes. It then saves every account, resets sync keys, and notifies the
 * provider. The lookback steps set the syncChanged and maxSizeChanged flags, and syncGraphKeys
 * reads them afterwards, so the steps must run in this order.
 */
package com.jalvidor.sdk

import android.content.Context
import androidx.annotation.VisibleForTesting
import com.jalvidor.common.logging.LogTags
import com.jalvidor.emailcommon.provider.Account
import com.jalvidor.emailcommon.provider.HostAuth
import com.jalvidor.unified.providers.MailAppProvider
import dagger.Lazy
import app.di4.AppComponent
import app.routing.MSGraphSyncKeyResetter
import logging.Logger
import account.policy.ServerConfig

/**
 * Tests can build a handler directly, but then they must call the steps themselves in the order
 * applyAccountChanges uses.
 */
class AccountOnSettingsUpdateHandler @VisibleForTesting constructor(
        private val context: Context,
        private val oldAccount: Account,
        private val newAccount: Account,
        private val oldSettings: ServerConfig,
        private val newSettings: ServerConfig,
        private val lazyMSGgraphSyncKeyResetter: Lazy<MSGraphSyncKeyResetter>) {

    companion object {
        private val logTag = LogTags.prefixTag("AccountChangeHandler")

        /**
         * Returns the child accounts that were loaded and updated, or an empty list when the
         * account has none. It throws AccountSetupException, before anything is changed, when the
         * old account has no incoming host auth.
         */
        fun handleSettingsUpdate(context: Context,
                                 oldAccount: Account,
                                 newAccount: Account,
                                 oldSettings: ServerConfig,
                                 newSettings: ServerConfig,
                                 lazyMSGgraphSyncKeyResetter: Lazy<MSGraphSyncKeyResetter>): List<Account> {

            val accountHandler = AccountOnSettingsUpdateHandler(context, oldAccount, newAccount,
                    oldSettings, newSettings, lazyMSGgraphSyncKeyResetter)

            accountHandler.applyAccountChanges()
            return accountHandler.getAffectedAccounts()
        }
    }

    private var syncChanged = false
    private var maxSizeChanged = false

    private val affectedAccounts = mutableListOf<Account>()

    /**
     * Copies the list on first read and never again, so getAffectedAccounts must not be called
     * before restoreAffectedAccounts has run or it keeps returning the earlier, shorter list.
     */
    private val lazyAffectedAccounts : kotlin.Lazy<List<Account>> = lazy { affectedAccounts.toList() }
    /**
     * Reads AccountSettings for the old account's address once, and only when an update* method
     * first asks for its flags.
     */
    private val lazySettingsFlags: kotlin.Lazy<AccountSettings> = lazy { AccountSettings(context, oldAccount.emailAddressValue) }

    @VisibleForTesting
    fun isMaxSizeChanged() = maxSizeChanged
    private fun getSettingsFlags() = lazySettingsFlags.value
    @VisibleForTesting
    fun getAffectedAccounts() = lazyAffectedAccounts.value
    @VisibleForTesting
    fun isSyncChanged() = syncChanged

    /**
     * The host auth is only checked here and not kept; a missing one aborts before any account is
     * modified.
     */
    private fun applyAccountChanges() {
        // the account must have an incoming host auth
        oldAccount.getIncomingAuth(context)
                ?: throw AccountSetupException("Missing host auth receive object when updating a managed account")

        // Must come before applySettingChanges, because the lookback updates copy their new values
        // onto affectedAccounts and would miss children loaded later.
        restoreAffectedAccounts(oldAccount)

        // apply changes to account settings
        applySettingChanges()

        // persist account objects
        persistAccounts()

        // Depends on the syncChanged and maxSizeChanged flags that applySettingChanges has just
        // set.
        syncGraphKeys()

        MailAppProvider.notifyAccountsChanged()

        if (oldSettings.batchSize != newSettings.batchSize) {
            Logger.info(logTag, "Certificate trust store changed.")
            AppComponent.getInstance().getCertificateManager().resetTrustStatusForAccount(oldAccount.id)
        }
    }

    /**
     * Resets the sync keys of the account and of its child accounts when the sync settings changed.
     */
    fun syncGraphKeys() {
        // The Dagger Lazy creates the resetter only on the first get, so nothing is built when
        // neither flag is set.
        if (syncChanged || maxSizeChanged) {
            val graphKeyResetter : MSGraphSyncKeyResetter = lazyMSGgraphSyncKeyResetter.get()

            if (syncChanged) {
                // reset child sync keys
                graphKeyResetter.resetChildSyncKeys(oldAccount, affectedAccounts)
            }

            if (maxSizeChanged) {
                // reset calendar sync keys
                graphKeyResetter.resetCalendarSyncKeys(oldAccount)
            }
        }
    }

    /**
     * Persist all account changes related to this account
     */
    fun persistAccounts() {
        // persist to database
        oldAccount.update(context)
        oldAccount.saveHostAuths(context)

        // affectedAccounts is never null, so this only skips the loop for an account without
        // children.
        if (!affectedAccounts.isNullOrEmpty()) {
            // persist to database
            affectedAccounts.forEach { account ->
                account.update(context)
                account.saveHostAuths(context)
            }
        }
    }

    fun updateDescription() {
        // account description changing
        if (!getSettingsFlags().isDescriptionChanged() && oldSettings.description != newSettings.description) {
            oldAccount.displayName = newSettings.description
        }
    }

    fun updateIncomingAuth() {
        oldAccount.getIncomingAuth(context)
                ?.let { host ->
                    val recv = newAccount.incomingAuth
                    // The new port is copied and bit 4 is forced on, for example new flags 0x1
                    // become 0x5 on the stored host auth.
                    applyHostAuthChanges(host, recv.port, recv.flags or 4)
                }
    }

    @VisibleForTesting
    fun updateOutgoingAuth() {
        // The hybrid EWS auth is touched only when the old settings had isAutoReply set.
        if (oldSettings.isAutoReply) {
            oldAccount.getHybridEwsAuth(context)
                    ?.let { send ->
                        newAccount
                                .hybridEwsAuth
                                .let { recv ->
                                    var port = -1
                                    var flags = 0

                                    // If the new settings drop isAutoReply, or the new account has
                                    // no hybrid auth, port -1 and flags 0 are written. Both are
                                    // non-null, so applyHostAuthChanges always overwrites them.
                                    if (newSettings.isAutoReply && recv != null) {
                                        port = recv.port
                                        flags = recv.flags or 4
                                    }

                                    applyHostAuthChanges(send, port, flags)
                                }
                    }
        }
    }

    /**
     * Note: Always apply display name and signature changes first before updating account object
     */
    fun applySettingChanges() {
        updateDescription()
        updateDisplayName()
        updateSignature()

        updateSyncWindow()
        updateSyncInterval()

        // Copies only bit 25 of the new flags, for example 0x2000001 gives a set bit and 0x1 a
        // clear one.
        val isHybrid = newAccount.flags and 0x2000000
        oldAccount.setFlagBit25Enabled(isHybrid != 0)

        updateIncomingAuth()
        updateOutgoingAuth()
    }

    @VisibleForTesting
    fun applyHostAuthChanges(hostAuth: HostAuth, port: Int?, flags: Int?) {
        // A null port or flags leaves the current value in place.
        port?.let { hostAuth.port = it }
        flags?.let { hostAuth.flags = it }

        // Runs only when syncWindow changed. Moving to 3 turns flags 0x5 into 0x15 and sets the
        // credential provider id. Moving from 4 to 1 turns 0x15 back into 0x5 and saves the host
        // auth.
        if (newSettings.syncWindow != oldSettings.syncWindow) {
            // sync window 3 or 4: set flag 0x10 and switch the credential provider to office365
            if (newSettings.syncWindow in intArrayOf(3, 4)) {
                hostAuth.flags = hostAuth.flags or 0x10

                hostAuth.getCredential(context).apply {
                    providerId = "office365"
                    save(context)
                }

                hostAuth.credential = null
            } else {
                // otherwise clear flag 0x10
                hostAuth.flags = hostAuth.flags and 0x10.inv()
                hostAuth.save(context)
            }
        }

    }

    fun updateDisplayName() {
        // change display name
        if (!getSettingsFlags().isSenderNameChanged() && oldSettings.alias != newSettings.alias) {
            oldAccount.senderName = newSettings.alias
        }
    }

    fun updateSignature() {
        // change signature
        if (!getSettingsFlags().isSignatureChanged() && oldSettings.signature != newSettings.signature) {
            oldAccount.signature = newSettings.signature
        }
    }

    fun updateSyncInterval() {
        // When syncIntervalMinutes is new and non-null, it becomes the calendar lookback on the
        // account and on every child, and maxSizeChanged later triggers the calendar sync key
        // reset.
        if (!getSettingsFlags().isSyncCalLookBackChanged()) {
            newSettings.syncIntervalMinutes?.let { newInterval ->
                if (newInterval != oldSettings.syncIntervalMinutes) {
                    oldAccount.setSyncCalLookback(newSettings.syncIntervalMinutes!!)
                    // update affected accounts
                    if (!affectedAccounts.isNullOrEmpty()) {
                        affectedAccounts.forEach { account ->
                            account.setSyncCalLookback(newSettings.syncIntervalMinutes!!)
                        }
                    }
                    maxSizeChanged = true
                }
            }
        }
    }

    fun updateSyncWindow() {
        if (!getSettingsFlags().isSyncLookBackChanged()) {
            // The new deliveryDelay becomes the sync lookback on the account and its children.
            // syncChanged later resets the child sync keys. A null deliveryDelay or a locally
            // changed lookback skips this.
            newSettings.deliveryDelay?.let { newWindow ->
                if (newWindow != oldSettings.deliveryDelay) {
                    oldAccount.setSyncLookback(newSettings.deliveryDelay!!)
                    // update affected accounts
                    if (!affectedAccounts.isNullOrEmpty()) {
                        affectedAccounts.forEach { account ->
                            account.setSyncLookback(newSettings.deliveryDelay!!)
                        }
                    }
                    syncChanged = true
                }
            }
        }
    }

    fun restoreAffectedAccounts(account: Account) {
        // Adds nothing when the provider instance is null or the account has no children.
        // Otherwise each child is reloaded by email address, in the order the provider returns
        // them.
        MailAppProvider.getInstance()
                ?.getChildAccounts(account.id)
                ?.takeIf { it.isNotEmpty() }
                ?.forEach {
                    // add matching email address
                    affectedAccounts.add(Account.restoreAccountWithAddress(context, it.emailAddress))
                }
    }
}

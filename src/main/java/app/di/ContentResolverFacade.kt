/*
 * Routes sync requests either directly to a caller-supplied sync function or, when a feature
 * toggle is on, to jobs that start the matching sync adapter service with an intent. requestSync
 * chooses the route by authority, and the three schedule methods pass work to the app scheduler.
 * Each job looks up the stored account by email address, then either builds a service intent with
 * buildSyncIntent or calls requestSync again with a mailbox sync bundle. Calendar and contacts
 * jobs fall back to the first stored account when no account is given.
 */
package app.di

import android.accounts.Account
import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.di4.AppComponent
import app.logging11.Logger2
import com.jalvidor.common.logging.LogTags
import com.jalvidor.email.R
import com.jalvidor.email.service.ImapSyncAdapterService
import com.jalvidor.email.service.Pop3SyncAdapterService
import com.jalvidor.emailcommon.provider.Mailbox
import com.jalvidor.exchange.ews.service.MSCalendarSyncAdapterService
import com.jalvidor.exchange.ews.service.MSEmailSyncAdapterService
import com.jalvidor.exchange.service.EmailSyncAdapterService
import v.k1_2

/**
 * A facade for interacting with the content resolver
 */
object ContentResolverFacade {

    val TAG = LogTags.prefixTag("ContResFacade")

    @JvmStatic
    @JvmOverloads
    fun requestSync(account: Account?, authority: String?, extras: Bundle?,
                    syncRequest: (Account?, String?, Bundle?) -> Unit = ContentResolver::requestSync) {
        // When this toggle is off, every request goes unchanged to syncRequest, which defaults to
        // ContentResolver.requestSync.
        val useContentResolver = AppComponent.get().featureToggles.isFeatureEnabled("use_content_resolver_facade_deprecated")
        Logger2.debug(TAG, "requesting sync USE_CONTENT_RESOLVER = $useContentResolver, authority = $authority, has account = ${account != null}")
        if (!useContentResolver) {
            syncRequest(account, authority, extras)
        } else {
            when {
                // Email syncs need an account, so an email request with a null account falls
                // through to the else branch; calendar and contacts requests are rerouted even
                // without an account.
                account != null && authority == "com.jalvidor.email.provider" -> scheduleSync(account, extras)
                authority == "com.jalvidor.calendar" -> scheduleCalendarSync(account, extras)
                authority == "com.jalvidor.contacts" -> scheduleContactsSync(account)
                else -> syncRequest(account, authority, extras)
            }
        }
    }

    private fun syncEmailAccount(account: Account, bundle: Bundle?) {

        Logger2.info(TAG, "Syncing with service proxy")

        val context = AppComponent.get().context

        val boxerAccount = com.jalvidor.emailcommon.provider.Account.findByEmailAddress(
                context, account.name)

        // buildSyncIntent returns null for an account type with no matching service, and then no
        // service is started.
        val intent = buildSyncIntent(context, account.type, boxerAccount.id, bundle, "com.jalvidor.email.provider")

        intent?.let {
            AppComponent.get().serviceCompat.startService2(context, it)
        }
    }

    @k1_2
    fun buildSyncIntent(context: Context, accountType: String, boxerAccountId: Long,
                                bundle: Bundle?, authority: String): Intent? {

        // The service class is picked by comparing the account type with string resources and, for
        // EWS only, the authority: an EWS account with the calendar authority gets
        // MSCalendarSyncAdapterService, while an EWS account with the contacts authority matches
        // nothing, and the else branch returns null from the whole method.
        val className = when {
            accountType == context.getString(R.string.account_manager_type_pop3) -> Pop3SyncAdapterService::class.java
            accountType == context.getString(R.string.account_manager_type_imap) -> ImapSyncAdapterService::class.java
            accountType == context.getString(R.string.account_manager_type_exchange) -> EmailSyncAdapterService::class.java
            accountType == context.getString(R.string.account_manager_type_ews) && authority == "com.jalvidor.email.provider"
            -> MSEmailSyncAdapterService::class.java
            accountType == context.getString(R.string.account_manager_type_ews) && authority == "com.jalvidor.calendar"
            -> MSCalendarSyncAdapterService::class.java
            else -> return null
        }

        val intent = Intent(context, className)
        with (intent) {
            // The started service receives this action, the stored account id and the original
            // sync extras.
            action = "facade_trigger_sync"
            putExtra("key_account_id", boxerAccountId)
            putExtra("key_sync_extras", bundle)
        }
        return intent
    }

    private fun syncEwsAccount(account: Account?, bundle: Bundle?) {
        // Without an account, the first account is used
        val context = AppComponent.get().context
        // The fallback indexes the first stored account, so it relies on at least one account
        // existing.
        val nonNullAccount = account ?: com.jalvidor.emailcommon.provider.Account.getAllAccounts(context)[0]
                .getAccountManagerAccount(context)

        val boxerAccount = com.jalvidor.emailcommon.provider.Account.findByEmailAddress(
                context, nonNullAccount.name)

        // EWS accounts sync the calendar through the service proxy
        if (nonNullAccount.type == context.getString(R.string.account_manager_type_ews)) {
            Logger2.info(TAG, "Syncing with service proxy")
            val intent = buildSyncIntent(AppComponent.get().context, nonNullAccount.type,
                    boxerAccount.id, bundle, "com.jalvidor.calendar")
            intent?.let {
                AppComponent.get().serviceCompat.startService2(context, it)
            }
        } else {
            // Non-EWS accounts request a sync of their mailboxes of type 65 under the email
            // authority; with the toggle on, requestSync routes that call on to scheduleSync.
            val mailboxIds = Mailbox.findMailboxIdsOfType(context.contentResolver, 65, boxerAccount.id)
            requestSync(nonNullAccount, "com.jalvidor.email.provider", Mailbox.createSyncBundle(mailboxIds))
        }

    }

    private fun syncContacts(account: Account?) {
        val context = AppComponent.get().context
        val nonNullAccount = account ?: com.jalvidor.emailcommon.provider.Account.getAllAccounts(context)[0]
                .getAccountManagerAccount(context)

        val boxerAccount = com.jalvidor.emailcommon.provider.Account.findByEmailAddress(
                context, nonNullAccount.name)

        var contactsMailbox: List<Long>? = Mailbox.findMailboxIdsOfType(context.contentResolver,
                66, boxerAccount.id)

        // An empty id list is turned into null so that the let block below requests no sync.
        if (contactsMailbox!!.isEmpty()) contactsMailbox = null

        contactsMailbox?.let {
            requestSync(nonNullAccount, "com.jalvidor.email.provider", Mailbox.createSyncBundle(it))
        }
    }

    @k1_2
    fun scheduleSync(account: Account, bundle: Bundle?) {
        // The caller's stack trace is logged line by line only when logging is enabled, to show
        // where the sync came from.
        if (Logger2.isLoggingEnabled()) {
            Logger2.debug(TAG, "Sync called from:")
            Thread.currentThread().stackTrace.forEach {
                Logger2.debug(TAG, it.toString())
            }
        }
        // The account lookup and service start run as a job on the app scheduler instead of inside
        // the requestSync call.
        AppComponent.get().scheduler.submitRunnable(0) {
            syncEmailAccount(account, bundle)
        }
    }

    @k1_2
    fun scheduleCalendarSync(account: Account?, bundle: Bundle?) {
        // The calendar job may receive a null account and resolve it itself.
        AppComponent.get().scheduler.submitRunnable(0) {
            syncEwsAccount(account, bundle)
        }
    }

    @k1_2
    fun scheduleContactsSync(account: Account?) {
        // The contacts job may also receive a null account, and it requests a sync only when the
        // account has mailboxes of type 66.
        AppComponent.get().scheduler.submitRunnable(0) {
            syncContacts(account)
        }
    }
}

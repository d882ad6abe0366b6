/*
 * Upgrades stored Exchange drafts in a scheduled background job. runJob launches upgradeAllDrafts
 * on an IO coroutine and returns at once. When the coroutine ends, it records upgrade state 0 on
 * success or 1 on any exception, then calls jobFinished. For each Exchange account at protocol
 * 16.0 or higher whose type-3 mailbox carries the unsupported-drafts flag, the job runs a folder
 * sync, creates a save-draft operation per stored message, imports its attachment info and
 * requests a sync of that mailbox. onStopJob cancels the coroutine's parent job.
 */
package com.jalvidor.service

import android.app.job.JobParameters
import android.content.ComponentName
import annotations.BackgroundThread
import annotations.ExposedForTesting
import com.jalvidor.common.app.locked.LockSafeJobSchedulerService
import com.jalvidor.emailcommon.mail.AuthenticationFailedException
import com.jalvidor.emailcommon.mail.MessagingException
import com.jalvidor.emailcommon.provider.Account
import com.jalvidor.emailcommon.provider.AddAttachmentOperation
import com.jalvidor.emailcommon.provider.EmailContent
import com.jalvidor.emailcommon.provider.Mailbox
import com.jalvidor.emailcommon.provider.SaveDraftOperation
import com.jalvidor.exchange.adapter.DraftFolderUpgradeParser
import app.di4.AppComponent
import drafts.DraftLogTags
import exchange.protocol.EasProtocol
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.logging11.LogRedactor
import logging.Logger
import exchange.ops.EasOperation
import exchange.ops.FolderSyncOperation
import app.archive.ProviderQueries
import app.conversation.EmailUtils
import java.io.IOException

/**
 * Runs a one-time upgrade of the drafts of Exchange accounts: for each account whose drafts mailbox is not yet
 * syncable it runs a folder sync, creates draft operations for the stored drafts and requests a sync of the drafts
 * mailbox.
 */
class EasDraftUpgradeService : LockSafeJobSchedulerService() {
    
    /**
     * Kept so the coroutine can pass the same params to jobFinished once the work ends.
     */
    private lateinit var params: JobParameters

    /**
     * Parent of the scope's coroutines, so cancelling it in onStopJob cancels the launched
     * upgrade.
     */
    private val job = Job()
    /**
     * Mutable so it can be replaced. The default runs on the IO dispatcher as a child of job.
     */
    @ExposedForTesting
    var scope = CoroutineScope(
        Dispatchers.IO + job
    )

    override fun getJobComponent(): ComponentName {
        // The component names this service class under the application context.
        return ComponentName(
            AppComponent.get().appContext(),
            EasDraftUpgradeService::class.java
        )
    }

    override fun runJob(params: JobParameters): Boolean {
        Logger.debug(DraftLogTags.tag(), "Upgrade draft job started")
        // Stored before launching, because the coroutine reads it when it finishes.
        this.params = params
        scope.launch {
            try {
                upgradeAllDrafts()
                // The success log and state update run on the main dispatcher. The failure branch
                // below updates the state on the IO thread instead.
                withContext(Dispatchers.Main) {
                    Logger.debug(
                        DraftLogTags.tag(),
                        "Draft upgrade job finished successfully"
                    )
                    // Status is recorded as 0 after success and as 1 after any exception, on the
                    // upgrade banner's manager (the draft sync upgrader keyed by this title).
                    AppComponent.get()
                        .getCaltaNexManager()
                        .setUpgradeState(
                            "Draft sync upgrade",
                            0
                        )
                }
            } catch (exception: Exception) {
                // Any exception from any account ends the loop, so accounts after a failing one
                // are not processed in this run.
                Logger.errorWithThrowable(
                    DraftLogTags.tag(),
                    exception,
                    "Failed to upgrade drafts"
                )
                AppComponent.get()
                    .getCaltaNexManager()
                    .setUpgradeState(
                        "Draft sync upgrade",
                        1
                    )
            }
            // Runs after both branches. Passing false tells the scheduler not to reschedule the
            // job.
            jobFinished(this@EasDraftUpgradeService.params, false)
        }
        // Returning true tells the scheduler the work continues on another thread until
        // jobFinished is called.
        return true
    }

    @Throws(IOException::class, MessagingException::class)
    fun upgradeAllDrafts() {
        // Accounts are processed one after another on the coroutine's thread.
        for (account in getExchangeAccounts()) {
            Logger.debug(
                DraftLogTags.tag(),
                "Starting draft upgrade for account %s",
                LogRedactor.redactEmail(
                    account.getEmailAddressValue()
                )
            )
            // Looks up the account's mailbox of type 3, the one the log below refers to as the
            // draft mailbox.
            val mailbox = Mailbox.findByType(
                this,
                account.getId(),
                3
            )
            // A drafts mailbox the account could not sync carries the unsupported-drafts flag;
            // the folder upgrade resets its flags.
            if (!mailbox.isUnsupportedDrafts()) {
                Logger.debug(
                    DraftLogTags.tag(),
                    "Account %s draft Mailbox is already syncable. Ignoring this mailbox",
                    LogRedactor.redactEmail(
                        account.getEmailAddressValue()
                    )
                )
            } else {
                // The steps run in this order. A failed folder sync throws before any draft
                // operations are created or a sync is requested for that account.
                syncFolders(account)
                migrateAttachmentInfo(account, mailbox!!)
                requestDraftMailboxSync(account, mailbox)
            }
        }
    }

    override fun onStopJob(params: JobParameters): Boolean
    {
        // Called by the scheduler when the job must stop before jobFinished.
        Logger.debug(DraftLogTags.tag(), "Upgrade draft job stopped")
        // Cancels the launched coroutine through its parent job.
        job.cancel()
        // Returning true asks the scheduler to reschedule the job.
        return true
    }

    /**
     * Creates a draft operation for each message in the drafts mailbox and imports its stored attachment info.
     */
    @BackgroundThread
    fun migrateAttachmentInfo(account: Account, mailbox: Mailbox) {
        Logger.verbose(
            DraftLogTags.tag(),
            "Starting new draft ops for account %s",
            LogRedactor.redactEmail(
                account.getEmailAddressValue()
            )
        )
        // Selects the id and stored attachment info of every message whose mailboxKey equals this
        // mailbox's id. A null cursor skips the migration.
        contentResolver.query(
            EmailContent.Message.CONTENT_URI,
            arrayOf("_id", "attachmentInfo"),
            "mailboxKey = ?",
            arrayOf(
                mailbox.id.toString()
            ),
            null
        )?.use { cursor ->
            while (cursor.moveToNext()) {
                val draftId = cursor.getLong(0)
                val attachmentInfoList = cursor.getString(1)
                // Each draft row gets a save-draft operation for this account, fetched or created
                // and then saved.
                SaveDraftOperation.getOrCreate(
                    this,
                    account.getId(),
                    draftId,
                    null
                ).save(this)
                // A null or blank attachment string adds no attachment operations.
                if (!attachmentInfoList.isNullOrBlank()) {
                    AddAttachmentOperation.addAttachments(
                        this,
                        attachmentInfoList,
                        draftId
                    )
                }
            }
        }
    }

    /**
     * Finds all Exchange [Account]s whose protocol version passes [EasProtocol.isAtLeast16_0].
     */
    @BackgroundThread
    fun getExchangeAccounts(): List<Account> {
        val accounts: MutableList<Account> = ArrayList()
        // Filters on the Exchange type's ordinal. A null cursor leaves the list empty.
        contentResolver.query(
            Account.CONTENT_URI,
            Account.CONTENT_PROJECTION,
            "accountType IN (?) ",
            arrayOf(
                Account.Type.EXCHANGE.ordinal.toString()
            ),
            null
        )?.use { cursor ->
            while (cursor.moveToNext()) {
                val account = Account()
                account.restoreFromCursor(cursor)
                // Only accounts whose protocol version passes the 16.0 check are returned, so
                // older Exchange accounts are never upgraded here.
                if (EasProtocol.isAtLeast16_0(account.protocolVersion)) {
                    accounts.add(account)
                }
            }
        }
        return accounts
    }

    /**
     * Runs a folder sync with a sync key of 0 and parses the response with [DraftFolderUpgradeParser].
     */
    @BackgroundThread
    @Throws(IOException::class, MessagingException::class)
    fun syncFolders(account: Account) {
        try {
            Logger.verbose(
                DraftLogTags.tag(),
                "Performing folder sync for account %s",
                LogRedactor.redactEmail(
                    account.getEmailAddressValue()
                )
            )
            val op = FolderSyncOperation(
                this,
                account
            )
            // The sync key is cleared after the operation is built and before execute. The next
            // log reports this as a sync with key 0.
            account.syncKey = null
            Logger.verbose(
                DraftLogTags.tag(),
                "Performing folder sync with sync key 0 for account %s",
                LogRedactor.redactEmail(
                    account.getEmailAddressValue()
                )
            )
            val result = op.execute(null)
            val response = op.getHttpResponse()
            // Parsing happens only when the result is OK, a response exists and that response
            // reports success.
            if (result == FolderSyncOperation.RESULT_OK && response != null && response.isSuccess()) {
                // The response stream is asserted non-null. A missing stream throws a null-pointer
                // exception, which bypasses the MessagingException handler and reaches runJob's
                // catch.
                val innerResponse = response.getInputStream()!!
                val upgradeParser = DraftFolderUpgradeParser(
                    this,
                    innerResponse,
                    account
                )
                upgradeParser.parse()
            } else if (result == EasOperation.ERROR_AUTHENTICATION) {
                // An authentication result becomes an AuthenticationFailedException that names the
                // account.
                throw AuthenticationFailedException("Auth error for folder sync: " + account.displayName)
            } else {
                // Covers every other outcome, including an OK result with a missing or
                // unsuccessful response.
                throw MessagingException("Folder sync response was invalid for account: " + account.displayName)
            }
        } catch (e: MessagingException) {
            // AuthenticationFailedException is a MessagingException and passes through here as
            // well; only type 5 marks the account's authentication error (as the sync adapter's
            // folder sync does), and every one is rethrown.
            if (e.exceptionType == 5) {
                Account.setAuthError(
                    applicationContext,
                    account.id
                )
            }
            throw e
        }
    }

    fun requestDraftMailboxSync(
        account: Account,
        mailbox: Mailbox
    ) {
        Logger.verbose(
            DraftLogTags.tag(),
            "Requesting sync for draft mailbox of account %s",
            LogRedactor.redactEmail(
                account.getEmailAddressValue()
            )
        )
        // Requests a sync of this single mailbox id for the Android account built from the
        // account's email, under the "com.jalvidor.exchange" type and the email provider
        // authority.
        EmailUtils.requestSync(
            android.accounts.Account(
                account.getEmailAddressValue(),
                "com.jalvidor.exchange"
            ),
            "com.jalvidor.email.provider",
            mailbox.id
        )
    }
}

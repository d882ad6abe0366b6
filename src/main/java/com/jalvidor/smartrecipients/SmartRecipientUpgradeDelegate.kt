package com.jalvidor.smartrecipients

import android.content.ContentUris
import android.content.Context

import androidx.annotation.VisibleForTesting
import androidx.annotation.WorkerThread

import com.jalvidor.common.logging.LogTags
import com.jalvidor.unified.providers.MailAppProvider

import app.logging11.Logger2

import app.upgrade.UpgradeDelegate

/**
 * Class processing sent folder for smart recipients in case of application upgrade
 */
class SmartRecipientUpgradeDelegate(val context: Context) : UpgradeDelegate {
    private val logTag = LogTags.prefixTag("SmRecUpgradeDel")

    companion object {
        /**
         * Initial version for which the task of processing sent folder for smart recipients timestamps was added.
         */
        private const val TASK_INITIAL_VERSION = 462
    }

    override fun upgrade(oldVersion: Int) {
        // Runs only when upgrading from a version below 462; later starting versions skip the
        // sent-folder pass.
        if (oldVersion < TASK_INITIAL_VERSION) {
            processAllAccounts()
        }
    }

    /**
     * Method processing sent folder for given account ID
     */
    @VisibleForTesting
    fun processSentFolderForAccount(accountId: Long) {
        SmartRecipientProcessingService.enqueueSentFolder(context, accountId)
    }

    @WorkerThread
    fun processAllAccounts() {
        val appProvider = MailAppProvider.getInstance()
        // With no provider, nothing is enqueued and this code does not retry.
        if (appProvider == null) {
            Logger2.error(logTag, "Unable to finish processing sent folder for smart recipients on upgrade, provider is null!")
            return
        }
        // The account ID comes from the last path segment of each account URI. Each enqueue may
        // still be skipped by enqueueSentFolder.
        appProvider.allAccounts.map { ContentUris.parseId(it.uri) }.forEach { processSentFolderForAccount(it) }
    }
}

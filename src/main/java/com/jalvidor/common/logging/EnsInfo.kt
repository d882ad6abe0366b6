/*
 * Builds a text block for logs: the device ENS log ID, then, for each primary account, its
 * pushed-and-synced message count and, when a Wi-Fi or mobile connection is reported, its
 * synced-only count.
 */
package com.jalvidor.common.logging

import app.sync.primaryAccounts
import android.content.ContentUris
import com.jalvidor.unified.providers.MailAppProvider
import app.di4.AppComponent

internal fun getEnsInfo(): String {
    val objectGraph = AppComponent.getObjectGraph()

    val ensPreferences = objectGraph.ensPreferences
    val stringBuilder = StringBuilder()

    stringBuilder.append("ENS LOG ID: ${ensPreferences.orCreateDeviceLogId}")

    val provider = MailAppProvider.getInstance()
    // With no provider instance or no primary account list, the result holds only the log ID line.
    val accounts = provider?.primaryAccounts ?: return stringBuilder.toString()

    val connectionStatus = objectGraph.connectionStatus
    val messagesSynced = objectGraph.solsaZoTracker

    accounts.forEach {
        // The numeric ID at the end of the account URI keys both the ENS preference count and the
        // synced-message lookup.
        val accountSessionId = ContentUris.parseId(it.uri)
        stringBuilder.append("\nTOTAL NUMBER OF PUSHED AND SYNCED MESSAGES: ")
                .append(ensPreferences.getSyncedAndPushedCount(accountSessionId))
        if (connectionStatus.isWifi || connectionStatus.isMobile) {
            val syncedOnly = messagesSynced.getSyncedMessages(accountSessionId).size
            stringBuilder.append("\nSYNCED ONLY MESSAGES: $syncedOnly")
        }
    }
    return stringBuilder.toString()
}

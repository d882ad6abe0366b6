/*
 * Maps a server's reported build to an EWS schema version and stores the result.
 * versionFromServerInfo encodes the build as major times 100 plus minor times 10 and compares it
 * against thresholds, and clampToExchange2013 caps the result. applyServerVersion writes the
 * capped version to the service and to the account's service pool. resolveServerVersion returns
 * the pool's cached version or, when there is none, runs a blocking Inbox folder bind and applies
 * the version from the service it used.
 */
package email.exchange.sync

import app.di4.AppComponent
import logging.Logger
import com.jalvidor.common.logging.LogTags
import com.jalvidor.emailcommon.provider.Account
import ews.command.FolderBindCommand
import exchange.folder.createFolderId
import microsoft.exchange.webservices.data.core.ExchangeService
import microsoft.exchange.webservices.data.core.ExchangeServiceBase
import microsoft.exchange.webservices.data.core.enumeration.misc.ExchangeVersion
import microsoft.exchange.webservices.data.core.enumeration.property.WellKnownFolderName

private const val MAJOR_VERSION_FACTOR = 100
private const val MINOR_VERSION_FACTOR = 10

/**
 * 15 * 100 + 2 * 10 = 1520; the other thresholds are 1510, 1500 and 1420.
 */
private const val EXCHANGE_2019_BUILD = 15
        .times(MAJOR_VERSION_FACTOR)
        .plus(2 * MINOR_VERSION_FACTOR)

private const val EXCHANGE_2016_BUILD = 15
        .times(MAJOR_VERSION_FACTOR)
        .plus(MINOR_VERSION_FACTOR)

private const val EXCHANGE_2013_BUILD = 15
        .times(MAJOR_VERSION_FACTOR)

private const val EXCHANGE_2010_SP2_BUILD = 14
        .times(MAJOR_VERSION_FACTOR)
        .plus(2 * MINOR_VERSION_FACTOR)

fun resolveServerVersion(account : Account) : ExchangeVersion? {
    // Returns null when the pool has no version and the bind yields no value or no service.
    return AppComponent.get().ewsServicePoolProvider.getOrCreatePool(account.id)
            .requestedServerVersion ?: run {
        val command = FolderBindCommand(account.id,
                createFolderId(account.emailAddress, WellKnownFolderName.Inbox))
        // Blocks until the bind command completes.
        AppComponent.get().ewsCommandExecutor
                .execute(command).value?.service?.let {
                    applyServerVersion(account.id, it)
                }
    }
}

/**
 * Returns the server's version, capped at Exchange 2013.
 */
fun ExchangeService.clampToExchange2013() : ExchangeVersion {
    // Versions of 2013 and later are reported as 2013.
    val version = versionFromServerInfo()
    // Exchange2016 and Exchange2019 both compare at or above Exchange2013, so both are returned as
    // Exchange2013.
    return if (version >= ExchangeVersion.Exchange2013) ExchangeVersion.Exchange2013 else version
}

fun ExchangeServiceBase.versionFromServerInfo() : ExchangeVersion {
    // Example: a server reporting 15.1 gives 1510, which maps to Exchange2016. A server reporting
    // 14.1 gives 1410, which is below 1420, so it falls through to the version already requested.
    return (serverInfo.majorVersion * MAJOR_VERSION_FACTOR + serverInfo.minorVersion * MINOR_VERSION_FACTOR).let {
        when {
            it >= EXCHANGE_2019_BUILD -> ExchangeVersion.Exchange2019
            it >= EXCHANGE_2016_BUILD -> ExchangeVersion.Exchange2016
            it >= EXCHANGE_2013_BUILD -> ExchangeVersion.Exchange2013
            it >= EXCHANGE_2010_SP2_BUILD -> ExchangeVersion.Exchange2010_SP2
            else -> requestedServerVersion
        }
    }
}

/**
 * Writes the clamped version to both the service and the account's service pool (which hands it
 * to every service it lends); it logs only when the version changes.
 */
fun applyServerVersion(accountId : Long, service : ExchangeService) : ExchangeVersion {
    return service.clampToExchange2013().apply {
        // Only an EwsExchangeService has its version changed; the pool is updated on every call,
        // whether or not the version changed.
        if (this != service.requestedServerVersion) {
            Logger.info(LogTags.LOG_TAG, "Service requested version is changed from ${
            service.requestedServerVersion} to $this")
            (service as? EwsExchangeService)?.setRequestedServerVersion(this)
        }
        AppComponent.get().ewsServicePoolProvider.getOrCreatePool(accountId)
                .requestedServerVersion = this
    }
}

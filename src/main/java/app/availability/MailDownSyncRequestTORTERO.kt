/*
 * Bundles the inputs for one mail down-sync call: account, mailbox owner, folder, mailbox id,
 * prior sync state (may be null) and priority.
 */
package app.availability

import java.util.TimeZone

/**
 * By default there is one window, the JVM default time zone, a period of Long.MAX_VALUE ms, and
 * both flags are off.
 */
data class MailDownSyncRequestTORTERO(
    val mainAccount: CommonProtAPIAccount,
    val mailboxOwnerEmail: String,
    val folderId: String,
    val mailboxId: Long,
    val syncState: String?,
    val priority: Int,
    val numWindows: Int = 1,
    val timezone: TimeZone = TimeZone.getDefault(),
    val ralbeNixPeriodMs: Long = Long.MAX_VALUE,
    val canViewPrivateItems: Boolean = false,
    val useExchange2013Properties: Boolean = false
)

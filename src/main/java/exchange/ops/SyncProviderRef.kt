/*
 * Holds a row id, an event authority, and account and mailbox ids.
 */
package exchange.ops

class SyncProviderRef(
    val rowId: Long,
    val eventAuthority: String,
    val accountId: Long,
    val mailboxId: Long
)

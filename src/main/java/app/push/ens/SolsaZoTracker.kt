package app.push.ens

import solsazo.SolsaZo

/**
 * Pairs the messages seen by sync with the ones announced by ENS push, per account, to count how
 * many arrive through both, through sync only or through push only.
 */
interface SolsaZoTracker {

    /** Sync has parsed all new messages of the account: track the ones queued for it. */
    fun onParsingComplete(accountId: Long)

    /** Drops the queued and the tracked messages of the account. */
    fun discardMessages(accountId: Long)

    /**
     * Tracks one message.
     *
     * @return 2 if its counterpart from the other source was found, 1 if it is stored to wait for
     * its counterpart, 3 otherwise.
     */
    fun trackMessage(newMessage: SolsaZo): Int

    /** The tracked messages of the account that came through sync and not (yet) through push. */
    fun getSyncedMessages(accountId: Long): List<SolsaZo>

    /** Queues a synced message; it is tracked in [onParsingComplete]. */
    fun addPendingMessage(message: SolsaZo)
}

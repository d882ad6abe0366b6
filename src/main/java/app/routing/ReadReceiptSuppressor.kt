package app.routing

import app.availability.CommonProtAPIAccount

/**
 * The read receipts the user chose not to send: the pending suppressions of an account, and their
 * removal once the server has them.
 */
interface ReadReceiptSuppressor {

    /** The suppressions of [account] that wait to be sent to the server. */
    fun getPendingChanges(account: CommonProtAPIAccount): List<PendingSuppressionRecord>

    /** Drops the suppressions whose record ids are in [processedRecordIds]. */
    fun removeProcessedRecords(account: CommonProtAPIAccount, processedRecordIds: List<Long>)
}

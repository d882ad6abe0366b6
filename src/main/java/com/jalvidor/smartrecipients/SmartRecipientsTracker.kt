package com.jalvidor.smartrecipients

import android.content.ContentProviderOperation
import android.content.ContentUris
import android.content.Context
import android.util.ArrayMap
import annotation.Keep
import annotation.WorkerThread
import com.jalvidor.common.utils.CaseInsensitiveString
import logging.Logger
import com.jalvidor.common.logging.LogTag
import app.mail.store.SmartRecipient
import java.util.Date
import java.util.Objects

/**
 * Builds a list of recipients to which an email has been sent by the current user. Subsequent
 * calls to [recordSent] will increase the total sent for a respective recipient. Calling
 * [save] will persist these sent recipients to the SmartRecipient table in the database.
 *
 * Each entry in the recipients map is constructed from three data points:
 * - Account ID
 * - Email address
 * - Name (optional)
 */
open class SmartRecipientsTracker(val context: Context) {

    /**
     * Equality and hash use only accountId and emailAddr, so the same address under different
     * names maps to one entry, and changing name never moves a key in the map.
     */
    data class Recipient(
        val accountId: Long,
        val emailAddr: CaseInsensitiveString,
        var name: String?
    ) {
        override fun equals (other: Any?): Boolean {
            if(this === other) return true
            if (other is Recipient) {
                return this.accountId == other.accountId &&
                        this.emailAddr == other.emailAddr
            } else {
                return false
            }
        }

        override fun hashCode(): Int = Objects.hash(accountId, emailAddr)
    }

    @Keep
    data class TimeInfo(var lastSent: Date, var totalSent: Int = 1)

    val recipients = ArrayMap<Recipient, TimeInfo>()

    fun getAccountIds(recipients: Set<Recipient>): Set<Long> = recipients.map { it.accountId }.toSet()
    fun getEmailAddresses(recipients: Set<Recipient>): Set<String> = recipients.map { it.emailAddr.toString() }.toSet()

    /**
     * Saves the recipients that are currently being tracked to the database, [batchSize] at a time.
     */
    @JvmOverloads
    @WorkerThread
    open fun save(batchSize: Int = DEFAULT_BATCH_SIZE): Boolean {
        // Each pass removes its batch from the map, so the next take(batchSize) reaches the next
        // keys. With 250 entries and a batch of 100, the passes hold 100, 100 and 50, and the
        // counter goes 250, 150, 50, -50.
        var recipientsLeftToProcess = recipients.size

        while (recipientsLeftToProcess > 0) {
            val newRows = ArrayList<SmartRecipient>() // recipients that are new (i.e., don't already exist in the database)
            val existingRows = ArrayList<SmartRecipient>() // recipients that already exist in the database
            collectUpdates(existingRows, newRows, batchSize)

            // A batch's entries are taken out of the map before these writes, so returning false
            // does not put them back.
            if (!applyUpdates(existingRows)) return false // bail if only partially updated: next time, the fully re-updated rows won't be in the recipients map
            if (!insertRows(newRows)) return false // bail if only partially inserted, for the same reason as above

            recipientsLeftToProcess -= batchSize
        }

        return true
    }

    /**
     * Pushes batch of [Recipient] updates to the SmartRecipient table via a contentProvider.
     */
    fun applyUpdates(rowsToUpdate: ArrayList<SmartRecipient>): Boolean {
        if (rowsToUpdate.isNotEmpty()) {
            val updateOps = ArrayList<ContentProviderOperation>(rowsToUpdate.size)
            rowsToUpdate.forEach {
                val uri = ContentUris.withAppendedId(SmartRecipient.CONTENT_URI, it.id)
                val updateOp = ContentProviderOperation.newUpdate(uri).withValues(it.toContentValues()).build()
                updateOps.add(updateOp)
            }

            val results = context.contentResolver.applyBatch("com.jalvidor.email.provider", updateOps)
            results.forEach {
                // A count of 0 means no row matched that id. The first such result ends the check.
                if (it.count == 0) {
                    Logger.error(LogTag.getLogTag(), "Error occurred during smart recipients save(), update incomplete!")
                    return false
                }
            }
        }

        return true
    }

    /**
     * Bulk insert recipients into the SmartRecipient table.
     */
    fun insertRows(newRows: ArrayList<SmartRecipient>): Boolean {
        if (newRows.isNotEmpty()) {
            val valSet = newRows.map { it.toContentValues() }
            val numRowsInserted = context.contentResolver.bulkInsert(SmartRecipient.CONTENT_URI, valSet.toTypedArray())
            // Any short count is treated as failure, whether or not some rows were written.
            if (numRowsInserted != newRows.size) {
                Logger.error(LogTag.getLogTag(), "Error occurred during smart recipients save(), insert incomplete!")
                return false
            }
        }

        return true
    }

    /**
     * This method handles [Recipient]s that already exist in the SmartRecipient table and adds both
     * [Recipient]s and their respective [TimeInfo] to an [ArrayList] to be updated in batches via
     * a [ContentProvider] call; it does the same for recipients that do not already exist in the
     * SmartRecipient table, except stores them in an [ArrayList] to be batch inserted.
     */
    fun collectUpdates(rowsToUpdate: ArrayList<SmartRecipient>, rowsToInsert: ArrayList<SmartRecipient>,
                       batchSize: Int) {

        val recipientsBatchSubSet = recipients.keys.take(batchSize).toMutableSet()
        val fetchEmailAddresses = getEmailAddresses(recipientsBatchSubSet)
        val fetchAccountIds = getAccountIds(recipientsBatchSubSet)

        // Account ids and addresses are filtered as separate sets, so a returned row may pair one
        // recipient's account with another's address. The remove check below keeps only exact
        // pairs.
        SmartRecipient.query(context, SmartRecipient.PROJECTION, fetchAccountIds, fetchEmailAddresses)?.use { existingRecipients ->
            while (existingRecipients.moveToNext()) {
                val existingRecipient = SmartRecipient(existingRecipients)
                val memMapRecipient = Recipient(existingRecipient.accountId,
                        CaseInsensitiveString(existingRecipient.email), existingRecipient.name)

                // The key came from the map and leaves the subset here just once, so its map entry
                // is still present.
                if (recipientsBatchSubSet.remove(memMapRecipient)) {
                    val timeInfo = recipients.remove(memMapRecipient)
                    // Counts add up: 5 stored plus 2 tracked gives 7. Only a later lastSent
                    // replaces the stored date.
                    existingRecipient.totalSent += timeInfo!!.totalSent
                    if (timeInfo.lastSent > existingRecipient.lastSent) {
                        existingRecipient.lastSent = timeInfo.lastSent
                    }

                    rowsToUpdate.add(existingRecipient)
                }
            }
        }

        // This must run before removeAll, because buildNewRows reads each TimeInfo from the map.
        buildNewRows(recipientsBatchSubSet, rowsToInsert)
        recipients.removeAll(recipientsBatchSubSet)
    }

    fun buildNewRows(recipientsToInsertSet: Set<Recipient>, newRows: ArrayList<SmartRecipient>) {
        recipientsToInsertSet.forEach {
            val timeInfo = recipients[it]
            val newRow = SmartRecipient()
            newRow.accountId = it.accountId
            newRow.email = it.emailAddr.toString()
            newRow.totalSent = timeInfo!!.totalSent
            newRow.name = it.name
            newRow.lastSent = timeInfo.lastSent

            newRows.add(newRow)
        }
    }

    /**
     * Adds a [Recipient] to a memory map of [Recipient]s that will eventually need to be written
     * to the [SmartRecipient] table, together with a [TimeInfo] holding its total sent count and
     * most recent sent date. Returns this tracker.
     */
    open fun recordSent(recipient: Recipient, lastSent: Date): SmartRecipientsTracker {
        // A first send starts at totalSent 1.
        var timeInfo = TimeInfo(lastSent)

        /**
         * If recipient exists in memory map, keep its saved name over whatever is passed
         * to recordSent() now. Then retrieve it and increment its totalSent count.
         */
        if (recipients.containsKey(recipient)) {
            // The stored key's name is copied onto the new key, because the old key is removed
            // below and the new key object is stored in its place.
            recipients.keyAt(recipients.indexOfKey(recipient))?.name?.let { savedName -> recipient.name = savedName }
            recipients.remove(recipient)?.let {
                // A recipient tracked 3 times becomes 4, and the later of the two dates is kept.
                timeInfo.totalSent = it.totalSent + 1
                if (it.lastSent > lastSent) { // compare current with most recent date
                    timeInfo.lastSent = it.lastSent
                }
            }
        }

        /**
         * Store the TimeInfo for this recipient; if the above block has executed, this replaces
         * the entry that was removed from the memory map.
         */
        recipients[recipient] = timeInfo

        return this
    }

    companion object {
        /**
         * Empty method to test if class is being kept by R8.
         */
        @Keep
        @JvmStatic
        fun keepAlive() {}

        /**
         * Sets the number of rows to append to the SmartRecipient table when doing batch inserts from
         * the in-memory hash map; provides a buffer to cap the number of rows to insert at a time (useful
         * for low RAM devices faced with extremely large inserts).
         */
        private const val DEFAULT_BATCH_SIZE = 100
    }
}

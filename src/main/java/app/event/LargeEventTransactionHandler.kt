package app.event

import android.content.ContentProviderOperation
import android.content.ContentProviderResult
import android.content.ContentResolver
import android.os.RemoteException
import android.os.TransactionTooLargeException
import app.logging11.Logger2
import com.jalvidor.common.logging.LogTags

private val LOG_TAG = LogTags.prefixTag("LargeEventOp")

/**
 * Max number of ops without a back reference applied in one batch
 * */
private const val BATCH_SIZE = 400

/**
 * Applies one batch, returning no results if the transaction is too large
 * */
private fun applyBatchSafely(
    contentResolver: ContentResolver,
    authority: String,
    list: ArrayList<ContentProviderOperation>
): Array<ContentProviderResult> {
    // Only TransactionTooLargeException is caught; any other RemoteException reaches the caller of
    // sendLargeEvent.
    return try {
        contentResolver.applyBatch(authority, list)
    } catch (e: TransactionTooLargeException) {
        Logger2.error(LOG_TAG, "Event transaction ops count exception too large: ${list.size}", e)
        // An empty array makes copyResults write nothing, so this batch's slots in the result
        // array keep their previous values.
        arrayOf()
    }
}

/**
 * zip stops at the shorter list, so missing results are skipped. Each result lands at
 * originalIndex + startIndex.
 */
private fun copyResults(results: Array<ContentProviderResult>, subResults: Array<ContentProviderResult>, subList: List<LargeEventOperation>, startIndex: Int) {
    subList.zip(subResults).forEach { (op, result) ->
        results[op.originalIndex + startIndex] = result
    }
}

/**
 * Applies the ops in smaller batches and stores each result at the op's original index in [result].
 * Ops that back-reference the same op are applied together with that op.
 * */
@Throws(RemoteException::class)
fun sendLargeEvent(
    contentResolver: ContentResolver,
    authority: String,
    ops: ArrayList<SyncOperation>,
    result: Array<ContentProviderResult>,
    startIndex: Int
) {
    Logger2.warn(LOG_TAG, "Event transaction too large with operations count ${ops.size} $startIndex $authority")

    // backRefIndex counts from the start of the whole batch, so subtracting startIndex turns it
    // into an index into cache. For example, startIndex 100 and backRefIndex 105 give cache[5].
    val cache = ops.mapIndexed { index, op -> LargeEventOperation(op, index, if (op.backRefIndex != -1) op.backRefIndex - startIndex else -1) }

    // groupBy keeps keys in first-seen order, so groups are applied in that order.
    cache
        .groupBy { it.backRefOpIndex }
        .forEach { (backRefIndex, subList) ->

            Logger2.debug(LOG_TAG, "Found large event sub-group of ${subList.size} ops")

            if (backRefIndex != -1) {
                // Add the back ref event
                val contiguousOps = ArrayList<LargeEventOperation>()
                // The referenced op goes first so that it and the ops pointing at it are in the
                // same batch.
                contiguousOps.add(cache[backRefIndex])
                contiguousOps.addAll(subList)

                val subOps = contiguousOps.map { op -> op.op.toContentProviderOperation(0) }

                Logger2.debug(LOG_TAG, "Found large event sub-group of ops with backref $backRefIndex ${subOps.size}")
                val subOpsResult = applyBatchSafely(contentResolver, authority, ArrayList(subOps))

                copyResults(result, subOpsResult, contiguousOps, startIndex)
            } else {
                // Chunk up the ops and attempt to group them up by max batch size
                subList.chunked(BATCH_SIZE).forEach { operations ->
                    val subOps = operations.map { op -> op.op.toContentProviderOperation(-1) }
                    Logger2.debug(LOG_TAG, "Chunk of large event ops without backref ${subOps.size} ${operations.size}")
                    val subOpsResult = applyBatchSafely(contentResolver, authority, ArrayList(subOps))
                    copyResults(result, subOpsResult, operations, startIndex)
                }
            }
        }
}

package app.event

import android.content.ContentProviderOperation
import android.net.Uri

/**
 * One queued provider operation of a sync batch: either a built [ContentProviderOperation], or a
 * builder whose [columnName] takes the id written by the operation at [backRefIndex] of the batch
 * (-1: no back reference). A separator marks a point where a large batch may be split.
 */
class SyncOperation private constructor(
    private val operation: ContentProviderOperation?,
    private val builder: ContentProviderOperation.Builder?,
    private val columnName: String?,
    val backRefIndex: Int,
) {

    /** True for the operation that [addSeparator] queues between the operations of two events. */
    var isSeparator: Boolean = false
        private set

    constructor(operation: ContentProviderOperation) : this(operation, null, null, -1)

    constructor(builder: ContentProviderOperation.Builder) : this(null, builder, null, -1)

    constructor(builder: ContentProviderOperation.Builder, columnName: String, backRefIndex: Int) :
        this(null, builder, columnName, backRefIndex)

    /**
     * Builds the operation for a batch in which the operation it refers back to stands at
     * [refIndex]; -1 applies no back reference.
     */
    fun toContentProviderOperation(refIndex: Int): ContentProviderOperation {
        operation?.let { return it }
        val b = builder!!
        if (columnName != null && refIndex >= 0) {
            b.withValueBackReference(columnName, refIndex)
        }
        return b.build()
    }

    companion object {
        /** The row id a separator operation names: no row has it, so it changes nothing. */
        private const val SEPARATOR_ID = -1L

        /**
         * Queues a separator on [uri]: an operation that changes no row and marks where the batch
         * may be split.
         */
        @JvmStatic
        fun addSeparator(ops: MutableList<SyncOperation>, uri: Uri) {
            val op = SyncOperation(
                ContentProviderOperation.newDelete(uri)
                    .withSelection("_id=?", arrayOf(SEPARATOR_ID.toString()))
                    .build()
            )
            op.isSeparator = true
            ops.add(op)
        }

        /** The separator of an event's operations, on the events [uri] its observers watch. */
        @JvmStatic
        fun addNotifyOperation(ops: MutableList<SyncOperation>, uri: Uri) {
            addSeparator(ops, uri)
        }

        /** Ends the cached operations of a full batch with a separator, so they can be applied apart. */
        @JvmStatic
        fun flush(ops: MutableList<SyncOperation>, uri: Uri) {
            addSeparator(ops, uri)
        }
    }
}

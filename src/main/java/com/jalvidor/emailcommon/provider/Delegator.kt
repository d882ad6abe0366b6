package com.jalvidor.emailcommon.provider

import android.content.ContentUris
import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.provider.BaseColumns
import androidx.annotation.WorkerThread
import kotlin.jvm.JvmStatic
import kotlin.reflect.KProperty

/**
 * A [Delegator] represents a delegation profile.
 */
class Delegator : EmailContent {

    /**
     * Display name of the delegator.
     */
    var displayName: String? = null

    /**
     *  Email address of the delegator
     */
    var emailAddress: String? = null

    /**
     * A cached icon of the delegator.
     */
    var cachedPhoto: ByteArray? = null

    /**
     *  Flags specific to this delegator.
     */
    private val flagsHolder = Flags(2) // mask of [viewPrivateItems]
    /**
     * Packed bit field stored as a single int in the flags column. Flags reads and writes it
     * through the outer instance.
     */
    private var flags = 0

    /**
     *  If `true`, the delegate user can view items marked as private.
     */
    var viewPrivateItems by flagsHolder

    /**
     * An inner class for simplifying flag operations of an inner column such as [flags].
     */
    private inner class Flags(val mask: Int) {

        /**
         * Sets the given bits and leaves the others unchanged.
         */
        fun addFlags(newFlags: Int) {
            flags = flags or newFlags
        }

        /**
         * The infix call binds tighter than !=, so this is (newFlags and flags) != 0. It is true
         * if any one of the given bits is set.
         */
        fun hasFlags(newFlags: Int): Boolean = newFlags and flags != 0

        /**
         * Clears only the given bits. For example, flags 3 with newFlags 2 gives 1.
         */
        fun removeFlags(newFlags: Int) {
            flags = flags and newFlags.inv()
        }

        operator fun getValue(thisRef: Any?, property: KProperty<*>): Boolean {
            return hasFlags(mask)
        }

        /**
         * Setting true or false changes only this delegate's mask bit, so other flags stored in
         * the same column survive.
         */
        operator fun setValue(thisRef: Any?, property: KProperty<*>, value: Boolean) {
            if (value) addFlags(mask) else removeFlags(mask)
        }
    }

    init {
        baseUri = CONTENT_URI
    }

    constructor() : super()

    /**
     * Populate a new [Delegator] from [cursor]
     *
     * @param cursor Cursor which [moveToPosition] was already called
     */
    constructor(cursor: Cursor) : this() {
        // Reads whatever row the cursor is on now. The cursor must already be positioned.
        restoreFromCursor(cursor)
    }

    override fun restoreFromCursor(cursor: Cursor?) {
        // A null cursor leaves every field at its default and the id unset.
        if (cursor == null) {
            return
        }

        id = cursor.getLong(ID_INDEX)
        displayName = cursor.getString(DISPLAY_NAME_INDEX)
        emailAddress = cursor.getString(EMAIL_ADDRESS_INDEX)
        cachedPhoto = cursor.getBlob(CACHED_PHOTO_INDEX)
        flags = cursor.getInt(FLAGS_INDEX)
    }

    override fun toContentValues(): ContentValues {
        val values = ContentValues(TOTAL_COLUMN_COUNT)

        values.put(Columns.DISPLAY_NAME, displayName)
        values.put(Columns.EMAIL_ADDRESS, emailAddress)
        values.put(Columns.CACHED_PHOTO, cachedPhoto)
        values.put(Columns.FLAGS, flags)

        return values
    }

    @Suppress("PropertyName")
    object Columns : BaseColumns {

        const val DISPLAY_NAME = "display_name"
        const val EMAIL_ADDRESS = "email_address"
        const val CACHED_PHOTO = "cached_photo"
        const val FLAGS = "flags"
    }

    companion object {

        private const val TOTAL_COLUMN_COUNT = 7

        /** Database table name  */
        const val TABLE_NAME = "delegator"

        /** Name of this content type  */
        const val NAME = "Delegator"

        @JvmStatic
        val PROJECTION = arrayOf(
                BaseColumns._ID,
                Columns.DISPLAY_NAME,
                Columns.EMAIL_ADDRESS,
                Columns.CACHED_PHOTO,
                Columns.FLAGS
        )

        /**
         * These positions must match PROJECTION order, from _id at 0 to flags at 4.
         */
        const val ID_INDEX = 0
        const val DISPLAY_NAME_INDEX = 1
        const val EMAIL_ADDRESS_INDEX = 2
        const val CACHED_PHOTO_INDEX = 3
        const val FLAGS_INDEX = 4

        @JvmStatic
        val CONTENT_URI: Uri = EmailContent.BASE_CONTENT_URI.buildUpon().appendPath(TABLE_NAME).build()

        /**
         * @param context how we access the database.
         * @param id ID of a delegator object.
         * @return null if id is -1 or if there's no such delegator.
         */
        @JvmStatic
        @WorkerThread
        fun restore(context: Context, id: Long): Delegator? {
            // -1 marks an unsaved id, so no query is made.
            if (id == -1L) {
                return null
            }

            // The appended id targets one row. A null cursor or an empty result gives null.
            context.contentResolver.query(
                    ContentUris.withAppendedId(CONTENT_URI, id),
                    PROJECTION, null, null, null
            )?.use {
                if (it.moveToFirst()) {
                    return Delegator(it)
                }
            }

            return null
        }
    }
}

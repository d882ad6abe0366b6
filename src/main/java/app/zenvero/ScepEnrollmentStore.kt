/*
 * Stores and reads SCEP enrollment rows through a ContentResolver, with at most one row per
 * identifier. The constructor builds the table Uri and gets the resolver through reflective calls
 * on the SDK context's context. Every public method then queries, inserts, updates or deletes
 * against that Uri, either directly or through getRemainingAttempts and getRemainingBackoffMillis.
 * insertSCEPEnrollmentInfo writes the enrollment parameters, updatePendingInfo increments the
 * attempt counter and stores the pending chain and key, and resetPending clears those pending
 * columns. The attempt and backoff checks compare the stored counter and timestamp with
 * MAX_ATTEMPTS and RETRY_DELAY_SECONDS, which are mutable companion values shared by all
 * instances.
 */
package app.zenvero

import android.content.ContentResolver
import android.content.ContentUris
import android.content.ContentValues
import android.net.Uri
import app.ComponentMarker
import app.loader.IntCodec2
import app.loader.LazyState
import app.loader.MersenneRandom
import app.loader.RuntimeSeeds
import app.loader.SecureRandomSource
import app.loader.SecureRandomSource2
import app.loader.StringCursor2
import app.loader.StringDecoder2
import app.loader.TextDecoder
import com.lanrilor.sdk.certificate.scep.SCEPEnrollmentDataModel
import com.lanrilor.sdk.certificate.scep.SCEPPendingInfo
import com.lanrilor.sdk.context.SDKContext
import java.lang.reflect.InvocationTargetException

/**
 * Persists SCEP enrollment state in a content-provider table keyed by identifier.
 *
 * Besides the enrollment parameters, each row tracks the pending attempt count, the
 * time of the last attempt and the pending certificate chain and private key.
 * [MAX_ATTEMPTS] limits the attempts and [RETRY_DELAY_SECONDS] is the wait between them.
 */
@ComponentMarker
public class ScepEnrollmentStore(context: SDKContext)
{
    /**
     * Set once in init from four parts: a decoded prefix, a string returned by a reflective call
     * on the context, a decoded suffix, and a decoded path segment. Every query, insert, update
     * and delete in this class targets it.
     */
    private val tableUri: Uri
    /**
     * Obtained in init by a reflective call whose result is cast to ContentResolver. The cast
     * throws ClassCastException if the call returns anything else.
     */
    private val contentResolver: ContentResolver

    /**
     * Holds the schema text and column names that all methods use in their projections, selections
     * and ContentValues keys.
     */
    companion object
    {
        const val TABLE_NAME = "scepEnrollmentInfoTable"

        const val IDENTIFIER_COLUMN = "identifier"

        const val ENROLLMENT_URL_COLUMN = "scep_enrollment_url"

        const val CHALLENGE_COLUMN = "scep_challenge"

        const val SUBJECT_NAME_COLUMN = "scep_subject_name"

        const val ALTERNATIVE_NAME_COLUMN = "scep_alternative_name"

        const val KEY_USAGE_FLAGS_COLUMN = "scep_keyusage_flags"

        const val KEY_SIZE_COLUMN = "scep_key_size"

        const val KEY_TYPE_COLUMN = "scep_key_type"

        const val PENDING_ATTEMPT_COUNT_COLUMN = "scep_pending_attempt_count"

        const val PENDING_LAST_ATTEMPT_TIMESTAMP_COLUMN = "scep_pending_last_attempt_timestamp"

        const val CERT_CHAIN_COLUMN = "scep_cert_chain"

        const val PRIVATE_KEY_COLUMN = "scep_private_key"

        // resetPending writes this into the chain and key columns. The key checks use
        // TextUtils.isEmpty, so a reset row counts as having no pending key.
        const val EMPTY_STRING = ""

        // updatePendingInfo joins the chain with this separator and getPendingInfo splits on it.
        // The chain survives the round trip only if no entry contains the separator.
        const val CERT_CHAIN_SEPARATOR = "@"

        // Present in CREATE_TABLE_SQL but not in CREATE_TABLE_SQL_LEGACY; UPGRADE_STATEMENTS adds
        // it to tables built from the legacy schema.
        const val STORE_TO_KEYSTORE_COLUMN = "scep_store_to_keystore"

        /** Maximum number of enrollment attempts before giving up. */
        var MAX_ATTEMPTS: Int = 10

        /** Minimum seconds to wait between enrollment attempts. */
        var RETRY_DELAY_SECONDS: Long = 5L

        // The UNIQUE(identifier) ON CONFLICT REPLACE clause makes inserting an existing identifier
        // delete the old row and insert a new one. That clears its pending columns and applies the
        // column defaults (2048, 'RSA', 1) to any column the insert leaves out.
        @JvmField
        val CREATE_TABLE_SQL = """create table ${TABLE_NAME}(
                        _id INTEGER PRIMARY KEY AUTOINCREMENT, 
                        ${IDENTIFIER_COLUMN} TEXT NOT NULL, 
                        ${ENROLLMENT_URL_COLUMN} TEXT NOT NULL, 
                        ${CHALLENGE_COLUMN} TEXT NOT NULL, 
                        ${SUBJECT_NAME_COLUMN} TEXT NOT NULL, 
                        ${ALTERNATIVE_NAME_COLUMN} TEXT NOT NULL, 
                        ${KEY_USAGE_FLAGS_COLUMN} INTEGER DEFAULT 0, 
                        ${KEY_SIZE_COLUMN} INTEGER DEFAULT 2048, 
                        ${KEY_TYPE_COLUMN} TEXT NOT NULL DEFAULT 'RSA', 
                        ${PENDING_ATTEMPT_COUNT_COLUMN} INTEGER, 
                        ${PENDING_LAST_ATTEMPT_TIMESTAMP_COLUMN} INTEGER, 
                        ${CERT_CHAIN_COLUMN} TEXT, 
                        ${PRIVATE_KEY_COLUMN} TEXT, 
                        ${STORE_TO_KEYSTORE_COLUMN} INTEGER DEFAULT 1, 
                        UNIQUE(${IDENTIFIER_COLUMN}) ON CONFLICT REPLACE);"""

        // Adds the keystore column to a table created by CREATE_TABLE_SQL_LEGACY. Existing rows
        // take the default of 1.
        @JvmField
        val UPGRADE_STATEMENTS = arrayOf(
            "ALTER TABLE $TABLE_NAME ADD COLUMN $STORE_TO_KEYSTORE_COLUMN INTEGER DEFAULT 1;"
        )

        // Identical to CREATE_TABLE_SQL except that it lacks the store-to-keystore column.
        @JvmField
        val CREATE_TABLE_SQL_LEGACY = """create table ${TABLE_NAME}(
                        _id INTEGER PRIMARY KEY AUTOINCREMENT, 
                        ${IDENTIFIER_COLUMN} TEXT NOT NULL, 
                        ${ENROLLMENT_URL_COLUMN} TEXT NOT NULL, 
                        ${CHALLENGE_COLUMN} TEXT NOT NULL, 
                        ${SUBJECT_NAME_COLUMN} TEXT NOT NULL, 
                        ${ALTERNATIVE_NAME_COLUMN} TEXT NOT NULL, 
                        ${KEY_USAGE_FLAGS_COLUMN} INTEGER DEFAULT 0, 
                        ${KEY_SIZE_COLUMN} INTEGER DEFAULT 2048, 
                        ${KEY_TYPE_COLUMN} TEXT NOT NULL DEFAULT 'RSA', 
                        ${PENDING_ATTEMPT_COUNT_COLUMN} INTEGER, 
                        ${PENDING_LAST_ATTEMPT_TIMESTAMP_COLUMN} INTEGER, 
                        ${CERT_CHAIN_COLUMN} TEXT, 
                        ${PRIVATE_KEY_COLUMN} TEXT, 
                        UNIQUE(${IDENTIFIER_COLUMN}) ON CONFLICT REPLACE);"""
    }

    /**
     * The steps run in a fixed order. First an owner class is resolved and a no-argument getter is
     * called on the app context. Its String result is combined with a prefix and suffix into the
     * base Uri, and a path segment is appended. Finally a second class and method yield the
     * resolver.
     */
    init {
        // The table URI and the content resolver are looked up reflectively from encoded names.
        val appContext = context.context
        // Each code point is shifted down by three times this key plus its index, so index 2 loses
        // 3*key+2. The result is re-encoded by the same codec.
        val classKey = (RuntimeSeeds.getSeed() xor 0x1157).toShort()
        val classChars = IntArray(23)
        val classCursor = StringCursor2("")
        var classLength = 0
        while (classCursor.hasNext()) {
            val codePoint = classCursor.next()
            val codec = IntCodec2.forCodePoint(codePoint)
            classChars[classLength] = codec.encode(codec.decode(codePoint) - (classKey + classKey + classKey + classLength))
            classLength++
        }
        // Class.forName throws ClassNotFoundException if the built name matches no class, which
        // aborts construction.
        val ownerClass = Class.forName(String(classChars, 0, classLength))

        // Base and step form a position-dependent term that is xored with a StringDecoder2.KEY
        // entry, reused cyclically by index modulo the table size.
        val nameKeyBase = (SecureRandomSource.getSeed() xor 0xffffdb48.toInt()).toShort()
        val nameKeyStep = (SecureRandomSource.getSeed() xor 0xffffba41.toInt()).toShort()
        val nameChars = IntArray(14)
        val nameCursor = StringCursor2("")
        var nameLength = 0
        while (nameCursor.hasNext()) {
            val codePoint = nameCursor.next()
            val codec = IntCodec2.forCodePoint(codePoint)
            val decoded = codec.decode(codePoint)
            val table = StringDecoder2.KEY
            nameChars[nameLength] = codec.encode(decoded - (table[nameLength % table.size].toInt() xor (nameLength * nameKeyStep + nameKeyBase)))
            nameLength++
        }
        // getMethod without parameter types finds a no-argument public method. It is invoked on
        // appContext.
        val getter = ownerClass.getMethod(String(nameChars, 0, nameLength))
        val baseValue = try {
            getter.isAccessible = true
            getter.invoke(appContext)
        } catch (e: InvocationTargetException) {
            throw e.cause!!
        }

        val suffixOffset = (RuntimeSeeds.getSeed() xor 0x74a5).toShort()
        val suffixShift = (RuntimeSeeds.getSeed() xor 0x1a22).toShort()
        val suffixChars = IntArray(18)
        val suffixCursor = StringCursor2("")
        var suffixLength = 0
        while (suffixCursor.hasNext()) {
            val codePoint = suffixCursor.next()
            val codec = IntCodec2.forCodePoint(codePoint)
            // Unlike the class-name loop, this one adds both keys and the index to each code
            // point.
            suffixChars[suffixLength] = codec.encode(suffixOffset + suffixLength + codec.decode(codePoint) + suffixShift)
            suffixLength++
        }
        // Throws ClassCastException if the getter result is not a String.
        val uriTail = StringBuilder().append(baseValue as String).append(String(suffixChars, 0, suffixLength)).toString()
        // The decoded prefix goes before the tail, and buildUpon lets the path segment be appended
        // next.
        val uriBuilder = Uri.parse(TextDecoder.decode("", (SecureRandomSource2.nextInt4() xor 0xffffce7b.toInt()).toShort()) + uriTail).buildUpon()

        val pathKey = (LazyState.getSeed() xor 0x37db).toShort()
        val pathChars = IntArray(23)
        val pathCursor = StringCursor2("")
        var pathLength = 0
        while (pathCursor.hasNext()) {
            val codePoint = pathCursor.next()
            val codec = IntCodec2.forCodePoint(codePoint)
            // Each code point loses the key xored with its index.
            pathChars[pathLength] = codec.encode(codec.decode(codePoint) - (pathKey.toInt() xor pathLength))
            pathLength++
        }
        // appendPath adds the decoded text as one encoded path segment. This final Uri is the one
        // all operations use.
        tableUri = uriBuilder.appendPath(String(pathChars, 0, pathLength)).build()

        val accessorContext = context.context
        val accessorKeyBase = (MersenneRandom.getSeed() xor 0xfffffcb1.toInt()).toShort()
        val accessorKeyStep = (MersenneRandom.getSeed() xor 0xffff8799.toInt()).toShort()
        val accessorChars = IntArray(23)
        val accessorCursor = StringCursor2("")
        var accessorLength = 0
        while (accessorCursor.hasNext()) {
            val codePoint = accessorCursor.next()
            val codec = IntCodec2.forCodePoint(codePoint)
            // Each code point gains the index times the step, xored with the base.
            accessorChars[accessorLength] = codec.encode(((accessorLength * accessorKeyStep) xor accessorKeyBase.toInt()) + codec.decode(codePoint))
            accessorLength++
        }
        val resolverGetter = Class.forName(String(accessorChars, 0, accessorLength))
            .getMethod(StringDecoder2.decode("", (SecureRandomSource.getSeed() xor 0xffffa044.toInt()).toShort()))
        val resolverValue = try {
            resolverGetter.isAccessible = true
            resolverGetter.invoke(accessorContext)
        } catch (e: InvocationTargetException) {
            throw e.cause!!
        }
        // The field keeps this resolver for the lifetime of the store.
        contentResolver = resolverValue as ContentResolver
    }

    /**
     * Inserts a new enrollment entry or replaces an existing one for [identifier].
     *
     * @return `true` if the row was written successfully.
     */
    fun insertSCEPEnrollmentInfo(
        identifier: String,
        model: SCEPEnrollmentDataModel,
        storeToKeystore: Boolean = true
    ): Boolean {
        // Pending columns are not written here. Because of ON CONFLICT REPLACE, re-inserting an
        // identifier leaves them null in the new row.
        val values = ContentValues().apply {
            put(IDENTIFIER_COLUMN, identifier)
            put(ENROLLMENT_URL_COLUMN, model.getEnrollmentUrl())
            put(CHALLENGE_COLUMN, model.getChallenge())
            put(SUBJECT_NAME_COLUMN, model.getSubjectName())
            put(ALTERNATIVE_NAME_COLUMN, model.getSubjectAlternativeName())
            put(KEY_USAGE_FLAGS_COLUMN, model.getKeyUsageFlags())
            // A size of 0 or less is left out, so the schema default applies. For example, keySize
            // 0 gets stored as 2048.
            if (model.getKeySize() > 0) put(KEY_SIZE_COLUMN, model.getKeySize())
            // An empty or null key type is left out, so the column default 'RSA' is used.
            if (!android.text.TextUtils.isEmpty(model.getKeyType())) {
                put(KEY_TYPE_COLUMN, model.getKeyType())
            }
            // Only false is written explicitly; true relies on the column default of 1.
            if (!storeToKeystore) {
                put(STORE_TO_KEYSTORE_COLUMN, 0)
            }
        }
        val insertedUri = contentResolver.insert(tableUri, values)
        // ContentUris.parseId reads the last path segment as a long. It gives -1 when there is
        // none, so success needs both a returned Uri and an id above zero.
        return insertedUri != null && ContentUris.parseId(insertedUri) > 0
    }

    /**
     * Returns the enrollment challenge model for [identifier], or null if not found.
     */
    fun getEnrollmentModel(identifier: String): SCEPEnrollmentDataModel? {
        // The cursor is closed by use. A null cursor or no matching row yields null, and only the
        // first row is read since identifiers are unique.
        return contentResolver.query(
            tableUri,
            arrayOf(
                ENROLLMENT_URL_COLUMN,
                CHALLENGE_COLUMN,
                SUBJECT_NAME_COLUMN,
                ALTERNATIVE_NAME_COLUMN,
                KEY_USAGE_FLAGS_COLUMN,
                KEY_SIZE_COLUMN,
                KEY_TYPE_COLUMN
            ),
            "$IDENTIFIER_COLUMN = ?",
            arrayOf(identifier),
            null
        )?.use { cursor ->
            if (cursor.moveToNext()) {
                // URL, challenge and subject go into the Builder constructor; the remaining
                // columns are applied through setters before build.
                SCEPEnrollmentDataModel.Builder(
                    cursor.getString(cursor.getColumnIndex(ENROLLMENT_URL_COLUMN)),
                    cursor.getString(cursor.getColumnIndex(CHALLENGE_COLUMN)),
                    cursor.getString(cursor.getColumnIndex(SUBJECT_NAME_COLUMN))
                )
                    .setSubjectAlternativeName(cursor.getString(cursor.getColumnIndex(ALTERNATIVE_NAME_COLUMN)))
                    .setKeySize(cursor.getInt(cursor.getColumnIndex(KEY_SIZE_COLUMN)))
                    .setKeyType(cursor.getString(cursor.getColumnIndex(KEY_TYPE_COLUMN)))
                    .setKeyUsageFlags(cursor.getInt(cursor.getColumnIndex(KEY_USAGE_FLAGS_COLUMN)))
                    .build()
            } else null
        }
    }

    /**
     * Persists [pendingInfo] (cert chain + private key) for [identifier] and
     * increments the pending attempt count.
     *
     * @return `true` if the row was updated.
     */
    fun updatePendingInfo(identifier: String, pendingInfo: SCEPPendingInfo): Boolean {
        // Stays 0 when the query returns null or no row matches, so the method returns false and
        // never creates a row.
        var updated = 0
        contentResolver.query(
            tableUri,
            arrayOf(PENDING_ATTEMPT_COUNT_COLUMN),
            "$IDENTIFIER_COLUMN = ?",
            arrayOf(identifier),
            null
        )?.use { cursor ->
            while (cursor.moveToNext()) {
                // Read the stored count, then write it back incremented, so a count of 3 becomes
                // 4.
                val currentCount = cursor.getInt(cursor.getColumnIndex(PENDING_ATTEMPT_COUNT_COLUMN))
                val values = ContentValues().apply {
                    put(PENDING_ATTEMPT_COUNT_COLUMN, currentCount + 1)
                    // Wall-clock milliseconds; getRemainingBackoffMillis measures the retry delay
                    // from this value.
                    put(PENDING_LAST_ATTEMPT_TIMESTAMP_COLUMN, System.currentTimeMillis())
                    put(
                        CERT_CHAIN_COLUMN,
                        pendingInfo.certificateChain.joinToString(CERT_CHAIN_SEPARATOR)
                    )
                    put(PRIVATE_KEY_COLUMN, pendingInfo.privateKey)
                }
                // The update uses the same identifier selection as the query, so with a unique
                // identifier this runs once and updates one row.
                updated = contentResolver.update(
                    tableUri,
                    values,
                    "$IDENTIFIER_COLUMN = ?",
                    arrayOf(identifier)
                )
            }
        }
        return updated > 0
    }

    /**
     * Returns the pending certificate chain and private key for [identifier], or null if
     * the entry doesn't exist.
     */
    fun getPendingInfo(identifier: String): SCEPPendingInfo? {
        // Returns null when the cursor is null or no row matches.
        return contentResolver.query(
            tableUri,
            arrayOf(CERT_CHAIN_COLUMN, PRIVATE_KEY_COLUMN),
            "$IDENTIFIER_COLUMN = ?",
            arrayOf(identifier),
            null
        )?.use { cursor ->
            if (cursor.moveToNext()) {
                val chainStr = cursor.getString(cursor.getColumnIndex(CERT_CHAIN_COLUMN))
                // A@B splits back into [A, B]. After resetPending the stored value is empty, and
                // split returns a list holding one empty string rather than an empty list.
                val certChain = chainStr.split(CERT_CHAIN_SEPARATOR)
                val privateKey = cursor.getString(cursor.getColumnIndex(PRIVATE_KEY_COLUMN))
                SCEPPendingInfo(certChain, privateKey)
            } else null
        }
    }

    /**
     * Returns the number of remaining enrollment attempts for [identifier].
     */
    fun getRemainingAttempts(identifier: String): Int {
        return contentResolver.query(
            tableUri,
            arrayOf(PENDING_ATTEMPT_COUNT_COLUMN),
            "$IDENTIFIER_COLUMN = ?",
            arrayOf(identifier),
            null
        )?.use { cursor ->
            if (cursor.moveToNext()) {
                // With MAX_ATTEMPTS 10 and a stored count of 3 this gives 7. A count above the
                // limit gives a negative number.
                MAX_ATTEMPTS - cursor.getInt(cursor.getColumnIndex(PENDING_ATTEMPT_COUNT_COLUMN))
            } else 0
        } ?: 0
    }

    /**
     * Returns true if the number of attempts for [identifier] has exhausted the limit.
     */
    fun isAttemptsExhausted(identifier: String) = getRemainingAttempts(identifier) <= 0

    /**
     * Returns true if retry backoff time has elapsed since the last attempt for [identifier].
     */
    fun isBackoffElapsed(identifier: String) = getRemainingBackoffMillis(identifier) <= 0

    /**
     * Returns remaining backoff milliseconds for [identifier].
     */
    fun getRemainingBackoffMillis(identifier: String): Long {
        // With no row this stays 0, so isBackoffElapsed reports true.
        var remaining = 0L
        contentResolver.query(
            tableUri,
            arrayOf(PENDING_LAST_ATTEMPT_TIMESTAMP_COLUMN),
            "$IDENTIFIER_COLUMN = ?",
            arrayOf(identifier),
            null
        )?.use { cursor ->
            if (cursor.moveToNext()) {
                val lastAttemptMillis = cursor.getLong(cursor.getColumnIndex(PENDING_LAST_ATTEMPT_TIMESTAMP_COLUMN))
                // Example: a last attempt at 1,000,000 ms with a 5 s delay gives a deadline of
                // 1,005,000. At 1,002,000 the result is 3,000, and a negative result means the
                // wait has passed. After resetPending the timestamp is 0, so the result is far
                // negative.
                val deadlineMillis = lastAttemptMillis + RETRY_DELAY_SECONDS * 1000
                remaining = deadlineMillis - System.currentTimeMillis()
            }
        }
        return remaining
    }

    /**
     * Resets the pending fields (attempt count, timestamp, cert chain, private key)
     * for [identifier].
     */
    fun resetPending(identifier: String): Boolean {
        // Only the pending columns change; the identifier and enrollment parameters remain.
        val values = ContentValues().apply {
            put(PENDING_ATTEMPT_COUNT_COLUMN, 0)
            put(PENDING_LAST_ATTEMPT_TIMESTAMP_COLUMN, 0)
            put(CERT_CHAIN_COLUMN, EMPTY_STRING)
            put(PRIVATE_KEY_COLUMN, EMPTY_STRING)
        }
        val updated = contentResolver.update(
            tableUri,
            values,
            "$IDENTIFIER_COLUMN = ?",
            arrayOf(identifier)
        )
        // False when no row has this identifier.
        return updated > 0
    }

    /**
     * Returns true if there is at least one entry in the table whose [PRIVATE_KEY_COLUMN]
     * contains persisted key material.
     */
    fun hasAnyPendingKey(): Boolean {
        var found = false
        // Null selection scans every row. The loop stops at the first row whose key is non-empty.
        contentResolver.query(
            tableUri,
            arrayOf(PRIVATE_KEY_COLUMN),
            null,
            null,
            null
        )?.use { cursor ->
            while (cursor.moveToNext() && !found) {
                val privateKey = cursor.getString(cursor.getColumnIndex(PRIVATE_KEY_COLUMN))
                found = !android.text.TextUtils.isEmpty(privateKey)
            }
        }
        return found
    }

    /**
     * Returns the identifiers whose rows have persisted private-key material.
     */
    fun getPendingIdentifiers(): List<String> {
        val result = ArrayList<String>()
        // Scans all rows in the provider's default order, since no sort order is given.
        contentResolver.query(
            tableUri,
            arrayOf(IDENTIFIER_COLUMN, PRIVATE_KEY_COLUMN),
            null,
            null,
            null
        )?.use { cursor ->
            while (cursor.moveToNext()) {
                val privateKey = cursor.getString(cursor.getColumnIndex(PRIVATE_KEY_COLUMN))
                if (!android.text.TextUtils.isEmpty(privateKey)) {
                    result.add(cursor.getString(cursor.getColumnIndex(IDENTIFIER_COLUMN)))
                }
            }
        }
        return result
    }

    /**
     * Returns true if [identifier] has persisted private-key material in the store.
     */
    fun hasPrivateKey(identifier: String): Boolean {
        // False when the cursor is null, no row matches, or the key is null or empty.
        var found = false
        contentResolver.query(
            tableUri,
            arrayOf(PRIVATE_KEY_COLUMN),
            "$IDENTIFIER_COLUMN = ?",
            arrayOf(identifier),
            null
        )?.use { cursor ->
            if (cursor.moveToNext()) {
                val privateKey = cursor.getString(cursor.getColumnIndex(PRIVATE_KEY_COLUMN))
                found = !android.text.TextUtils.isEmpty(privateKey)
            }
        }
        return found
    }

    /**
     * Returns true if the enrollment for [identifier] wants the private key stored
     * in the keystore.
     */
    fun isStoredInKeystore(identifier: String): Boolean {
        // Defaults to false, so a missing row reads as not stored, even though the schema default
        // for the column is 1.
        var storeInKeystore = false
        contentResolver.query(
            tableUri,
            arrayOf(STORE_TO_KEYSTORE_COLUMN),
            "$IDENTIFIER_COLUMN = ?",
            arrayOf(identifier),
            null
        )?.use { cursor ->
            if (cursor.moveToNext()) {
                // Only exactly 1 counts as true; any other value, including other non-zero values,
                // gives false.
                storeInKeystore = cursor.getInt(
                    cursor.getColumnIndex(STORE_TO_KEYSTORE_COLUMN)
                ) == 1
            }
        }
        return storeInKeystore
    }

    /**
     * Removes the enrollment entry for [identifier] from the database.
     */
    fun deleteEntry(identifier: String): Boolean {
        val deleted = contentResolver.delete(
            tableUri,
            "$IDENTIFIER_COLUMN = ?",
            arrayOf(identifier)
        )
        // Delete returns the number of removed rows, so a missing identifier gives false.
        return deleted > 0
    }
}

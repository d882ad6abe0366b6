package com.jalvidor.emailcommon.provider

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.net.Uri
import androidx.annotation.WorkerThread
import com.jalvidor.sdk.CertificateSource
import com.jalvidor.common.logging.LogTag
import kotlin.jvm.JvmStatic
import app.logging11.Logger2

/**
 * Class to save authentication certificate info.
 *
 * Database table: [TABLE_NAME].
 */
class AuthCertInfo : EmailContent() {

    /**
     * Account key that this certificate info belongs to.
     */
    var accountKey = -1L

    /**
     * The keystore id of the authentication certificate.
     */
    var keyStoreId: String? = null

    /**
     * The original [CertificateSource] that the certificate is from.
     */
    var certSource: Int = CertificateSource.CERT_SOURCE_UEM.ordinal

    /**
     * The issuer of the certificate.
     */
    var issuer: String? = null

    /**
     * The issuer token of the certificate.
     */
    var issuerToken: String? = null

    /**
     * Setting baseUri here makes save and update calls on a new instance target the authcertinfo
     * table.
     */
    init {
        baseUri = CONTENT_URI
    }

    override fun restoreFromCursor(cursor: Cursor) {
        id = cursor.getLong(ID_INDEX)
        baseUri = CONTENT_URI
        accountKey = cursor.getLong(ACCOUNT_KEY_INDEX)
        keyStoreId = cursor.getString(KEY_STORE_ID_INDEX)
        certSource = cursor.getInt(CERT_SOURCE_INDEX)
        issuer = cursor.getString(ISSUER_INDEX)
        issuerToken = cursor.getString(ISSUER_TOKEN_INDEX)
    }

    override fun toContentValues(): ContentValues {
        // The capacity of 5 matches the five columns put below. _id is left out so the provider
        // assigns or keeps the row id.
        val values = ContentValues(TOTAL_COLUMN_NUMBER)
        values.put(ACCOUNT_KEY_COLUMN, accountKey)
        values.put(KEY_STORE_ID_COLUMN, keyStoreId)
        values.put(CERT_SOURCE_COLUMN, certSource)
        values.put(ISSUER_COLUMN, issuer)
        values.put(ISSUER_TOKEN_COLUMN, issuerToken)
        return values
    }

    companion object {

        const val TABLE_NAME = "authcertinfo"
        const val DISPLAY_NAME = "AuthCertInfo"

        /**
         * The [Uri] of the [AuthCertInfo] table.
         */
        @JvmField
        val CONTENT_URI: Uri = EmailContent.BASE_CONTENT_URI.buildUpon().appendPath(TABLE_NAME).build()

        /**
         * All column definitions for this class.
         */
        const val ID_COLUMN = "_id"
        const val ACCOUNT_KEY_COLUMN = "accountKey"
        const val KEY_STORE_ID_COLUMN = "keyStoreId"
        const val CERT_SOURCE_COLUMN = "certSource"
        const val ISSUER_COLUMN = "issuer"
        const val ISSUER_TOKEN_COLUMN = "issuerToken"

        /**
         * Projection over all columns of this table.
         */
        val PROJECTION = arrayOf(
                ID_COLUMN,
                ACCOUNT_KEY_COLUMN,
                KEY_STORE_ID_COLUMN,
                CERT_SOURCE_COLUMN,
                ISSUER_COLUMN,
                ISSUER_TOKEN_COLUMN
        )

        // Column indices into [PROJECTION].
        const val ID_INDEX = 0
        /**
         * Each index is one more than the previous, so these must follow PROJECTION order: _id 0,
         * accountKey 1, keyStoreId 2, certSource 3, issuer 4, issuerToken 5.
         */
        const val ACCOUNT_KEY_INDEX = ID_INDEX + 1
        const val KEY_STORE_ID_INDEX = ACCOUNT_KEY_INDEX + 1
        const val CERT_SOURCE_INDEX = KEY_STORE_ID_INDEX + 1
        const val ISSUER_INDEX = CERT_SOURCE_INDEX + 1
        const val ISSUER_TOKEN_INDEX = ISSUER_INDEX + 1

        private const val TOTAL_COLUMN_NUMBER = 5

        /**
         * Creates an [AuthCertInfo] for the given account and certificate source.
         *
         * @param accountId the id of the account.
         * @param certSource the ordinal of the [CertificateSource].
         * @return a new, unsaved [AuthCertInfo].
         */
        @JvmStatic
        fun create(accountId: Long, certSource: Int): AuthCertInfo {
            // Nothing is saved here, and keyStoreId, issuer and issuerToken stay null until the
            // caller sets them.
            val info = AuthCertInfo()
            info.accountKey = accountId
            info.certSource = certSource
            return info
        }

        /**
         * Try to restore [AuthCertInfo] from account, returns null if it's not set up or could
         * not be restored.
         *
         * @param context [android.content.ContentResolver] will be retrieved from.
         * @param accountKey the id of the account.
         * @return [AuthCertInfo] set up for this account. Could be null if it doesn't exist.
         */
        @JvmStatic
        @WorkerThread
        fun restoreForAccount(context: Context, accountKey: Long): AuthCertInfo? {
            // A null cursor from the resolver yields null. If several rows match the account, only
            // the first one the cursor returns is used. The cursor is closed by use on every path.
            val fromProvider: AuthCertInfo? = context.contentResolver
                    .query(CONTENT_URI, AuthCertInfo.PROJECTION, AuthCertInfo.ACCOUNT_KEY_COLUMN + " = ?",
                            arrayOf(accountKey.toString()), null)?.use { c ->
                if (c.moveToNext()) {
                    // On a fresh cursor, moveToNext lands on the first row, so populateFromCursor
                    // reads that row.
                    AuthCertInfo().apply { restoreFromCursor(c) }
                } else null
            }

            // Return null if nothing is retrieved from provider!
            if (fromProvider != null) {
                return fromProvider
            }

            // Reached both when no row matches and when the query returned no cursor.
            Logger2.debug(LogTag.getLogTag(), "Didn't find saved auth cert info.")
            return null
        }
    }
}

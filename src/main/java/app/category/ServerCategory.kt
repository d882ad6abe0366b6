/*
 * Holds a category row read from a database cursor, with a text form that masks the name and email
 * before printing them.
 */
package app.category

import android.database.Cursor
import app.logging11.LogRedactor

data class ServerCategory(
    val uuid: String,
    val name: String,
    val color: Int,
    val accountId: Long,
    val accountEmail: String
) {
    companion object {
        @JvmStatic
        fun fromCursor(cursor: Cursor): ServerCategory {
            return ServerCategory(
                cursor.getString(1),
                cursor.getString(2),
                cursor.getInt(3),
                cursor.getLong(4),
                cursor.getString(5)
            )
        }
    }

    override fun toString(): String {
        val displayName = LogRedactor.maskIfSensitive(name)
        val displayEmail = LogRedactor.redactEmail(accountEmail)
        return "ServerCategory(uuid='$uuid', name='$displayName', color=$color, accountId=$accountId, accountEmail='$displayEmail')"
    }
}

/*
 * Builds a delegator from one cursor row, writes its fields back as ContentValues, and deletes its
 * row through the stored delete URI. The companion helpers query the "uidelegator" URI filtered by
 * account, and optionally by email. They turn the rows into objects by calling the cursor
 * constructor on each row, which copies the columns into the mutable fields. The permission string
 * is converted through the shared provider enum into the local enum.
 */
package com.jalvidor.unified.providers

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.net.Uri

import com.jalvidor.email.provider.EmailProvider

class Delegator() {

    var email = ""
    var displayName = ""
    var cachedPhoto : ByteArray? = null
    var isViewPrivateItems = false
    var deleteUri : Uri? = null
    var permissions : Permissions? = null
    var mailboxId = -1L
    var accountId = -1L
    var delegationType : DelegationType? = null
    /**
     * False when permissions is null as well as for Reviewer.
     */
    val isEditor get() = permissions == Permissions.Editor

    enum class Permissions {
        Editor, Reviewer
    }

    enum class DelegationType {
        Calendar, Inbox
    }

    /**
     * Reads the row the cursor is already on and does not move the cursor.
     */
    constructor(cursor: Cursor) : this() {
        populate(cursor)
    }

    private fun populate(c: Cursor) {
        with(c) {
            email = getString(getColumnIndex("email"))
            displayName = getString(getColumnIndex("display_name"))
            mailboxId = getLong(getColumnIndex("mailbox_id"))
            accountId = getLong(getColumnIndex("account_id"))
            cachedPhoto = getBlob(getColumnIndex("cached_photo"))
            isViewPrivateItems = getInt(getColumnIndex("view_private_items")) != 0
            val permission = getString(getColumnIndex("permission"))
            // valueOf throws IllegalArgumentException when the stored text is not an exact name of
            // the provider enum; a null column leaves permissions null.
            permissions = when (permission?.let { com.jalvidor.emailcommon.provider.Permissions.valueOf(it) }) {
                null -> null
                com.jalvidor.emailcommon.provider.Permissions.Editor -> Permissions.Editor
                com.jalvidor.emailcommon.provider.Permissions.Reviewer -> Permissions.Reviewer
            }
            // a delegation type of 80 marks a calendar delegator
            if (getInt(getColumnIndex("delegation_type")) == 80) {
                delegationType = DelegationType.Calendar
            }
            val uri = getString(getColumnIndex("delete_uri"))
            // A null or empty column yields no URI, which makes delete a no-op.
            deleteUri = if (uri.isNullOrEmpty()) null else Uri.parse(uri)
        }
    }

    fun delete(context: Context) {
        deleteUri?.let {
            context.contentResolver.delete(it, null, null)
        }

    }

    /**
     * Puts eight columns; deleteUri is not among them, isViewPrivateItems goes in as a Boolean,
     * and null permission or delegation type are put as null.
     */
    fun toContentValues() = ContentValues(8).apply {
        put("email", email)
        put("display_name", displayName)
        put("cached_photo", cachedPhoto)
        put("view_private_items", isViewPrivateItems)
        put("permission", permissions?.name)
        put("mailbox_id", mailboxId)
        put("account_id", accountId)
        put("delegation_type", delegationType?.name)
    }


    companion object {
        /**
         * Deletes only the first row that matches; nothing happens when no row matches or the
         * query returns null.
         */
        fun deleteDelegator(context: Context, accountId: Long, emailAddress: String) {
            context.contentResolver.query(EmailProvider.uiUri("uidelegator", -1L), UIProvider.DELEGATOR_PROJECTION,
                    "account_id=? AND email=?", arrayOf(accountId.toString(), emailAddress), null, null)?.use {
                if (it.moveToFirst()) {
                    Delegator(it).delete(context)
                }
            }
        }

        /**
         * readAll closes the cursor that this query returns.
         */
        fun queryDelegators(context: Context, accountId: Long
        )  = readAll(context.contentResolver.query(EmailProvider.uiUri("uidelegator", -1L), UIProvider.DELEGATOR_PROJECTION, "account_id=?", arrayOf(accountId.toString()), null, null))

        @JvmStatic
        fun readAll(c:Cursor?) : List<Delegator> {
            val l = mutableListOf<Delegator>()
            c?.use {
                while (it.moveToNext()) {
                   l.add(Delegator(it))
                }
            }
            return l
        }
    }
}

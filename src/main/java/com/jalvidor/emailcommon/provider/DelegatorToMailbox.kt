package com.jalvidor.emailcommon.provider

import android.content.ContentValues
import android.database.Cursor
import android.provider.BaseColumns
import app.mail.store.CONTENT_URI as DelegatorMailboxContentUri

/**
 * A [DelegatorToMailbox] represents the association between a [Delegator] and a
 * [Mailbox] along with the [DelegatedMailboxPermissions] that are associated with the [Mailbox].
 */
class DelegatorToMailbox : EmailContent {

    /**
     * The foreign key that refers to the [Delegator] table.
     */
    var delegatorKey = -1L
    /**
     * The foreign key that refers to the [Mailbox] table.
     */
    var mailboxKey = -1L
    /**
     * The foreign key that refers to the [Account] table.
     */
    var accountKey = -1L
    /**
     * The [DelegatedMailboxPermissions] associated with the [Mailbox].
     */
    var permissions: DelegatedMailboxPermissions? = null

    init {
        // Save and update go to the URI that DelegatorMailboxContract supplies.
        baseUri = DelegatorMailboxContentUri
    }

    constructor() : super()

    /**
     * Populate a new [DelegatorToMailbox] from [cursor]
     *
     * @param cursor Cursor which [moveToPosition] was already called
     */
    constructor(cursor: Cursor) : this() {
        restoreFromCursor(cursor)
    }

    override fun restoreFromCursor(cursor: Cursor?) {
        if (cursor == null) {
            return
        }

        // Reads by position, so the query's projection must list id, delegator, mailbox, account
        // and permissions in that order.
        id = cursor.getLong(0)
        delegatorKey = cursor.getLong(1)
        mailboxKey = cursor.getLong(2)
        accountKey = cursor.getLong(3)
        // A null column leaves permissions null. A stored name that no DelegatedMailboxPermissions
        // constant matches makes valueOf throw IllegalArgumentException.
        permissions = cursor.getString(4)?.let {
            DelegatedMailboxPermissions.valueOf(it)
        }
    }

    override fun toContentValues(): ContentValues {
        val values = ContentValues(4)
        values.put(Columns.DELEGATOR_KEY, delegatorKey)
        values.put(Columns.MAILBOX_KEY, mailboxKey)
        values.put(Columns.ACCOUNT_KEY, accountKey)
        // Stored by enum name, so renaming a constant stops older rows from parsing back.
        values.put(Columns.PERMISSIONS, permissions?.name)
        return values
    }

    @Suppress("PropertyName")
    object Columns : BaseColumns {

        const val DELEGATOR_KEY = "delegator_key"
        const val MAILBOX_KEY = "mailbox_key"
        const val ACCOUNT_KEY = "account_key"
        const val PERMISSIONS = "permissions"
    }
}

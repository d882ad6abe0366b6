/*
 * Column names, their indices and the content URI of the delegatorToMailbox table under the email
 * provider's base URI.
 */
package app.mail.store

import android.net.Uri
import androidx.annotation.VisibleForTesting
import com.jalvidor.emailcommon.provider.EmailContent

@VisibleForTesting
const val NO_ID: Long = -1L

// Column indices into PROJECTION
@VisibleForTesting
const val ID_COLUMN = 0

@VisibleForTesting
const val DELEGATOR_KEY_COLUMN = 1

@VisibleForTesting
const val MAILBOX_KEY_COLUMN = 2

@VisibleForTesting
const val ACCOUNT_KEY_COLUMN = 3

@VisibleForTesting
const val PERMISSIONS_COLUMN = 4

const val CLASS_NAME = "DelegatorToMailbox"

const val PATH = "delegatorToMailbox"

val CONTENT_URI: Uri = EmailContent.BASE_CONTENT_URI.buildUpon().appendPath(PATH).build()

/**
 * The order must match the *_COLUMN indices above. For example, "mailbox_key" sits at index 2.
 */
val PROJECTION = arrayOf("_id",
        "delegator_key",
        "mailbox_key",
        "account_key",
        "permissions")

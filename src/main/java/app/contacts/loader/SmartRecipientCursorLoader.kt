/*
 * Queries the smart recipient provider in the background and copies each hit into a MatrixCursor
 * shaped like the contact projection, so callers can read the results as contacts. An empty query
 * or a null provider result yields an empty cursor.
 */
package app.contacts.loader

import android.content.Context
import android.database.Cursor
import android.database.MatrixCursor
import androidx.loader.content.AsyncTaskLoader
import contactlist.ContactUri
import app.logging11.Logger2
import app.mail.store.SmartRecipient
import com.jalvidor.unified.providers.Account

/**
 * This cursor loader takes query string as input and return the cursor
 *
 */
class SmartRecipientCursorLoader internal constructor(context: Context, val query: String?,
                                                      val account: Account?) : AsyncTaskLoader<Cursor>(context) {

    override fun loadInBackground(): Cursor {

        // Created up front so every return path hands back a cursor with the contact columns,
        // never null.
        val peopleCursor = MatrixCursor(ContactUri.Query.PROJECTION)

        if (query.isNullOrEmpty()) {
            return peopleCursor
        }

        // The query goes in as both a path segment and a parameter, results are capped at five,
        // and a null account sends an empty name.
        val builder = SmartRecipient.FILTER_URI.buildUpon()
            .appendPath(query)
            .appendQueryParameter("searchStringKey", query)
            .appendQueryParameter("limit", "5")
            .appendQueryParameter("name_for_primary_account", account?.emailAddress ?: "")

        Logger2.debug("SMART_RECIPIENT_TAG", "querying smart recipient for =>$query")

        context.contentResolver.query(builder.build(), SmartRecipient.PROJECTION, null, null, null).use { smartRecipientCursor ->
            if (smartRecipientCursor == null) {
                Logger2.debug("SMART_RECIPIENT_TAG", "No result found for smart recipient query=>$query")
                return peopleCursor
            } else {
                while (smartRecipientCursor.moveToNext()) {

                    // Read SmartRecipient
                    val email = smartRecipientCursor.getString(2)
                    // Column 2 is read as the email and column 3 as the display name; a missing
                    // name falls back to the email, and the other columns get fixed values.
                    val displayName = smartRecipientCursor.getString(3) ?: email

                    // put as contact
                    peopleCursor.addRow(arrayOf<Any>(
                        -2L,
                        -1,
                        "",
                        email,
                        -1,
                        "",
                        displayName,
                        "sort_key",
                        "sort_key_alt"
                    ))
                }
            }
        }

        return peopleCursor
    }
}

/*
 * Connects LoaderManager to SmartRecipientCursorLoader and the caller's SmartRecipientCallBack.
 * onCreateLoader reads the query and account from the arguments bundle, the loader produces a
 * cursor, and onLoadFinished turns that cursor into an EmailListCursor of contact items before
 * handing it to the callback.
 */
package app.contacts.loader

import android.content.Context
import android.database.Cursor
import android.os.Bundle
import androidx.loader.content.Loader
import contactlist.ContactListItem
import contactlist.ContactUri
import contactlist.EmailListCursor
import androidx.loader.app.LoaderManager
import app.logging11.Logger2
import com.jalvidor.unified.providers.Account

class SmartRecipientLoaderCallbacks(
    val context: Context,
    val smartRecipientCallBack: SmartRecipientCallBack
) : LoaderManager.LoaderCallbacks<Cursor> {

    override fun onLoadFinished(loader: Loader<Cursor>, cursor: Cursor) {
        Logger2.debug("SMART_RECIPIENT_TAG", "Smart Recipient Loaded = " + cursor.count)
        // The source cursor is closed when this block ends, after fillCursor and the callback have
        // run.
        cursor.use {
            val resultList = ArrayList<ContactListItem>(cursor.count)
            val emailListCursor = EmailListCursor<ContactListItem>(resultList, cursor.extras, cursor.columnCount)
            ContactUri.fillCursor(emailListCursor, "", cursor, "sort_key")
            smartRecipientCallBack.onSmartRecipientsLoaded(emailListCursor)
        }
    }

    override fun onLoaderReset(loader: Loader<Cursor>) {
        Logger2.debug("SMART_RECIPIENT_TAG", "Smart Recipient Loader is reset")
    }

    /**
     * Missing args or keys give a null query, which makes the loader return an empty cursor.
     */
    override fun onCreateLoader(id: Int, args: Bundle?): Loader<Cursor> {
        val query = args?.getString("QUERY_STRING")
        val account : Account? = args?.getParcelable("ACCOUNT")
        return SmartRecipientCursorLoader(context, query, account)
    }
}

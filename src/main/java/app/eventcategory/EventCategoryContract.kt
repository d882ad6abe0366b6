/*
 * Names the account event category table, its content path and URI, and its columns. Each COL_
 * index is a column's position in PROJECTION, so a cursor queried with PROJECTION can be read by
 * index, e.g. COL_COLOR 3 reads "color".
 */
package app.eventcategory

import android.net.Uri
import com.jalvidor.emailcommon.provider.EmailContent

object EventCategoryContract {
    const val TABLE_NAME = "AccountEventCategory"
    const val PATH = "accountEventCategory"

    const val COL_ID = 0
    const val COL_CATEGORY_UUID = 1
    const val COL_DISPLAY_NAME = 2
    const val COL_COLOR = 3
    const val COL_ACCOUNT_ID = 4
    const val COL_ACCOUNT_EMAIL = 5

    /**
     * Built by appending PATH to the shared email content URI.
     */
    @JvmField
    val CONTENT_URI: Uri = EmailContent.CONTENT_URI.buildUpon().appendPath(PATH).build()!!

    object Columns {
        const val ID = "_id"
        const val CATEGORY_UUID = "categoryUUID"
        const val DISPLAY_NAME = "displayName"
        const val COLOR = "color"
        const val ACCOUNT_ID = "accountId"
        const val ACCOUNT_EMAIL = "accountEmail"

    }

    /**
     * The order here must match the COL_ constants; reordering either one breaks index-based
     * reads.
     */
    @JvmField
    val PROJECTION = arrayOf(Columns.ID, Columns.CATEGORY_UUID, Columns.DISPLAY_NAME,
            Columns.COLOR, Columns.ACCOUNT_ID, Columns.ACCOUNT_EMAIL)
}

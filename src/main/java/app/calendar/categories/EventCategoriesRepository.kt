/*
 * Reads and writes event categories through the content resolver, running every query on the
 * injected dispatcher. Account-level categories live in rows of CONTENT_URI keyed by accountId,
 * while an event's categories are stored as an extended property named "categories" holding
 * backslash-separated names. getCategoriesForEvent joins the two by fetching the account's
 * categories in parallel with parsing the event's names, then hands both to
 * EventCategoryColorMapper. saveLatestCategories replaces an account's rows wholesale by deleting
 * and then bulk inserting.
 */
package app.calendar.categories

import android.content.ContentUris
import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import annotation2.Annotated
import annotation2.Keep2
import app.availability.ItemCategoryTORTERO
import com.jalvidor.common.calendar.contract.CalendarUris
import app.category.EventCategory
import app.category.ServerCategory
import app.eventcategory.EventCategoryContract.CONTENT_URI
import app.eventcategory.EventCategoryContract.PROJECTION
import logging.Logger
import com.jalvidor.unified.providers.Account
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext

class EventCategoriesRepository @Inject constructor(
    private val context: Context,
    private val dispatcher: CoroutineDispatcher
) {

    /**
     * Queries for Event Categories of the given [accountId]
     * @return list of categories in the db, if any; empty list otherwise
     * */
    suspend fun getCategoriesForAccount(accountId: Long, isExchange: Boolean): List<ServerCategory> {

        return withContext(dispatcher) {
            // Non-Exchange accounts return an empty list without querying the provider.
            if (!isExchange) {
                Logger.warn(TAG, "Categories are only available for Exchange accounts")
                return@withContext listOf<ServerCategory>()
            }
            val args = "accountId=?"
            val argValues = arrayOf(accountId.toString())
            // The account id is bound as a string selection argument, and no sort order is
            // requested.
            val cursor = context.contentResolver.query(CONTENT_URI, PROJECTION, args, argValues, null)
            cursor?.use {
                return@withContext readCategories(it)
            }
            return@withContext listOf()  // null cursor, return empty list
        }
    }

    suspend fun getCategoriesForEvent(account: Account, eventId: Long): List<EventCategory> {

        return withContext(dispatcher) {
            // The account id is the trailing numeric segment of the account URI and is used for
            // the account-level category lookup.
            val accountId = ContentUris.parseId(account.uri)
            // Check if categories are saved for the given event
            val cursor = context.contentResolver.query(
                // The boxer-or-native choice of CalendarUris.getUnifiedEventsUri, for extended properties.
                if (account.usesInternalCalendar()) CalendarUris.getBoxerExtendedPropertiesUri()
                else CalendarUris.getNativeExtendedPropertiesUri(),
                arrayOf(
                    "event_id",
                    "name",
                    "value"
                ),  // projection
                "event_id =? AND name =? ",   // selection
                arrayOf(eventId.toString(), "categories"),
                null, null)
        cursor?.use {
            // Only the first matching row is read, and an event with no such row gets an empty
            // list.
            when (it.moveToFirst())  {
                true -> {

                    // Started as async in the withContext scope so the account query overlaps with
                    // name parsing; await joins it before mapping.
                    val categoriesFromServer = async {
                        getCategoriesForAccount(accountId, account.isExchangeAccount())
                    }
                    val eventCategories = parseCategoryNames(it)
                    return@withContext EventCategoryColorMapper.fromServerCategories(categoriesFromServer.await(), eventCategories)
                }

                else -> {
                    return@withContext listOf<EventCategory>()
                }
            }
        }
        // Reached only when the extended-properties query returned a null cursor.
        return@withContext listOf<EventCategory>()
        }
    }

    @Keep2
    fun parseCategoryNames(cursor: Cursor): List<String> {
            // Precondition: the cursor is positioned on a row; for example, the value Red\Blue\
            // splits into Red, Blue and an empty string, and the blank entry is dropped.
            val value = cursor.getString(cursor.getColumnIndex("value"))
            return value.split('\\').filterNot { string -> string.isBlank() }
    }


    private fun readCategories(cursor: Cursor): ArrayList<ServerCategory> {
        val list = ArrayList<ServerCategory>()
        // An empty cursor yields an empty list; otherwise each row is converted by
        // ServerCategory.fromCursor in cursor order.
        if (cursor.moveToFirst()) {
            do {
                list.add(ServerCategory.fromCursor(cursor))
            } while (cursor.moveToNext())
        }
        return list
    }

   @Annotated
   suspend fun saveLatestCategories(accountId: Long, accountEmail: String, categories: List<ItemCategoryTORTERO>) {
       withContext(dispatcher) {
           val resolver = context.contentResolver
           // Deleting first leaves the table holding exactly the given list for this account, so
           // an empty list clears the account's categories.
           val deleteCount = resolver.delete(CONTENT_URI, "accountId=?", arrayOf(accountId.toString()))
           Logger.debug(TAG, "Deleted $deleteCount Event Categories for AccountId = $accountId")

           val categoryValues = categories.map {
               ContentValues().apply {
                   put("categoryUUID", it.uuid)
                   put("displayName", it.name)
                   put("color", it.color)
                   put("accountId", accountId)
                   put("accountEmail", accountEmail)
               }
           }.toTypedArray()
           // bulkInsert returns the number of rows inserted, which is logged next.
           val newTotal = resolver.bulkInsert(CONTENT_URI, categoryValues)
           Logger.debug(TAG, "Inserted $newTotal new Event Categories for AccountId = $accountId")
       }
   }
}

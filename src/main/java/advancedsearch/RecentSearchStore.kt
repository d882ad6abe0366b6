package advancedsearch

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.net.Uri
import com.jalvidor.common.logging.LogTags
import com.jalvidor.email.R
import com.jalvidor.unified.ui.advancedsearch.AdvancedSearchObject
import com.jalvidor.unified.ui.advancedsearch.AdvancedSearchSerializer
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import logging.Logger

/**
 * An object to manipulate recently searched advanced search data
 */
object RecentSearchStore {
  val TAG: String = LogTags.prefixTag("/AdvSrchSuggHlpr")

  /**
   * Positional indices: the null projection relies on the provider returning the id first and the
   * JSON query second.
   */
  const val ID_COLUMN = 0
  const val QUERY_COLUMN = 1

  /**
   * This one instance writes in saveRecentSearch and reads in getRecentSearches, so both use the
   * same setup.
   */
  val GSON: Gson = GsonBuilder().also {
    it.registerTypeAdapter(AdvancedSearchObject::class.java, AdvancedSearchSerializer())
  }.create()

  /**
   * Save the given [AdvancedSearchObject] entry in the database.
   * @param context The context to use for the database.
   * @param advancedSearch The [AdvancedSearchObject] to store.
   */
  fun saveRecentSearch(context: Context, advancedSearch: AdvancedSearchObject) {
    val contentUri = Uri.parse("content://${context.getString(R.string.suggestions_authority)}/recentSearches")
    val values = ContentValues(2).apply {
      put("query", GSON.toJson(advancedSearch))
      // Stored as epoch milliseconds.
      put("date", System.currentTimeMillis())
    }
    val resultUri = context.contentResolver.insert(contentUri, values)
    // A failed insert is only logged and the caller is not told.
    if (resultUri == null) {
      Logger.error(TAG, "Could not save recent search entry")
    }
  }

  /**
   * Get all the recently searched [AdvancedSearchObject] objects in the database.
   * @param context The context to use for the database.
   * @return A list of [AdvancedSearchObject]'s representing the most recent searches
   */
  fun getRecentSearches(context: Context): List<AdvancedSearchObject> {
    val searchUri = Uri.parse("content://${context.getString(R.string.suggestions_authority)}/recentSearches")
    val searchList = ArrayList<AdvancedSearchObject>()
    val cursor: Cursor? = context.contentResolver.query(
      searchUri, null, null, arrayOf(""), null
    )

    // A null cursor yields an empty list.
    cursor?.use {
      while (it.moveToNext()) {
        // A row that fails to read or parse is logged and skipped, and the other rows are still
        // returned.
        try {
          val jsonData = it.getString(QUERY_COLUMN)
          val searchObject = GSON.fromJson(jsonData, AdvancedSearchObject::class.java)
          // The id comes from the row, not the JSON, so it matches the key deleteRecentSearch
          // uses.
          searchObject.id = it.getLong(ID_COLUMN)
          searchList.add(searchObject)
        } catch (e: Exception) {
          Logger.errorWithThrowable(TAG, e, "Failed to get advanced search suggestions.")
        }
      }
    }
    return searchList
  }

  /**
   * Delete an entry from the recent search suggestions into the content provider.
   * @param context The context to use to contact the content resolver.
   * @param id The ID associated with the entry in the database.
   */
  fun deleteRecentSearch(context: Context, id: Long) {
    val contentUri = Uri.parse("content://${context.getString(R.string.suggestions_authority)}/recentSearches")
    val deletedRows = context.contentResolver.delete(contentUri, "_id = ?", arrayOf(id.toString()))
    // A missing id is only logged and nothing is thrown.
    if (deletedRows == 0) {
      Logger.error(TAG, "No recent search entry deleted for id = $id")
    }
  }
}

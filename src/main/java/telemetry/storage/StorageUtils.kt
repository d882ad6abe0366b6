package telemetry.storage

import android.content.Context
import android.content.SharedPreferences
import android.util.Log

/**
 * Utilities to perform operations on storage
 */
object StorageUtils {

    /**
     * @param context the context from which to determine whether the database exists. Pass the
     * application context via [Context.getApplicationContext]
     * @param dbName the name of the database to check for existence
     * @return true if the database for the specified dbName exists, false otherwise
     */
    fun databaseExists(context: Context, dbName: String) =
            context.getDatabasePath(dbName).exists()

    /**
     * @param context the context from which to determine the storage path. Pass the application
     * context via [Context.getApplicationContext]
     * @return the absolute path to the application's internal storage
     * @throws Exception
     */
    fun getInternalStoragePath(context: Context): String =
            context.filesDir.absolutePath.let {
                // A blank path is treated as a failure and thrown, so callers never receive an
                // empty or whitespace-only path.
                if (it.isNullOrBlank()) {
                    throw Exception("Path to internal storage could not be obtained.")
                } else {
                    it
                }
            }

    /**
     * @param context the context from which to retrieve the [SharedPreferences]
     * @return the [SharedPreferences] of the specified context, null if the [SharedPreferences]
     * cannot be obtained
     */
    @Synchronized
    fun getPreferences(context: Context): SharedPreferences? =
        try {
            // All callers share this one private file under a fixed name, and renaming it would
            // leave values already stored there unread.
            context.getSharedPreferences("tsdk_sharedpref", Context.MODE_PRIVATE)
        } catch (e: Exception) {
            Log.e("TelemetrySDK", "Exception Creating ESP Instance.")
            // Any failure is logged and turned into null, so callers must handle a missing
            // instance instead of catching.
            null
        }

}

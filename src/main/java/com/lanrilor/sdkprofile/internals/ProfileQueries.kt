/*
 * Reads and writes profile rows in the sdk_profiles table, fetching the database from dbProvider
 * afresh on every call. Filters take a type and an optional component, and a null component drops
 * the component clause so that rows of every component match. Writes turn a Profile into
 * ContentValues, and reads rebuild it from the columns listed in ProfileColumns.columnIndexMap.
 * insertAll wraps repeated insert calls in one transaction.
 */
package com.lanrilor.sdkprofile.internals

import android.content.ContentValues
import android.database.Cursor
import app.dbkey.SqlDatabase
import com.lanrilor.sdkprofile.Profile
import app.ComponentMarker

@ComponentMarker
internal open class ProfileQueries(
    val dbProvider: () -> SqlDatabase
) {

    fun delete(type: Profile.Type, component: Profile.Component? = null): Int {
        // A null component matches on type alone, so args must hold one value. With a component,
        // both placeholders are bound, for example (type.name, component.name).
        val condition = "type = ? ${if (component != null) "AND component = ?" else ""}"
        val args = if (component != null) {
            arrayOf(type.name, component.name)
        } else {
            arrayOf(type.name)
        }
        return dbProvider().delete(
            "sdk_profiles",
            condition,
            args
        )
    }

    /**
     * Removes every row whose unique_key and uuid both match the profile's, rather than counting
     * them, and returns the result of the delete call.
     */
    fun countByProfile(profile: Profile): Int =
        dbProvider().delete(
            "sdk_profiles",
            "unique_key = ? AND uuid = ?",
            arrayOf(profile.uniqueKey, profile.uuid)
        )

    /**
     * Passing null for both the where clause and the args deletes every row in sdk_profiles.
     */
    fun countAll(): Int =
        dbProvider().delete(
            "sdk_profiles", null, null
        )

    fun get(type: Profile.Type, component: Profile.Component? = null): List<Profile> {
        val whereClause = "type = ? ${if (component != null) "AND component = ?" else ""}"
        val args = if (component != null) {
            arrayOf(type.name, component.name)
        } else {
            arrayOf(type.name)
        }

        // A null cursor from query yields an empty list.
        return dbProvider().query(
            "sdk_profiles",
            ProfileColumns.columnIndexMap.keys.toTypedArray(),
            whereClause,
            args,
            null,
            null,
            null,
        )?.mapCursor {
            it.toProfile()
        } ?: emptyList()
    }

    private inline fun <T> Cursor.mapCursor(ctr: (Cursor) -> T): List<T> {
        // use closes the cursor when the loop ends or when ctr throws. The isClosed check stops
        // the loop if ctr has closed the cursor.
        use { cursor ->
            val retValues = ArrayList<T>()
            while (cursor.isClosed.not() && cursor.moveToNext()) {
                retValues.add(ctr(cursor))
            }
            return retValues
        }
    }

    fun insert(profile: Profile): Long {
        return dbProvider().insert(
            "sdk_profiles",
            null,
            profile.toContentValues()
        )
    }

    fun insertAll(profiles: List<Profile>): List<Long> {
        // setTransactionSuccessful is reached only if every insert returns without throwing, and
        // endTransaction in finally runs either way. The results keep the order of profiles.
        dbProvider().beginTransaction()
        try {
            val results = ArrayList<Long>(profiles.size)
            profiles.forEach {
                results.add(insert(it))
            }
            dbProvider().setTransactionSuccessful()
            return results
        } finally {
            dbProvider().endTransaction()
        }
    }

    private fun Profile.toContentValues(): ContentValues {
        val cv = ContentValues()
        cv.put("name", name)
        cv.put("uuid", uuid)
        cv.put("unique_key", uniqueKey)
        cv.put("version", version)
        cv.put("type", type.name)
        cv.put("payloads", payloads)
        component?.let {
            cv.put("component", it.name)
        }
        return cv
    }

    private fun Cursor.toProfile(): Profile {
        // The !! lookups throw if ProfileColumns lacks a column name. valueOf throws for stored
        // text that is not an enum constant, and a null component text gives a null component.
        val component = this.getString(ProfileColumns.columnIndexMap["component"]!!)?.let {
            Profile.Component.valueOf(it)
        }
        return Profile(
            name = this.getString(ProfileColumns.columnIndexMap["name"]!!),
            uuid = this.getString(ProfileColumns.columnIndexMap["uuid"]!!),
            uniqueKey = this.getString(ProfileColumns.columnIndexMap["unique_key"]!!),
            version = this.getInt(ProfileColumns.columnIndexMap["version"]!!),
            type = Profile.Type.valueOf(this.getString(ProfileColumns.columnIndexMap["type"]!!)),
            component = component,
            payloads = this.getString(ProfileColumns.columnIndexMap["payloads"]!!),
        )
    }
}

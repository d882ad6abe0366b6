/*
 * Implements ProfileDao over the sdk_component_profiles table using Room's low-level statement
 * API. Every method runs its work through performBlocking: reads run read-only without a
 * transaction, and inserts and deletes run as writes inside one. A single ProfileConverter turns
 * type and component values into text and back, and queries and deletes by type compare that text
 * case-insensitively. Inserts and single-profile deletes go through prebuilt entity adapters,
 * while filtered queries and bulk deletes prepare, bind, step and close their own statements.
 */
package com.lanrilor.sdkprofile.internals

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.getTotalChangedRows
import androidx.room.util.performBlocking
import androidx.sqlite.SQLiteStatement
import com.lanrilor.sdkprofile.Profile
import com.lanrilor.sdkprofile.ProfileConverter
import kotlin.reflect.KClass

internal class ProfileRoomDao(private val db: RoomDatabase) : ProfileDao {
    /**
     * The adapters and the hand-written queries share this converter, so the text written for a
     * type or component is the same text that is read back and filtered on.
     */
    private val profileConverter: ProfileConverter = ProfileConverter()

    private val insertAdapterOfProfile: EntityInsertAdapter<Profile> = object : EntityInsertAdapter<Profile>() {
        // An id of 0 is bound as NULL so that the row gets a generated id.
        override fun createQuery(): String =
            "INSERT OR ABORT INTO `sdk_component_profiles` (`name`,`uuid`,`unique_key`,`version`,`type`,`component`,`payloads`,`_id`) VALUES (?,?,?,?,?,?,?,nullif(?, 0))"

        // Binding indices 1 to 8 follow the column list in createQuery. A null component is bound
        // as SQL NULL, and entity.id feeds the nullif placeholder.
        override fun bind(statement: SQLiteStatement, entity: Profile) {
            statement.bindText(1, entity.name)
            statement.bindText(2, entity.uuid)
            statement.bindText(3, entity.uniqueKey)
            statement.bindLong(4, entity.version.toLong())
            statement.bindText(5, profileConverter.fromType(entity.type))
            val componentValue = profileConverter.fromComponent(entity.component)
            if (componentValue == null) {
                statement.bindNull(6)
            } else {
                statement.bindText(6, componentValue)
            }
            statement.bindText(7, entity.payloads)
            statement.bindLong(8, entity.id)
        }
    }

    private val deleteAdapterOfProfile: EntityDeleteOrUpdateAdapter<Profile> =
        object : EntityDeleteOrUpdateAdapter<Profile>() {
            override fun createQuery(): String = "DELETE FROM `sdk_component_profiles` WHERE `_id` = ?"

            // Matches only the row whose _id equals entity.id, ignoring every other field.
            override fun bind(statement: SQLiteStatement, entity: Profile) {
                statement.bindLong(1, entity.id)
            }
        }

    override fun insertProfile(profile: Profile): Long =
        performBlocking(db, false, true) { connection ->
            insertAdapterOfProfile.insertAndReturnId(connection, profile)
        }

    /**
     * All profiles are inserted within one transaction, and the returned ids follow the order of
     * the list.
     */
    override fun insertProfiles(profiles: List<Profile>): List<Long> =
        performBlocking(db, false, true) { connection ->
            insertAdapterOfProfile.insertAndReturnIdsList(connection, profiles)
        }

    override fun queryProfiles(type: Profile.Type, component: Profile.Component?): List<Profile> {
        // lower() on both sides makes the type match case-insensitive, so a stored 'X' matches
        // converter text 'x'. The component is compared with a plain =.
        val sql = "SELECT * FROM sdk_component_profiles WHERE lower(type) = lower(?) AND component = ?"
        return performBlocking(db, true, false) { connection ->
            val statement = connection.prepare(sql)
            try {
                statement.bindText(1, profileConverter.fromType(type))
                val componentValue = profileConverter.fromComponent(component)
                if (componentValue == null) {
                    statement.bindNull(2)
                } else {
                    statement.bindText(2, componentValue)
                }
                // getColumnIndexOrThrow fails the query if SELECT * no longer returns one of these
                // columns. The indices are looked up once, before stepping through the rows.
                val nameIndex = getColumnIndexOrThrow(statement, "name")
                val uuidIndex = getColumnIndexOrThrow(statement, "uuid")
                val uniqueKeyIndex = getColumnIndexOrThrow(statement, "unique_key")
                val versionIndex = getColumnIndexOrThrow(statement, "version")
                val typeIndex = getColumnIndexOrThrow(statement, "type")
                val componentIndex = getColumnIndexOrThrow(statement, "component")
                val payloadsIndex = getColumnIndexOrThrow(statement, "payloads")
                val idIndex = getColumnIndexOrThrow(statement, "_id")
                val result = ArrayList<Profile>()
                while (statement.step()) {
                    val name = statement.getText(nameIndex)
                    val uuid = statement.getText(uuidIndex)
                    val uniqueKey = statement.getText(uniqueKeyIndex)
                    // version is read as a 64-bit integer and narrowed to Int.
                    val version = statement.getLong(versionIndex).toInt()
                    val typeText = statement.getText(typeIndex)
                    // If the converter cannot map a type text, the whole read stops with an
                    // IllegalStateException instead of skipping the row.
                    val profileType = profileConverter.toType(typeText)
                        ?: error("Expected NON-NULL 'com.lanrilor.sdkprofile.Profile.Type', but it was NULL.")
                    // NULL is checked first, so the converter gets null rather than text for a row
                    // with no component.
                    val componentText = if (statement.isNull(componentIndex)) null else statement.getText(componentIndex)
                    val profileComponent = profileConverter.toComponent(componentText)
                    val payloads = statement.getText(payloadsIndex)
                    val id = statement.getLong(idIndex)
                    result.add(Profile(name, uuid, uniqueKey, version, profileType, profileComponent, payloads, id))
                }
                result
            } finally {
                statement.close()
            }
        }
    }

    override fun deleteByTypeAndComponent(type: Profile.Type, component: Profile.Component?): Int {
        val sql = "DELETE FROM sdk_component_profiles WHERE lower(type) = lower(?) AND component = ?"
        return performBlocking(db, false, true) { connection ->
            val statement = connection.prepare(sql)
            try {
                statement.bindText(1, profileConverter.fromType(type))
                val componentValue = profileConverter.fromComponent(component)
                if (componentValue == null) {
                    statement.bindNull(2)
                } else {
                    statement.bindText(2, componentValue)
                }
                // A single step runs the DELETE, and getTotalChangedRows then reads the
                // changed-row count from the connection.
                statement.step()
                getTotalChangedRows(connection)
            } finally {
                statement.close()
            }
        }
    }

    override fun delete(): Int {
        val sql = "DELETE FROM sdk_component_profiles"
        return performBlocking(db, false, true) { connection ->
            val statement = connection.prepare(sql)
            try {
                statement.step()
                getTotalChangedRows(connection)
            } finally {
                statement.close()
            }
        }
    }

    override fun deleteProfile(profile: Profile): Int =
        performBlocking(db, false, true) { connection ->
            deleteAdapterOfProfile.handle(connection, profile)
        }

    companion object {
        /**
         * This DAO needs no extra type converters.
         */
        fun getRequiredConverters(): List<KClass<*>> = emptyList()
    }
}

package com.lanrilor.sdkprofile

import androidx.annotation.Keep
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Represents a Profile.
 *
 * @property name Name of the [Profile].
 * @property uuid UUID of the [Profile].
 * @property uniqueKey Unique key of the [Profile].
 * @property version Version of the [Profile].
 * @property type [Type] of the [Profile].
 * @property component [Component] of the [Profile].
 * @property payloads Payloads of the [Profile].
 * @property id The unique identifier of the [Profile].
 */
@Keep
@Entity(tableName = "sdk_component_profiles")
data class Profile(
    @ColumnInfo(name = "name") val name: String,
    @ColumnInfo(name = "uuid") val uuid: String,
    @ColumnInfo(name = "unique_key") val uniqueKey: String,
    @ColumnInfo(name = "version") val version: Int,
    @ColumnInfo(name = "type") val type: Type,
    @ColumnInfo(name = "component") val component: Component?,
    @ColumnInfo(name = "payloads") val payloads: String,
    @ColumnInfo(name = "_id") @PrimaryKey(autoGenerate = true) val id: Long = 0L,
) {
    /**
     * Enum class representing the type of [Profile].
     */
    @Keep
    enum class Type {
        /**
         * Represents modular SDK profiles.
         */
        MODULAR_SDK_PROFILES,
    }

    /**
     * Enum class representing the component of [Profile].
     */
    @Keep
    enum class Component {
        /**
         * Represents the time awareness component.
         */
        TIME_AWARENESS,
    }
}

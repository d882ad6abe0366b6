package com.lanrilor.sdkprofile

import androidx.room.TypeConverter
import app.ComponentMarker
import com.lanrilor.sdkprofile.Profile.Component
import com.lanrilor.sdkprofile.Profile.Type

/**
 * Room type converters for profile enums.
 *
 * Converts enum values to/from strings so Room can store them.
 */
@ComponentMarker
class ProfileConverter {

    /**
     * Converts a component enum to a string.
     */
    @TypeConverter
    fun fromComponent(component: Component?): String? {
        // A null component is stored as an empty string, which toComponent reads back as null.
        return component?.name ?: ""
    }

    /**
     * Converts a stored string back to a component enum.
     */
    @TypeConverter
    fun toComponent(value: String?): Component? {
        // Only TIME_AWARENESS is recognised; any other value, null included, becomes null.
        return when (value) {
            "TIME_AWARENESS" -> Component.TIME_AWARENESS
            else -> null
        }
    }

    /**
     * Converts a profile type enum to a string.
     */
    @TypeConverter
    fun fromType(component: Type): String {
        return component.name
    }

    /**
     * Converts a stored string back to a profile type enum.
     */
    @TypeConverter
    fun toType(value: String): Type? {
        // Any stored type other than MODULAR_SDK_PROFILES reads back as null.
        return when (value) {
            "MODULAR_SDK_PROFILES" -> Type.MODULAR_SDK_PROFILES
            else -> null
        }
    }

}

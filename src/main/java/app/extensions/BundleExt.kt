package app.extensions

import android.os.Bundle
import android.os.Parcelable
import device.DeviceUtils
import java.io.Serializable
import app.archive.ArrayUtils

/**
 * Builds a [Bundle] from [pairs], leaving out the pairs whose value is null.
 */
fun bundleOf(vararg pairs: Pair<String, Any?>): Bundle =
    androidx.core.os.bundleOf(*pairs.filter { it.second != null }.toTypedArray())

/**
 * Replacement API to support both below Tiramisu and Tiramisu and above API levels. Please use these API
 * instead of directly used `getParcelableArray`
 */
fun <T : Parcelable> Bundle?.getParcelableArrayFromBundle(
    key: String?,
    clazz: Class<T>
): Array<T?>? {
    // A null bundle and a null or blank key both give null instead of throwing.
    if (this == null || key == null || key.isBlank()) {
        return null
    }
    // From T on the typed overload is used; older levels fall back to the deprecated untyped call.
    @Suppress("DEPRECATION")
    val parcelableArray = if (DeviceUtils.isAtLeastT()) {
        this.getParcelableArray(key, clazz)
    } else {
        this.getParcelableArray(key)
    }

    /** parcelableArray will be null if key not present or invalid entry **/
    if (parcelableArray == null) {
        return null
    }

    // Elements are copied one by one with an unchecked cast into a new array of the same size.
    val typedParcelableArray = ArrayUtils.newArray(clazz, parcelableArray.size)
    parcelableArray.forEachIndexed { index, element ->
        typedParcelableArray[index] = element as T
    }
    return typedParcelableArray
}

/**
 * Replacement API to support both below Tiramisu and Tiramisu and above API levels. Please use these API
 * instead of directly used `getParcelableArrayList`
 */
fun <T : Parcelable?> Bundle?.getParcelableArrayListFromBundle(
    key: String?,
    clazz: Class<T>
): ArrayList<T?>? {
    if (this == null || key == null || key.isBlank()) {
        return null
    }
    @Suppress("DEPRECATION")
    return if (DeviceUtils.isAtLeastT()) {
        getParcelableArrayList(key, clazz)
    } else {
        getParcelableArrayList(key)
    }
}

fun <T : Parcelable?> Bundle?.getParcelableFromBundle(
    key: String?,
    clazz: Class<T>
): T? {
    if (this == null || key == null || key.isBlank()) {
        return null
    }
    return if (DeviceUtils.isAtLeastT()) {
        getParcelable(key, clazz)
    } else {
        @Suppress("DEPRECATION")
        getParcelable(key)
    }
}

/**
 * A value of another type than [clazz] gives null.
 */
fun <T : Serializable?> Bundle?.getSerializableFromBundle(
    key: String?,
    clazz:  Class<T>
): T? {
    if (this == null || key == null || key.isBlank()) {
        return null
    }
    return if (DeviceUtils.isAtLeastT()) {
        getSerializable(key, clazz)
    } else {
        @Suppress("DEPRECATION")
        getSerializable(key)?.takeIf { clazz.isInstance(it) }?.let { clazz.cast(it) }
    }
}

/** The same as [getParcelableFromBundle], the name the compose and passcode-migration screens call it by. */
fun <T : Parcelable?> Bundle?.getParcelableCompat(
    key: String?,
    clazz: Class<T>
): T? = getParcelableFromBundle(key, clazz)

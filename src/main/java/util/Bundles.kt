/*
 * Each map entry goes through a type dispatch in mapToBundle, and boxed object arrays go on to
 * putArray, which picks the typed put by the array's element type. A value of any other type
 * throws IllegalArgumentException partway through, so the half-filled bundle is never returned.
 */
@file:JvmName("Bundles")

package util

import android.os.Bundle

/**
 * Copies a key/value map (such as a WorkManager Data map) into a [Bundle]. Each value keeps its
 * type: the primitive types, String and their arrays (Data hands arrays out boxed); a null value
 * is stored as null. Any other type is refused.
 */
fun mapToBundle(map: Map<String, Any?>): Bundle {
    // The size only presizes the bundle's storage; it sets no limit.
    val bundle = Bundle(map.size)
    for ((key, value) in map) {
        when (value) {
            // Stores the key with a null value, so containsKey is true and every getter returns
            // null.
            null -> bundle.putString(key, null)
            is Boolean -> bundle.putBoolean(key, value)
            is Byte -> bundle.putByte(key, value)
            is Int -> bundle.putInt(key, value)
            is Long -> bundle.putLong(key, value)
            is Float -> bundle.putFloat(key, value)
            is Double -> bundle.putDouble(key, value)
            is String -> bundle.putString(key, value)
            is BooleanArray -> bundle.putBooleanArray(key, value)
            is ByteArray -> bundle.putByteArray(key, value)
            is IntArray -> bundle.putIntArray(key, value)
            is LongArray -> bundle.putLongArray(key, value)
            is FloatArray -> bundle.putFloatArray(key, value)
            is DoubleArray -> bundle.putDoubleArray(key, value)
            is Array<*> -> putArray(bundle, key, value)
            else -> throw IllegalArgumentException(
                "Unsupported value type ${value.javaClass.name} for key \"$key\"")
        }
    }
    return bundle
}

/**
 * The casts below hold because each isArrayOf test first checks the array's element type.
 */
@Suppress("UNCHECKED_CAST")
private fun putArray(bundle: Bundle, key: String, value: Array<*>) {
    when {
        value.isArrayOf<String>() -> bundle.putStringArray(key, value as Array<String?>)
        // Unboxing lets a reader use the primitive getter: an Array<Int> of 1 and 2 becomes an
        // IntArray of 1 and 2, read with getIntArray.
        value.isArrayOf<Boolean>() -> bundle.putBooleanArray(key, (value as Array<Boolean>).toBooleanArray())
        value.isArrayOf<Byte>() -> bundle.putByteArray(key, (value as Array<Byte>).toByteArray())
        value.isArrayOf<Int>() -> bundle.putIntArray(key, (value as Array<Int>).toIntArray())
        value.isArrayOf<Long>() -> bundle.putLongArray(key, (value as Array<Long>).toLongArray())
        value.isArrayOf<Float>() -> bundle.putFloatArray(key, (value as Array<Float>).toFloatArray())
        value.isArrayOf<Double>() -> bundle.putDoubleArray(key, (value as Array<Double>).toDoubleArray())
        else -> throw IllegalArgumentException("Unsupported array type for key \"$key\"")
    }
}

/*
 * Converts between Android Bundles and string-keyed maps in both directions. bundleToMap walks the
 * keys and turns nested Bundles into maps recursively. mapToBundle picks a Bundle put method from
 * each value's runtime type and hands object arrays to putTypedArray, which chooses a primitive
 * array type from the first element. A value whose type matches no branch adds nothing to the
 * result.
 */
@file:JvmName("BundleUtilityKt")

package app.util2

import android.os.Bundle
import android.os.IBinder
import java.util.HashMap
import util.Log2

private const val TAG = "BundleUtility"

/**
 * A null receiver returns an empty map, not null, even though the return type allows null.
 */
fun Bundle?.bundleToMap(): MutableMap<String, Any?>? {
    val results = HashMap<String, Any?>()

    if (this == null) return results

    for (key in this.keySet()) {

        var value = this.get(key)

        // Only a direct Bundle value is converted; a Bundle held inside an array or list is kept
        // as it is.
        if (value is Bundle)
            value = value.bundleToMap()

        results[key] = value
    }

    return results
}

fun <V> Map<String, V>.mapToBundle() : Bundle? {
    // An empty map returns null rather than an empty Bundle, so callers must handle null.
    if (this.isEmpty()) return null
    val bundle = Bundle()

    for ((k, v) in this) {
        // Branch order matters: String is tested before CharSequence so strings go through
        // putString. Int, Double, Boolean and lists match no branch and are left out.
        when (v) {
            is String -> {
                bundle.putString(k, v)
            }
            is Array<*> -> {
                putTypedArray(k, v as Array<Any>, bundle)
            }
            is IBinder -> {
                bundle.putBinder(k, v)
            }
            is Bundle -> {
                bundle.putBundle(k, v)
            }
            is Byte -> {
                bundle.putByte(k, v)
            }
            is ByteArray -> {
                bundle.putByteArray(k, v)
            }
            is Char -> {
                bundle.putChar(k, v)
            }
            is CharArray -> {
                bundle.putCharArray(k, v)
            }
            is CharSequence -> {
                bundle.putCharSequence(k, v)
            }
            is Float -> {
                bundle.putFloat(k, v)
            }
            is FloatArray -> {
                bundle.putFloatArray(k, v)
            }
            is Long -> {
                bundle.putLong(k, v)
            }
            is LongArray -> {
                bundle.putLongArray(k, v)
            }

        }

    }
    return bundle
}

fun putTypedArray(k: String, v: Array<Any>, bundle: Bundle) {
    // An empty array has no element to inspect, so only a warning is logged and nothing is stored
    // under k.
    if (v.isEmpty()) {
        Log2.warn(TAG, "Can not determine the type $k")
        return
    }

    // The array type comes from the first element alone: arrayOf<Any>(1, 2) is stored as an
    // IntArray. A first element of any type not listed here stores nothing.
    when (v[0]) {
        is Byte -> {
            bundle.putByteArray(k, (v as Array<Byte>).toByteArray())
        }
        is Int -> {
            bundle.putIntArray(k, (v as Array<Int>).toIntArray())
        }
        is Float -> {
            bundle.putFloatArray(k, (v as Array<Float>).toFloatArray())
        }
        is Long -> {
            bundle.putLongArray(k, (v as Array<Long>).toLongArray())
        }
        is Double -> {
            bundle.putDoubleArray(k, (v as Array<Double>).toDoubleArray())
        }
    }
}

/*
 * Reads and writes Parcelable extras, using the typed getters where DeviceUtils.isAtLeastT() holds
 * and the deprecated untyped ones otherwise. putParcelable keys by the value's runtime class name,
 * while getParcelable keys by T, so both must name the same class.
 */
package app.extensions

import android.content.Intent
import android.os.Parcelable
import device.DeviceUtils

/**
 * Keeps the text after the last dot; with no component, the result is the string "null".
 */
fun Intent.getSimpleClassName(): String = component?.shortClassName?.split(".")?.last().toString()

fun <T : Parcelable> getParcelableArrayListExtraSafe(
    intent: Intent?,
    key: String?,
    clazz: Class<T>
): ArrayList<T>? =
    if (intent == null || key.isNullOrBlank()) null
    else
        if (DeviceUtils.isAtLeastT()) {
            intent.getParcelableArrayListExtra(key, clazz)
        } else {
            @Suppress("DEPRECATION")
            intent.getParcelableArrayListExtra<T>(key)
        }

fun <T : Parcelable> getParcelableExtraSafe(intent: Intent?, key: String?, clazz: Class<T>): T? =
    if (intent == null || key.isNullOrBlank()) null
    else
        if (DeviceUtils.isAtLeastT()) {
            intent.getParcelableExtra(key, clazz)
        } else {
            @Suppress("DEPRECATION")
            intent.getParcelableExtra(key)
        }

inline fun <reified T : Parcelable> Intent.getParcelable(): T? =
    getParcelableExtraSafe(this, T::class.java.simpleName, T::class.java)

fun <T : Parcelable> Intent.putParcelable(value: T): Intent = putExtra(value.javaClass.simpleName, value)

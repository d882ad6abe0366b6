/*
 * Inline helpers that turn a megabyte count into bytes and log each list element with its index.
 */
package app.util2

import android.util.Log
import java.io.File

/**
 * The product is computed in Int, so 2048 or more wraps past Int.MAX_VALUE (2048 * 1024 * 1024 =
 * 2^31).
 */
inline fun Int.toMegabytes() = this * 1024 * 1024

inline fun <T> List<T>.logListContents() {
    var i = 0
    forEach {
        Log.d("Utils", "Content at index $i" + when(it){
            is File -> it.name
            else -> it
        })
        i++
    }
}

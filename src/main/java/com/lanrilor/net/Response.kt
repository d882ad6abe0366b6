/*
 * Pairs an integer processing state with an optional value of any type; @Keep stops code shrinking
 * from removing or renaming it.
 */
package com.lanrilor.net

import androidx.annotation.Keep

@Keep
data class Response<T>(val processingState: Int, val value: T?)

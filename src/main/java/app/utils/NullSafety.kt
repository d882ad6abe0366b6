/*
 * Unwraps a nullable value and throws NullPointerException when it is null.
 */
package app.utils

import kotlin.jvm.JvmStatic

internal object NullSafety {

    @JvmStatic
    fun <T> requireNonNull(o: T?): T = o!!

}

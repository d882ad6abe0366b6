package app.lifecycle

import kotlin.jvm.JvmStatic

/**
 * Both helpers return null only when every input is null; a null element leaves the array as it
 * was.
 */
object ArrayUtils {

  /**
   * Concatenates two arrays of objects.
   */
  @JvmStatic
  fun <T> concatArrays(a: Array<T>?, b: Array<T>?): Array<T>? =
    a?.let { aNotNull -> b?.let { bNotNull -> aNotNull + bNotNull } ?: a.copyOf() } ?: b?.copyOf()

  /**
   * Appends one object onto the end of an array of objects. If the array is
   * null, it creates a new array of size 1 to return.
   */
  @JvmStatic
  fun <T> appendToArray(a: Array<T>?, b: T?): Array<T>? =
    b?.let { bNotNull ->
      a?.let { aNotNull -> aNotNull + bNotNull }
        ?: (java.lang.reflect.Array.newInstance(bNotNull.javaClass, 1) as Array<T>).also { it[0] = bNotNull }
    } ?: a
}

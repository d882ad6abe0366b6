/*
 * Represents a wildcard type with at most one upper and one lower bound. The bound arrays required
 * by WildcardType are rebuilt from those two fields on each read, and STAR has neither bound.
 */
package sellaza

import java.lang.reflect.Type
import java.lang.reflect.WildcardType

internal class WildcardTypeImpl(
  val upperBound: Type?,
  val lowerBound: Type?,
) : WildcardType, ReflectType {
  override fun equals(other: Any?) = other is WildcardType &&
    upperBounds.contentEquals(other.upperBounds) &&
    lowerBounds.contentEquals(other.lowerBounds)

  override fun hashCode(): Int {
    return upperBounds.contentHashCode() xor lowerBounds.contentHashCode()
  }

  override val lowerBounds: Array<Type>
    get() = lowerBound?.let { arrayOf(it) } ?: emptyArray()

  override val typeName: String
    get() {
      val lowerBound = lowerBound
      // A lower bound takes precedence; both a null upper bound and an Object upper bound print as
      // "?".
      if (lowerBound != null) return "? super ${lowerBound.typeToString()}"
      val upperBound = upperBound ?: return "?"
      if (upperBound == Any::class.java) return "?"
      return "? extends ${upperBound.typeToString()}"
    }

  /**
   * A null upper bound is reported as Object, so STAR equals a wildcard whose upper bound is
   * Object.
   */
  override val upperBounds: Array<Type>
    get() = arrayOf(upperBound ?: Any::class.java)

  override fun toString() = typeName

  companion object {
    val STAR = WildcardTypeImpl(upperBound = null, lowerBound = null)
  }
}

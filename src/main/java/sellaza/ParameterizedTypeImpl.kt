/*
 * Represents a generic type such as List<String> from a raw class, an optional owner type and a
 * list of type arguments. It compares equal to any ParameterizedType with the same parts.
 */
package sellaza

import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

internal class ParameterizedTypeImpl(
  override val rawType: Class<*>,
  override val ownerType: Type?,
  typeArguments: List<Type>,
) : ParameterizedType, ReflectType {
  override val actualTypeArguments = typeArguments.toTypedArray()

  /**
   * Type arguments are compared element by element, and hashCode combines the same three parts to
   * stay consistent with this.
   */
  override fun equals(other: Any?) = other is ParameterizedType &&
    rawType == other.rawType &&
    ownerType == other.ownerType &&
    actualTypeArguments.contentEquals(other.actualTypeArguments)

  override fun hashCode(): Int {
    return rawType.hashCode() xor ownerType.hashCode() xor actualTypeArguments.contentHashCode()
  }

  override val typeName: String
    get() {
      return buildString {
        // Special case owner types for inner classes (e.g. Outer<Foo>.Inner<Bar>).
        val ownerType = ownerType
        // With an owner, the name is the owner's rendering, then '$', then the simple name, for
        // example Outer<Foo>$Inner<Bar>.
        if (ownerType != null) {
          append(ownerType.typeToString())
          append('$')
          append(rawType.simpleName)
        } else {
          append(rawType.typeToString())
        }

        if (actualTypeArguments.isNotEmpty()) {
          actualTypeArguments.joinTo(this, ", ", "<", ">") { it.typeToString() }
        }
      }
    }

  override fun toString() = typeName
}

/*
 * Wraps a list of k_2 elements as a read-only List that is itself a k_2. Equality and hashing
 * defer to that list, and toString prints elements comma-separated inside brackets.
 */
package h8c

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable

/**
 * Read-only array element backed by a list of [k_2] elements.
 */
@Serializable(d_2::class)
public class b_2(private val content: List<k_2>) : k_2(),
    List<k_2> by content {

    public companion object {
        public fun serializer(): KSerializer<b_2> = d_2
    }

    override fun equals(other: Any?): Boolean {
        return content == other
    }

    override fun hashCode(): Int {
        return content.hashCode()
    }

    override fun toString(): String {
        return content.joinToString(",", "[", "]")
    }
}

/*
 * The base item, holding a code, a level, optional tags, a priority and an enabled flag.
 */
package app.model2

import app.health.HealthAction
import app.prefs.HashUtils

abstract class Item2(
    val code: Int,
    val level: Int,
    val tags: List<HealthAction>? = null,
    val priority: Int,
    val enabled: Boolean = true,
) {
    /**
     * Only code is compared, so items differing in every other field are equal, and hashCode
     * hashes code alone to match.
     */
    override fun equals(other: Any?): Boolean {
        if (other !is Item2) return false
        return this.code == other.code
    }

    override fun hashCode(): Int {
        return HashUtils.hash(code)
    }
}

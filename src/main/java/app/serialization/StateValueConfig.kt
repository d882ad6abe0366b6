/*
 * Describes one feature state with optional properties and raw JSON criteria, plus a string copy
 * of those criteria.
 */
package app.serialization

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

@Serializable
@SerialName("com.ws1.fm.serialization.StateValueConfig")
data class StateValueConfig(
    val state: String,
    val properties: Map<String, String>? = null,
    val criterion_map: Map<String, JsonElement>? = null
) {
    /**
     * Filled once at construction. A JSON string keeps its quote marks here, while the number 5
     * becomes 5.
     */
    val criterion: HashMap<String, String> = HashMap()

    init {
        // Adds the string form of every criterion_map value
        criterion_map?.forEach { (key, value) ->
            criterion[key] = value.toString()
        }
    }

    /**
     * Leaves out criterion, which only repeats criterion_map.
     */
    override fun toString(): String {
        return "StateValueConfig(state=$state, properties=$properties, criterion_map=$criterion_map)"
    }
}

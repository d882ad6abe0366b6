package app.feature

import com.lanrilor.feature.StateValue

/**
 * Mapping between the value of a feature, the properties which the feature exposes to the client
 * and the time at which the state expires.
 *
 * Intended to host an immutable state encapsulated in the object.
 */
data class FeatureState(
    val stateValue: StateValue,
    val propertyMap: Map<String, Any> = mapOf(),
    val expiresAt: Long = 0L
) {

    val isEnabled get() = stateValue == StateValue.ENABLED

    class Builder {
        var value = StateValue.UNAVAILABLE
        var expire = 0L

        val properties = mutableMapOf<String, Any>()

        /**
         * Only the properties are emptied. The value and the expiry stay as they were.
         */
        fun clear() {
            properties.clear()
        }

        fun putProperties(props: Map<String, Any>) {
            properties.putAll(props)
        }

        fun build() = FeatureState(value, properties, expire)
    }

    /**
     * The properties are copied into the builder's own map, so editing the builder leaves this
     * state's map untouched.
     */
    fun toBuilder() = Builder().also {
        it.value = stateValue
        it.expire = expiresAt
        it.putProperties(propertyMap)
    }

    override fun toString(): String {
        return "State(value=$stateValue, properties=$propertyMap, expire=$expiresAt)"
    }
}

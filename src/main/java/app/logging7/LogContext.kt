/*
 * Collects named values, set at construction or later, that the formatters append after a log
 * message.
 */
package app.logging7

class LogContext(property: String? = null, value: Any? = null) {
    constructor(properties: Map<String, Any?>) : this() {
        values = properties.toMutableMap()
    }

    var values: MutableMap<String, Any?> = mutableMapOf()

    init {
        // A null property leaves the map empty, so LogContext() starts with no values.
        if (property != null) values[property] = value
    }

    fun remove(property: String) {
        values.remove(property)
    }

    fun put(property: String, value: Any?) {
        values[property] = value
    }
}

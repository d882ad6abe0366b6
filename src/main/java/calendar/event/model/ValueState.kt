/*
 * Optional visibility, enabled and editable flags for a view; null leaves that property unchanged.
 */
package calendar.event.model

data class ValueState(
    var isVisible: Boolean? = null,
    var isEnabled: Boolean? = null,
    var isEditable: Boolean? = null
)

/*
 * Immutable holder of an event's id, nullable text fields and flags; organizer email defaults to
 * empty and the HTML flag to false.
 */
package app.conference

public data class EventInfo(
    public val id: Long,
    public val title: String?,
    public val location: String?,
    public val description: String?,
    public val isOrganizer: Boolean,
    public val isEditable: Boolean,
    public val organizerEmail: String = "",
    public val isDescriptionTypeHtml: Boolean = false
)

package app.calendar.event

/**
 * Hands out an event description editor's text: the plain text and the content (HTML or plain)
 * that is saved with the event.
 */
interface DescriptionProvider {

    fun getDescriptionText(): String

    fun getDescriptionContent(): String
}

package app.restart

/**
 * Something that can be asked to restart: the secure channel's failure handling hands a
 * [RestartEvent] to the application Context when that Context implements this interface
 * (securechannel.SecureChannelEventListener); a Context that does not is not asked.
 */
interface RestartTarget {

    /** Takes the restart request. */
    fun deliver(event: RestartEvent)
}

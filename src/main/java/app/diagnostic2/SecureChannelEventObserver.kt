package app.diagnostic2

/**
 * Receives the events of the secure channel for the diagnostics: the channel layer
 * (securechannel.SecureChannelEventListener) looks it up through the SDK module and reports when a
 * secure-channel setup has ended (event 1) and event -7.
 */
interface SecureChannelEventObserver {

    /**
     * @param event the event code
     * @param info the detail the channel layer gives with it, null when none
     */
    fun onScEvent(event: Int, info: Int?)
}

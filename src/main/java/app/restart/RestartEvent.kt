package app.restart

/**
 * A restart request handed to a [RestartTarget]; [code] is the sender's reason code (the secure
 * channel's recovery sends -1).
 */
class RestartEvent(val code: Int)

package hub.message

/**
 * Receives the messages of the hub framework: a message code, its payload and, where the sender
 * waits for an answer, the listener that gets it.
 */
interface MessageCallback {

    fun onMessage(code: String, message: HubFrameworkMessage?, listener: Listener?)

    /** The answer to one message. */
    interface Listener {

        /** The message was handled; [responseArg] is its result. */
        fun success(responseArg: Any?)

        /** The message failed with [errorCode]; [msg] tells more, if anything. */
        fun failure(errorCode: Int, msg: Any?)
    }
}

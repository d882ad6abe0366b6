package com.bradaria.websdk.webview.events

import com.bradaria.websdk.webview.webviewclienthandlers.HandlerResult

/**
 * Base class to represent an event handler that can handle a particular [BaseEvent] using [BaseHandler]s
 * of corresponding types.
 */
abstract class BaseEventHandler<F, out E : BaseEvent<F>>(
    private val event: E
) {

    private var status: ExecutionStatus = ExecutionStatus.CONTINUE

    /**
     * Function to handle the event using the specified [BaseHandler].
     */
    @Synchronized
    fun <I, R> handleEvent(
        handler: BaseHandler<I, R>,
        input: I
    ): R? {
        // Once a handler has reported COMPLETED or ABORTED, every later handler is skipped and
        // null is returned, so the first finishing handler wins.
        if (status == ExecutionStatus.COMPLETED || status == ExecutionStatus.ABORTED) {
            return null
        }
        val result = handler.handleEvent(event, input)
        // Each handled call overwrites the status, so the last handler's status decides whether
        // later handlers run.
        status = result.status
        return result.returnValue
    }
}

package com.jalvidor.unified.ui

/**
 * Posted on the event bus when messages could not be sent and were moved back to the drafts:
 * the ids of those messages.
 */
class MsgSendFailedEvent(val messageIds: Array<Long>)

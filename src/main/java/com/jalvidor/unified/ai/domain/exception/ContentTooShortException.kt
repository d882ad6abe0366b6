package com.jalvidor.unified.ai.domain.exception

/**
 * Exception indicating the message content is too short to summarize.
 */
class ContentTooShortException(
    message: String = "Content is too short to be summarized"
) : Exception(message)

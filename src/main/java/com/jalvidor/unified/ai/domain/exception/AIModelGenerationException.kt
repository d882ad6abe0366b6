package com.jalvidor.unified.ai.domain.exception

/**
 * Exception indicating general AI model failure.
 */
class AIModelGenerationException(
    message: String,
    cause: Throwable? = null
) : Exception(message, cause)

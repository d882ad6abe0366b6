package com.jalvidor.unified.ai.domain.model

/**
 * What a summary is asked for: one email, or a whole conversation thread.
 */
enum class ConversationType {
    SINGLE_EMAIL,
    THREAD,
}

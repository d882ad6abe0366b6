package com.jalvidor.unified.utils

/**
 * Which compose editor the app offers: none (plain text), the legacy rich text editor, the new
 * rich text editor, or the new one also for calendar event descriptions.
 */
enum class RichTextModes {
    NO_RICH_TEXT_MODE,
    RICH_TEXT_OLD_MODE,
    RICH_TEXT_MODE,
    RICH_TEXT_MODE_EVENTS
}

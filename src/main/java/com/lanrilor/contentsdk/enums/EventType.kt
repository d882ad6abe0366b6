package com.lanrilor.contentsdk.enums

import app.version.isConsoleVersionAtLeast

enum class EventType (val value: Int)
{
    UNKNOWN(0),
    INSTALLED(1),
    VIEWED(3),
    ACKNOWLEDGEMENT(8);

    companion object
    {
        fun isSupported(eventType: EventType): Boolean {
            return when (eventType) {
                INSTALLED -> true
                VIEWED -> true
                ACKNOWLEDGEMENT -> isConsoleVersionAtLeast("20.04.0.0")
                else -> false
            }
        }
    }
}

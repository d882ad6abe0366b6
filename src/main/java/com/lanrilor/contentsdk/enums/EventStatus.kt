/*
 * Numbered event states; fromBoolean maps true to COMPLETED and false to NONE, so it never yields
 * PENDING or REQUIRED_AGAIN.
 */
package com.lanrilor.contentsdk.enums

enum class EventStatus(val value: Int)
{
    NONE(0),
    PENDING(1),
    COMPLETED(2),
    REQUIRED_AGAIN(3);

    companion object {
        fun fromBoolean(completed: Boolean): EventStatus {
            return if (completed) EventStatus.COMPLETED else EventStatus.NONE
        }
    }
}

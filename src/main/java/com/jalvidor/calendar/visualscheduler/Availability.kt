package com.jalvidor.calendar.visualscheduler

/**
 * ENUM for availability
 */
enum class Availability {
    FREE, UNKNOWN, TENTATIVE, BUSY
}

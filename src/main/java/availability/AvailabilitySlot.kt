package availability

import com.jalvidor.calendar.visualscheduler.Availability

/**
 * Represents a block of time [startTime] to [endTime] where the person is [availability] during that time.
 */
data class AvailabilitySlot(val startTime: Int, val endTime: Int, val availability: Availability)

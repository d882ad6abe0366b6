package availability

import android.text.format.DateUtils
import androidx.annotation.VisibleForTesting
import com.jalvidor.calendar.CalendarEventModel
import com.jalvidor.calendar.visualscheduler.Availability
import com.jalvidor.common.logging.LogTags
import app.availability.BoxerAttendeeAvailability
import app.availability.BoxerEventSlot
import app.availability.FreeBusyStatus2
import logging.Logger
import app.calendar.ui.CalendarEvent2
import app.util4.removeTimeZoneOffset
import java.util.Calendar
import java.util.Date
import java.util.TimeZone

/**
 * Slot times are minutes from the start of the requested day, from 0 up to minutesPerDay, and a
 * slot covers [slotStart, slotEnd).
 */
object AvailabilityHelper {

    @JvmField
    val logTag: String = LogTags.prefixTag("AvlbHelper")
    const val dayStartMinute = 0
    @VisibleForTesting
    const val minutesPerDay = 1440

    /**
     * A function that merges a list of busy slots and a list with tentative slots.
     * @param busy List of busy slots.
     * @param tentative List of tentative slots.
     * @return List of merged busy and tentative slots sorted by start minute.
     */
    @VisibleForTesting
    fun mergeBusyAndTentative(busy: List<AvailabilitySlot>, tentative: List<AvailabilitySlot>): List<AvailabilitySlot> {
        // When one side is empty, the other list itself is returned, not a copy.
        if (busy.isEmpty()) {
            return tentative
        }
        if (tentative.isEmpty()) {
            return busy
        }

        // Split the tentative slot into non-busy slots and add them to the busy set.
        // Bring tentative slots into a modifiable state.
        var tentativeCopy: List<AvailabilitySlot> = ArrayList(tentative)

        // Each busy slot cuts the tentative slots it overlaps, so the tentative pieces that remain
        // cover no busy minute. Example: tentative 60-180 with busy 90-120 leaves tentative 60-90
        // and 120-180.
        for (busySlot in busy) {
            tentativeCopy = subtractBusySlot(tentativeCopy, busySlot)
        }
        val busyAndTentative = tentativeCopy.toMutableList()

        busyAndTentative.addAll(busy)

        // sortedWith is stable, so slots with equal starts keep their order here: tentative pieces
        // before busy slots.
        return busyAndTentative.sortedWith(SlotStartComparator())
    }

    /**
     * Combine two lists of availability slots into one list.
     * Busy slots take precedence over tentative slots where they overlap.
     * @param busySlots1 List of busy slots to merge.
     * @param busySlots2 list with busy slots to merge.
     * @return List of slots after busySlots1 and busySlots2 have been merged.
     */
    fun combineAvailability(
        busySlots1: List<AvailabilitySlot>,
        busySlots2: List<AvailabilitySlot>
    ): List<AvailabilitySlot> {
        // Split both lists into busy and tentative slots.
        val busy1BusyAndTentative = ArrayList<AvailabilitySlot>()
        // busy1BusyAndTentative and busy2BusyAndTentative receive only BUSY slots, while busy1 and
        // busy2 receive only TENTATIVE slots. FREE and UNKNOWN slots from either input are
        // dropped.
        busySlots1.filterTo(busy1BusyAndTentative) { slot -> slot.availability === Availability.BUSY }
        val busy1 = ArrayList<AvailabilitySlot>()
        busySlots1.filterTo(busy1) { slot -> slot.availability === Availability.TENTATIVE }
        val busy2BusyAndTentative = ArrayList<AvailabilitySlot>()
        busySlots2.filterTo(busy2BusyAndTentative) { slot -> slot.availability === Availability.BUSY }
        val busy2 = ArrayList<AvailabilitySlot>()
        busySlots2.filterTo(busy2) { slot -> slot.availability === Availability.TENTATIVE }

        // Merge them
        val combinedBusy = mergeSlotLists(busy1BusyAndTentative, busy2BusyAndTentative)
        val combinedTentative = mergeSlotLists(busy1, busy2)

        // If one of them is empty, return the other one.
        return mergeBusyAndTentative(combinedBusy, combinedTentative)
    }

    /**
     * Converts an event to a slot on the requested date.
     * @param requestDate The date the availability has been requested for.
     * @param event The event to get availability information from.
     * @param timeZone Time zone of the query.
     * @return The slot the event maps to.
     */
    fun toAvailabilitySlot(
        requestDate: Date,
        event: CalendarEventModel,
        timeZone: TimeZone
    ): AvailabilitySlot {
        return AvailabilitySlot(
            getStartMinuteOfDay(requestDate, event.startMillis, timeZone),
            getEndMinuteOfDay(requestDate, event.endMillis, timeZone),
            toAvailability(event.availability)
        )
    }

    /**
     * Get availability for a whole day as a collection of slots.
     * @param requestDate The date the availability has been requested for.
     * @param events A collection of events to get availability information from.
     * @param dateBiasCorrected True if all-day events are converted to local time.
     *                          False otherwise.
     * @param timeZone Time zone of the query.
     * @return A list of slots for the events on the requested date.
     */
    fun getEventAvailability(
        requestDate: Date,
        events: Collection<CalendarEvent2>,
        dateBiasCorrected: Boolean,
        timeZone: TimeZone
    ): List<AvailabilitySlot> {
        // Start date is at midnight, end date is at the next midnight
        val startDate: Date
        val endDate: Date
        val calendar = getStartOfDay(requestDate, timeZone)
        // The request date is cut to midnight in timeZone, and the range [startDate, endDate)
        // covers that whole day.
        startDate = calendar.time
        calendar.add(Calendar.DATE, 1)
        endDate = calendar.time

        val eventsSorted = events.sortedWith(EventStartComparator())
        val nonTemporalEvents: MutableList<CalendarEvent2> =
            ArrayList()

        // Events where the user is organizer are always kept. Other events are kept only when
        // isFreeStatus accepts the user's own attendee status.
        for (evt in eventsSorted) {
            if (!evt.isOrganizer) {
                if (isFreeStatus(evt.selfAttendeeStatus)) {
                    nonTemporalEvents.add(evt)
                }
            } else {
                nonTemporalEvents.add(evt)
            }
        }

        val filterFromList: MutableList<CalendarEvent2> = ArrayList()

        for (event in nonTemporalEvents) {
            // Keep only events overlapping the requested day
            if (event.startMillis >= endDate.time || event.endMillis <= startDate.time) continue
            filterFromList.add(event)
        }

        val slots: MutableList<AvailabilitySlot> =
            ArrayList(filterFromList.size)
        for (event in filterFromList) {
            var slot: AvailabilitySlot
            // All-day events may be converted to local time first
            if (event.allDay) {
                val startDateFromEvent = Date()
                startDateFromEvent.time = event.startMillis
                val startDate2 = startDateFromEvent

                val start = getStartMinute(
                    requestDate,
                    toLocalTime(startDate2, timeZone, dateBiasCorrected),
                    timeZone
                )

                val endDateFromEvent = Date()
                endDateFromEvent.time = event.endMillis
                val endDate2 = endDateFromEvent

                val end = getEndMinute(
                    requestDate,
                    toLocalTime(endDate2, timeZone, dateBiasCorrected),
                    timeZone
                )

                val availability = toAvailability(event.availability)

                slot = AvailabilitySlot(start, end, availability)
            } else {
                slot = AvailabilitySlot(
                    getStartMinuteOfDay(requestDate, event.startMillis, timeZone),
                    getEndMinuteOfDay(requestDate, event.endMillis, timeZone),
                    toAvailability(event.availability)
                )
            }
            slots.add(slot)
        }
        // Slots come out in event start order, one per kept event.
        return slots
    }

    /**
     * Convert attendees to an empty slot list. The availability for an attendee can be one of two
     * - FREE if the attendee is the user themselves
     * - UNKNOWN otherwise
     * @param inviteesList List with the attendees.
     * @return A busy map with one whole-day slot for each attendee.
     */
    fun getEventAvailabilityByAttendee(
        inviteesList: List<CalendarEventModel.Attendee>
    ): Map<CalendarEventModel.Attendee, List<AvailabilitySlot>> {
        val busyMap = LinkedHashMap<CalendarEventModel.Attendee, List<AvailabilitySlot>>()

        for (attendee in inviteesList) {
            val defaultAvailability: MutableList<AvailabilitySlot> = ArrayList()
            if (attendee.isSelf) {
                // Every attendee starts with one whole-day slot, 0 to minutesPerDay. Equal
                // attendees share one key, so the later one replaces the earlier.
                defaultAvailability.add(AvailabilitySlot(0, minutesPerDay, Availability.FREE))
            } else {
                defaultAvailability.add(AvailabilitySlot(0, minutesPerDay, Availability.UNKNOWN))
            }
            busyMap[attendee] = defaultAvailability
        }
        return busyMap
    }

    @VisibleForTesting
    fun subtractBusySlot(
        tentative: List<AvailabilitySlot>,
        busySlot: AvailabilitySlot
    ): List<AvailabilitySlot> {
        val nonBusySlots: MutableList<AvailabilitySlot> = ArrayList()

        for (slot in tentative) {
            // Slots that only touch the busy slot (end equals start) are kept whole.
            if (overlaps(slot, busySlot)) {
                nonBusySlots.addAll(subtractSlot(slot, busySlot))
            } else {
                nonBusySlots.add(slot)
            }
        }
        return nonBusySlots
    }

    /**
     * Filter and copy events collection sorted by start. Remove unneeded events:
     * - where availability is FREE
     * - ending no later than one second after the request date
     */
    fun Collection<BoxerEventSlot>.filterActiveEvents(
        requestDate: Date
    ): List<BoxerEventSlot> {
        // Events are sorted by start Date, and both filters keep that order.
        val eventsSorted = this.sortedWith(BusyStartComparator())
        val temporalEvents: MutableList<BoxerEventSlot> =
            ArrayList()

        for (e in eventsSorted) {
            if (e.freeBusyStatus != FreeBusyStatus2.Free) {
                temporalEvents.add(e)
            }
        }
        val events: MutableList<BoxerEventSlot> = ArrayList()

        // Drop events that end before the requested date begins
        for (e in temporalEvents) {
            // Only events ending more than one second after requestDate are kept. With requestDate
            // at 00:00:00, an event ending 00:00:01 is dropped and one ending 00:00:01.001 is
            // kept.
            if (e.endTime.time - 1000 > requestDate.time) {
                events.add(e)
            }
        }
        return events
    }

    /**
     * Get slot end minute of event on given date
     * @param requestDate Date to calculate end minute for.
     * @param endMillis End millis of event. This may be on any date.
     * @param timeZone Time zone of the query.
     * @return End minute of requested date.
     */
    fun getEndMinuteOfDay(requestDate: Date, endMillis: Long, timeZone: TimeZone): Int {
        val endDate = Date()
        endDate.time = endMillis
        return getEndMinute(requestDate, endDate, timeZone)
    }

    /**
     * Get slot end minute of event on given date
     * @param dateOfUserEvent Date to calculate end minute for.
     * @param endDateOfInviteeBusySlot End date to calculate end minute for. This may be on any date.
     * @param timeZone Time zone of the query.
     * @return End minute of requested date.
     */
    @VisibleForTesting
    fun getEndMinute(
        dateOfUserEvent: Date,
        endDateOfInviteeBusySlot: Date,
        timeZone: TimeZone
    ): Int {
        val startDate = getStartOfDay(dateOfUserEvent, timeZone)
        startDate.add(Calendar.DATE, 1)
        // An end at or after the next midnight maps to minutesPerDay, so the slot runs to the end
        // of the day.
        if (endDateOfInviteeBusySlot.time >= startDate.timeInMillis) {
            return minutesPerDay
        }

        startDate.time = endDateOfInviteeBusySlot
        // Seconds and milliseconds are dropped. An end at 09:30:45 gives 9 * 60 + 30 = 570.
        return startDate[Calendar.HOUR_OF_DAY] * 60 + startDate[Calendar.MINUTE]
    }

    /**
     * Get the highest availability in the timeframe between startMinute and endMinute
     * @param startMinute Start minute of our timeframe.
     * @param endMinute End minute of the time frame.
     * @param availability Availability for this timeframe.
     * @return The highest Availability in the given timeframe
     */
    fun getAvailabilityInRange(
        startMinute: Int,
        endMinute: Int,
        availability: List<AvailabilitySlot>
    ): Availability {
        var maxAvailability = Availability.FREE

        for (slot in availability) {
            // compareTo follows the enum's declaration order, and the search starts at FREE. A
            // slot counts only if it overlaps [startMinute, endMinute).
            if (slot.availability.compareTo(maxAvailability) > 0 &&
                slot.endTime > startMinute &&
                slot.startTime < endMinute
            ) {
                maxAvailability = slot.availability
                // Return immediately when we have a BUSY slot.
                if (maxAvailability == Availability.BUSY) {
                    return Availability.BUSY
                }
            }
        }
        return maxAvailability
    }

    /**
     * Convert date to local time.
     * @param dateToConvert Date to convert to local date.
     * @param timeZone Time zone to convert to.
     * @param useLocalTime If set to true, will convert dateToConvert to local date.
     * @return Local date based on dateToConvert.
     */
    private fun toLocalTime(
        dateToConvert: Date,
        timeZone: TimeZone,
        useLocalTime: Boolean
    ): Date {
        // When useLocalTime is false, the same Date instance is returned.
        return if (useLocalTime) {
            // Remove the time zone offset from the date.
            removeTimeZoneOffset(dateToConvert, timeZone)
        } else {
            dateToConvert
        }
    }

    /**
     * Converts a free/busy status integer to {@link Availability} object.
     *
     * @param status FreeBusy integer.
     *
     * @return Availability enum representation of the FreeBusy status.
     */
    fun toAvailability(status: Int): Availability {
        return when (status) {
            // Codes 0, 3 and 4 all map to BUSY. Any code not listed maps to UNKNOWN.
            0 -> Availability.BUSY
            1 -> Availability.FREE
            2 -> Availability.TENTATIVE
            3, 4 -> Availability.BUSY
            else -> Availability.UNKNOWN
        }
    }

    /**
     * Get the start of the day for the date provided.
     * @param dateOnThisDay The date we want to create the start of day calendar for.
     * @param timeZone TZ to create calendar in.
     * @return Calendar set to the start of the day from the input date
     */
    fun getStartOfDay(dateOnThisDay: Date, timeZone: TimeZone): Calendar {
        // The calendar keeps the date's day in timeZone, with the time of day cleared to
        // 00:00:00.000.
        val ret = Calendar.getInstance(timeZone)
        ret.time = dateOnThisDay
        ret[Calendar.HOUR_OF_DAY] = 0
        ret[Calendar.MINUTE] = 0
        ret[Calendar.SECOND] = 0
        ret[Calendar.MILLISECOND] = 0
        return ret
    }

    /**
     * Get slot start minute of event on given date.
     * @param requestDate Date to calculate start minute for.
     * @param startMillis Start millis of event. This may be on any date.
     * @param timeZone Time zone of the query.
     * @return Start minute of requested date.
     */
    fun getStartMinuteOfDay(requestDate: Date, startMillis: Long, timeZone: TimeZone): Int {
        val startDate = Date()
        startDate.time = startMillis
        return getStartMinute(requestDate, startDate, timeZone)
    }

    /**
     * Get slot start minute of event on given date.
     * @param dateOfUserEvent Date to calculate start minute for.
     * @param startDateOfInviteeBusySlot Start date to calculate start minute for.
     * This may be on any date.
     * @param timeZone Time zone of the query.
     * @return Start minute of requested date.
     */
    @VisibleForTesting
    fun getStartMinute(
        dateOfUserEvent: Date,
        startDateOfInviteeBusySlot: Date,
        timeZone: TimeZone
    ): Int {
        val startDate = getStartOfDay(dateOfUserEvent, timeZone)

        // A start at or before this midnight maps to minute 0, so events from an earlier day are
        // cut at the day start. A start at 14:15 gives 855.
        if (startDateOfInviteeBusySlot.time <= startDate.timeInMillis) {
            return dayStartMinute
        }

        startDate.time = startDateOfInviteeBusySlot
        return startDate[Calendar.HOUR_OF_DAY] * 60 + startDate[Calendar.MINUTE]
    }

    /**
     * Intersect availability over all invitees.
     * @param attendeesAvailability A map with busy slots for all attendees.
     * @return A list with slots that represent the intersected busy maps with the highest found
     * availability for each slot (BUSY, TENTATIVE, FREE).
     */
    fun intersectAvailability(
        attendeesAvailability: Map<CalendarEventModel.Attendee, List<AvailabilitySlot>>
    ): List<AvailabilitySlot> {
        val iterator = attendeesAvailability.values.iterator()
        // Attendees are combined in map iteration order. A single attendee's list is returned as
        // is. An empty map throws.
        if (iterator.hasNext()) {
            var intersected = iterator.next()
            while (iterator.hasNext()) {
                intersected = combineAvailability(intersected, iterator.next())
            }
            return intersected
        } else {
            throw UnsupportedOperationException("Empty collection can't be reduced.")
        }
    }

    /**
     * Moves events that last exactly one day so that they span one UTC day from midnight
     * to midnight. Events starting at or after noon UTC are moved to the following day.
     * The events are modified in place.
     *
     * @param events List of the events to normalize.
     *
     * @return List of normalized events.
     */
    @VisibleForTesting
    fun normalizeAllDayEvents(events: Collection<BoxerEventSlot>): Collection<BoxerEventSlot> {
        for (event in events) {
            // Only events lasting exactly DAY_IN_MILLIS are moved. The start and end Date objects
            // are changed in place, so the caller's events change too.
            if (event.endTime.time - event.startTime.time == DateUtils.DAY_IN_MILLIS) {
                val startTime = event.startTime.time
                val calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"))
                calendar.timeInMillis = startTime
                val startHour = calendar[Calendar.HOUR_OF_DAY]
                // Hours are read in UTC. A start at 13:00 UTC moves to the next UTC midnight, and
                // a start at 11:00 UTC moves back to the same day's UTC midnight.
                if (startHour >= 12) {
                    // The event belongs to the following day.
                    calendar.add(Calendar.DATE, 1)
                }

                val start = getStartOfDay(calendar.time, calendar.timeZone)
                event.startTime.time = (start.timeInMillis)
                event.endTime.time = (start.timeInMillis + DateUtils.DAY_IN_MILLIS)
            }
        }
        return events
    }

    private fun isFreeStatus(status: Int): Boolean {
        // Only codes 1 and 4 are accepted.
        return status == 1 || status == 4
    }

    private fun overlaps(e1: AvailabilitySlot, e2: AvailabilitySlot): Boolean {
        // Overlap is half-open: slots 60-120 and 120-180 do not overlap.
        return if (e1.startTime <= e2.startTime) {
            e1.endTime > e2.startTime
        } else {
            e2.endTime > e1.startTime
        }
    }

    /**
     * Checks whether the slot list contains only one unknown slot.
     *
     * @param slots List of slots that is to be checked.
     *
     * @return True if the only slot is unknown. False otherwise.
     */
    fun isUnknownOnly(slots: List<AvailabilitySlot>): Boolean {
        // A list with more than one slot is never treated as unknown-only, even if every slot is
        // UNKNOWN.
        return slots.size == 1 && slots[0].availability === Availability.UNKNOWN
    }

    fun Collection<BoxerEventSlot>.toSlots(
        requestDate: Date,
        dateBiasCorrected: Boolean,
        timeZone: TimeZone
    ): List<AvailabilitySlot> {
        // One slot per event, in the collection's iteration order. The status goes through
        // FreeBusyStatus2.toAvailability rather than toAvailability(Int).
        val availabilitySlots: MutableList<AvailabilitySlot> = ArrayList(this.size)
        for (slot in this) {
            availabilitySlots.add(
                AvailabilitySlot(
                    getStartMinute(
                        requestDate,
                        toLocalTime(slot.startTime, timeZone, dateBiasCorrected),
                        timeZone
                    ),
                    getEndMinute(
                        requestDate,
                        toLocalTime(slot.endTime, timeZone, dateBiasCorrected),
                        timeZone
                    ),
                    slot.freeBusyStatus.toAvailability()
                )
            )
        }
        return availabilitySlots
    }

    /**
     * Merge two lists of AvailabilitySlots into one.
     */
    private fun mergeSlotLists(
        l1: List<AvailabilitySlot>,
        l2: List<AvailabilitySlot>
    ): List<AvailabilitySlot> {
        // Both lists are sorted together by start. This single pass needs that order.
        val mutableList = (l1 + l2).sortedWith(SlotStartSortComparator()).toMutableList()

        if (mutableList.isEmpty()) {
            return emptyList()
        }

        val mergedSlots: MutableList<AvailabilitySlot> = ArrayList()

        // The earliest slot seeds the result, and each later slot either extends the last merged
        // slot or starts a new one.
        mergedSlots.add(mutableList.removeAt(0))

        while (mutableList.isNotEmpty()) {
            var slot = mergedSlots.last()
            val nextSlot = mutableList.removeAt(0)

            // Touching slots join: 60-120 followed by 120-180 gives 60-180. A slot inside the last
            // merged one (60-120, then 90-100) adds nothing. A merged slot keeps the availability
            // of its first slot.
            if (nextSlot.startTime <= slot.endTime && nextSlot.endTime > slot.endTime) {
                // Slots overlap, next slot extends the previous.
                slot = AvailabilitySlot(
                    slot.startTime,
                    nextSlot.endTime,
                    slot.availability
                )

                mergedSlots[mergedSlots.size - 1] = slot
            } else if (nextSlot.startTime > slot.endTime) {
                // No overlap. Slot complete.
                mergedSlots.add(nextSlot)
            }
        }
        return mergedSlots
    }

    /**
     * Merges two BusyMaps by combining their values.
     */
    fun mergeAvailabilityMaps(
        map1: Map<CalendarEventModel.Attendee, List<AvailabilitySlot>>,
        map2: Map<CalendarEventModel.Attendee, List<AvailabilitySlot>>
    ): Map<CalendarEventModel.Attendee, List<AvailabilitySlot>> {
        val mergedMap: MutableMap<CalendarEventModel.Attendee, List<AvailabilitySlot>> =
            LinkedHashMap()

        for ((key, firstValues) in map1) {
            var mergedValues = firstValues

            // An attendee missing from map2 counts as unknown for the whole day. Their map1 slots
            // are then kept as they are.
            val secondValues = map2[key] ?: listOf(
                AvailabilitySlot(0, minutesPerDay, Availability.UNKNOWN)
            )

            if (isUnknownOnly(mergedValues)) {
                // The first list holds only an unknown slot, so the second list is used.
                mergedValues = secondValues
            } else if (!isUnknownOnly(secondValues)) {
                // Both lists are known, so they are combined.
                mergedValues = combineAvailability(mergedValues, secondValues)
            }

            mergedMap[key] = mergedValues
        }

        // Keys only in map2 are appended after the map1 keys, with their lists unchanged.
        for ((key, value) in map2) {
            if (!mergedMap.containsKey(key)) {
                // Add missing values.
                mergedMap[key] = value
            }
        }
        return mergedMap
    }

    /**
     * Parses a busy map response containing servers events lists to an availability map.
     *
     * @param requestDate The day to parse the availability for. Request Date is expected to be day
     * with time 00:00:00.
     * @param availabilityMap A Map with availability lists.
     * @param timeZone Recipient's time zone.
     * @param currentAccount Email address of the current account.
     *
     * @return Map with attendee as a key and list of busy slots.
     */
    fun parseAvailabilityMap(
        requestDate: Date,
        availabilityMap: Map<CalendarEventModel.Attendee, BoxerAttendeeAvailability>,
        timeZone: TimeZone,
        currentAccount: String?
    ): Map<CalendarEventModel.Attendee, List<AvailabilitySlot>> {
        val result: MutableMap<CalendarEventModel.Attendee, List<AvailabilitySlot>> =
            LinkedHashMap()

        for ((key, value) in availabilityMap) {
            val slots: MutableList<AvailabilitySlot> = ArrayList()
            // A server error code, or a view type that is not enabled, gives one whole-day UNKNOWN
            // slot instead of any events.
            if (value.errorCode != null) {
                Logger.error(
                    AvailabilityHelper.logTag,
                    "Server error code while parsing availability: " + value.errorCode
                )

                // Unknown availability covers the whole day.
                slots.add(AvailabilitySlot(0, minutesPerDay, Availability.UNKNOWN))
            } else if (!value.isCorrectViewType) {
                Logger.debug(
                    AvailabilityHelper.logTag,
                    "Availability is not correct view type."
                )
                slots.add(AvailabilitySlot(0, minutesPerDay, Availability.UNKNOWN))
            } else {
                // Events of the current account are normalized before use.
                val eventsList: Collection<BoxerEventSlot> = if (key.email == currentAccount) {
                    normalizeAllDayEvents(value.slots)
                } else {
                    value.slots
                }

                // Filtering comes before conversion, so FREE and already-ended events never become
                // slots.
                slots.addAll(
                    eventsList.filterActiveEvents(requestDate).toSlots(
                        requestDate,
                        value.shouldApplyBiasCorrection,
                        timeZone
                    )
                )
            }
            result[key] = slots
        }
        return result
    }

    /**
     * Same as subtractBusySlot, but doesn't check if slots overlap.
     *
     * @param tentativeSlot The tentative slot to subtract the busy slot from.
     * @param busySlot The busy slot that is subtracted from the tentative slot.
     *
     * @return List of two or less tentative slots.
     */
    @VisibleForTesting
    fun subtractSlot(
        tentativeSlot: AvailabilitySlot,
        busySlot: AvailabilitySlot
    ): List<AvailabilitySlot> {
        val tentativeSlots: MutableList<AvailabilitySlot> = ArrayList()

        // The result is always marked TENTATIVE. Example: tentative 60-180 minus busy 90-120 gives
        // 60-90 and 120-180. Busy 30-240 gives an empty list.
        if (busySlot.startTime > tentativeSlot.startTime) {
            tentativeSlots.add(
                AvailabilitySlot(
                    tentativeSlot.startTime,
                    busySlot.startTime,
                    Availability.TENTATIVE
                )
            )
        }
        if (busySlot.endTime < tentativeSlot.endTime) {
            tentativeSlots.add(
                AvailabilitySlot(
                    busySlot.endTime,
                    tentativeSlot.endTime,
                    Availability.TENTATIVE
                )
            )
        }
        return tentativeSlots
    }

    private class EventStartComparator : java.util.Comparator<CalendarEvent2> {
        override fun compare(event1: CalendarEvent2, event2: CalendarEvent2): Int {
            // Ties keep input order because sortedWith is stable.
            return compareValues(event1.startMillis, event2.startMillis)
        }
    }

    private class BusyStartComparator : java.util.Comparator<BoxerEventSlot> {
        override fun compare(s1: BoxerEventSlot, s2: BoxerEventSlot): Int {
            return compareValues(s1.startTime, s2.startTime)
        }
    }

    private class SlotStartComparator : java.util.Comparator<AvailabilitySlot> {
        override fun compare(s1: AvailabilitySlot, s2: AvailabilitySlot): Int {
            return compareValues(s1.startTime, s2.startTime)
        }
    }

    private class SlotStartSortComparator : java.util.Comparator<AvailabilitySlot> {
        override fun compare(s1: AvailabilitySlot, s2: AvailabilitySlot): Int {
            return compareValues(s1.startTime, s2.startTime)
        }
    }
}

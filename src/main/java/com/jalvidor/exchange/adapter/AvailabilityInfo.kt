/*
 * Records a free/busy state per email address in a map keyed by the lowercased address, so every
 * lookup and update ignores case. An address that was never set reports
 * UNKNOWN_RECIPIENT_NOT_FOUND, and containsEmail lets callers tell that apart from a stored entry.
 * Each count method scans all entries. Every Availability value falls into exactly one of free,
 * busy or the four unknown states, so countFree plus countBusy plus countUnavailable equals
 * getCount.
 */
package com.jalvidor.exchange.adapter

import java.io.Serializable

class AvailabilityInfo : Serializable {

    enum class Availability {
        FREE,
        BUSY,
        UNKNOWN_RECIPIENT_NOT_FOUND,
        UNKNOWN_MAX_RECIPIENTS_EXCEEDED,
        UNKNOWN_DL_MAX_RECIPIENTS_EXCEEDED,
        UNKNOWN_PERMISSION_ERROR
    }

    /**
     * setAvailability always lowercases the key, so setting one address in two casings overwrites
     * a single entry and the count stays at 1.
     */
    private val availabilities: HashMap<String, Availability>

    constructor() {
        availabilities = HashMap()
    }

    /**
     * Returns a new list of the lowercased keys in the map's unspecified order. Changing the list
     * does not change the map.
     */
    fun getEmails(): List<String> {
        return ArrayList(availabilities.keys)
    }

    /**
     * An absent address yields UNKNOWN_RECIPIENT_NOT_FOUND rather than null, and the non-null
     * assertion runs only after containsKey has found the key.
     */
    fun getAvailability(email: String): Availability {
        val lcEmail = email.lowercase()

        return if (availabilities.containsKey(lcEmail)) {
            availabilities[email.lowercase()]!!
        } else {
            Availability.UNKNOWN_RECIPIENT_NOT_FOUND
        }
    }

    fun getCount(): Int {
        return availabilities.size
    }

    fun countFree(): Int {
        // Matching entries are copied into a new map and its size is returned. Keys are already
        // unique, so the size equals the number of FREE entries.
        val freeRecipients = LinkedHashMap<String, Availability>()

        for (entry in availabilities.entries) {
            if (entry.value == Availability.FREE) {
                freeRecipients[entry.key] = entry.value
            }
        }

        return freeRecipients.size
    }

    fun countBusy(): Int {
        val busyRecipients = LinkedHashMap<String, Availability>()

        for (entry in availabilities.entries) {
            if (entry.value == Availability.BUSY) {
                busyRecipients[entry.key] = entry.value
            }
        }

        return busyRecipients.size
    }

    /**
     * Groups all four UNKNOWN_ states. Addresses that were never set are not counted, since only
     * stored entries are scanned.
     */
    fun countUnavailable(): Int {
        val unavailableRecipients = LinkedHashMap<String, Availability>()

        for (entry in availabilities.entries) {
            val availability = entry.value
            if (availability == Availability.UNKNOWN_PERMISSION_ERROR ||
                    availability == Availability.UNKNOWN_RECIPIENT_NOT_FOUND ||
                    availability == Availability.UNKNOWN_MAX_RECIPIENTS_EXCEEDED ||
                    availability == Availability.UNKNOWN_DL_MAX_RECIPIENTS_EXCEEDED) {
                unavailableRecipients[entry.key] = entry.value
            }
        }

        return unavailableRecipients.size
    }

    fun containsEmail(email: String): Boolean {
        val lcEmail = email.lowercase()

        return availabilities.containsKey(lcEmail)
    }

    fun setAvailability(email: String, availability: Availability) {
        val lcEmail = email.lowercase()

        availabilities[lcEmail] = availability
    }
}

/*
 * Lists shared device check states, which getStatus parses from a numeric string.
 */
package com.lanrilor.net

import androidx.annotation.Keep

@Keep
enum class SharedDeviceStatus {
    NotAvailable,
    CheckedIn,
    CheckedOut;

    @Keep
    companion object {
        /**
         * Non-numeric text or an index outside 0..2 is caught and gives NotAvailable; e.g. "1"
         * gives CheckedIn, while "x" or "7" gives NotAvailable.
         */
        fun getStatus(index: String): SharedDeviceStatus {
            return try {
                SharedDeviceStatus.values()[index.toInt()]
            } catch (e: Exception) {
                NotAvailable
            }
        }
    }
}

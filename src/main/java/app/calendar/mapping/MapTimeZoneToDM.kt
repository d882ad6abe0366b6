/*
 * Copies address, then name, into an EmailAddressDM by position.
 */
package app.calendar.mapping

import app.calendar.availability.EmailAddressRM
import app.calendar.model.EmailAddressDM

fun EmailAddressRM.mapTimeZone() = EmailAddressDM(
        address,
        name
)

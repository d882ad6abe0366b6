package app.mapping

import app.availability.EmailAddressTORTERO
import app.calendar.model.EmailAddressDM

/**
 * Extension function that converts a [EmailAddressDM] data object to a [EmailAddressTORTERO] data object.
 *
 * @return The converted data object.
 */
fun EmailAddressDM.mapEmailAddress(): EmailAddressTORTERO {
    // Address goes first and display name second, matching the constructor's parameter order.
    return EmailAddressTORTERO(this.address, this.name)
}

/*
 * Converts a Graph EmailAddress, replacing a missing address with "" and leaving name nullable.
 */
package app.mapping.response

import app.calendar.availability.EmailAddressRM
import com.microsoft.graph.models.EmailAddress

fun EmailAddress.toEmailAddressRM() = EmailAddressRM(
        address = this.address ?: "",
        name = this.name
)

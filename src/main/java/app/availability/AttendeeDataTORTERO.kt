package app.availability

import com.jalvidor.msprotocols.models.AttendeeTypeTORTERO
import com.jalvidor.msprotocols.models.ResponseTypeTORTERO

/**
 * Attendee information.
 */
data class AttendeeDataTORTERO(
    val address: String?,
    val name: String?,
    val responseType: ResponseTypeTORTERO?,
    val type: AttendeeTypeTORTERO? = null
)

package app.calendar.availability

import com.jalvidor.msgraph.repo.calendar.model.response.PhoneTypeRM

/**
 *
 * [PhoneRM]
 *
 * @param number The phone number of the conference dial-in.
 * @param type The type of the phone.
 *
 */
data class PhoneRM(
    val number: String?,
    val type: PhoneTypeRM?
)

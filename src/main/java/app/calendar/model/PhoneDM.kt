/*
 * Pairs an optional phone number with an optional PhoneTypeDM type.
 */
package app.calendar.model

import com.jalvidor.msgraph.domain.calendar.model.response.PhoneTypeDM

data class PhoneDM(
        val number: String?,
        val type: PhoneTypeDM?)

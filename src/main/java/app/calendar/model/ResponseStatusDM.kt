/*
 * Records a response type and an offset timestamp; both are nullable and must be passed.
 */
package app.calendar.model

import com.jalvidor.msgraph.domain.calendar.model.response.ResponseTypeDM

import java.time.OffsetDateTime

data class ResponseStatusDM(
        val response: ResponseTypeDM?,
        val time: OffsetDateTime?
)

package app.calendar.availability

import com.jalvidor.msgraph.repo.calendar.model.response.ResponseTypeRM
import java.time.OffsetDateTime

/** An attendee's or the user's response to an event and when it was given (Graph's ResponseStatus). */
data class ResponseStatus(
    val response: ResponseTypeRM? = null,
    val time: OffsetDateTime? = null
)

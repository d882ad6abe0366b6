package com.jalvidor.msgraph.domain.calendar.model.response

/** The format of a body in the Graph domain model. */
enum class BodyTypeDM {
    Text,
    Html
}

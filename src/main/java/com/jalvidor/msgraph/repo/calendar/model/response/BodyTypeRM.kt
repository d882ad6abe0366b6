package com.jalvidor.msgraph.repo.calendar.model.response

/** The format of an item body, as Graph answers it. */
enum class BodyTypeRM {
    Text,
    Html
}

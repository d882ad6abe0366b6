package com.jalvidor.msgraph.domain.mail.model.request

/** How far back a search looks, in the Graph domain model. */
enum class SearchPeriodDM {
    ALL_TIME,
    PAST_7_DAYS,
    PAST_14_DAYS,
    PAST_30_DAYS
}

package com.jalvidor.msgraph.repo.mail.model.request

/** How far back a Graph message search looks. */
enum class SearchPeriodRM {
    ALL_TIME,
    PAST_7_DAYS,
    PAST_14_DAYS,
    PAST_30_DAYS
}

package com.jalvidor.msprotocols.models

/** How far back a search looks. */
enum class SearchPeriodTORTERO {
    ALL_TIME,
    PAST_7_DAYS,
    PAST_14_DAYS,
    PAST_30_DAYS
}

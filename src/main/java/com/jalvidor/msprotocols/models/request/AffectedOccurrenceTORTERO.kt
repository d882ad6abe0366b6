package com.jalvidor.msprotocols.models.request

/** Which occurrences of a recurring item a request changes. */
enum class AffectedOccurrenceTORTERO {
    ALL_OCCURRENCES,
    SPECIFIED_OCCURRENCES_ONLY
}

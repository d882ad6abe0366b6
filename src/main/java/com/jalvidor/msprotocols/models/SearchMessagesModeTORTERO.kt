package com.jalvidor.msprotocols.models

/** Which part of the messages a search looks in. */
enum class SearchMessagesModeTORTERO {
    ALL,
    FROM,
    TO,
    SUBJECT,
    BODY
}

package com.jalvidor.msprotocols.models.mail

/** The importance of a message that the protocol layer passes on. */
enum class ImportanceTORTERO {
    Low,
    Normal,
    High
}

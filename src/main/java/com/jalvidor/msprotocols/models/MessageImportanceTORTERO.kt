package com.jalvidor.msprotocols.models

/** The importance of a message. */
enum class MessageImportanceTORTERO {
    Low,
    Normal,
    High
}

package com.jalvidor.msprotocols.models

/** The format of a message or event body that the protocol layer sends or receives. */
enum class BodyFormatTORTERO {
    TEXT,
    HTML
}

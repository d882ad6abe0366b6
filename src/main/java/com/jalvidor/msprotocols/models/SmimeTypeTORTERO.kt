package com.jalvidor.msprotocols.models

/** How a message is protected by S/MIME. */
enum class SmimeTypeTORTERO {
    Signed,
    Encrypted
}

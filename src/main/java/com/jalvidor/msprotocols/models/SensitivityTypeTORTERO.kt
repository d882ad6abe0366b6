package com.jalvidor.msprotocols.models

/** The sensitivity of an item. */
enum class SensitivityTypeTORTERO {
    Normal,
    Personal,
    Private,
    Confidential
}

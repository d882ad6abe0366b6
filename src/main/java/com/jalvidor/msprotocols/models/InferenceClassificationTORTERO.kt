package com.jalvidor.msprotocols.models

/** Whether a message is in the focused inbox or the other one. */
enum class InferenceClassificationTORTERO {
    Focused,
    Other
}

package com.lanrilor.feature

/**
 * State of a feature: on, off, or not offered at all (then it is not shown for local enablement).
 */
enum class StateValue {
    ENABLED,
    DISABLED,
    UNAVAILABLE
}

package com.ws1.diagnostic.state

/**
 * Device compromise state as stored for diagnostics; [code] is the stored number.
 */
enum class SecurityStatus(val code: Int) {
    NOT_COMPROMISED(0),
    COMPROMISED(1)
}

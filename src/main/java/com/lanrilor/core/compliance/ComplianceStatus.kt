package com.lanrilor.core.compliance

/**
 * Outcome of a compliance evaluation. Each status has its own bit in [value], so the statuses of
 * several rules or samples can be or-ed together and tested afterwards.
 */
enum class ComplianceStatus(val value: Int) {
    COMPLIANT(1),
    NON_COMPLIANT(2),
    UNKNOWN(4),
    COMPLIANT_WITH_EXCEPTION(8)
}

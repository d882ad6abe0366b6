package com.lanrilor.core.compliance.policymodel

/**
 * Kind of compliance sample reported: the current state, past states, or part of a longer report.
 */
enum class SampleType {
    CURRENT,
    HISTORY,
    CHUNKED
}

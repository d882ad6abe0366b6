package com.lanrilor.core.compliance.policymodel

/**
 * Operator of a compliance rule, comparing the device's value with the rule's value.
 */
enum class Operators {
    UNKNOWN,
    IS,
    IS_NOT,
    LESS_THAN,
    LESS_THAN_OR_EQUAL_TO,
    GREATER_THAN,
    GREATER_THAN_OR_EQUAL_TO,
    IS_BEFORE
}

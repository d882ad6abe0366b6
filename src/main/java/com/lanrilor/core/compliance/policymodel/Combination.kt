package com.lanrilor.core.compliance.policymodel

/**
 * How the rules of a rule set combine: the policy holds when ANY rule or when ALL rules hold.
 */
enum class Combination {
    ANY,
    ALL,
    UNKNOWN
}

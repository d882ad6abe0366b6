package com.lanrilor.core.compliance

/**
 * Thrown when compliance data (a policy payload, a version, an operator) cannot be read.
 */
class ComplianceException(message: String?) : Exception(message)

package com.jalvidor.email.classification.ui

/**
 * Feedback options relating to incorrect sensitivity classification.
 */
enum class SensitivityChangeOptions {
    /**
     * OTHER covers feedback that fits neither of the first two options.
     */
    DOES_NOT_APPLY, INCORRECT, OTHER
}

/*
 * Pairs a boolean reaction with a text comment as diagnostic feedback.
 */
package com.ws1.diagnostic.model

data class DiagnosticFeedbackDetails(
    val reaction: Boolean,
    val comment: String,
)

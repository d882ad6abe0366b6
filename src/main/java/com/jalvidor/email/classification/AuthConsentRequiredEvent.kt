/*
 * Immutable value carrying one email address, compared and hashed by content.
 */
package com.jalvidor.email.classification

data class AuthConsentRequiredEvent(val email: String)

package app.auth3

import annotations.Keep2
import app.logging11.LogRedactor
import app.logging11.Logger2
import account.policy.ServerConfig

/**
 * Validates that an OAuth-authenticated identity matches the provisioned account fields from
 * Account Settings.
 *
 * The validator checks multiple identity fields in priority order:
 * 1. email - The account's email address
 * 2. username - The account's username
 */
object OAuthIdentityValidator {

    /** Identity fields checked, in priority order */
    @Keep2
    val VALIDATORS: List<(ServerConfig) -> String?> = listOf<(ServerConfig) -> String?>(
        ServerConfig::getEmail,
        ServerConfig::getUsername
    )

    /**
     * Normalize identity string for comparison.
     * Trims whitespace and strips an "SMTP:" prefix (case-insensitive).
     */
    @JvmName("normalizeIdentity")
    @Keep2
    fun normalizeIdentity(identity: String): String {
        // Trimming first keeps leading whitespace from hiding the prefix.
        var normalized = identity.trim()
        if (normalized.startsWith("SMTP:", ignoreCase = true)) {
            normalized = normalized.substring(5).trim()
        }
        return normalized
    }

    /**
     * Validate that the authenticated identity matches the provisioned account identity.
     *
     * @param accountSettings The provisioned account configuration (null accepted for resilience)
     * @param authenticatedIdentity The identity extracted from the OAuth token (May be null, blank, or malformed)
     * @return [ValidationResult] containing the validation outcome
     */
    fun validate(accountSettings: ServerConfig?, authenticatedIdentity: String?): ValidationResult {
        // Null accountSettings handling (defensive programming)
        if (accountSettings == null) {
            Logger2.warn(TAG, "Account settings are null - cannot validate")
            return ValidationResult.Indeterminate
        }

        // Null/blank authenticatedIdentity handling
        if (authenticatedIdentity.isNullOrBlank()) {
            Logger2.d(TAG, "Authenticated identity is null or blank - indeterminate")
            return ValidationResult.Indeterminate
        }

        // Collect provisioned identity from validators in priority order

        val provisionedIdentities = VALIDATORS.mapNotNull { validator ->
            validator(accountSettings)
        }.map {
            // Normalizing before the blank filter means a bare "SMTP:" value is dropped instead of
            // compared.
            normalizeIdentity(it)
        }.filter {
            it.isNotBlank()
        }

        // No provisioned identities found
        if (provisionedIdentities.isEmpty()) {
            Logger2.warn(TAG, "No provisioned identity fields available - cannot validate")
            return ValidationResult.Indeterminate
        }

        val normalizedAuthenticated = normalizeIdentity(authenticatedIdentity)

        // Check for match (case-insensitive)
        val isMatch = provisionedIdentities.any { provisioned ->
            provisioned.equals(normalizedAuthenticated, ignoreCase = true)
        }

        return if (isMatch) {
            Logger2.d(TAG, "Identity match confirmed")
            ValidationResult.Match
        } else {
            // This is the highest-priority usable field, so it is the email when set and the
            // username otherwise.
            val primaryProvisioned = provisionedIdentities.first()
            Logger2.warn(
                TAG,
                "Identity mismatch detected: provisioned=%s, authenticated=%s",
                LogRedactor.redactEmail(primaryProvisioned),
                LogRedactor.redactEmail(normalizedAuthenticated)
            )
            ValidationResult.Mismatch(
                provisionedIdentity = primaryProvisioned,
                authenticatedIdentity = normalizedAuthenticated
            )
        }
    }

    /** Outcome of an identity validation. */
    sealed class ValidationResult {
        /**
         * Returned for null settings, a blank authenticated identity, or no usable provisioned
         * field; it is kept apart from Mismatch.
         */
        data object Indeterminate : ValidationResult()

        data object Match : ValidationResult()

        /**
         * Both values are stored in normalized form, not as originally supplied.
         */
        data class Mismatch(val provisionedIdentity: String, val authenticatedIdentity: String) : ValidationResult()
    }

}

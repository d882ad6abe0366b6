package com.lanrilor.bizlib.rensalia;

/**
 * Outcome of validating the policy signing certificate chain and the signature of a server
 * response: SUCCESS, or the reason the check failed.
 */
public enum RensaLiaResult {
    SUCCESS,
    FAILED,
    PARSING_ERROR,
    BAD_SIGNATURE,
    EXPIRED_CERTIFICATE,
    CERT_CHAIN_EMPTY,
    CERT_CHAIN_INVALID,
    CERT_CHAIN_CONTAINS_NON_CA_CERTIFICATE,
    CERT_CHAIN_CONTAINS_INVALID_PATH_LENGTH,
    CERT_CHAIN_FAILED_REVOCATION_CHECK,
    POLICY_SIGNING_HEADER_MISSING,
    POLICY_SIGNING_OID_HEADER_MISSING,
    POLICY_SIGNING_CERT_EMPTY,
    POLICY_SIGNING_SIGNATURE_VALIDATION_FAILED,
    INVALID_KEY_USAGE_FOR_POLICY_SIGNING_CERT
}

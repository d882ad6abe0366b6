package com.lanrilor.sdk.certificate.scep;

/**
 * The state a SCEP enrollment ends in: certificate issued, request pending on the server (to be
 * polled again), or failed.
 */
public enum SCEPEnrollmentStatus {
    SUCCESS,
    PENDING,
    FAILURE
}

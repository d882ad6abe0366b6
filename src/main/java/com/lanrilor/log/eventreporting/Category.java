package com.lanrilor.log.eventreporting;

/**
 * Area of the app an audit event belongs to.
 */
public enum Category {
    ActiveSync,
    Authentication,
    CertificatePinning,
    Communication,
    EULA
}

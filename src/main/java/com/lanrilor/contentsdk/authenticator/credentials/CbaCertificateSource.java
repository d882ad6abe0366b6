package com.lanrilor.contentsdk.authenticator.credentials;

/**
 * Where the client certificate for certificate-based authentication (CBA) to content repositories
 * comes from. The preferences store the constant's name, so the names must stay as they are.
 */
public enum CbaCertificateSource {
    /** The derived credentials (PIV-D) certificate. */
    PIV_D
}

package app.trust;

import java.security.cert.X509Certificate;

import account.policy.SyncSettings;

import annotations.NonNull2;

/**
 * The revocation status of a certificate under an account's S/MIME settings, as the given
 * {@link RevocationChecker} reports it. The certificate viewer asks through checkRevocation, the
 * message's S/MIME properties through evaluate: both are the same check.
 */
public final class CertificateTrustChecker {

    private CertificateTrustChecker() {
    }

    public static int checkRevocation(@NonNull2 X509Certificate certificate,
            @NonNull2 RevocationChecker checker, @NonNull2 SyncSettings settings) {
        return checker.getCheckStatus(certificate, settings);
    }

    public static int evaluate(@NonNull2 X509Certificate certificate,
            @NonNull2 RevocationChecker checker, @NonNull2 SyncSettings settings) {
        return checkRevocation(certificate, checker, settings);
    }
}

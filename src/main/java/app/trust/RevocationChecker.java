/*
 * Declares the revocation-check contract: checking one certificate or a chain for a nullable
 * RevocationCheckResponse, turning certificates, responses and network state into int codes, and
 * deciding whether checking is available, enabled, excluded or needed for given settings or a
 * usage policy. TrustEvaluatorModule binds TrustEvaluator as its implementation.
 */
package app.trust;

import android.content.Context;

import com.lanrilor.revocationcheck.RevocationCheckResponse;

import account.policy.SyncSettings;

import annotations.NonNull2;
import annotations.Nullable;

import threading.Annotated;

import java.security.cert.X509Certificate;

public interface RevocationChecker {
    /**
     * May return null per its annotation, so callers must handle the case of no response.
     */
    @Annotated
    @Nullable
    RevocationCheckResponse checkCertificate(@NonNull2 X509Certificate x509Certificate, @NonNull2 SyncSettings syncSettings);

    @Annotated
    @Nullable
    RevocationCheckResponse checkCertificateChain(@NonNull2 X509Certificate[] x509CertificateArr, @NonNull2 String str);

    @Annotated
    int getCheckStatus(@NonNull2 X509Certificate x509Certificate, @NonNull2 SyncSettings syncSettings);

    @Annotated
    int getNetworkStatus(@NonNull2 Context context);

    int getResponseCode(@NonNull2 RevocationCheckResponse revocationCheckResponse, @NonNull2 SyncSettings syncSettings);

    int getResultCode(@NonNull2 RevocationCheckResponse revocationCheckResponse, @NonNull2 String str);

    @Annotated
    int getStatusCode(@NonNull2 X509Certificate x509Certificate, @NonNull2 String str);

    boolean hasRevocationInfo(@NonNull2 com.lanrilor.revocationcheck.RevocationCheckResponse.CertUsagePolicy revocationPolicy, @NonNull2 String str);

    boolean isAvailable();

    boolean isEnabledFor(@NonNull2 SyncSettings syncSettings);

    boolean isExcluded(@NonNull2 String str);

    @Annotated
    void refresh();

    @Annotated
    void reset();

    /**
     * A global on/off flag paired with setEnabled; isEnabledFor decides per settings object.
     */
    boolean isEnabled();

    void setEnabled(boolean z);

    boolean shouldCheck(@NonNull2 com.lanrilor.revocationcheck.RevocationCheckResponse.CertUsagePolicy revocationPolicy, @NonNull2 SyncSettings syncSettings);
}

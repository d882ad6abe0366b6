package app.constants2

import com.lanrilor.revocationcheck.RevocationCheckConfig
import com.lanrilor.revocationcheck.RevocationCheckResponse
import java.security.cert.X509Certificate

/**
 * Checks a certificate chain for revocation in one role. RevocationCheckManager keeps one per role
 * (com.lanrilor.revocationcheck.RevocationChecker unless another was set), hands it the role's
 * configuration before each use and caches what it returns.
 */
interface ComplianceProcessor {

    /**
     * Checks the first certificate of [certificates] (the chain up to its issuer).
     *
     * @param response the cached response for that certificate, or null when none is cached
     * @return the response of this check
     */
    fun checkRevocation(
        certificates: Array<out X509Certificate>,
        response: RevocationCheckResponse?
    ): RevocationCheckResponse

    /** Sets the configuration the next checks follow. */
    fun setConfig(config: RevocationCheckConfig)
}

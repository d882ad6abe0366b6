package app.constants2

/**
 * The roles a certificate is checked for revocation in. Each role keeps its own revocation
 * check configuration and cached responses (RevocationCheckManager stores the configuration under
 * "RevocationConfig:Role<role>"; the legacy "tls_*" settings migrate to [TLS], the "smime_*" ones
 * to [SMIME]).
 */
class RevocationCheckConstants {

    companion object {
        /** Server certificates of TLS connections. */
        const val TLS = 1

        /** Certificates of signed and encrypted mail. */
        const val SMIME = 3
    }

    // Source-only marker for values taken from the constants above.
    @Retention(AnnotationRetention.SOURCE)
    annotation class Role
}

package config

import account.policy.ServerConfig

/**
 * Questions about a console server config.
 */
object ServerConfigHelper {

    /** Whether the config names a client certificate (its alias), as ProviderConfig tests it. */
    @JvmStatic
    fun hasCertificateAlias(config: ServerConfig): Boolean = !config.certAlias.isNullOrEmpty()
}

package smime

import account.policy.AccountManager2
import account.policy.ServerConfig
import account.policy.hasAccountFlag
import app.di4.AppComponent
import com.lanrilor.sdk.context.SDKContext

/**
 * Utility functions related to the handling of MDM policy.
 */
object MdmPolicyUtils {
    const val VERSION_ONE = 1
    const val VERSION_TWO = 2

    /**
     * Checks whether the SDK response version is two.
     */
    @JvmStatic
    fun isResponseVersionTwo(sdkContext: SDKContext): Boolean {
        // A missing value counts as version one, so only a stored 2 returns true.
        return sdkContext.configuration.getBundle("com.jalvidor.email").getInt(
                "ResponseVersion",
                VERSION_ONE) == VERSION_TWO
    }

    /**
     * Checks whether the given account config is empty.
     */
    @JvmStatic
    internal fun isEmptyMdmAccount(config: ServerConfig): Boolean {
        // Empty means no credentials, a zero port offset, and every listed string null or blank.
        return config.portOffset == 0 &&
                config.credentials == null &&
                config.deviceId.isNullOrBlank() &&
                config.secret.isNullOrBlank() &&
                config.username.isNullOrBlank() &&
                config.displayName.isNullOrBlank()
    }

    @JvmStatic
    fun isMdmManagedAccount(emailAddress: String): Boolean {
        val accountSettings = AppComponent.get().getMdmConfig().getAccountSettings(emailAddress)
        return accountSettings?.hasAccountFlag() ?: false
    }

    @JvmStatic
    fun isMdmEnabled(): Boolean {
        val mdmConfig = AppComponent.get().getMdmConfig()
        return hasManagedAccount(mdmConfig)
    }

    /**
     * This is false when there are no accounts.
     */
    @JvmStatic
    fun hasManagedAccount(mdmConfig: AccountManager2) =
            mdmConfig.accounts.values.any { it.hasAccountFlag() }

    @JvmStatic
    fun isSmimeRestricted(emailAddress: String): Boolean {
        // Without a server config for the address, S/MIME is not restricted.
        val config = AppComponent.get().getMdmConfig().getServerConfig(emailAddress) ?: return false
        // All three must hold: delta sync is on, the account carries the managed flag, and its
        // config is empty.
        return config.isDeltaSyncEnabled &&
                isMdmManagedAccount(emailAddress) && isEmptyMdmAccount(config)
    }
}

/**
 * Whether this config restricts S/MIME: some account of it is restricted as
 * [MdmPolicyUtils.isSmimeRestricted] decides for one account (delta sync on, the account carries
 * the managed flag, its server config empty), read from this config rather than the app's current
 * one (LanrilorConfigDelegate asks it of a new config before applying it).
 */
fun AccountManager2.isSmimeRestricted(): Boolean =
        serverConfigs.any { (emailAddress, config) ->
            config.isDeltaSyncEnabled &&
                    getAccountSettings(emailAddress.getOriginal())?.hasAccountFlag() == true &&
                    MdmPolicyUtils.isEmptyMdmAccount(config)
        }

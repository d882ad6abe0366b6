/*
 * Starts the logging module only when the account configuration holds at least one server config
 * whose portOffset equals 2. startModule logs an info line, then sets up LogRegistry with the
 * context and the optional callback.
 */
package app.sysalio

import android.content.Context
import account.policy.AccountManager2
import account.policy.ServerConfig
import app.logging11.LogCallback
import app.logging11.Logger2
import app.logging3.LogRegistry
import com.jalvidor.common.logging.LogTags

object SCInitializer {

    @JvmField
    val TAG: String = LogTags.prefixTag("SysaLioInit")

    @JvmStatic
    fun initialize(context: Context,
                   mdmConfig: AccountManager2,
                   callback: LogCallback? = null) {
        if (hasEligibleProfile(mdmConfig.serverConfigs.values)) {
            startModule(context, callback)
        }
    }

    fun hasEligibleProfile(serverConfigs: Collection<ServerConfig>): Boolean {
        // An empty collection returns false straight away, the same result any would give.
        serverConfigs.ifEmpty {
            return false
        }
        return serverConfigs.any { it.portOffset == 2 }
    }

    fun startModule(context: Context, callback: LogCallback?) {
        Logger2.info(TAG, "Called sc module logger's init")
        LogRegistry.setup(context, callback)
    }
}

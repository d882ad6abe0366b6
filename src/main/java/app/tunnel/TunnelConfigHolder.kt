/*
 * Holds one tunnel server config for the whole process; only this object can set it, through
 * updateConfig or clearConfig.
 */
package app.tunnel

import com.lanrilor.tunnelsdk.TunnelServerConfig

object TunnelConfigHolder {

    var config: TunnelServerConfig? = null
        private set

    fun hasConfig() = config != null

    fun clearConfig() {
        config = null
    }

    fun updateConfig(tunnelServerConfig: TunnelServerConfig): Boolean {
        // An invalid config is not stored: the current config stays in place and the method
        // returns false.
        return if (tunnelServerConfig.isConfigurationValid) {
            config = tunnelServerConfig
            true
        } else {
            false
        }
    }

}

/*
 * Adapts a TunnelConfiguration to the TunnelServerConfig type. Each override reads its server,
 * certificate, device, timeout or rule value from the wrapped configuration at call time, so
 * nothing is copied at construction. The Context is used only to look up the device's local IP
 * address. PAC rules come back as an empty array.
 */
package com.lanrilor.gateway.config

import android.content.Context
import com.lanrilor.tunnelsdk.TunnelServerConfig
import com.lanrilor.tunnelsdk.model.PacRuleInfo
import com.lanrilor.tunnelsdk.model.TrafficRuleInfo
import tunnel.core.NetworkUtil2

class ServerConfiguration(
    private val serverConfig: TunnelConfiguration,
    private val context: Context
) : TunnelServerConfig() {

    /**
     * This is the public view of the wrapped configuration, and each override below reads through
     * this getter.
     */
    val tunnelConfiguration: TunnelConfiguration
        get() = serverConfig

    override fun getAddress(): String {
        return tunnelConfiguration.serverAddress
    }

    override fun getPort(): Int {
        return tunnelConfiguration.serverPort
    }

    override fun getLogLevel(): Int {
        return tunnelConfiguration.logLevel
    }

    override fun isConfigurationValid(): Boolean {
        return tunnelConfiguration.isConfigurationValid
    }

    override fun getConnectionType(): Int {
        return tunnelConfiguration.serverConnectionType
    }

    override fun getClientCertificatePublic(): String {
        return tunnelConfiguration.clientCertPublic
    }

    override fun getClientCertificatePrivate(): String {
        return tunnelConfiguration.clientCertPrivate
    }

    override fun getLocationIsoCode(): String {
        return tunnelConfiguration.locationIsocode
    }

    override fun getTrafficRules(): Array<TrafficRuleInfo> {
        return tunnelConfiguration.trafficRulesArray
    }

    override fun getPacRules(): Array<PacRuleInfo> {
        // No PAC rules are supplied, whatever the wrapped configuration holds.
        return emptyArray()
    }

    override fun getServerRootCertificate(): String? {
        return tunnelConfiguration.serverRoot
    }

    override fun getDeviceId(): String {
        return tunnelConfiguration.deviceUDID
    }

    override fun getDeviceName(): String {
        return tunnelConfiguration.deviceName
    }

    override fun getDeviceIpAddress(): String {
        // This is looked up through NetworkUtil2 on each call rather than stored in the
        // configuration, so two calls can return different addresses.
        return NetworkUtil2.getLocalIpAddress(context)
    }

    override fun getOnDemandServerConnTimeout(): Int {
        return tunnelConfiguration.onDemandServerConnTimeOut
    }
}

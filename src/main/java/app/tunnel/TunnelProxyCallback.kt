/*
 * Answers tunnel proxy callbacks. Credential requests go to the gateway status listener, which
 * shows a proxy auth dialog. Proxy lookups run the gateway's PAC script parser for the given
 * destination.
 */
package app.tunnel

import com.lanrilor.gateway.AWBaseGatewayStatusListener
import com.lanrilor.gateway.config.GatewayConfigManager
import com.lanrilor.proxy.littleproxy.PacFileUtil
import com.lanrilor.tunnelsdk.callbacks.IProxyInfoCallback
import com.btr.proxy.selector.pac.RhinoPacScriptParser

class TunnelProxyCallback : IProxyInfoCallback {

    override fun credentialsForProxy(hostName: String, proxyHost: String, port: Int) {
        AWBaseGatewayStatusListener.getInstance().showTunnelProxyAuthDialog(hostName, proxyHost,
                port)
    }

    override fun proxyDetailsForDomainOrIP(destination: String): String? {
        val config = GatewayConfigManager.getInstance().proxyConfig
        val pacScriptParser: RhinoPacScriptParser = config.pacScriptParser
        return PacFileUtil.getProxyPortFromPac(pacScriptParser, "https://$destination", destination)
    }

}

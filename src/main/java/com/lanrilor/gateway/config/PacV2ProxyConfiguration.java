package com.lanrilor.gateway.config;

import com.lanrilor.gateway.enums.ProtocolScheme;
import com.lanrilor.gateway.enums.ProxySetupType;

/**
 * Stub for PAC V2 routing setup.
 */
public class PacV2ProxyConfiguration extends BaseGatewayConfig {

    public PacV2ProxyConfiguration() {
        // No scheme, host or port applies to PAC v2.
        super(null, null, 0, ProxySetupType.PACV2);
    }


    @Override
    public boolean isConfigurationValid() {
      // Always valid, so setProxyConfiguration always accepts it.
      return true;
    }

    @Override
    public ProtocolConfig getProtocolConfig(ProtocolScheme scheme) {
        // No per-scheme settings, so the manager's FTP/HTTP/HTTPS/SOCKS getters return null for
        // PAC v2.
        return null;
    }
}

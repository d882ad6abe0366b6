package com.lanrilor.tunnelsdk.model;

/**
 * A PAC rule of the tunnel server configuration (TunnelServerConfig.getPacRules). The managed
 * configuration supplies none: ServerConfiguration always hands the SDK an empty array, so no
 * member of a rule is read or written anywhere.
 */
public class PacRuleInfo {
}

package com.lanrilor.gateway.enums;

/**
 * Kind of proxy the app tunnels its traffic through, as the console's tunnel policy sets it.
 */
public enum ProxySetupType {
    NONE,
    MAG,
    F5,
    BASIC_USERNAME_PASSWORD,
    PACV2,
    TUNNEL
}

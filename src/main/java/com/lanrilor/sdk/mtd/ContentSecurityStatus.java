package com.lanrilor.sdk.mtd;

/**
 * The status the agent's SDK service gives back when this app asks it to enable content security
 * (SDKManager.enableContentSecurity); UNEXPECTED_ERROR is what the app reports when the call fails.
 */
public enum ContentSecurityStatus {
    UNEXPECTED_ERROR
}

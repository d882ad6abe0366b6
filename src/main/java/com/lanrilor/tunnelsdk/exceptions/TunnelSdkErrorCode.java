package com.lanrilor.tunnelsdk.exceptions;

/**
 * Why a TunnelSdk call was refused: the SDK was not in a state that allows it.
 */
public enum TunnelSdkErrorCode {
    /** init was called while the SDK was already initialized. */
    TSDK_ALREADY_INITIALIZED,
    /** The call needs an initialized SDK. */
    TSDK_NOT_INITIALIZED,
    /** Proxy host names can be resolved only when the SDK is initialized or active. */
    TSDK_INVALID_STATE_FOR_PROXY_RESOLVING,
    /** Functions can be hooked only once the proxies are resolved, or while re-initializing. */
    TSDK_INVALID_STATE_FOR_HOOKING
}

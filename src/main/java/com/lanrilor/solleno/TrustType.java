package com.lanrilor.solleno;

/**
 * How a message's server certificate is trusted (the older form of {@link TrustSpecs}, which
 * BaseMessage.getTrustSpecs() maps it to): the device's default trust, the pinned host keys of the
 * console, the console's root, the auto-discovery service's pins, or any certificate (only for
 * the messages that report pinning failures).
 */
public enum TrustType {
    DEFAULT,
    PINNED_HOST_KEYS,
    TRUST_WITH_AW_ROOT,
    AUTO_DISCOVERY,
    TRUST_ALWAYS
}

package com.lanrilor.solleno;

import androidx.annotation.Keep;

@Keep
public class SSLPinningStatus {

    public enum HostType {
        AUTO_DISCOVERY,
        DEVICE_SERVICES;

        /**
         * Returns a new array on every call, so callers may modify it.
         */
        public static HostType[] getAll() {
            return new HostType[] {AUTO_DISCOVERY, DEVICE_SERVICES};
        }
    }

    public enum Reachability {
        REACHABLE_VALID,
        REACHABLE_INVALID,
        CAPTIVE,
        UNREACHABLE,
        REACHABLE_NA;

        /**
         * Returns a new array on every call, in declaration order.
         */
        public static Reachability[] getAll() {
            return new Reachability[] {REACHABLE_VALID, REACHABLE_INVALID, CAPTIVE, UNREACHABLE, REACHABLE_NA};
        }
    }

    /**
     * Host - host for which this status was generated
     */
    public final String host;

    /**
     * Host type - type of host reachability was requested for
     */
    public final HostType hostType;

    /**
     * Reachability - status of host's reachability
     * @see Reachability
     */
    public final Reachability reachability;

    /**
     * Immutable status for one host; nothing here checks the arguments for null.
     */
    public SSLPinningStatus(final String host,
                            final HostType hostType,
                            final Reachability reachability) {
        this.host = host;
        this.hostType = hostType;
        this.reachability = reachability;
    }
}

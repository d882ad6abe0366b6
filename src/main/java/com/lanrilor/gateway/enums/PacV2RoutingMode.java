/*
 * Lists the PAC v2 routing modes, which are stored as ints in app preferences, and keeps each
 * mode's int in value.
 */
package com.lanrilor.gateway.enums;

public enum PacV2RoutingMode {
    UNKNOWN(0), FALLBACK_FROM_APP_TUNNEL(1), ROUTE_ALL_VIA_PACV2(2);
    public int value;

    PacV2RoutingMode(int value) {
        this.value = value;
    }

    /**
     * Each call builds a new array, so a caller may modify it without affecting others.
     */
    public static PacV2RoutingMode[] getAllModes() {
        return new PacV2RoutingMode[]{UNKNOWN, FALLBACK_FROM_APP_TUNNEL, ROUTE_ALL_VIA_PACV2};
    }

    /**
     * Any int other than 1 or 2, such as 0 or 7, maps to UNKNOWN, so stored values outside the
     * known set never throw.
     */
    public static PacV2RoutingMode fromInt(int i) {
        switch (i) {
            case 1:
                return FALLBACK_FROM_APP_TUNNEL;
            case 2:
                return ROUTE_ALL_VIA_PACV2;
            default:
                return UNKNOWN;

        }
    }
}

/*
 * Process-wide holder for one admin flag, read and written through INSTANCE's getter and setter.
 */
package com.bradaria.websdk.utility;

import ucc.k_2;

public final class BrowserAdminSettings {
    @k_2
    public static final BrowserAdminSettings INSTANCE = new BrowserAdminSettings();
    /**
     * Static, so every caller sees the same value. It is false until
     * setEnableCustomProtocolIntentResolution stores true.
     */
    private static boolean _enableCustomProtocolIntentResolution;

    private BrowserAdminSettings() {
    }

    public final boolean getEnableCustomProtocolIntentResolution() {
        return _enableCustomProtocolIntentResolution;
    }

    public final void setEnableCustomProtocolIntentResolution(boolean value) {
        _enableCustomProtocolIntentResolution = value;
    }
}

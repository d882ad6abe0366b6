package com.jalvidor.unified.ui;

@h5.x0_2(parameters = 1)
public final class VersionConstants {
    /**
     * This is a compile-time constant, so callers inline it and must be recompiled after a change.
     */
    public final static int VERSION = 0;
}

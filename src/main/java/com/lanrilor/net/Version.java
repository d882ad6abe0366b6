package com.lanrilor.net;

import androidx.annotation.Keep;

import ucc.k_2;

@Keep
public enum Version {
    V1(1),
    V2(2);

    /**
     * Built once from values(), so getEntries returns the same object on every call.
     */
    private static final w5c.a_2 $ENTRIES = w5c.c_2.c(values());
    /**
     * Independent of the ordinal: V1 has ordinal 0 and version 1.
     */
    private final int version;

    @k_2
    public static w5c.a_2<Version> getEntries() {
        return $ENTRIES;
    }

    Version(int version) {
        this.version = version;
    }

    public final int getVersion() {
        return this.version;
    }
}

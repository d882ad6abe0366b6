/*
 * Lists two versions, V1 and V2, which carry the integers 1 and 2 returned by getVersion.
 * getEntries gives them in declaration order.
 */
package com.lanrilor.net;

import androidx.annotation.Keep;

import org.jetbrains.annotations.NotNull;

@Keep
public enum Version {
    V1(1),
    V2(2);

    private static final kotlin.enums.EnumEntries $ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());
    private final int version;

    @NotNull
    public static kotlin.enums.EnumEntries<Version> getEntries() {
        return $ENTRIES;
    }

    Version(int version) {
        this.version = version;
    }

    public final int getVersion() {
        return this.version;
    }
}

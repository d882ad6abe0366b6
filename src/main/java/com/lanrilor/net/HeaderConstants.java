/*
 * Holds two string constants: a header key and an unintended-call message.
 */
package com.lanrilor.net;

import org.jetbrains.annotations.NotNull;

public final class HeaderConstants {
    @NotNull
    public static final String LUT_HEADER = "LUTHeader";

    @NotNull
    public static final String UNINTENDED_CALL = "Unintended call";
}

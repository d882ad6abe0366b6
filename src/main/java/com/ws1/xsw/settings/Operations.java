package com.ws1.xsw.settings;

import androidx.annotation.Keep;

/**
 * Indicates ASM operation types
 */
@Keep
public final class Operations {
    /**
     * Stands for get operation.
     */
    @Keep
    public final static byte GET = 0x01;

    /**
     * Stands for set operation.
     */
    @Keep
    public final static byte SET = 0x02;

    /**
     * Stands for remove operation.
     */
    @Keep
    public final static byte REMOVE = 0x04;

    /**
     * Stands for count operation.
     */
    @Keep
    public final static byte COUNT = 0x08;

    /**
     * Stands for get value from custom key-value operation.
     */

    @Keep
    public final static byte CUSTOM = 0x10;

    /**
     * Stands for all operations.
     */
    @Keep
    public final static byte ALL = 0x7F;

    /**
     * The flags are distinct bits that combine with |: GET | SET = 0x03. ALL = 0x7F also sets the
     * unassigned bits 0x20 and 0x40.
     */
    @Override
    public String toString() {
        return "Operations{}";
    }
}

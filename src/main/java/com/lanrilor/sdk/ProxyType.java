/*
 * Maps integer proxy codes to types: fromCode returns F5 for 1 and INVALID for every other value,
 * including -1, and getAll builds a new two-element array on each call.
 */
package com.lanrilor.sdk;

/**
 *
 * Defines the various types of proxy servers available.
 *
 */
public enum ProxyType {

    F5(1),
    INVALID(-1);

    public int code;

    ProxyType(final int code) {
        this.code = code;
    }

    public static ProxyType[] getAll() {
        ProxyType[] values = {F5, INVALID};
        return values;
    }

    public static ProxyType fromCode(final int x) {
        switch (x) {
            case 1:
                return F5;
        }
        return INVALID;
    }

    public int getCode() {
        return this.code;
    }
}

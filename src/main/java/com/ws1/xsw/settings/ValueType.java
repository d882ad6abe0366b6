package com.ws1.xsw.settings;

import androidx.annotation.Keep;

/**
 * The type of a settings Value (com.vmware.xsw.settings.Value.getType), one constant per kind of
 * value Value holds, in the order of Value's factories: null, bool, int, int64, float, double,
 * string, blob.
 */
@Keep
public enum ValueType {
    NIL,
    BOOLEAN,
    INT,
    INT64,
    FLOAT,
    DOUBLE,
    STRING,
    BLOB
}

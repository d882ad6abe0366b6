/*
 * Mutable holder for one argument value passed to a Function. The integer dataType tells which of
 * the seven type codes data holds.
 */
package com.ws1.chameleon.function;

public class FunctionArg {

    public static final int CHAMELEON_IN_TYPE_NULL = 0;
    public static final int CHAMELEON_IN_TYPE_STRING = 1;
    public static final int CHAMELEON_IN_TYPE_NUMBER = 2;
    public static final int CHAMELEON_IN_TYPE_BOOL = 3;
    public static final int CHAMELEON_IN_TYPE_JSON = 4;
    public static final int CHAMELEON_IN_TYPE_POINTER = 5;
    public static final int CHAMELEON_IN_TYPE_RAW = 6;

    /**
     * Expected to be one of the CHAMELEON_IN_TYPE codes, 0 through 6, which describe how data
     * should be read.
     */
    public int dataType;

    public Object data;
}

/*
 * Pairs a payload object with an integer tag that says how to read it; the tag values are the
 * seven CHAMELEON_IN_TYPE constants, numbered 0 to 6.
 */
package com.vmware.chameleon.function;

public class FunctionArg {

    public int dataType;

    public Object data;


    public static final int CHAMELEON_IN_TYPE_NULL = 0;

    public static final int CHAMELEON_IN_TYPE_STRING = 1;

    public static final int CHAMELEON_IN_TYPE_NUMBER = 2;

    public static final int CHAMELEON_IN_TYPE_BOOL = 3;

    public static final int CHAMELEON_IN_TYPE_JSON = 4;

    public static final int CHAMELEON_IN_TYPE_POINTER = 5;

    public static final int CHAMELEON_IN_TYPE_RAW = 6;
}

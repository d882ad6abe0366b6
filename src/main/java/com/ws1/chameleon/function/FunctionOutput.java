/*
 * Immutable-by-construction result of a Function, built only through the static factories because
 * the constructor is private. Each success factory sets data and a CHAMELEON_OUT_TYPE code, and
 * leaves errorCode at 0, which equals CHAMELEON_ERR_OUT_NONE. asError instead sets an error code
 * and description. The fields are private and this class has no accessors for them.
 */
package com.ws1.chameleon.function;

public class FunctionOutput {
    private static final int CHAMELEON_ERR_OUT_NONE = 0;
    public static final int CHAMELEON_ERR_OUT_INVALID_ARGS = 1;
    public static final int CHAMELEON_ERR_OUT_ERROR = 2;

    private static final int CHAMELEON_OUT_TYPE_NULL = 0;
    private static final int CHAMELEON_OUT_TYPE_STRING = 1;
    private static final int CHAMELEON_OUT_TYPE_NUMBER = 2;
    private static final int CHAMELEON_OUT_TYPE_BOOL = 3;
    private static final int CHAMELEON_OUT_TYPE_JSON = 4;
    private static final int CHAMELEON_OUT_TYPE_POINTER = 5;
    private static final int CHAMELEON_OUT_TYPE_RAW = 6;

    private int dataType;

    private Object data;

    /**
     * Stays 0 (CHAMELEON_ERR_OUT_NONE) for every factory except asError.
     */
    private int errorCode;
    private String errorDescription;

    private FunctionOutput() {
    }

    public static FunctionOutput asString(String data) {
        FunctionOutput fo = new FunctionOutput();
        fo.data = data;
        fo.dataType = CHAMELEON_OUT_TYPE_STRING;
        return fo;
    }

    /**
     * The double is boxed into a Double when stored in the Object field, for example 3.5 becomes
     * Double 3.5.
     */
    public static FunctionOutput asNumber(double data) {
        FunctionOutput fo = new FunctionOutput();
        fo.data = data;
        fo.dataType = CHAMELEON_OUT_TYPE_NUMBER;
        return fo;
    }

    public static FunctionOutput asBoolean(boolean data) {
        FunctionOutput fo = new FunctionOutput();
        fo.data = data;
        fo.dataType = CHAMELEON_OUT_TYPE_BOOL;
        return fo;
    }

    /**
     * dataType keeps its default of 0, the same value as CHAMELEON_OUT_TYPE_NULL, and data stays
     * null. An error output therefore also looks like a null result.
     */
    public static FunctionOutput asError(int errCode, String errorDescription) {
        FunctionOutput fo = new FunctionOutput();
        fo.errorCode = errCode;
        fo.errorDescription = errorDescription;
        return fo;
    }

    public static FunctionOutput asRaw(byte[] data) {
        FunctionOutput fo = new FunctionOutput();
        fo.data = data;
        fo.dataType = CHAMELEON_OUT_TYPE_RAW;
        return fo;
    }

    public static FunctionOutput asNull() {
        FunctionOutput fo = new FunctionOutput();
        fo.data = null;
        fo.dataType = CHAMELEON_OUT_TYPE_NULL;
        return fo;
    }

    /**
     * The JSON text is stored unparsed as a String, and only the type code separates it from
     * asString.
     */
    public static FunctionOutput asJSON(String json) {
        FunctionOutput fo = new FunctionOutput();
        fo.data = json;
        fo.dataType = CHAMELEON_OUT_TYPE_JSON;
        return fo;
    }

    public static FunctionOutput asPointer(Object data) {
        FunctionOutput fo = new FunctionOutput();
        fo.data = data;
        fo.dataType = CHAMELEON_OUT_TYPE_POINTER;
        return fo;
    }
}

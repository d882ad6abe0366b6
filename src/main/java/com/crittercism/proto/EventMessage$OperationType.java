/*
 * Assigns protobuf-lite wire numbers 0 through 7 to kinds of operation on a record, with
 * UNRECOGNIZED as the marker for a number outside that set. forNumber turns a wire number back
 * into a constant, and getNumber turns a constant into its number. internalGetValueMap and
 * internalGetVerifier expose shared lookup objects to the protobuf runtime.
 */
package com.crittercism.proto;

import com.google.protobuf.Internal;

public enum EventMessage$OperationType implements Internal.EnumLite {
    UNKNOWN_OPERATION(0),
    INSERT(1),
    UPDATE(2),
    DELETE(3),
    PATCH(4),
    POST(5),
    PUT(6),
    INTEGRATION_AW_DEVICE_DELETE(7),
    /**
     * The -1 is only a marker, never a wire number: getNumber throws for this constant.
     */
    UNRECOGNIZED(-1);
    
    public static final int DELETE_VALUE = 3;
    public static final int INSERT_VALUE = 1;
    public static final int INTEGRATION_AW_DEVICE_DELETE_VALUE = 7;
    public static final int PATCH_VALUE = 4;
    public static final int POST_VALUE = 5;
    public static final int PUT_VALUE = 6;
    public static final int UNKNOWN_OPERATION_VALUE = 0;
    public static final int UPDATE_VALUE = 2;
    /**
     * A single shared converter, created once when the enum class loads.
     */
    private static final Internal.EnumLiteMap<EventMessage$OperationType> internalValueMap = new OperationTypeConverter();
    private final int value;

    /**
     * Reverse lookup by wire number: 4 gives PATCH, while 8 or -1 gives null rather than
     * UNRECOGNIZED, so callers must handle null.
     */
    public static EventMessage$OperationType forNumber(int value) {
        switch (value) {
            case 0:
                return UNKNOWN_OPERATION;
            case 1:
                return INSERT;
            case 2:
                return UPDATE;
            case 3:
                return DELETE;
            case 4:
                return PATCH;
            case 5:
                return POST;
            case 6:
                return PUT;
            case 7:
                return INTEGRATION_AW_DEVICE_DELETE;
            default:
                return null;
        }
    }

    public static Internal.EnumLiteMap<EventMessage$OperationType> internalGetValueMap() {
        return internalValueMap;
    }

    public static Internal.EnumVerifier internalGetVerifier() {
        return OperationTypeVerifier.INSTANCE;
    }

    @Deprecated
    public static EventMessage$OperationType valueOf(int value) {
        return forNumber(value);
    }

    private EventMessage$OperationType(int value) {
        this.value = value;
    }

    @Override
    public final int getNumber() {
        if (this != UNRECOGNIZED) {
            return this.value;
        }
        throw new IllegalArgumentException("Can't get the number of an unknown enum value.");
    }
}

/*
 * Maps wire numbers to operation-type constants by delegating to
 * EventMessage$OperationType.forNumber.
 */
package com.crittercism.proto;

import com.google.protobuf.Internal;

public final class OperationTypeConverter implements Internal.EnumLiteMap {
    @Override
    public final Internal.EnumLite findValueByNumber(int i) {
        return EventMessage$OperationType.forNumber(i);
    }
}

/*
 * Accepts a number only when forNumber finds a matching operation type; one shared INSTANCE serves
 * every caller.
 */
package com.crittercism.proto;

import com.google.protobuf.Internal;

public final class OperationTypeVerifier implements Internal.EnumVerifier {
    public static final OperationTypeVerifier INSTANCE = new OperationTypeVerifier();

    @Override
    public final boolean isInRange(int i) {
        return EventMessage$OperationType.forNumber(i) != null;
    }
}

/*
 * Read access to one operation field, as an enum or raw number.
 */
package com.crittercism.proto;

import com.google.protobuf.MessageLiteOrBuilder;

public interface EventMessage$EntityExtensionOrBuilder extends MessageLiteOrBuilder {
    /**
     * In the message shown, numbers with no matching constant come back as UNRECOGNIZED, while
     * getOperationValue keeps the raw number.
     */
    EventMessage$OperationType getOperation();

    int getOperationValue();
}

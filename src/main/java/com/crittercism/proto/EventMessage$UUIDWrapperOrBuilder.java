/*
 * Read access to two 64-bit values, shared by message and builder.
 */
package com.crittercism.proto;

import com.google.protobuf.MessageLiteOrBuilder;

public interface EventMessage$UUIDWrapperOrBuilder extends MessageLiteOrBuilder {
    long getHi();

    long getLo();
}

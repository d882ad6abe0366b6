/*
 * Read accessors for one attribute: its name as text or raw bytes, plus its value field.
 */
package com.crittercism.proto;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageLiteOrBuilder;

public interface EventMessage$AttributeOrBuilder extends MessageLiteOrBuilder {
    String getName();

    ByteString getNameBytes();

    EventMessage$ValueField getValue();

    boolean hasValue();
}

/*
 * Read-only view of a repeated string list, shared by the message and its builder, read by index
 * or as a whole.
 */
package com.crittercism.proto;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageLiteOrBuilder;

import java.util.List;

public interface EventMessage$StringSetWrapperOrBuilder extends MessageLiteOrBuilder {
    String getValue(int i);

    ByteString getValueBytes(int i);

    int getValueCount();

    List<String> getValueList();
}

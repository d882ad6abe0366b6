/*
 * Read-only access to a repeated string list, by index as a String or as UTF-8 bytes.
 */
package com.crittercism.proto;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageLiteOrBuilder;

import java.util.List;

public interface EventMessage$StringListWrapperOrBuilder extends MessageLiteOrBuilder {
    String getValue(int i);

    /**
     * The message encodes the stored string to UTF-8 again on every call.
     */
    ByteString getValueBytes(int i);

    int getValueCount();

    List<String> getValueList();
}

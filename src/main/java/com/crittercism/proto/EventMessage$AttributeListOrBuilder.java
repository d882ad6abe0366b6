/*
 * Read-only access to a list of attributes, implemented by both the list message and its builder.
 */
package com.crittercism.proto;

import com.google.protobuf.MessageLiteOrBuilder;

public interface EventMessage$AttributeListOrBuilder extends MessageLiteOrBuilder {

    java.util.List<EventMessage$Attribute> getValueList();

    /**
     * Index must be from zero to getValueCount() minus one.
     */
    com.crittercism.proto.EventMessage$Attribute getValue(int index);

    int getValueCount();
}

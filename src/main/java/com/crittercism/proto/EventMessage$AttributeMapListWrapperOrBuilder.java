/*
 * Read-only access to a repeated list of attribute maps, implemented by both the message and its
 * builder.
 */
package com.crittercism.proto;

import com.google.protobuf.MessageLiteOrBuilder;

import java.util.List;

public interface EventMessage$AttributeMapListWrapperOrBuilder extends MessageLiteOrBuilder {
    EventMessage$AttributeMap getValue(int i);

    int getValueCount();

    List<EventMessage$AttributeMap> getValueList();
}

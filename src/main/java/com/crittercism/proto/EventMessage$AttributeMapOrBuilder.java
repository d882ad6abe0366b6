/*
 * Read accessors for a map from string keys to value fields, shared by a message and its builder:
 * the whole map, its size, key tests, and single-key lookups.
 */
package com.crittercism.proto;

import com.google.protobuf.MessageLiteOrBuilder;

import java.util.Map;

public interface EventMessage$AttributeMapOrBuilder extends MessageLiteOrBuilder {
    boolean containsAttribute(String str);

    @Deprecated
    Map<String, EventMessage$ValueField> getAttribute();

    int getAttributeCount();

    Map<String, EventMessage$ValueField> getAttributeMap();

    EventMessage$ValueField getAttributeOrDefault(String str, EventMessage$ValueField eventMessage$ValueField);

    EventMessage$ValueField getAttributeOrThrow(String str);
}

/*
 * Read-only access to a repeated long list, implemented by both the NumberSetWrapper message and
 * its Builder.
 */
package com.crittercism.proto;

import com.google.protobuf.MessageLiteOrBuilder;

import java.util.List;

public interface EventMessage$NumberSetWrapperOrBuilder extends MessageLiteOrBuilder {
    long getValue(int i);

    int getValueCount();

    List<Long> getValueList();
}

/*
 * Read access to a value message that can carry one of many kinds of field: strings, numbers,
 * booleans, timestamps, UUIDs, lists, sets and attribute wrappers, each with a getter and a
 * has-method.
 */
package com.crittercism.proto;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Timestamp;

public interface EventMessage$ValueFieldOrBuilder extends MessageLiteOrBuilder {
    ByteString getDeprecatedFieldBinary();

    ByteString getDeprecatedFieldByte();

    EventMessage$NumberSetWrapper getDeprecatedFieldNumberSet();

    EventMessage$StringSetWrapper getDeprecatedFieldStringSet();

    EventMessage$AttributeListWrapper getFieldAttributeListWrapper();

    EventMessage$AttributeMapListWrapper getFieldAttributeMapList();

    boolean getFieldBoolean();

    Timestamp getFieldDateTime();

    double getFieldDouble();

    float getFieldFloat();

    int getFieldInteger();

    long getFieldLong();

    EventMessage$NumberListWrapper getFieldNumberList();

    String getFieldString();

    /**
     * Byte form of the string field, next to its String getter.
     */
    ByteString getFieldStringBytes();

    EventMessage$StringListWrapper getFieldStringList();

    String getFieldText();

    /**
     * Byte form of the text field, next to its String getter.
     */
    ByteString getFieldTextBytes();

    /**
     * Reports which of the alternative fields is in use, so callers can branch on it instead of
     * testing each has-method.
     */
    FieldTypeCase getFieldTypeCase();

    EventMessage$UUIDWrapper getFieldUUID();

    /**
     * Each has-method reports whether its own field is present.
     */
    boolean hasDeprecatedFieldBinary();

    boolean hasDeprecatedFieldByte();

    boolean hasDeprecatedFieldNumberSet();

    boolean hasDeprecatedFieldStringSet();

    boolean hasFieldAttributeListWrapper();

    boolean hasFieldAttributeMapList();

    boolean hasFieldBoolean();

    boolean hasFieldDateTime();

    boolean hasFieldDouble();

    boolean hasFieldFloat();

    boolean hasFieldInteger();

    boolean hasFieldLong();

    boolean hasFieldNumberList();

    boolean hasFieldString();

    boolean hasFieldStringList();

    boolean hasFieldText();

    boolean hasFieldUUID();
}

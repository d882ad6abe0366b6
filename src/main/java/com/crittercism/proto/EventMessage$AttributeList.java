package com.crittercism.proto;

import com.google.protobuf.GeneratedMessageLite;
import synthetic.DefaultConstructorMarker;

import java.io.InputStream;
import java.util.List;

public final class EventMessage$AttributeList extends
        GeneratedMessageLite<EventMessage$AttributeList, EventMessage$AttributeList.Builder> implements
        EventMessage$AttributeListOrBuilder {
    private EventMessage$AttributeList() {
    }

    public static final int VALUE_FIELD_NUMBER = 1;
    private com.google.protobuf.Internal.ProtobufList<com.crittercism.proto.EventMessage$Attribute> value_ =
            emptyProtobufList();

    public static EventMessage$AttributeList getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    @Override
    public List<EventMessage$Attribute> getValueList() {
        return value_;
    }

    @Override
    public int getValueCount() {
        return value_.size();
    }

    @Override
    public EventMessage$Attribute getValue(int index) {
        return value_.get(index);
    }

    public java.util.List<? extends EventMessage$AttributeOrBuilder> getValueOrBuilderList() {
        return value_;
    }

    private void ensureValueIsMutable() {
        com.google.protobuf.Internal.ProtobufList<com.crittercism.proto.EventMessage$Attribute> tmp =
                value_;
        if (!tmp.isModifiable()) {
            value_ =
                    GeneratedMessageLite.mutableCopy(tmp);
        }
    }

    public com.crittercism.proto.EventMessage$AttributeOrBuilder getValueOrBuilder(
            int index) {
        return value_.get(index);
    }

    public static void clearValueOf(EventMessage$AttributeList tmp) {
        tmp.clearValue();
    }

    private void clearValue() {
        value_ = emptyProtobufList();
    }

    public static void setValueAt(EventMessage$AttributeList tmp, int index, EventMessage$Attribute value) {
        tmp.setValue(index, value);
    }

    private void setValue(
            int index, com.crittercism.proto.EventMessage$Attribute value) {
        if (value == null) {
            throw new NullPointerException();
        }
        ensureValueIsMutable();
        value_.set(index, value);
    }

    public static void addValueOf(EventMessage$AttributeList tmp, EventMessage$Attribute value) {
        tmp.addValue(value);
    }

    private void addValue(com.crittercism.proto.EventMessage$Attribute value) {
        if (value == null) {
            throw new NullPointerException();
        }
        ensureValueIsMutable();
        value_.add(value);
    }

    public static void addValueAt(EventMessage$AttributeList tmp, int index, EventMessage$Attribute value) {
        tmp.addValue(index, value);
    }

    private void addValue(
            int index, com.crittercism.proto.EventMessage$Attribute value) {
        if (value == null) {
            throw new NullPointerException();
        }
        ensureValueIsMutable();
        value_.add(index, value);
    }

    public static void addAllValueOf(EventMessage$AttributeList tmp, Iterable values) {
        tmp.addAllValue(values);
    }

    private void addAllValue(
            Iterable<? extends com.crittercism.proto.EventMessage$Attribute> values) {
        ensureValueIsMutable();
        com.google.protobuf.AbstractMessageLite.addAll(
                values, value_);
    }

    public static void removeValueAt(EventMessage$AttributeList tmp, int index) {
        tmp.removeValue(index);
    }

    private void removeValue(int index) {
        ensureValueIsMutable();
        value_.remove(index);
    }

    public static com.crittercism.proto.EventMessage$AttributeList parseFrom(
            java.nio.ByteBuffer data)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static com.crittercism.proto.EventMessage$AttributeList parseFrom(
            java.nio.ByteBuffer data,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static com.crittercism.proto.EventMessage$AttributeList parseFrom(
            com.google.protobuf.ByteString data)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static com.crittercism.proto.EventMessage$AttributeList parseFrom(
            com.google.protobuf.ByteString data,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static com.crittercism.proto.EventMessage$AttributeList parseFrom(byte[] data)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static com.crittercism.proto.EventMessage$AttributeList parseFrom(
            byte[] data,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static com.crittercism.proto.EventMessage$AttributeList parseFrom(java.io.InputStream input)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static com.crittercism.proto.EventMessage$AttributeList parseFrom(
            java.io.InputStream input,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static com.crittercism.proto.EventMessage$AttributeList parseDelimitedFrom(InputStream input)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }

    public static com.crittercism.proto.EventMessage$AttributeList parseDelimitedFrom(
            java.io.InputStream input,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static com.crittercism.proto.EventMessage$AttributeList parseFrom(
            com.google.protobuf.CodedInputStream input)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static com.crittercism.proto.EventMessage$AttributeList parseFrom(
            com.google.protobuf.CodedInputStream input,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static com.crittercism.proto.EventMessage$AttributeList.Builder newBuilder() {
        return DEFAULT_INSTANCE.createBuilder();
    }

    public static com.crittercism.proto.EventMessage$AttributeList.Builder newBuilder(com.crittercism.proto.EventMessage$AttributeList prototype) {
        return DEFAULT_INSTANCE.createBuilder(prototype);
    }

    public static final class Builder extends
            com.google.protobuf.GeneratedMessageLite.Builder<
                    com.crittercism.proto.EventMessage$AttributeList, Builder> implements
            com.crittercism.proto.EventMessage$AttributeListOrBuilder {
        public Builder(DefaultConstructorMarker marker) {
            this();
        }

        private Builder() {
            super(DEFAULT_INSTANCE);
        }


        @java.lang.Override
        public java.util.List<EventMessage$Attribute> getValueList() {
            return java.util.Collections.unmodifiableList(instance.getValueList());
        }

        @java.lang.Override
        public int getValueCount() {
            return instance.getValueCount();
        }

        @java.lang.Override
        public EventMessage$Attribute getValue(int index) {
            return instance.getValue(index);
        }

        public Builder setValue(
                int index, EventMessage$Attribute value) {
            copyOnWrite();
            setValueAt(instance, index, value);
            return this;
        }

        public Builder setValue(
                int index, com.crittercism.proto.EventMessage$Attribute.Builder builderForValue) {
            copyOnWrite();
            setValueAt(instance, index, builderForValue.build());
            return this;
        }

        public Builder addValue(EventMessage$Attribute value) {
            copyOnWrite();
            addValueOf(instance, value);
            return this;
        }

        public Builder addValue(
                int index, EventMessage$Attribute value) {
            copyOnWrite();
            addValueAt(instance, index, value);
            return this;
        }

        public Builder addValue(
                com.crittercism.proto.EventMessage$Attribute.Builder builderForValue) {
            copyOnWrite();
            addValueOf(instance, builderForValue.build());
            return this;
        }

        public Builder addValue(
                int index, com.crittercism.proto.EventMessage$Attribute.Builder builderForValue) {
            copyOnWrite();
            addValueAt(instance, index, builderForValue.build());
            return this;
        }

        public Builder addAllValue(
                Iterable<? extends com.crittercism.proto.EventMessage$Attribute> values) {
            copyOnWrite();
            addAllValueOf(instance, values);
            return this;
        }

        public Builder clearValue() {
            copyOnWrite();
            clearValueOf(instance);
            return this;
        }

        public Builder removeValue(int index) {
            copyOnWrite();
            removeValueAt(instance, index);
            return this;
        }
    }

    @java.lang.Override
    public final java.lang.Object dynamicMethod(
            com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
            java.lang.Object arg0, java.lang.Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE: {
                return new com.crittercism.proto.EventMessage$AttributeList();
            }
            case NEW_BUILDER: {
                return new com.crittercism.proto.EventMessage$AttributeList.Builder(null);
            }
            case BUILD_MESSAGE_INFO: {
                Object[] objects = new Object[]{
                        "value_",
                        com.crittercism.proto.EventMessage$Attribute.class,
                };
                String info =
                        "\u0000\u0001\u0000\u0000\u0001\u0001\u0001\u0000\u0001\u0000\u0001\u001b";
                return newMessageInfo(DEFAULT_INSTANCE, info, objects);
            }
            case GET_DEFAULT_INSTANCE: {
                return DEFAULT_INSTANCE;
            }
            case GET_PARSER: {
                com.google.protobuf.Parser<EventMessage$AttributeList> parser = PARSER;
                if (parser == null) {
                    synchronized (com.crittercism.proto.EventMessage$AttributeList.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser =
                                    new com.google.protobuf.GeneratedMessageLite.DefaultInstanceBasedParser<com.crittercism.proto.EventMessage$AttributeList>(
                                            DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            }
            case GET_MEMOIZED_IS_INITIALIZED: {
                return (byte)1;
            }
        }
        throw new NullPointerException();
    }


    private static final com.crittercism.proto.EventMessage$AttributeList DEFAULT_INSTANCE;
    static {
        EventMessage$AttributeList DEFAULT_INSTANCE1 = new EventMessage$AttributeList();
        DEFAULT_INSTANCE = DEFAULT_INSTANCE1;
        com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(
                com.crittercism.proto.EventMessage$AttributeList.class, DEFAULT_INSTANCE1);
    }

    public static com.crittercism.proto.EventMessage$AttributeList defaultInstance() {
        return DEFAULT_INSTANCE;
    }

    private static volatile com.google.protobuf.Parser<EventMessage$AttributeList> PARSER;

    public static com.google.protobuf.Parser<EventMessage$AttributeList> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }
}

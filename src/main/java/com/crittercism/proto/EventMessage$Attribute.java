package com.crittercism.proto;

import com.google.protobuf.GeneratedMessageLite;
import synthetic.DefaultConstructorMarker;

import java.io.InputStream;

public final class EventMessage$Attribute extends
        GeneratedMessageLite<EventMessage$Attribute, EventMessage$Attribute.Builder> implements
        EventMessage$AttributeOrBuilder {
    private EventMessage$Attribute() {
    }

    private int bitField0_;
    public static final int NAME_FIELD_NUMBER = 1;
    private java.lang.String name_ = "";

    public static void clearNameOf(EventMessage$Attribute tmp) {
        tmp.clearName();
    }

    @java.lang.Override
    public java.lang.String getName() {
        return name_;
    }

    @java.lang.Override
    public com.google.protobuf.ByteString getNameBytes() {
        return com.google.protobuf.ByteString.copyFromUtf8(name_);
    }

    private void setName(java.lang.String value) {
        if (value == null) {
            throw new NullPointerException();
        }

        name_ = value;
    }

    private void clearName() {

        name_ = getDefaultInstance().getName();
    }

    private void setNameBytes(
            com.google.protobuf.ByteString value) {
        if (value == null) {
            throw new NullPointerException();
        }
        com.google.protobuf.AbstractMessageLite.checkByteStringIsUtf8(value);
        name_ = value.toStringUtf8();
    }

    public static void setNameOf(EventMessage$Attribute tmp, java.lang.String value) {
        tmp.setName(value);
    }

    public static void setNameBytesOf(EventMessage$Attribute tmp, com.google.protobuf.ByteString value) {
        tmp.setNameBytes(value);
    }

    public static final int VALUE_FIELD_NUMBER = 2;
    private com.crittercism.proto.EventMessage$ValueField value_;

    public static void clearValueOf(EventMessage$Attribute tmp) {
        tmp.clearValue();
    }

    @java.lang.Override
    public com.crittercism.proto.EventMessage$ValueField getValue() {
        return value_ == null ? com.crittercism.proto.EventMessage$ValueField.getDefaultInstance() : value_;
    }

    @java.lang.Override
    public boolean hasValue() {
        return ((bitField0_ & 0x00000001) != 0);
    }

    private void setValue(com.crittercism.proto.EventMessage$ValueField value) {
        if (value == null) {
            throw new NullPointerException();
        }
        value_ = value;
        bitField0_ |= 0x00000001;
    }

    private void clearValue() {
        value_ = null;
        bitField0_ = (bitField0_ & ~0x00000001);
    }

    public static void setValueOf(EventMessage$Attribute tmp, com.crittercism.proto.EventMessage$ValueField value) {
        tmp.setValue(value);
    }

    private void mergeValue(com.crittercism.proto.EventMessage$ValueField value) {
        if (value == null) {
            throw new NullPointerException();
        }
        if (value_ != null &&
                value_ != com.crittercism.proto.EventMessage$ValueField.getDefaultInstance()) {
            value_ =
                    com.crittercism.proto.EventMessage$ValueField.newBuilder(value_).mergeFrom(value).buildPartial();
        } else {
            value_ = value;
        }
        bitField0_ |= 0x00000001;
    }

    public static void mergeValueOf(EventMessage$Attribute tmp, com.crittercism.proto.EventMessage$ValueField value) {
        tmp.mergeValue(value);
    }

    public static com.crittercism.proto.EventMessage$Attribute parseFrom(
            java.nio.ByteBuffer data)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static com.crittercism.proto.EventMessage$Attribute parseFrom(
            java.nio.ByteBuffer data,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static com.crittercism.proto.EventMessage$Attribute parseFrom(
            com.google.protobuf.ByteString data)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static com.crittercism.proto.EventMessage$Attribute parseFrom(
            com.google.protobuf.ByteString data,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static com.crittercism.proto.EventMessage$Attribute parseFrom(byte[] data)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static com.crittercism.proto.EventMessage$Attribute parseFrom(
            byte[] data,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static com.crittercism.proto.EventMessage$Attribute parseFrom(java.io.InputStream input)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static com.crittercism.proto.EventMessage$Attribute parseFrom(
            java.io.InputStream input,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static com.crittercism.proto.EventMessage$Attribute parseDelimitedFrom(InputStream input)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }

    public static com.crittercism.proto.EventMessage$Attribute parseDelimitedFrom(
            java.io.InputStream input,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static com.crittercism.proto.EventMessage$Attribute parseFrom(
            com.google.protobuf.CodedInputStream input)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static com.crittercism.proto.EventMessage$Attribute parseFrom(
            com.google.protobuf.CodedInputStream input,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static com.crittercism.proto.EventMessage$Attribute.Builder newBuilder() {
        return DEFAULT_INSTANCE.createBuilder();
    }

    public static com.crittercism.proto.EventMessage$Attribute.Builder newBuilder(com.crittercism.proto.EventMessage$Attribute prototype) {
        return DEFAULT_INSTANCE.createBuilder(prototype);
    }

    public static final class Builder extends
            com.google.protobuf.GeneratedMessageLite.Builder<
                    com.crittercism.proto.EventMessage$Attribute, Builder> implements
            com.crittercism.proto.EventMessage$AttributeOrBuilder {
        public Builder(DefaultConstructorMarker marker) {
            this();
        }

        private Builder() {
            super(DEFAULT_INSTANCE);
        }


        @java.lang.Override
        public java.lang.String getName() {
            return instance.getName();
        }

        @java.lang.Override
        public com.google.protobuf.ByteString getNameBytes() {
            return instance.getNameBytes();
        }

        public Builder setName(java.lang.String value) {
            copyOnWrite();
            setNameOf(instance, value);
            return this;
        }

        public Builder clearName() {
            copyOnWrite();
            clearNameOf(instance);
            return this;
        }

        public Builder setNameBytes(
                com.google.protobuf.ByteString value) {
            copyOnWrite();
            setNameBytesOf(instance, value);
            return this;
        }

        @java.lang.Override
        public com.crittercism.proto.EventMessage$ValueField getValue() {
            return instance.getValue();
        }

        @java.lang.Override
        public boolean hasValue() {
            return instance.hasValue();
        }

        public Builder setValue(com.crittercism.proto.EventMessage$ValueField value) {
            copyOnWrite();
            setValueOf(instance, value);
            return this;
        }

        public Builder setValue(
                com.crittercism.proto.EventMessage$ValueField.Builder builderForValue) {
            copyOnWrite();
            setValueOf(instance, builderForValue.build());
            return this;
        }

        public Builder mergeValue(com.crittercism.proto.EventMessage$ValueField value) {
            copyOnWrite();
            mergeValueOf(instance, value);
            return this;
        }

        public Builder clearValue() {
            copyOnWrite();
            clearValueOf(instance);
            return this;
        }
    }

    @java.lang.Override
    public final java.lang.Object dynamicMethod(
            com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
            java.lang.Object arg0, java.lang.Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE: {
                return new com.crittercism.proto.EventMessage$Attribute();
            }
            case NEW_BUILDER: {
                return new Builder(null);
            }
            case BUILD_MESSAGE_INFO: {
                Object[] objects = new Object[]{
                        "bitField0_",
                        "name_",
                        "value_",
                };
                String info =
                        "\u0000\u0002\u0000\u0001\u0001\u0002\u0002\u0000\u0000\u0000\u0001\u0208\u0002\u1009" +
                                "\u0000";
                return newMessageInfo(DEFAULT_INSTANCE, info, objects);
            }
            case GET_DEFAULT_INSTANCE: {
                return DEFAULT_INSTANCE;
            }
            case GET_PARSER: {
                com.google.protobuf.Parser<com.crittercism.proto.EventMessage$Attribute> parser = PARSER;
                if (parser == null) {
                    synchronized (com.crittercism.proto.EventMessage$Attribute.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser =
                                    new com.google.protobuf.GeneratedMessageLite.DefaultInstanceBasedParser<com.crittercism.proto.EventMessage$Attribute>(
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


    private static final com.crittercism.proto.EventMessage$Attribute DEFAULT_INSTANCE;
    static {
        EventMessage$Attribute DEFAULT_INSTANCE1 = new EventMessage$Attribute();
        DEFAULT_INSTANCE = DEFAULT_INSTANCE1;
        com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(
                com.crittercism.proto.EventMessage$Attribute.class, DEFAULT_INSTANCE1);
    }

    public static com.crittercism.proto.EventMessage$Attribute defaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static com.crittercism.proto.EventMessage$Attribute getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    private static volatile com.google.protobuf.Parser<com.crittercism.proto.EventMessage$Attribute> PARSER;

    public static com.google.protobuf.Parser<com.crittercism.proto.EventMessage$Attribute> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }
}

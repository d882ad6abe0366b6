package com.crittercism.proto;

import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;

import generated.BuilderMarker;

import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.Collections;
import java.util.List;

public final class EventMessage$StringListWrapper extends GeneratedMessageLite<EventMessage$StringListWrapper, EventMessage$StringListWrapper.Builder> implements EventMessage$StringListWrapperOrBuilder {
    private static final EventMessage$StringListWrapper DEFAULT_INSTANCE = new EventMessage$StringListWrapper();
    private static volatile Parser<EventMessage$StringListWrapper> PARSER;
    public static final int VALUE_FIELD_NUMBER = 1;
    private Internal.ProtobufList<String> value_;

    public static final class Builder extends GeneratedMessageLite.Builder<EventMessage$StringListWrapper, EventMessage$StringListWrapper.Builder> implements EventMessage$StringListWrapperOrBuilder {
        public Builder(BuilderMarker marker) {
            this();
        }

        private Builder() {
            super(EventMessage$StringListWrapper.defaultInstance());
        }

        @Override
        public List<String> getValueList() {
            return Collections.unmodifiableList(((EventMessage$StringListWrapper) this.instance).getValueList());
        }

        @Override
        public int getValueCount() {
            return this.instance.getValueCount();
        }

        @Override
        public String getValue(int index) {
            return this.instance.getValue(index);
        }

        @Override
        public ByteString getValueBytes(int index) {
            return this.instance.getValueBytes(index);
        }

        public Builder setValue(int index, String value) {
            copyOnWrite();
            EventMessage$StringListWrapper.replaceValue(this.instance, index, value);
            return this;
        }

        public Builder addValue(String value) {
            copyOnWrite();
            EventMessage$StringListWrapper.appendValue(this.instance, value);
            return this;
        }

        public Builder addAllValue(Iterable<String> values) {
            copyOnWrite();
            EventMessage$StringListWrapper.appendAllValues(this.instance, values);
            return this;
        }

        public Builder clearValue() {
            copyOnWrite();
            EventMessage$StringListWrapper.resetValue(this.instance);
            return this;
        }

        public Builder addValueBytes(ByteString value) {
            copyOnWrite();
            EventMessage$StringListWrapper.appendValueBytes(this.instance, value);
            return this;
        }
    }

    static {
        GeneratedMessageLite.registerDefaultInstance(EventMessage$StringListWrapper.class, DEFAULT_INSTANCE);
    }

    private EventMessage$StringListWrapper() {
        this.value_ = GeneratedMessageLite.emptyProtobufList();
    }

    private void ensureValueIsMutable() {
        Internal.ProtobufList<String> tmp = this.value_;
        if (!tmp.isModifiable()) {
            this.value_ = GeneratedMessageLite.mutableCopy(tmp);
        }
    }

    private void setValue(int index, String value) {
        value.getClass();
        ensureValueIsMutable();
        this.value_.set(index, value);
    }

    private void addValue(String value) {
        value.getClass();
        ensureValueIsMutable();
        this.value_.add(value);
    }

    private void addAllValue(Iterable<String> values) {
        ensureValueIsMutable();
        AbstractMessageLite.addAll(values, this.value_);
    }

    private void clearValue() {
        this.value_ = GeneratedMessageLite.emptyProtobufList();
    }

    private void addValueBytes(ByteString value) {
        AbstractMessageLite.checkByteStringIsUtf8(value);
        ensureValueIsMutable();
        this.value_.add(value.toStringUtf8());
    }

    public static EventMessage$StringListWrapper defaultInstance() {
        return DEFAULT_INSTANCE;
    }

    @Override
    public List<String> getValueList() {
        return this.value_;
    }

    @Override
    public int getValueCount() {
        return this.value_.size();
    }

    @Override
    public String getValue(int index) {
        return this.value_.get(index);
    }

    @Override
    public ByteString getValueBytes(int index) {
        return ByteString.copyFromUtf8(this.value_.get(index));
    }

    public static Builder newBuilder() {
        return (Builder) DEFAULT_INSTANCE.createBuilder();
    }

    public static Builder newBuilder(EventMessage$StringListWrapper prototype) {
        return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
    }

    public static EventMessage$StringListWrapper parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static EventMessage$StringListWrapper parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static EventMessage$StringListWrapper parseFrom(ByteString data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static EventMessage$StringListWrapper parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static EventMessage$StringListWrapper parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static EventMessage$StringListWrapper parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static EventMessage$StringListWrapper parseFrom(InputStream input) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static EventMessage$StringListWrapper parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static EventMessage$StringListWrapper parseDelimitedFrom(InputStream input) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }

    public static EventMessage$StringListWrapper parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static EventMessage$StringListWrapper parseFrom(CodedInputStream input) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static EventMessage$StringListWrapper parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    @Override
    public final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new EventMessage$StringListWrapper();
            case NEW_BUILDER:
                return new Builder(null);
            case BUILD_MESSAGE_INFO:
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0001\u0000\u0000\u0001\u0001\u0001\u0000\u0001\u0000\u0001\u021a", new Object[]{"value_"});
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                // Lazily create the shared parser with double-checked locking
                Parser<EventMessage$StringListWrapper> parser = PARSER;
                if (parser == null) {
                    synchronized (EventMessage$StringListWrapper.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            case GET_MEMOIZED_IS_INITIALIZED:
                return Byte.valueOf((byte) 1);
            default:
                throw null;
        }
    }

    // Static accessors used by the Builder to mutate the wrapped instance
    public static void appendValue(EventMessage$StringListWrapper instance, String value) {
        instance.addValue(value);
    }

    public static void appendAllValues(EventMessage$StringListWrapper instance, Iterable values) {
        instance.addAllValue(values);
    }

    public static void appendValueBytes(EventMessage$StringListWrapper instance, ByteString value) {
        instance.addValueBytes(value);
    }

    public static EventMessage$StringListWrapper getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static void resetValue(EventMessage$StringListWrapper instance) {
        instance.clearValue();
    }

    public static void replaceValue(EventMessage$StringListWrapper instance, int index, String value) {
        instance.setValue(index, value);
    }

    public static Parser<EventMessage$StringListWrapper> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }
}

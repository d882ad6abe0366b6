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

public final class EventMessage$NumberSetWrapper extends GeneratedMessageLite<EventMessage$NumberSetWrapper, EventMessage$NumberSetWrapper.Builder> implements EventMessage$NumberSetWrapperOrBuilder {
    private static final EventMessage$NumberSetWrapper DEFAULT_INSTANCE = new EventMessage$NumberSetWrapper();
    private static volatile Parser<EventMessage$NumberSetWrapper> PARSER;
    public static final int VALUE_FIELD_NUMBER = 1;
    private Internal.LongList value_;
    private int valueMemoizedSerializedSize;

    public static final class Builder extends GeneratedMessageLite.Builder<EventMessage$NumberSetWrapper, EventMessage$NumberSetWrapper.Builder> implements EventMessage$NumberSetWrapperOrBuilder {
        public Builder(BuilderMarker marker) {
            this();
        }

        private Builder() {
            super(EventMessage$NumberSetWrapper.defaultInstance());
        }

        @Override
        public List<Long> getValueList() {
            return Collections.unmodifiableList(((EventMessage$NumberSetWrapper) this.instance).getValueList());
        }

        @Override
        public int getValueCount() {
            return this.instance.getValueCount();
        }

        @Override
        public long getValue(int index) {
            return this.instance.getValue(index);
        }

        public Builder setValue(int index, long value) {
            copyOnWrite();
            EventMessage$NumberSetWrapper.replaceValue(this.instance, index, value);
            return this;
        }

        public Builder addValue(long value) {
            copyOnWrite();
            EventMessage$NumberSetWrapper.appendValue(this.instance, value);
            return this;
        }

        public Builder addAllValue(Iterable<? extends Long> values) {
            copyOnWrite();
            EventMessage$NumberSetWrapper.appendAllValues(this.instance, values);
            return this;
        }

        public Builder clearValue() {
            copyOnWrite();
            EventMessage$NumberSetWrapper.resetValue(this.instance);
            return this;
        }
    }

    static {
        GeneratedMessageLite.registerDefaultInstance(EventMessage$NumberSetWrapper.class, DEFAULT_INSTANCE);
    }

    private EventMessage$NumberSetWrapper() {
        this.valueMemoizedSerializedSize = -1;
        this.value_ = GeneratedMessageLite.emptyLongList();
    }

    private void ensureValueIsMutable() {
        Internal.LongList tmp = this.value_;
        if (!tmp.isModifiable()) {
            this.value_ = GeneratedMessageLite.mutableCopy(tmp);
        }
    }

    private void setValue(int index, long value) {
        ensureValueIsMutable();
        this.value_.setLong(index, value);
    }

    private void addValue(long value) {
        ensureValueIsMutable();
        this.value_.addLong(value);
    }

    private void addAllValue(Iterable<? extends Long> values) {
        ensureValueIsMutable();
        AbstractMessageLite.addAll(values, this.value_);
    }

    private void clearValue() {
        this.value_ = GeneratedMessageLite.emptyLongList();
    }

    public static EventMessage$NumberSetWrapper defaultInstance() {
        return DEFAULT_INSTANCE;
    }

    @Override
    public List<Long> getValueList() {
        return this.value_;
    }

    @Override
    public int getValueCount() {
        return this.value_.size();
    }

    @Override
    public long getValue(int index) {
        return this.value_.getLong(index);
    }

    public static Builder newBuilder() {
        return (Builder) DEFAULT_INSTANCE.createBuilder();
    }

    public static Builder newBuilder(EventMessage$NumberSetWrapper prototype) {
        return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
    }

    public static EventMessage$NumberSetWrapper parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static EventMessage$NumberSetWrapper parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static EventMessage$NumberSetWrapper parseFrom(ByteString data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static EventMessage$NumberSetWrapper parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static EventMessage$NumberSetWrapper parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static EventMessage$NumberSetWrapper parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static EventMessage$NumberSetWrapper parseFrom(InputStream input) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static EventMessage$NumberSetWrapper parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static EventMessage$NumberSetWrapper parseDelimitedFrom(InputStream input) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }

    public static EventMessage$NumberSetWrapper parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static EventMessage$NumberSetWrapper parseFrom(CodedInputStream input) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static EventMessage$NumberSetWrapper parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    @Override
    public final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new EventMessage$NumberSetWrapper();
            case NEW_BUILDER:
                return new Builder(null);
            case BUILD_MESSAGE_INFO:
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0001\u0000\u0000\u0001\u0001\u0001\u0000\u0001\u0000\u0001%", new Object[]{"value_"});
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                // Lazily create the shared parser with double-checked locking
                Parser<EventMessage$NumberSetWrapper> parser = PARSER;
                if (parser == null) {
                    synchronized (EventMessage$NumberSetWrapper.class) {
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
    public static void appendValue(EventMessage$NumberSetWrapper instance, long value) {
        instance.addValue(value);
    }

    public static void appendAllValues(EventMessage$NumberSetWrapper instance, Iterable values) {
        instance.addAllValue(values);
    }

    public static EventMessage$NumberSetWrapper getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static void resetValue(EventMessage$NumberSetWrapper instance) {
        instance.clearValue();
    }

    public static void replaceValue(EventMessage$NumberSetWrapper instance, int index, long value) {
        instance.setValue(index, value);
    }

    public static Parser<EventMessage$NumberSetWrapper> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }
}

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

public final class EventMessage$StringSetWrapper extends GeneratedMessageLite<EventMessage$StringSetWrapper, EventMessage$StringSetWrapper.Builder> implements EventMessage$StringSetWrapperOrBuilder {
    private static final EventMessage$StringSetWrapper DEFAULT_INSTANCE;
    private static volatile Parser<EventMessage$StringSetWrapper> PARSER;
    public static final int VALUE_FIELD_NUMBER = 1;
    private Internal.ProtobufList<String> value_ = emptyProtobufList();

    public static final class Builder extends GeneratedMessageLite.Builder<EventMessage$StringSetWrapper, EventMessage$StringSetWrapper.Builder> implements EventMessage$StringSetWrapperOrBuilder {
        private Builder() {
            super(EventMessage$StringSetWrapper.defaultInstance());
        }

        public Builder(BuilderMarker marker) {
            this();
        }

        public Builder addAllValue(Iterable<String> iterable) {
            copyOnWrite();
            EventMessage$StringSetWrapper.addAllValueFor(this.instance, iterable);
            return this;
        }

        public Builder addValue(String str) {
            copyOnWrite();
            EventMessage$StringSetWrapper.addValueFor(this.instance, str);
            return this;
        }

        public Builder addValueBytes(ByteString byteString) {
            copyOnWrite();
            EventMessage$StringSetWrapper.addValueBytesFor(this.instance, byteString);
            return this;
        }

        public Builder clearValue() {
            copyOnWrite();
            EventMessage$StringSetWrapper.clearValueFor(this.instance);
            return this;
        }

        public String getValue(int i) {
            return ((EventMessage$StringSetWrapper) this.instance).getValue(i);
        }

        public ByteString getValueBytes(int i) {
            return ((EventMessage$StringSetWrapper) this.instance).getValueBytes(i);
        }

        public int getValueCount() {
            return ((EventMessage$StringSetWrapper) this.instance).getValueCount();
        }

        public List<String> getValueList() {
            return Collections.unmodifiableList(((EventMessage$StringSetWrapper) this.instance).getValueList());
        }

        public Builder setValue(int i, String str) {
            copyOnWrite();
            EventMessage$StringSetWrapper.setValueFor(this.instance, i, str);
            return this;
        }
    }

    static {
        DEFAULT_INSTANCE = new EventMessage$StringSetWrapper();
        GeneratedMessageLite.registerDefaultInstance(EventMessage$StringSetWrapper.class, DEFAULT_INSTANCE);
    }
    private EventMessage$StringSetWrapper() {
    }

    public static void addAllValueFor(EventMessage$StringSetWrapper eventMessage$StringSetWrapper, Iterable<String> iterable) {
        eventMessage$StringSetWrapper.addAllValue(iterable);
    }

    private void addAllValue(Iterable<String> values) {
        ensureValueIsMutable();
        AbstractMessageLite.addAll(values, this.value_);
    }

    private void addValue(String str) {
        str.getClass();
        ensureValueIsMutable();
        this.value_.add(str);
    }

    private void addValueBytes(ByteString byteString) {
        checkByteStringIsUtf8(byteString);
        ensureValueIsMutable();
        this.value_.add(byteString.toStringUtf8());
    }

    public static void addValueFor(EventMessage$StringSetWrapper eventMessage$StringSetWrapper, String str) {
        eventMessage$StringSetWrapper.addValue(str);
    }

    public static void addValueBytesFor(EventMessage$StringSetWrapper eventMessage$StringSetWrapper, ByteString byteString) {
        eventMessage$StringSetWrapper.addValueBytes(byteString);
    }

    private void clearValue() {
        this.value_ = emptyProtobufList();
    }

    public static void clearValueFor(EventMessage$StringSetWrapper eventMessage$StringSetWrapper) {
        eventMessage$StringSetWrapper.clearValue();
    }

    public static void setValueFor(EventMessage$StringSetWrapper eventMessage$StringSetWrapper, int i, String str) {
        eventMessage$StringSetWrapper.setValue(i, str);
    }

    private void ensureValueIsMutable() {
        Internal.ProtobufList<String> protobufList = this.value_;
        if (!protobufList.isModifiable()) {
            this.value_ = GeneratedMessageLite.mutableCopy(protobufList);
        }
    }

    public static EventMessage$StringSetWrapper defaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static EventMessage$StringSetWrapper getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Builder newBuilder() {
        return (Builder) DEFAULT_INSTANCE.createBuilder();
    }

    public static Builder newBuilder(EventMessage$StringSetWrapper eventMessage$StringSetWrapper) {
        return (Builder) DEFAULT_INSTANCE.createBuilder(eventMessage$StringSetWrapper);
    }

    public static EventMessage$StringSetWrapper parseDelimitedFrom(InputStream inputStream) throws InvalidProtocolBufferException {
        return (EventMessage$StringSetWrapper) GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, inputStream);
    }

    public static EventMessage$StringSetWrapper parseDelimitedFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
        return (EventMessage$StringSetWrapper) GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, inputStream, extensionRegistryLite);
    }

    public static EventMessage$StringSetWrapper parseFrom(ByteBuffer byteBuffer) throws InvalidProtocolBufferException {
        return (EventMessage$StringSetWrapper) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteBuffer);
    }

    public static EventMessage$StringSetWrapper parseFrom(ByteBuffer byteBuffer, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
        return (EventMessage$StringSetWrapper) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteBuffer, extensionRegistryLite);
    }

    public static EventMessage$StringSetWrapper parseFrom(ByteString byteString) throws InvalidProtocolBufferException {
        return (EventMessage$StringSetWrapper) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteString);
    }

    public static EventMessage$StringSetWrapper parseFrom(ByteString byteString, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
        return (EventMessage$StringSetWrapper) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteString, extensionRegistryLite);
    }

    public static EventMessage$StringSetWrapper parseFrom(CodedInputStream codedInputStream) throws InvalidProtocolBufferException {
        return (EventMessage$StringSetWrapper) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, codedInputStream);
    }

    public static EventMessage$StringSetWrapper parseFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
        return (EventMessage$StringSetWrapper) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, codedInputStream, extensionRegistryLite);
    }

    public static EventMessage$StringSetWrapper parseFrom(InputStream inputStream) throws InvalidProtocolBufferException {
        return (EventMessage$StringSetWrapper) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream);
    }

    public static EventMessage$StringSetWrapper parseFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
        return (EventMessage$StringSetWrapper) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream, extensionRegistryLite);
    }

    public static EventMessage$StringSetWrapper parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return (EventMessage$StringSetWrapper) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static EventMessage$StringSetWrapper parseFrom(byte[] data, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
        return (EventMessage$StringSetWrapper) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistryLite);
    }

    public static Parser<EventMessage$StringSetWrapper> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    private void setValue(int i, String str) {
        str.getClass();
        ensureValueIsMutable();
        this.value_.set(i, str);
    }

    @Override // com.google.protobuf.GeneratedMessageLite
    public final Object dynamicMethod(MethodToInvoke methodToInvoke, Object obj, Object obj2) {
        switch (methodToInvoke) {
            case NEW_MUTABLE_INSTANCE:
                return new EventMessage$StringSetWrapper();
            case NEW_BUILDER:
                return new Builder(null);
            case BUILD_MESSAGE_INFO:
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0001\u0000\u0000\u0001\u0001\u0001\u0000\u0001\u0000\u0001\u021a", new Object[]{"value_"});
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                Parser<EventMessage$StringSetWrapper> parser = PARSER;
                if (parser == null) {
                    synchronized (EventMessage$StringSetWrapper.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            case GET_MEMOIZED_IS_INITIALIZED:
                return (byte) 1;
            default:
                throw null;
        }
    }

    @Override // com.crittercism.proto.EventMessage$StringSetWrapperOrBuilder
    public String getValue(int i) {
        return this.value_.get(i);
    }

    @Override // com.crittercism.proto.EventMessage$StringSetWrapperOrBuilder
    public ByteString getValueBytes(int i) {
        return ByteString.copyFromUtf8(this.value_.get(i));
    }

    @Override // com.crittercism.proto.EventMessage$StringSetWrapperOrBuilder
    public int getValueCount() {
        return this.value_.size();
    }

    @Override // com.crittercism.proto.EventMessage$StringSetWrapperOrBuilder
    public List<String> getValueList() {
        return this.value_;
    }
}

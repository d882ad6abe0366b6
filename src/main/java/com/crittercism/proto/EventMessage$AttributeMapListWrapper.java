package com.crittercism.proto;

import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;

import generated.SyntheticMarker;

import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.Collections;
import java.util.List;

public final class EventMessage$AttributeMapListWrapper extends GeneratedMessageLite<EventMessage$AttributeMapListWrapper, EventMessage$AttributeMapListWrapper.Builder> implements EventMessage$AttributeMapListWrapperOrBuilder {
    private static final EventMessage$AttributeMapListWrapper DEFAULT_INSTANCE;
    private static volatile Parser<EventMessage$AttributeMapListWrapper> PARSER;
    public static final int VALUE_FIELD_NUMBER = 1;
    private Internal.ProtobufList<EventMessage$AttributeMap> value_ = GeneratedMessageLite.emptyProtobufList();

    public static final class Builder extends GeneratedMessageLite.Builder<EventMessage$AttributeMapListWrapper, Builder> implements EventMessage$AttributeMapListWrapperOrBuilder {
        public Builder(SyntheticMarker marker) {
            this();
        }

        public Builder addAllValue(Iterable<? extends EventMessage$AttributeMap> iterable) {
            copyOnWrite();
            EventMessage$AttributeMapListWrapper.appendAllValues(this.instance, iterable);
            return this;
        }

        @Override // com.crittercism.proto.EventMessage$AttributeMapListWrapperOrBuilder
        public EventMessage$AttributeMap getValue(int i) {
            return this.instance.getValue(i);
        }

        @Override // com.crittercism.proto.EventMessage$AttributeMapListWrapperOrBuilder
        public int getValueCount() {
            return this.instance.getValueCount();
        }

        @Override // com.crittercism.proto.EventMessage$AttributeMapListWrapperOrBuilder
        public List<EventMessage$AttributeMap> getValueList() {
            return Collections.unmodifiableList(((EventMessage$AttributeMapListWrapper) this.instance).getValueList());
        }

        public Builder removeValue(int i) {
            copyOnWrite();
            EventMessage$AttributeMapListWrapper.removeValueAt(this.instance, i);
            return this;
        }

        public Builder setValue(int i, EventMessage$AttributeMap eventMessage$AttributeMap) {
            copyOnWrite();
            EventMessage$AttributeMapListWrapper.replaceValue(this.instance, i, eventMessage$AttributeMap);
            return this;
        }

        private Builder() {
            super(EventMessage$AttributeMapListWrapper.defaultInstance());
        }

        public Builder addValue(int i, EventMessage$AttributeMap eventMessage$AttributeMap) {
            copyOnWrite();
            EventMessage$AttributeMapListWrapper.insertValue(this.instance, i, eventMessage$AttributeMap);
            return this;
        }

        public Builder addValue(EventMessage$AttributeMap eventMessage$AttributeMap) {
            copyOnWrite();
            EventMessage$AttributeMapListWrapper.appendValue(this.instance, eventMessage$AttributeMap);
            return this;
        }

        public Builder setValue(int i, EventMessage$AttributeMap.Builder builder) {
            copyOnWrite();
            EventMessage$AttributeMapListWrapper.replaceValue(this.instance, i, builder.build());
            return this;
        }

        public Builder clearValue() {
            copyOnWrite();
            EventMessage$AttributeMapListWrapper.clearValues(this.instance);
            return this;
        }

        public Builder addValue(EventMessage$AttributeMap.Builder builder) {
            copyOnWrite();
            EventMessage$AttributeMapListWrapper.appendValue(this.instance, builder.build());
            return this;
        }

        public Builder addValue(int i, EventMessage$AttributeMap.Builder builder) {
            copyOnWrite();
            EventMessage$AttributeMapListWrapper.insertValue(this.instance, i, builder.build());
            return this;
        }
    }

    static {
        EventMessage$AttributeMapListWrapper eventMessage$AttributeMapListWrapper = new EventMessage$AttributeMapListWrapper();
        DEFAULT_INSTANCE = eventMessage$AttributeMapListWrapper;
        GeneratedMessageLite.registerDefaultInstance(EventMessage$AttributeMapListWrapper.class, eventMessage$AttributeMapListWrapper);
    }

    private EventMessage$AttributeMapListWrapper() {
    }

    private void addAllValue(Iterable<? extends EventMessage$AttributeMap> iterable) {
        ensureValueIsMutable();
        AbstractMessageLite.addAll(iterable, this.value_);
    }

    private void addValue(int i, EventMessage$AttributeMap eventMessage$AttributeMap) {
        eventMessage$AttributeMap.getClass();
        ensureValueIsMutable();
        this.value_.add(i, eventMessage$AttributeMap);
    }

    private void addValue(EventMessage$AttributeMap eventMessage$AttributeMap) {
        eventMessage$AttributeMap.getClass();
        ensureValueIsMutable();
        this.value_.add(eventMessage$AttributeMap);
    }

    public static void appendAllValues(EventMessage$AttributeMapListWrapper eventMessage$AttributeMapListWrapper, Iterable iterable) {
        eventMessage$AttributeMapListWrapper.addAllValue(iterable);
    }

    public static void appendValue(EventMessage$AttributeMapListWrapper eventMessage$AttributeMapListWrapper, EventMessage$AttributeMap eventMessage$AttributeMap) {
        eventMessage$AttributeMapListWrapper.addValue(eventMessage$AttributeMap);
    }

    private void clearValue() {
        this.value_ = GeneratedMessageLite.emptyProtobufList();
    }

    public static void clearValues(EventMessage$AttributeMapListWrapper eventMessage$AttributeMapListWrapper) {
        eventMessage$AttributeMapListWrapper.clearValue();
    }

    private void ensureValueIsMutable() {
        Internal.ProtobufList<EventMessage$AttributeMap> list = this.value_;
        if (!list.isModifiable()) {
            this.value_ = GeneratedMessageLite.mutableCopy(list);
        }
    }

    public static void insertValue(EventMessage$AttributeMapListWrapper eventMessage$AttributeMapListWrapper, int i, EventMessage$AttributeMap eventMessage$AttributeMap) {
        eventMessage$AttributeMapListWrapper.addValue(i, eventMessage$AttributeMap);
    }

    public static EventMessage$AttributeMapListWrapper parseDelimitedFrom(InputStream inputStream) throws InvalidProtocolBufferException {
        return (EventMessage$AttributeMapListWrapper) GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, inputStream);
    }

    private void removeValue(int i) {
        ensureValueIsMutable();
        this.value_.remove(i);
    }

    public static void removeValueAt(EventMessage$AttributeMapListWrapper eventMessage$AttributeMapListWrapper, int i) {
        eventMessage$AttributeMapListWrapper.removeValue(i);
    }

    public static void replaceValue(EventMessage$AttributeMapListWrapper eventMessage$AttributeMapListWrapper, int i, EventMessage$AttributeMap eventMessage$AttributeMap) {
        eventMessage$AttributeMapListWrapper.setValue(i, eventMessage$AttributeMap);
    }

    private void setValue(int i, EventMessage$AttributeMap eventMessage$AttributeMap) {
        eventMessage$AttributeMap.getClass();
        ensureValueIsMutable();
        this.value_.set(i, eventMessage$AttributeMap);
    }

    public static EventMessage$AttributeMapListWrapper defaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static EventMessage$AttributeMapListWrapper getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Parser<EventMessage$AttributeMapListWrapper> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    public static EventMessage$AttributeMapListWrapper parseDelimitedFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (EventMessage$AttributeMapListWrapper) GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, inputStream, extensionRegistry);
    }

    public static EventMessage$AttributeMapListWrapper parseFrom(ByteString byteString) throws InvalidProtocolBufferException {
        return (EventMessage$AttributeMapListWrapper) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteString);
    }

    public static EventMessage$AttributeMapListWrapper parseFrom(ByteBuffer byteBuffer) throws InvalidProtocolBufferException {
        return (EventMessage$AttributeMapListWrapper) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteBuffer);
    }

    public static EventMessage$AttributeMapListWrapper parseFrom(ByteString byteString, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (EventMessage$AttributeMapListWrapper) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteString, extensionRegistry);
    }

    public static EventMessage$AttributeMapListWrapper parseFrom(ByteBuffer byteBuffer, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (EventMessage$AttributeMapListWrapper) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteBuffer, extensionRegistry);
    }

    public static EventMessage$AttributeMapListWrapper parseFrom(byte[] bArr) throws InvalidProtocolBufferException {
        return (EventMessage$AttributeMapListWrapper) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, bArr);
    }

    public static EventMessage$AttributeMapListWrapper parseFrom(byte[] bArr, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (EventMessage$AttributeMapListWrapper) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, bArr, extensionRegistry);
    }

    public static EventMessage$AttributeMapListWrapper parseFrom(InputStream inputStream) throws InvalidProtocolBufferException {
        return (EventMessage$AttributeMapListWrapper) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream);
    }

    public static EventMessage$AttributeMapListWrapper parseFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (EventMessage$AttributeMapListWrapper) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream, extensionRegistry);
    }

    public static EventMessage$AttributeMapListWrapper parseFrom(CodedInputStream codedInputStream) throws InvalidProtocolBufferException {
        return (EventMessage$AttributeMapListWrapper) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, codedInputStream);
    }

    public static EventMessage$AttributeMapListWrapper parseFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (EventMessage$AttributeMapListWrapper) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, codedInputStream, extensionRegistry);
    }

    public static Builder newBuilder() {
        return DEFAULT_INSTANCE.createBuilder();
    }

    public static Builder newBuilder(EventMessage$AttributeMapListWrapper eventMessage$AttributeMapListWrapper) {
        return DEFAULT_INSTANCE.createBuilder(eventMessage$AttributeMapListWrapper);
    }

    @Override
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke methodToInvoke, Object obj, Object obj2) {
        switch (methodToInvoke) {
            case NEW_MUTABLE_INSTANCE:
                return new EventMessage$AttributeMapListWrapper();
            case NEW_BUILDER:
                return new Builder(null);
            case BUILD_MESSAGE_INFO:
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0001\u0000\u0000\u0001\u0001\u0001\u0000\u0001\u0000\u0001\u001b", new Object[]{"value_", EventMessage$AttributeMap.class});
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                Parser<EventMessage$AttributeMapListWrapper> parser = PARSER;
                if (parser == null) {
                    synchronized (EventMessage$AttributeMapListWrapper.class) {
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

    @Override // com.crittercism.proto.EventMessage$AttributeMapListWrapperOrBuilder
    public EventMessage$AttributeMap getValue(int i) {
        return this.value_.get(i);
    }

    @Override // com.crittercism.proto.EventMessage$AttributeMapListWrapperOrBuilder
    public int getValueCount() {
        return this.value_.size();
    }

    @Override // com.crittercism.proto.EventMessage$AttributeMapListWrapperOrBuilder
    public List<EventMessage$AttributeMap> getValueList() {
        return this.value_;
    }

    public EventMessage$AttributeMapOrBuilder getValueOrBuilder(int i) {
        return this.value_.get(i);
    }

    public List<? extends EventMessage$AttributeMapOrBuilder> getValueOrBuilderList() {
        return this.value_;
    }
}

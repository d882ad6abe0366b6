package com.crittercism.proto;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;

import generated.SyntheticMarker;

import java.io.InputStream;
import java.nio.ByteBuffer;

public final class EventMessage$EntityExtension extends GeneratedMessageLite<EventMessage$EntityExtension, EventMessage$EntityExtension.Builder> implements EventMessage$EntityExtensionOrBuilder {
    private static final EventMessage$EntityExtension DEFAULT_INSTANCE;
    public static final int OPERATION_FIELD_NUMBER = 1;
    private static volatile Parser<EventMessage$EntityExtension> PARSER;
    private int operation_;

    public static final class Builder extends GeneratedMessageLite.Builder<EventMessage$EntityExtension, Builder> implements EventMessage$EntityExtensionOrBuilder {
        public Builder(SyntheticMarker marker) {
            this();
        }

        public Builder clearOperation() {
            copyOnWrite();
            EventMessage$EntityExtension.resetOperation(this.instance);
            return this;
        }

        @Override // com.crittercism.proto.EventMessage$EntityExtensionOrBuilder
        public EventMessage$OperationType getOperation() {
            return this.instance.getOperation();
        }

        @Override // com.crittercism.proto.EventMessage$EntityExtensionOrBuilder
        public int getOperationValue() {
            return this.instance.getOperationValue();
        }

        public Builder setOperation(EventMessage$OperationType eventMessage$OperationType) {
            copyOnWrite();
            EventMessage$EntityExtension.applyOperation(this.instance, eventMessage$OperationType);
            return this;
        }

        public Builder setOperationValue(int i) {
            copyOnWrite();
            EventMessage$EntityExtension.applyOperationValue(this.instance, i);
            return this;
        }

        private Builder() {
            super(EventMessage$EntityExtension.defaultInstance());
        }
    }

    static {
        EventMessage$EntityExtension eventMessage$EntityExtension = new EventMessage$EntityExtension();
        DEFAULT_INSTANCE = eventMessage$EntityExtension;
        GeneratedMessageLite.registerDefaultInstance(EventMessage$EntityExtension.class, eventMessage$EntityExtension);
    }

    private EventMessage$EntityExtension() {
    }

    public static void applyOperation(EventMessage$EntityExtension eventMessage$EntityExtension, EventMessage$OperationType eventMessage$OperationType) {
        eventMessage$EntityExtension.setOperation(eventMessage$OperationType);
    }

    public static void applyOperationValue(EventMessage$EntityExtension eventMessage$EntityExtension, int i) {
        eventMessage$EntityExtension.setOperationValue(i);
    }

    private void clearOperation() {
        this.operation_ = 0;
    }

    public static EventMessage$EntityExtension defaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static EventMessage$EntityExtension getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Parser<EventMessage$EntityExtension> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    public static void resetOperation(EventMessage$EntityExtension eventMessage$EntityExtension) {
        eventMessage$EntityExtension.clearOperation();
    }

    private void setOperation(EventMessage$OperationType eventMessage$OperationType) {
        this.operation_ = eventMessage$OperationType.getNumber();
    }

    private void setOperationValue(int i) {
        this.operation_ = i;
    }

    public static EventMessage$EntityExtension parseDelimitedFrom(InputStream inputStream) throws InvalidProtocolBufferException {
        return (EventMessage$EntityExtension) GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, inputStream);
    }

    public static EventMessage$EntityExtension parseDelimitedFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (EventMessage$EntityExtension) GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, inputStream, extensionRegistry);
    }

    public static EventMessage$EntityExtension parseFrom(ByteString byteString) throws InvalidProtocolBufferException {
        return (EventMessage$EntityExtension) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteString);
    }

    public static EventMessage$EntityExtension parseFrom(ByteBuffer byteBuffer) throws InvalidProtocolBufferException {
        return (EventMessage$EntityExtension) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteBuffer);
    }

    public static EventMessage$EntityExtension parseFrom(ByteString byteString, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (EventMessage$EntityExtension) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteString, extensionRegistry);
    }

    public static EventMessage$EntityExtension parseFrom(ByteBuffer byteBuffer, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (EventMessage$EntityExtension) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteBuffer, extensionRegistry);
    }

    public static EventMessage$EntityExtension parseFrom(byte[] bArr) throws InvalidProtocolBufferException {
        return (EventMessage$EntityExtension) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, bArr);
    }

    public static EventMessage$EntityExtension parseFrom(byte[] bArr, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (EventMessage$EntityExtension) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, bArr, extensionRegistry);
    }

    public static EventMessage$EntityExtension parseFrom(InputStream inputStream) throws InvalidProtocolBufferException {
        return (EventMessage$EntityExtension) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream);
    }

    public static EventMessage$EntityExtension parseFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (EventMessage$EntityExtension) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream, extensionRegistry);
    }

    public static EventMessage$EntityExtension parseFrom(CodedInputStream codedInputStream) throws InvalidProtocolBufferException {
        return (EventMessage$EntityExtension) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, codedInputStream);
    }

    public static EventMessage$EntityExtension parseFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (EventMessage$EntityExtension) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, codedInputStream, extensionRegistry);
    }

    public static Builder newBuilder() {
        return DEFAULT_INSTANCE.createBuilder();
    }

    public static Builder newBuilder(EventMessage$EntityExtension eventMessage$EntityExtension) {
        return DEFAULT_INSTANCE.createBuilder(eventMessage$EntityExtension);
    }

    @Override
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke methodToInvoke, Object obj, Object obj2) {
        switch (methodToInvoke) {
            case NEW_MUTABLE_INSTANCE:
                return new EventMessage$EntityExtension();
            case NEW_BUILDER:
                return new Builder(null);
            case BUILD_MESSAGE_INFO:
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0001\u0000\u0000\u0001\u0001\u0001\u0000\u0000\u0000\u0001\f", new Object[]{"operation_"});
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                Parser<EventMessage$EntityExtension> parser = PARSER;
                if (parser == null) {
                    synchronized (EventMessage$EntityExtension.class) {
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

    @Override // com.crittercism.proto.EventMessage$EntityExtensionOrBuilder
    public EventMessage$OperationType getOperation() {
        EventMessage$OperationType forNumber = EventMessage$OperationType.forNumber(this.operation_);
        return forNumber == null ? EventMessage$OperationType.UNRECOGNIZED : forNumber;
    }

    @Override // com.crittercism.proto.EventMessage$EntityExtensionOrBuilder
    public int getOperationValue() {
        return this.operation_;
    }
}

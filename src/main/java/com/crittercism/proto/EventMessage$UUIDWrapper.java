package com.crittercism.proto;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;

import generated.BuilderMarker;

import java.io.InputStream;
import java.nio.ByteBuffer;

public final class EventMessage$UUIDWrapper extends GeneratedMessageLite<EventMessage$UUIDWrapper, EventMessage$UUIDWrapper.Builder> implements EventMessage$UUIDWrapperOrBuilder {
    private static final EventMessage$UUIDWrapper DEFAULT_INSTANCE;
    public static final int HI_FIELD_NUMBER = 1;
    public static final int LO_FIELD_NUMBER = 2;
    private static volatile Parser<EventMessage$UUIDWrapper> PARSER;
    private long hi_;
    private long lo_;

    public static final class Builder extends GeneratedMessageLite.Builder<EventMessage$UUIDWrapper, EventMessage$UUIDWrapper.Builder> implements EventMessage$UUIDWrapperOrBuilder {
        private Builder() {
            super(EventMessage$UUIDWrapper.defaultInstance());
        }

        public Builder(BuilderMarker marker) {
            this();
        }

        public Builder clearHi() {
            copyOnWrite();
            EventMessage$UUIDWrapper.clearHiFor(this.instance);
            return this;
        }

        public Builder clearLo() {
            copyOnWrite();
            EventMessage$UUIDWrapper.clearLoFor(this.instance);
            return this;
        }

        public long getHi() {
            return ((EventMessage$UUIDWrapper) this.instance).getHi();
        }

        public long getLo() {
            return ((EventMessage$UUIDWrapper) this.instance).getLo();
        }

        public Builder setHi(long j) {
            copyOnWrite();
            EventMessage$UUIDWrapper.setHiFor(this.instance, j);
            return this;
        }

        public Builder setLo(long j) {
            copyOnWrite();
            EventMessage$UUIDWrapper.setLoFor(this.instance, j);
            return this;
        }
    }

    static {
        DEFAULT_INSTANCE = new EventMessage$UUIDWrapper();
        GeneratedMessageLite.registerDefaultInstance(EventMessage$UUIDWrapper.class, DEFAULT_INSTANCE);
    }
    private EventMessage$UUIDWrapper() {
    }

    public static void clearHiFor(EventMessage$UUIDWrapper eventMessage$UUIDWrapper) {
        eventMessage$UUIDWrapper.clearHi();
    }

    public static void clearLoFor(EventMessage$UUIDWrapper eventMessage$UUIDWrapper) {
        eventMessage$UUIDWrapper.clearLo();
    }

    public static void setHiFor(EventMessage$UUIDWrapper eventMessage$UUIDWrapper, long j) {
        eventMessage$UUIDWrapper.setHi(j);
    }

    private void clearHi() {
        this.hi_ = 0L;
    }

    private void clearLo() {
        this.lo_ = 0L;
    }

    public static void setLoFor(EventMessage$UUIDWrapper eventMessage$UUIDWrapper, long j) {
        eventMessage$UUIDWrapper.setLo(j);
    }

    public static EventMessage$UUIDWrapper defaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static EventMessage$UUIDWrapper getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Builder newBuilder() {
        return (Builder) DEFAULT_INSTANCE.createBuilder();
    }

    public static Builder newBuilder(EventMessage$UUIDWrapper eventMessage$UUIDWrapper) {
        return (Builder) DEFAULT_INSTANCE.createBuilder(eventMessage$UUIDWrapper);
    }

    public static EventMessage$UUIDWrapper parseDelimitedFrom(InputStream inputStream) throws InvalidProtocolBufferException {
        return (EventMessage$UUIDWrapper) GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, inputStream);
    }

    public static EventMessage$UUIDWrapper parseDelimitedFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
        return (EventMessage$UUIDWrapper) GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, inputStream, extensionRegistryLite);
    }

    public static EventMessage$UUIDWrapper parseFrom(ByteBuffer byteBuffer) throws InvalidProtocolBufferException {
        return (EventMessage$UUIDWrapper) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteBuffer);
    }

    public static EventMessage$UUIDWrapper parseFrom(ByteBuffer byteBuffer, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
        return (EventMessage$UUIDWrapper) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteBuffer, extensionRegistryLite);
    }

    public static EventMessage$UUIDWrapper parseFrom(ByteString byteString) throws InvalidProtocolBufferException {
        return (EventMessage$UUIDWrapper) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteString);
    }

    public static EventMessage$UUIDWrapper parseFrom(ByteString byteString, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
        return (EventMessage$UUIDWrapper) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteString, extensionRegistryLite);
    }

    public static EventMessage$UUIDWrapper parseFrom(CodedInputStream codedInputStream) throws InvalidProtocolBufferException {
        return (EventMessage$UUIDWrapper) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, codedInputStream);
    }

    public static EventMessage$UUIDWrapper parseFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
        return (EventMessage$UUIDWrapper) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, codedInputStream, extensionRegistryLite);
    }

    public static EventMessage$UUIDWrapper parseFrom(InputStream inputStream) throws InvalidProtocolBufferException {
        return (EventMessage$UUIDWrapper) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream);
    }

    public static EventMessage$UUIDWrapper parseFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
        return (EventMessage$UUIDWrapper) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream, extensionRegistryLite);
    }

    public static EventMessage$UUIDWrapper parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return (EventMessage$UUIDWrapper) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static EventMessage$UUIDWrapper parseFrom(byte[] data, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
        return (EventMessage$UUIDWrapper) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistryLite);
    }

    public static Parser<EventMessage$UUIDWrapper> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    private void setHi(long j) {
        this.hi_ = j;
    }

    private void setLo(long j) {
        this.lo_ = j;
    }

    @Override // com.google.protobuf.GeneratedMessageLite
    public final Object dynamicMethod(MethodToInvoke methodToInvoke, Object obj, Object obj2) {
        switch (methodToInvoke) {
            case NEW_MUTABLE_INSTANCE:
                return new EventMessage$UUIDWrapper();
            case NEW_BUILDER:
                return new Builder(null);
            case BUILD_MESSAGE_INFO:
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0002\u0000\u0000\u0001\u0002\u0002\u0000\u0000\u0000\u0001\u0005\u0002\u0005", new Object[]{"hi_", "lo_"});
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                Parser<EventMessage$UUIDWrapper> parser = PARSER;
                if (parser == null) {
                    synchronized (EventMessage$UUIDWrapper.class) {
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

    @Override // com.crittercism.proto.EventMessage$UUIDWrapperOrBuilder
    public long getHi() {
        return this.hi_;
    }

    @Override // com.crittercism.proto.EventMessage$UUIDWrapperOrBuilder
    public long getLo() {
        return this.lo_;
    }
}

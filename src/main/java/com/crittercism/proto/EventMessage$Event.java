package com.crittercism.proto;

import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MapFieldLite;
import com.google.protobuf.Parser;
import com.google.protobuf.Timestamp;

import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.Collections;
import java.util.Map;

public final class EventMessage$Event extends GeneratedMessageLite<EventMessage$Event, EventMessage$Event.Builder> implements EventMessage$EventOrBuilder {
    public static final int ATTRIBUTE_FIELD_NUMBER = 3;
    private static final EventMessage$Event DEFAULT_INSTANCE;
    public static final int ENTITYEXT_FIELD_NUMBER = 11;
    public static final int EVENTEXT_FIELD_NUMBER = 10;
    private static volatile Parser<EventMessage$Event> PARSER = null;
    public static final int TIMESTAMP_FIELD_NUMBER = 2;
    public static final int TYPE_FIELD_NUMBER = 1;
    private int bitField0_;
    private MapFieldLite<String, EventMessage$ValueField> attribute_ = MapFieldLite.emptyMapField();
    private int extensionCase_ = 0;
    private Object extension_;
    private Timestamp timestamp_;
    private String type_ = "";

    public static final class Builder extends GeneratedMessageLite.Builder<EventMessage$Event, EventMessage$Event.Builder> implements EventMessage$EventOrBuilder {
        private Builder() {
            super(EventMessage$Event.DEFAULT_INSTANCE);
        }

        public Builder clearAttribute() {
            copyOnWrite();
            getMutableAttributeOf(this.instance).clear();
            return this;
        }

        public Builder clearEntityExt() {
            copyOnWrite();
            clearEntityExtOf(this.instance);
            return this;
        }

        public Builder clearEventExt() {
            copyOnWrite();
            clearEventExtOf(this.instance);
            return this;
        }

        public Builder clearExtension() {
            copyOnWrite();
            clearExtensionOf(this.instance);
            return this;
        }

        public Builder clearTimestamp() {
            copyOnWrite();
            clearTimestampOf(this.instance);
            return this;
        }

        public Builder clearType() {
            copyOnWrite();
            clearTypeOf(this.instance);
            return this;
        }

        @Override
        public boolean containsAttribute(String key) {
            key.getClass();
            return ((EventMessage$Event) this.instance).getAttributeMap().containsKey(key);
        }

        @Override
        @Deprecated
        public Map<String, EventMessage$ValueField> getAttribute() {
            return getAttributeMap();
        }

        @Override
        public int getAttributeCount() {
            return ((EventMessage$Event) this.instance).getAttributeMap().size();
        }

        @Override
        public Map<String, EventMessage$ValueField> getAttributeMap() {
            return Collections.unmodifiableMap(((EventMessage$Event) this.instance).getAttributeMap());
        }

        @Override
        public EventMessage$ValueField getAttributeOrDefault(String key, EventMessage$ValueField defaultValue) {
            key.getClass();
            Map<String, EventMessage$ValueField> map = ((EventMessage$Event) this.instance).getAttributeMap();
            return map.containsKey(key) ? (EventMessage$ValueField) map.get(key) : defaultValue;
        }

        @Override
        public EventMessage$ValueField getAttributeOrThrow(String key) {
            key.getClass();
            Map<String, EventMessage$ValueField> map = ((EventMessage$Event) this.instance).getAttributeMap();
            if (map.containsKey(key)) {
                return (EventMessage$ValueField) map.get(key);
            }
            throw new IllegalArgumentException();
        }

        @Override
        public EventMessage$EntityExtension getEntityExt() {
            return ((EventMessage$Event) this.instance).getEntityExt();
        }

        @Override
        public EventMessage$EventExtension getEventExt() {
            return ((EventMessage$Event) this.instance).getEventExt();
        }

        @Override
        public ExtensionCase getExtensionCase() {
            return ((EventMessage$Event) this.instance).getExtensionCase();
        }

        @Override
        public Timestamp getTimestamp() {
            return ((EventMessage$Event) this.instance).getTimestamp();
        }

        @Override
        public String getType() {
            return ((EventMessage$Event) this.instance).getType();
        }

        @Override
        public ByteString getTypeBytes() {
            return ((EventMessage$Event) this.instance).getTypeBytes();
        }

        @Override
        public boolean hasEntityExt() {
            return ((EventMessage$Event) this.instance).hasEntityExt();
        }

        @Override
        public boolean hasEventExt() {
            return ((EventMessage$Event) this.instance).hasEventExt();
        }

        @Override
        public boolean hasTimestamp() {
            return ((EventMessage$Event) this.instance).hasTimestamp();
        }

        public Builder mergeEntityExt(EventMessage$EntityExtension value) {
            copyOnWrite();
            mergeEntityExtOf(this.instance, value);
            return this;
        }

        public Builder mergeEventExt(EventMessage$EventExtension value) {
            copyOnWrite();
            mergeEventExtOf(this.instance, value);
            return this;
        }

        public Builder mergeTimestamp(Timestamp value) {
            copyOnWrite();
            mergeTimestampOf(this.instance, value);
            return this;
        }

        public Builder putAllAttribute(Map<String, EventMessage$ValueField> values) {
            copyOnWrite();
            getMutableAttributeOf(this.instance).putAll(values);
            return this;
        }

        public Builder putAttribute(String key, EventMessage$ValueField value) {
            key.getClass();
            value.getClass();
            copyOnWrite();
            getMutableAttributeOf(this.instance).put(key, value);
            return this;
        }

        public Builder removeAttribute(String key) {
            key.getClass();
            copyOnWrite();
            getMutableAttributeOf(this.instance).remove(key);
            return this;
        }

        public Builder setEntityExt(EventMessage$EntityExtension value) {
            copyOnWrite();
            setEntityExtOf(this.instance, value);
            return this;
        }

        public Builder setEntityExt(EventMessage$EntityExtension.Builder builderForValue) {
            copyOnWrite();
            setEntityExtOf(this.instance, builderForValue.build());
            return this;
        }

        public Builder setEventExt(EventMessage$EventExtension value) {
            copyOnWrite();
            setEventExtOf(this.instance, value);
            return this;
        }

        public Builder setEventExt(EventMessage$EventExtension.Builder builderForValue) {
            copyOnWrite();
            setEventExtOf(this.instance, builderForValue.build());
            return this;
        }

        public Builder setTimestamp(Timestamp value) {
            copyOnWrite();
            setTimestampOf(this.instance, value);
            return this;
        }

        public Builder setTimestamp(Timestamp.Builder builderForValue) {
            copyOnWrite();
            setTimestampOf(this.instance, builderForValue.build());
            return this;
        }

        public Builder setType(String value) {
            copyOnWrite();
            setTypeOf(this.instance, value);
            return this;
        }

        public Builder setTypeBytes(ByteString value) {
            copyOnWrite();
            setTypeBytesOf(this.instance, value);
            return this;
        }

        // Access constructor; the marker argument is unused.
        public Builder(accessor.AccessMarker marker) {
            this();
        }
    }

    private EventMessage$Event() {
    }

    public static EventMessage$Event getDefaultInstanceForBuilder() {
        return DEFAULT_INSTANCE;
    }

    // Static accessors used by the Builder to reach the private mutators.
    public static void clearEntityExtOf(EventMessage$Event obj) {
        obj.clearEntityExt();
    }

    public static void clearEventExtOf(EventMessage$Event obj) {
        obj.clearEventExt();
    }

    public static void clearExtensionOf(EventMessage$Event obj) {
        obj.clearExtension();
    }

    private void clearEntityExt() {
        if (this.extensionCase_ == 11) {
            this.extensionCase_ = 0;
            this.extension_ = null;
        }
    }

    private void clearEventExt() {
        if (this.extensionCase_ == 10) {
            this.extensionCase_ = 0;
            this.extension_ = null;
        }
    }

    private void clearExtension() {
        this.extensionCase_ = 0;
        this.extension_ = null;
    }

    public static void clearTimestampOf(EventMessage$Event obj) {
        obj.clearTimestamp();
    }

    public static void clearTypeOf(EventMessage$Event obj) {
        obj.clearType();
    }

    public static Map getMutableAttributeOf(EventMessage$Event obj) {
        return obj.getMutableAttributeMap();
    }

    public static EventMessage$Event getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    private Map<String, EventMessage$ValueField> getMutableAttributeMap() {
        return internalGetMutableAttribute();
    }

    public static void mergeEntityExtOf(EventMessage$Event obj, EventMessage$EntityExtension value) {
        obj.mergeEntityExt(value);
    }

    public static void mergeEventExtOf(EventMessage$Event obj, EventMessage$EventExtension value) {
        obj.mergeEventExt(value);
    }

    public static void mergeTimestampOf(EventMessage$Event obj, Timestamp value) {
        obj.mergeTimestamp(value);
    }

    public static void setEntityExtOf(EventMessage$Event obj, EventMessage$EntityExtension value) {
        obj.setEntityExt(value);
    }

    public static void setEventExtOf(EventMessage$Event obj, EventMessage$EventExtension value) {
        obj.setEventExt(value);
    }

    public static void setTimestampOf(EventMessage$Event obj, Timestamp value) {
        obj.setTimestamp(value);
    }

    public static void setTypeBytesOf(EventMessage$Event obj, ByteString value) {
        obj.setTypeBytes(value);
    }

    public static void setTypeOf(EventMessage$Event obj, String value) {
        obj.setType(value);
    }

    private MapFieldLite<String, EventMessage$ValueField> internalGetAttribute() {
        return this.attribute_;
    }

    private MapFieldLite<String, EventMessage$ValueField> internalGetMutableAttribute() {
        if (!this.attribute_.isMutable()) {
            this.attribute_ = this.attribute_.mutableCopy();
        }
        return this.attribute_;
    }

    private void mergeEntityExt(EventMessage$EntityExtension value) {
        value.getClass();
        if (this.extensionCase_ == 11 && this.extension_ != EventMessage$EntityExtension.getDefaultInstance()) {
            this.extension_ = ((EventMessage$EntityExtension.Builder) EventMessage$EntityExtension.newBuilder((EventMessage$EntityExtension) this.extension_).mergeFrom(value)).buildPartial();
        } else {
            this.extension_ = value;
        }
        this.extensionCase_ = 11;
    }

    private void mergeEventExt(EventMessage$EventExtension value) {
        value.getClass();
        if (this.extensionCase_ == 10 && this.extension_ != EventMessage$EventExtension.getDefaultInstance()) {
            this.extension_ = ((EventMessage$EventExtension.Builder) EventMessage$EventExtension.newBuilder((EventMessage$EventExtension) this.extension_).mergeFrom(value)).buildPartial();
        } else {
            this.extension_ = value;
        }
        this.extensionCase_ = 10;
    }

    private void mergeTimestamp(Timestamp value) {
        value.getClass();
        if (this.timestamp_ == null || this.timestamp_ == Timestamp.getDefaultInstance()) {
            this.timestamp_ = value;
        } else {
            this.timestamp_ = Timestamp.newBuilder(this.timestamp_).mergeFrom(value).buildPartial();
        }
        this.bitField0_ |= 1;
    }

    public static Builder newBuilder() {
        return (Builder) DEFAULT_INSTANCE.createBuilder();
    }

    public static Builder newBuilder(EventMessage$Event prototype) {
        return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
    }

    public static EventMessage$Event parseDelimitedFrom(InputStream input) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }

    public static EventMessage$Event parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static EventMessage$Event parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static Parser<EventMessage$Event> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    private void setEntityExt(EventMessage$EntityExtension value) {
        value.getClass();
        this.extension_ = value;
        this.extensionCase_ = 11;
    }

    private void setEventExt(EventMessage$EventExtension value) {
        value.getClass();
        this.extension_ = value;
        this.extensionCase_ = 10;
    }

    private void setTimestamp(Timestamp value) {
        value.getClass();
        this.timestamp_ = value;
        this.bitField0_ |= 1;
    }

    private void setType(String value) {
        value.getClass();
        this.type_ = value;
    }

    private void setTypeBytes(ByteString value) {
        AbstractMessageLite.checkByteStringIsUtf8(value);
        this.type_ = value.toStringUtf8();
    }

    private void clearTimestamp() {
        this.timestamp_ = null;
        this.bitField0_ &= -2;
    }

    private void clearType() {
        this.type_ = getDefaultInstance().getType();
    }

    public static EventMessage$Event parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static EventMessage$Event parseFrom(ByteString data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static EventMessage$Event parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static EventMessage$Event parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static EventMessage$Event parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static EventMessage$Event parseFrom(InputStream input) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static EventMessage$Event parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static EventMessage$Event parseFrom(CodedInputStream input) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static EventMessage$Event parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    @Override
    public boolean containsAttribute(String key) {
        key.getClass();
        return internalGetAttribute().containsKey(key);
    }

    @Override
    @Deprecated
    public Map<String, EventMessage$ValueField> getAttribute() {
        return getAttributeMap();
    }

    @Override
    public int getAttributeCount() {
        return internalGetAttribute().size();
    }

    @Override
    public Map<String, EventMessage$ValueField> getAttributeMap() {
        return Collections.unmodifiableMap(internalGetAttribute());
    }

    @Override
    public EventMessage$ValueField getAttributeOrDefault(String key, EventMessage$ValueField defaultValue) {
        key.getClass();
        Map<String, EventMessage$ValueField> map = internalGetAttribute();
        return map.containsKey(key) ? (EventMessage$ValueField) map.get(key) : defaultValue;
    }

    @Override
    public EventMessage$ValueField getAttributeOrThrow(String key) {
        key.getClass();
        Map<String, EventMessage$ValueField> map = internalGetAttribute();
        if (map.containsKey(key)) {
            return (EventMessage$ValueField) map.get(key);
        }
        throw new IllegalArgumentException();
    }

    @Override
    public EventMessage$EntityExtension getEntityExt() {
        return this.extensionCase_ == 11 ? (EventMessage$EntityExtension) this.extension_ : EventMessage$EntityExtension.getDefaultInstance();
    }

    @Override
    public EventMessage$EventExtension getEventExt() {
        return this.extensionCase_ == 10 ? (EventMessage$EventExtension) this.extension_ : EventMessage$EventExtension.getDefaultInstance();
    }

    @Override
    public ExtensionCase getExtensionCase() {
        int extensionCase = this.extensionCase_;
        if (extensionCase != 0) {
            if (extensionCase != 10) {
                if (extensionCase != 11) {
                    return null;
                }
                return ExtensionCase.ENTITYEXT;
            }
            return ExtensionCase.EVENTEXT;
        }
        return ExtensionCase.EXTENSION_NOT_SET;
    }

    @Override
    public Timestamp getTimestamp() {
        return this.timestamp_ == null ? Timestamp.getDefaultInstance() : this.timestamp_;
    }

    @Override
    public String getType() {
        return this.type_;
    }

    @Override
    public ByteString getTypeBytes() {
        return ByteString.copyFromUtf8(this.type_);
    }

    @Override
    public boolean hasEntityExt() {
        return this.extensionCase_ == 11;
    }

    @Override
    public boolean hasEventExt() {
        return this.extensionCase_ == 10;
    }

    @Override
    public boolean hasTimestamp() {
        return (this.bitField0_ & 1) != 0;
    }

    @Override
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new EventMessage$Event();
            case NEW_BUILDER:
                return new Builder();
            case BUILD_MESSAGE_INFO:
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\0\u0005\u0001\u0001\u0001\u000b\u0005\u0001\0\0\u0001\u0208\u0002\u1009\0\u00032\n<\0\u000b<\0", new Object[]{"extension_", "extensionCase_", "bitField0_", "type_", "timestamp_", "attribute_", ValueFieldMapEntryDefaultsCopy.DEFAULT_ENTRY, EventMessage$EventExtension.class, EventMessage$EntityExtension.class});
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                Parser<EventMessage$Event> parser = PARSER;
                if (parser == null) {
                    synchronized (EventMessage$Event.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new DefaultInstanceBasedParser(DEFAULT_INSTANCE);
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

    static {
        EventMessage$Event defaultInstance = new EventMessage$Event();
        DEFAULT_INSTANCE = defaultInstance;
        GeneratedMessageLite.registerDefaultInstance(EventMessage$Event.class, defaultInstance);
    }
}

package com.crittercism.proto;

import com.google.protobuf.GeneratedMessageLite;

  public final class EventMessage$EventExtension extends
      GeneratedMessageLite<
          EventMessage$EventExtension, EventMessage$EventExtension.Builder> implements
      EventMessage$EventExtensionOrBuilder {
    private EventMessage$EventExtension() {}
    public static final int EVENTID_FIELD_NUMBER = 1;
    private int bitField0_;
    private EventMessage$UUIDWrapper eventId_;

    @java.lang.Override
    public boolean hasEventId() {
      return ((bitField0_ & 0x00000001) != 0);
    }

    @java.lang.Override
    public EventMessage$UUIDWrapper getEventId() {
      return eventId_ == null ? EventMessage$UUIDWrapper.getDefaultInstance() : eventId_;
    }

    private void setEventId(EventMessage$UUIDWrapper value) {
      value.getClass();
    eventId_ = value;
      bitField0_ |= 0x00000001;
      }

    // Merges into the current value unless it is unset or the default instance.
    @SuppressWarnings("ReferenceEquality")
    private void mergeEventId(EventMessage$UUIDWrapper value) {
      value.getClass();
    if (eventId_ != null &&
          eventId_ != EventMessage$UUIDWrapper.getDefaultInstance()) {
        eventId_ =
          EventMessage$UUIDWrapper.newBuilder(eventId_).mergeFrom(value).buildPartial();
      } else {
        eventId_ = value;
      }
      bitField0_ |= 0x00000001;
    }

    private void clearEventId() {  eventId_ = null;
      bitField0_ = (bitField0_ & ~0x00000001);
    }

    public static EventMessage$EventExtension parseFrom(
        java.nio.ByteBuffer data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static EventMessage$EventExtension parseFrom(
        java.nio.ByteBuffer data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static EventMessage$EventExtension parseFrom(com.google.protobuf.ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static EventMessage$EventExtension parseFrom(
        com.google.protobuf.ByteString data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static EventMessage$EventExtension parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static EventMessage$EventExtension parseFrom(
        byte[] data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static EventMessage$EventExtension parseFrom(java.io.InputStream input)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static EventMessage$EventExtension parseFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static EventMessage$EventExtension parseDelimitedFrom(java.io.InputStream input)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    public static EventMessage$EventExtension parseDelimitedFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static EventMessage$EventExtension parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static EventMessage$EventExtension parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Builder newBuilder() {
      return (Builder) DEFAULT_INSTANCE.createBuilder();
    }
    public static Builder newBuilder(EventMessage$EventExtension prototype) {
      return DEFAULT_INSTANCE.createBuilder(prototype);
    }

    public static final class Builder extends
        com.google.protobuf.GeneratedMessageLite.Builder<
          EventMessage$EventExtension, Builder> implements
        EventMessage$EventExtensionOrBuilder {
      private Builder() {
        super(DEFAULT_INSTANCE);
      }


      @java.lang.Override
      public boolean hasEventId() {
        return instance.hasEventId();
      }

      @java.lang.Override
      public EventMessage$UUIDWrapper getEventId() {
        return instance.getEventId();
      }

      public Builder setEventId(EventMessage$UUIDWrapper value) {
        copyOnWrite();
        instance.setEventId(value);
        return this;
        }

      public Builder setEventId(
          EventMessage$UUIDWrapper.Builder builderForValue) {
        copyOnWrite();
        instance.setEventId(builderForValue.build());
        return this;
      }

      public Builder mergeEventId(EventMessage$UUIDWrapper value) {
        copyOnWrite();
        instance.mergeEventId(value);
        return this;
      }

      public Builder clearEventId() {  copyOnWrite();
        instance.clearEventId();
        return this;
      }
    }
    @java.lang.Override
    @java.lang.SuppressWarnings({"unchecked", "fallthrough"})
    public final Object dynamicMethod(
        com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
        Object arg0, Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new EventMessage$EventExtension();
        }
        case NEW_BUILDER: {
          return new Builder();
        }
        case BUILD_MESSAGE_INFO: {
            // Field layout consumed by the lite runtime's schema builder.
            Object[] objects = new Object[] {
              "bitField0_",
              "eventId_",
            };
            String info =
                "\u0000\u0001\u0000\u0001\u0001\u0001\u0001\u0000\u0000\u0000\u0001\u1009\u0000";
            return newMessageInfo(DEFAULT_INSTANCE, info, objects);
        }
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          com.google.protobuf.Parser<EventMessage$EventExtension> parser = PARSER;
          if (parser == null) {
            synchronized (EventMessage$EventExtension.class) {
              parser = PARSER;
              if (parser == null) {
                parser =
                    new DefaultInstanceBasedParser<EventMessage$EventExtension>(
                        DEFAULT_INSTANCE);
                PARSER = parser;
              }
            }
          }
          return parser;
      }
      case GET_MEMOIZED_IS_INITIALIZED: {
          return (byte) 1;
      }
      default:
          throw new NullPointerException();
      }
    }


    private static final EventMessage$EventExtension DEFAULT_INSTANCE;
    static {
      EventMessage$EventExtension defaultInstance = new EventMessage$EventExtension();
      DEFAULT_INSTANCE = defaultInstance;
      GeneratedMessageLite.registerDefaultInstance(
        EventMessage$EventExtension.class, defaultInstance);
    }

    public static EventMessage$EventExtension getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    private static volatile com.google.protobuf.Parser<EventMessage$EventExtension> PARSER;

    public static com.google.protobuf.Parser<EventMessage$EventExtension> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }
  }

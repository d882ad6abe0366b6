package com.crittercism.proto;

import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.GeneratedMessageLite;

  public final class EventMessage$Events extends
      GeneratedMessageLite<
          EventMessage$Events, EventMessage$Events.Builder> implements
      EventMessage$EventsOrBuilder {
    private EventMessage$Events() {}
    public static final int EVENT_FIELD_NUMBER = 1;
    private com.google.protobuf.Internal.ProtobufList<EventMessage$Event> event_ = emptyProtobufList();

    @java.lang.Override
    public java.util.List<EventMessage$Event> getEventList() {
      return event_;
    }

    public java.util.List<? extends EventMessage$EventOrBuilder>
        getEventOrBuilderList() {
      return event_;
    }

    @java.lang.Override
    public int getEventCount() {
      return event_.size();
    }

    @java.lang.Override
    public EventMessage$Event getEvent(int index) {
      return event_.get(index);
    }

    public EventMessage$EventOrBuilder getEventOrBuilder(
        int index) {
      return event_.get(index);
    }
    // Replaces a shared immutable list with a private mutable copy before any change.
    private void ensureEventIsMutable() {
      com.google.protobuf.Internal.ProtobufList<EventMessage$Event> tmp = event_;
      if (!tmp.isModifiable()) {
        event_ =
            GeneratedMessageLite.mutableCopy(tmp);
       }
    }

    private void setEvent(
        int index, EventMessage$Event value) {
      value.getClass();
  ensureEventIsMutable();
      event_.set(index, value);
    }

    private void addEvent(EventMessage$Event value) {
      value.getClass();
  ensureEventIsMutable();
      event_.add(value);
    }

    private void addEvent(
        int index, EventMessage$Event value) {
      value.getClass();
  ensureEventIsMutable();
      event_.add(index, value);
    }

    private void addAllEvent(
        Iterable<? extends EventMessage$Event> values) {
      ensureEventIsMutable();
      AbstractMessageLite.addAll(
          values, event_);
    }

    private void clearEvent() {  event_ = emptyProtobufList();
    }

    private void removeEvent(int index) {
      ensureEventIsMutable();
      event_.remove(index);
    }

    public static EventMessage$Events parseFrom(
        java.nio.ByteBuffer data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static EventMessage$Events parseFrom(
        java.nio.ByteBuffer data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static EventMessage$Events parseFrom(com.google.protobuf.ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static EventMessage$Events parseFrom(
        com.google.protobuf.ByteString data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static EventMessage$Events parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static EventMessage$Events parseFrom(
        byte[] data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static EventMessage$Events parseFrom(java.io.InputStream input)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static EventMessage$Events parseFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static EventMessage$Events parseDelimitedFrom(java.io.InputStream input)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    public static EventMessage$Events parseDelimitedFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static EventMessage$Events parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static EventMessage$Events parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Builder newBuilder() {
      return (Builder) DEFAULT_INSTANCE.createBuilder();
    }
    public static Builder newBuilder(EventMessage$Events prototype) {
      return DEFAULT_INSTANCE.createBuilder(prototype);
    }

    public static final class Builder extends
        com.google.protobuf.GeneratedMessageLite.Builder<
          EventMessage$Events, Builder> implements
        EventMessage$EventsOrBuilder {
      private Builder() {
        super(DEFAULT_INSTANCE);
      }


      @java.lang.Override
      public java.util.List<EventMessage$Event> getEventList() {
        return java.util.Collections.unmodifiableList(
            instance.getEventList());
      }

      @java.lang.Override
      public int getEventCount() {
        return instance.getEventCount();
      }

      @java.lang.Override
      public EventMessage$Event getEvent(int index) {
        return instance.getEvent(index);
      }

      public Builder setEvent(
          int index, EventMessage$Event value) {
        copyOnWrite();
        instance.setEvent(index, value);
        return this;
      }

      public Builder setEvent(
          int index, EventMessage$Event.Builder builderForValue) {
        copyOnWrite();
        instance.setEvent(index,
            builderForValue.build());
        return this;
      }

      public Builder addEvent(EventMessage$Event value) {
        copyOnWrite();
        instance.addEvent(value);
        return this;
      }

      public Builder addEvent(
          int index, EventMessage$Event value) {
        copyOnWrite();
        instance.addEvent(index, value);
        return this;
      }

      public Builder addEvent(
          EventMessage$Event.Builder builderForValue) {
        copyOnWrite();
        instance.addEvent(builderForValue.build());
        return this;
      }

      public Builder addEvent(
          int index, EventMessage$Event.Builder builderForValue) {
        copyOnWrite();
        instance.addEvent(index,
            builderForValue.build());
        return this;
      }

      public Builder addAllEvent(
          Iterable<? extends EventMessage$Event> values) {
        copyOnWrite();
        instance.addAllEvent(values);
        return this;
      }

      public Builder clearEvent() {  copyOnWrite();
        instance.clearEvent();
        return this;
      }

      public Builder removeEvent(int index) {
        copyOnWrite();
        instance.removeEvent(index);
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
          return new EventMessage$Events();
        }
        case NEW_BUILDER: {
          return new Builder();
        }
        case BUILD_MESSAGE_INFO: {
            // Field layout consumed by the lite runtime's schema builder.
            Object[] objects = new Object[] {
              "event_",
              EventMessage$Event.class,
            };
            String info =
                "\u0000\u0001\u0000\u0000\u0001\u0001\u0001\u0000\u0001\u0000\u0001\u001b";
            return newMessageInfo(DEFAULT_INSTANCE, info, objects);
        }
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          com.google.protobuf.Parser<EventMessage$Events> parser = PARSER;
          if (parser == null) {
            synchronized (EventMessage$Events.class) {
              parser = PARSER;
              if (parser == null) {
                parser =
                    new DefaultInstanceBasedParser<EventMessage$Events>(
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


    private static final EventMessage$Events DEFAULT_INSTANCE;
    static {
      EventMessage$Events defaultInstance = new EventMessage$Events();
      DEFAULT_INSTANCE = defaultInstance;
      GeneratedMessageLite.registerDefaultInstance(
        EventMessage$Events.class, defaultInstance);
    }

    public static EventMessage$Events getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    private static volatile com.google.protobuf.Parser<EventMessage$Events> PARSER;

    public static com.google.protobuf.Parser<EventMessage$Events> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }
  }

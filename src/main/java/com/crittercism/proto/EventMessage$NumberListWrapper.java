package com.crittercism.proto;

import com.google.protobuf.GeneratedMessageLite;

/**
 * Protobuf type {@code EventMessage.NumberListWrapper}
 */
public final class EventMessage$NumberListWrapper extends
    GeneratedMessageLite<
        EventMessage$NumberListWrapper, EventMessage$NumberListWrapper.Builder>
    implements EventMessage$NumberListWrapperOrBuilder {
  private EventMessage$NumberListWrapper() {
    value_ = GeneratedMessageLite.emptyLongList();
  }
  public static final int VALUE_FIELD_NUMBER = 1;
  private com.google.protobuf.Internal.LongList value_;
  @java.lang.Override
  public java.util.List<java.lang.Long>
      getValueList() {
    return value_;
  }
  @java.lang.Override
  public int getValueCount() {
    return value_.size();
  }
  @java.lang.Override
  public long getValue(int index) {
    return value_.getLong(index);
  }
  private void ensureValueIsMutable() {
    com.google.protobuf.Internal.LongList tmp = value_;
    if (!tmp.isModifiable()) {
      value_ =
          GeneratedMessageLite.mutableCopy(tmp);
     }
  }
  private void setValue(
      int index, long value) {
    ensureValueIsMutable();
    value_.setLong(index, value);
  }
  private void addValue(long value) {
    ensureValueIsMutable();
    value_.addLong(value);
  }
  private void addAllValue(
      java.lang.Iterable<? extends java.lang.Long> values) {
    ensureValueIsMutable();
    com.google.protobuf.AbstractMessageLite.addAll(
        values, value_);
  }
  private void clearValue() {
    value_ = emptyLongList();
  }

  private int valueMemoizedSerializedSize = -1;

  public static EventMessage$NumberListWrapper parseFrom(
      java.nio.ByteBuffer data)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
  }
  public static EventMessage$NumberListWrapper parseFrom(
      java.nio.ByteBuffer data,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static EventMessage$NumberListWrapper parseFrom(
      com.google.protobuf.ByteString data)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
  }
  public static EventMessage$NumberListWrapper parseFrom(
      com.google.protobuf.ByteString data,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static EventMessage$NumberListWrapper parseFrom(byte[] data)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
  }
  public static EventMessage$NumberListWrapper parseFrom(
      byte[] data,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static EventMessage$NumberListWrapper parseFrom(java.io.InputStream input)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
  }
  public static EventMessage$NumberListWrapper parseFrom(
      java.io.InputStream input,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input, extensionRegistry);
  }
  public static EventMessage$NumberListWrapper parseDelimitedFrom(java.io.InputStream input)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return parseDelimitedFrom(DEFAULT_INSTANCE, input);
  }
  public static EventMessage$NumberListWrapper parseDelimitedFrom(
      java.io.InputStream input,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
  }
  public static EventMessage$NumberListWrapper parseFrom(
      com.google.protobuf.CodedInputStream input)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
  }
  public static EventMessage$NumberListWrapper parseFrom(
      com.google.protobuf.CodedInputStream input,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input, extensionRegistry);
  }

  public static Builder newBuilder() {
    return (Builder) DEFAULT_INSTANCE.createBuilder();
  }
  public static Builder newBuilder(EventMessage$NumberListWrapper prototype) {
    return DEFAULT_INSTANCE.createBuilder(prototype);
  }

  /**
   * Protobuf type {@code EventMessage.NumberListWrapper}
   */
  public static final class Builder extends
      GeneratedMessageLite.Builder<
        EventMessage$NumberListWrapper, Builder>
      implements
      EventMessage$NumberListWrapperOrBuilder {
    // Construct using EventMessage.NumberListWrapper.newBuilder()
    private Builder() {
      super(DEFAULT_INSTANCE);
    }


    @java.lang.Override
    public java.util.List<java.lang.Long>
        getValueList() {
      return java.util.Collections.unmodifiableList(
          instance.getValueList());
    }
    @java.lang.Override
    public int getValueCount() {
      return instance.getValueCount();
    }
    @java.lang.Override
    public long getValue(int index) {
      return instance.getValue(index);
    }
    public Builder setValue(
        int index, long value) {
      copyOnWrite();
      instance.setValue(index, value);
      return this;
    }
    public Builder addValue(long value) {
      copyOnWrite();
      instance.addValue(value);
      return this;
    }
    public Builder addAllValue(
        java.lang.Iterable<? extends java.lang.Long> values) {
      copyOnWrite();
      instance.addAllValue(values);
      return this;
    }
    public Builder clearValue() {
      copyOnWrite();
      instance.clearValue();
      return this;
    }

  }
  @java.lang.Override
  @java.lang.SuppressWarnings({"unchecked", "fallthrough"})
  public final java.lang.Object dynamicMethod(
      com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
      java.lang.Object arg0, java.lang.Object arg1) {
    switch (method) {
      case NEW_MUTABLE_INSTANCE: {
        return new EventMessage$NumberListWrapper();
      }
      case NEW_BUILDER: {
        return new Builder();
      }
      case BUILD_MESSAGE_INFO: {
          java.lang.Object[] objects = new java.lang.Object[] {
            "value_",
          };
          java.lang.String info =
              "\u0000\u0001\u0000\u0000\u0001\u0001\u0001\u0000\u0001\u0000\u0001%";
          return newMessageInfo(DEFAULT_INSTANCE, info, objects);
      }
      case GET_DEFAULT_INSTANCE: {
        return DEFAULT_INSTANCE;
      }
      case GET_PARSER: {
        com.google.protobuf.Parser<EventMessage$NumberListWrapper> parser = PARSER;
        if (parser == null) {
          synchronized (EventMessage$NumberListWrapper.class) {
            parser = PARSER;
            if (parser == null) {
              parser =
                  new DefaultInstanceBasedParser<EventMessage$NumberListWrapper>(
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
    }
    throw null;
  }


  private static final EventMessage$NumberListWrapper DEFAULT_INSTANCE;
  static {
    EventMessage$NumberListWrapper defaultInstance = new EventMessage$NumberListWrapper();
    DEFAULT_INSTANCE = defaultInstance;
    GeneratedMessageLite.registerDefaultInstance(
      EventMessage$NumberListWrapper.class, defaultInstance);
  }

  public static EventMessage$NumberListWrapper getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  private static volatile com.google.protobuf.Parser<EventMessage$NumberListWrapper> PARSER;

  public static com.google.protobuf.Parser<EventMessage$NumberListWrapper> parser() {
    return DEFAULT_INSTANCE.getParserForType();
  }
}

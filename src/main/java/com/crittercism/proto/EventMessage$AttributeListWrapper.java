package com.crittercism.proto;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;

public final class EventMessage$AttributeListWrapper extends
    GeneratedMessageLite<
        EventMessage$AttributeListWrapper, EventMessage$AttributeListWrapper.Builder> implements
    EventMessage$AttributeListWrapperOrBuilder {
  private EventMessage$AttributeListWrapper() {
    value_ = emptyProtobufList();
  }
  public static final int VALUE_FIELD_NUMBER = 1;
  private Internal.ProtobufList<EventMessage$AttributeList> value_;
  /**
   * <code>repeated AttributeList value = 1;</code>
   */
  @java.lang.Override
  public java.util.List<EventMessage$AttributeList> getValueList() {
    return value_;
  }
  /**
   * <code>repeated AttributeList value = 1;</code>
   */
  public java.util.List<? extends EventMessage$AttributeListOrBuilder>
      getValueOrBuilderList() {
    return value_;
  }
  /**
   * <code>repeated AttributeList value = 1;</code>
   */
  @java.lang.Override
  public int getValueCount() {
    return value_.size();
  }
  /**
   * <code>repeated AttributeList value = 1;</code>
   */
  @java.lang.Override
  public EventMessage$AttributeList getValue(int index) {
    return value_.get(index);
  }
  /**
   * <code>repeated AttributeList value = 1;</code>
   */
  public EventMessage$AttributeListOrBuilder getValueOrBuilder(
      int index) {
    return value_.get(index);
  }
  private void ensureValueIsMutable() {
    Internal.ProtobufList<EventMessage$AttributeList> tmp = value_;
    if (!tmp.isModifiable()) {
      value_ =
          GeneratedMessageLite.mutableCopy(tmp);
     }
  }

  /**
   * <code>repeated AttributeList value = 1;</code>
   */
  private void setValue(
      int index, EventMessage$AttributeList value) {

    value.getClass();
  ensureValueIsMutable();
    value_.set(index, value);
  }

  /**
   * <code>repeated AttributeList value = 1;</code>
   */
  private void addValue(EventMessage$AttributeList value) {

    value.getClass();
  ensureValueIsMutable();
    value_.add(value);
  }

  /**
   * <code>repeated AttributeList value = 1;</code>
   */
  private void addValue(
      int index, EventMessage$AttributeList value) {

    value.getClass();
  ensureValueIsMutable();
    value_.add(index, value);
  }

  /**
   * <code>repeated AttributeList value = 1;</code>
   */
  private void addAllValue(
      java.lang.Iterable<? extends EventMessage$AttributeList> values) {
    ensureValueIsMutable();
    com.google.protobuf.AbstractMessageLite.addAll(
        values, value_);
  }

  /**
   * <code>repeated AttributeList value = 1;</code>
   */
  private void clearValue() {
    value_ = emptyProtobufList();
  }

  /**
   * <code>repeated AttributeList value = 1;</code>
   */
  private void removeValue(int index) {
    ensureValueIsMutable();
    value_.remove(index);
  }

  public static EventMessage$AttributeListWrapper parseFrom(
      java.nio.ByteBuffer data)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
  }
  public static EventMessage$AttributeListWrapper parseFrom(
      java.nio.ByteBuffer data,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static EventMessage$AttributeListWrapper parseFrom(
      com.google.protobuf.ByteString data)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
  }
  public static EventMessage$AttributeListWrapper parseFrom(
      com.google.protobuf.ByteString data,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static EventMessage$AttributeListWrapper parseFrom(byte[] data)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
  }
  public static EventMessage$AttributeListWrapper parseFrom(
      byte[] data,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static EventMessage$AttributeListWrapper parseFrom(java.io.InputStream input)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
  }
  public static EventMessage$AttributeListWrapper parseFrom(
      java.io.InputStream input,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
  }
  public static EventMessage$AttributeListWrapper parseDelimitedFrom(java.io.InputStream input)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return parseDelimitedFrom(DEFAULT_INSTANCE, input);
  }
  public static EventMessage$AttributeListWrapper parseDelimitedFrom(
      java.io.InputStream input,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
  }
  public static EventMessage$AttributeListWrapper parseFrom(
      com.google.protobuf.CodedInputStream input)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
  }
  public static EventMessage$AttributeListWrapper parseFrom(
      com.google.protobuf.CodedInputStream input,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
  }

  public static Builder newBuilder() {
    return (Builder) DEFAULT_INSTANCE.createBuilder();
  }
  public static Builder newBuilder(EventMessage$AttributeListWrapper prototype) {
    return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
  }

  public static final class Builder extends
      GeneratedMessageLite.Builder<
        EventMessage$AttributeListWrapper, Builder> implements
      EventMessage$AttributeListWrapperOrBuilder {
    private Builder() {
      super(DEFAULT_INSTANCE);
    }


    /**
     * <code>repeated AttributeList value = 1;</code>
     */
    @java.lang.Override
    public java.util.List<EventMessage$AttributeList> getValueList() {
      return java.util.Collections.unmodifiableList(
          instance.getValueList());
    }
    /**
     * <code>repeated AttributeList value = 1;</code>
     */
    @java.lang.Override
    public int getValueCount() {
      return instance.getValueCount();
    }/**
     * <code>repeated AttributeList value = 1;</code>
     */
    @java.lang.Override
    public EventMessage$AttributeList getValue(int index) {
      return instance.getValue(index);
    }
    /**
     * <code>repeated AttributeList value = 1;</code>
     */
    public Builder setValue(
        int index, EventMessage$AttributeList value) {
      copyOnWrite();
      instance.setValue(index, value);
      return this;
    }
    /**
     * <code>repeated AttributeList value = 1;</code>
     */
    public Builder setValue(
        int index, EventMessage$AttributeList.Builder builderForValue) {
      copyOnWrite();
      instance.setValue(index, builderForValue.build());
      return this;
    }
    /**
     * <code>repeated AttributeList value = 1;</code>
     */
    public Builder addValue(EventMessage$AttributeList value) {
      copyOnWrite();
      instance.addValue(value);
      return this;
    }
    /**
     * <code>repeated AttributeList value = 1;</code>
     */
    public Builder addValue(
        int index, EventMessage$AttributeList value) {
      copyOnWrite();
      instance.addValue(index, value);
      return this;
    }
    /**
     * <code>repeated AttributeList value = 1;</code>
     */
    public Builder addValue(
        EventMessage$AttributeList.Builder builderForValue) {
      copyOnWrite();
      instance.addValue(builderForValue.build());
      return this;
    }
    /**
     * <code>repeated AttributeList value = 1;</code>
     */
    public Builder addValue(
        int index, EventMessage$AttributeList.Builder builderForValue) {
      copyOnWrite();
      instance.addValue(index, builderForValue.build());
      return this;
    }
    /**
     * <code>repeated AttributeList value = 1;</code>
     */
    public Builder addAllValue(
        java.lang.Iterable<? extends EventMessage$AttributeList> values) {
      copyOnWrite();
      instance.addAllValue(values);
      return this;
    }
    /**
     * <code>repeated AttributeList value = 1;</code>
     */
    public Builder clearValue() {
      copyOnWrite();
      instance.clearValue();
      return this;
    }
    /**
     * <code>repeated AttributeList value = 1;</code>
     */
    public Builder removeValue(int index) {
      copyOnWrite();
      instance.removeValue(index);
      return this;
    }
  }
  @java.lang.Override
  public final Object dynamicMethod(
      GeneratedMessageLite.MethodToInvoke method,
      Object arg0, Object arg1) {
    switch (method) {
      case NEW_MUTABLE_INSTANCE: {
        return new EventMessage$AttributeListWrapper();
      }
      case NEW_BUILDER: {
        return new Builder();
      }
      case BUILD_MESSAGE_INFO: {
          Object[] objects = new Object[] {
            "value_",
            EventMessage$AttributeList.class,
          };
          String info =
              "\u0000\u0001\u0000\u0000\u0001\u0001\u0001\u0000\u0001\u0000\u0001\u001b";
          return newMessageInfo(DEFAULT_INSTANCE, info, objects);
      }
      case GET_DEFAULT_INSTANCE: {
        return DEFAULT_INSTANCE;
      }
      case GET_PARSER: {
        com.google.protobuf.Parser<EventMessage$AttributeListWrapper> parser = PARSER;
        if (parser == null) {
          synchronized (EventMessage$AttributeListWrapper.class) {
            parser = PARSER;
            if (parser == null) {
              parser =
                  new DefaultInstanceBasedParser<EventMessage$AttributeListWrapper>(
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
    default: {
      throw null;
    }
  }
}

  private static final EventMessage$AttributeListWrapper DEFAULT_INSTANCE;
  static {
    EventMessage$AttributeListWrapper defaultInstance = new EventMessage$AttributeListWrapper();
    DEFAULT_INSTANCE = defaultInstance;
    GeneratedMessageLite.registerDefaultInstance(
      EventMessage$AttributeListWrapper.class, defaultInstance);
  }

  public static EventMessage$AttributeListWrapper getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  private static volatile com.google.protobuf.Parser<EventMessage$AttributeListWrapper> PARSER;

  public static com.google.protobuf.Parser<EventMessage$AttributeListWrapper> parser() {
    return DEFAULT_INSTANCE.getParserForType();
  }
}

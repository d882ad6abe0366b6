package com.crittercism.proto;

import com.google.protobuf.GeneratedMessageLite;

public final class EventMessage$AttributeMap extends
    GeneratedMessageLite<
        EventMessage$AttributeMap, EventMessage$AttributeMap.Builder> implements
    EventMessage$AttributeMapOrBuilder {
  private EventMessage$AttributeMap() {
  }
  public static final int ATTRIBUTE_FIELD_NUMBER = 1;
  private com.google.protobuf.MapFieldLite<
      java.lang.String, EventMessage$ValueField> attribute_ =
      com.google.protobuf.MapFieldLite.emptyMapField();
  private com.google.protobuf.MapFieldLite<java.lang.String, EventMessage$ValueField>
  internalGetAttribute() {
    return attribute_;
  }
  private com.google.protobuf.MapFieldLite<java.lang.String, EventMessage$ValueField>
  internalGetMutableAttribute() {
    if (!attribute_.isMutable()) {
      attribute_ = attribute_.mutableCopy();
    }
    return attribute_;
  }

  @java.lang.Override

  public int getAttributeCount() {
    return internalGetAttribute().size();
  }
  @java.lang.Override

  public boolean containsAttribute(
      java.lang.String key) {
    if (key == null) { throw new java.lang.NullPointerException(); }
    return internalGetAttribute().containsKey(key);
  }
  /**
   * Use {@link #getAttributeMap()} instead.
   */
  @java.lang.Override
  @java.lang.Deprecated

  public java.util.Map<java.lang.String, EventMessage$ValueField> getAttribute() {
    return getAttributeMap();
  }
  /**
   * <code>map&lt;string, ValueField&gt; attribute = 1;</code>
   */
  @java.lang.Override

  public java.util.Map<java.lang.String, EventMessage$ValueField> getAttributeMap() {
    return java.util.Collections.unmodifiableMap(
        internalGetAttribute());
  }
  /**
   * <code>map&lt;string, ValueField&gt; attribute = 1;</code>
   */
  @java.lang.Override

  public EventMessage$ValueField getAttributeOrDefault(
      java.lang.String key,
      EventMessage$ValueField defaultValue) {
    if (key == null) { throw new java.lang.NullPointerException(); }
    com.google.protobuf.MapFieldLite<java.lang.String, EventMessage$ValueField> map =
        internalGetAttribute();
    return map.containsKey(key) ? map.get(key) : defaultValue;
  }
  /**
   * <code>map&lt;string, ValueField&gt; attribute = 1;</code>
   */
  @java.lang.Override

  public EventMessage$ValueField getAttributeOrThrow(
      java.lang.String key) {
    if (key == null) { throw new java.lang.NullPointerException(); }
    com.google.protobuf.MapFieldLite<java.lang.String, EventMessage$ValueField> map =
        internalGetAttribute();
    if (!map.containsKey(key)) {
      throw new java.lang.IllegalArgumentException();
    }
    return map.get(key);
  }

  public static  java.util.Map<java.lang.String, EventMessage$ValueField>
  attributeMapOf(
      EventMessage$AttributeMap m) {
    return m.getMutableAttributeMap();
  }

  private java.util.Map<java.lang.String, EventMessage$ValueField>
  getMutableAttributeMap() {
    return internalGetMutableAttribute();
  }

  public static EventMessage$AttributeMap parseFrom(
      java.nio.ByteBuffer data)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
  }
  public static EventMessage$AttributeMap parseFrom(
      java.nio.ByteBuffer data,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static EventMessage$AttributeMap parseFrom(
      com.google.protobuf.ByteString data)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
  }
  public static EventMessage$AttributeMap parseFrom(
      com.google.protobuf.ByteString data,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static EventMessage$AttributeMap parseFrom(byte[] data)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
  }
  public static EventMessage$AttributeMap parseFrom(
      byte[] data,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static EventMessage$AttributeMap parseFrom(java.io.InputStream input)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
  }
  public static EventMessage$AttributeMap parseFrom(
      java.io.InputStream input,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
  }
  public static EventMessage$AttributeMap parseDelimitedFrom(java.io.InputStream input)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return parseDelimitedFrom(DEFAULT_INSTANCE, input);
  }
  public static EventMessage$AttributeMap parseDelimitedFrom(
      java.io.InputStream input,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
  }
  public static EventMessage$AttributeMap parseFrom(
      com.google.protobuf.CodedInputStream input)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
  }
  public static EventMessage$AttributeMap parseFrom(
      com.google.protobuf.CodedInputStream input,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
  }

  public static Builder newBuilder() {
    return (Builder) DEFAULT_INSTANCE.createBuilder();
  }
  public static Builder newBuilder(EventMessage$AttributeMap prototype) {
    return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
  }

  public static final class Builder extends
      GeneratedMessageLite.Builder<
        EventMessage$AttributeMap, Builder> implements
      EventMessage$AttributeMapOrBuilder {
    private Builder() {
      super(DEFAULT_INSTANCE);
    }

    @java.lang.Override

    public int getAttributeCount() {
      return instance.getAttributeMap().size();
    }
    @java.lang.Override

    public boolean containsAttribute(
        java.lang.String key) {
      if (key == null) { throw new java.lang.NullPointerException(); }
      return instance.getAttributeMap().containsKey(key);
    }

    @java.lang.Override
    @java.lang.Deprecated
    public java.util.Map<java.lang.String, EventMessage$ValueField> getAttribute() {
      return getAttributeMap();
    }
    /**
     * <code>map&lt;string, ValueField&gt; attribute = 1;</code>
     */
    @java.lang.Override
    public java.util.Map<java.lang.String, EventMessage$ValueField> getAttributeMap() {
      return java.util.Collections.unmodifiableMap(
          instance.getAttributeMap());
    }
    /**
     * <code>map&lt;string, ValueField&gt; attribute = 1;</code>
     */
    @java.lang.Override
    public EventMessage$ValueField getAttributeOrDefault(
        java.lang.String key,
        EventMessage$ValueField defaultValue) {
      if (key == null) { throw new java.lang.NullPointerException(); }
      java.util.Map<java.lang.String, EventMessage$ValueField> map =
          instance.getAttributeMap();
      return map.containsKey(key) ? map.get(key) : defaultValue;
    }
    /**
     * <code>map&lt;string, ValueField&gt; attribute = 1;</code>
     */
    @java.lang.Override
    public EventMessage$ValueField getAttributeOrThrow(
        java.lang.String key) {
      if (key == null) { throw new java.lang.NullPointerException(); }
      java.util.Map<java.lang.String, EventMessage$ValueField> map =
          instance.getAttributeMap();
      if (!map.containsKey(key)) {
        throw new java.lang.IllegalArgumentException();
      }
      return map.get(key);
    }

    public Builder clearAttribute() {
      copyOnWrite();
      attributeMapOf(instance).clear();
      return this;
    }

    public Builder removeAttribute(
        java.lang.String key) {
      if (key == null) { throw new java.lang.NullPointerException(); }
      copyOnWrite();
      attributeMapOf(instance).remove(key);
      return this;
    }

    public Builder putAttribute(
        java.lang.String key,
        EventMessage$ValueField value) {
      if (key == null) { throw new java.lang.NullPointerException(); }
      if (value == null) { throw new java.lang.NullPointerException(); }
      copyOnWrite();
      attributeMapOf(instance).put(key, value);
      return this;
    }
    public Builder putAllAttribute(
        java.util.Map<java.lang.String, EventMessage$ValueField> values) {
      copyOnWrite();
      attributeMapOf(instance).putAll(values);
      return this;
    }
  }
  @java.lang.Override
  public final Object dynamicMethod(
      GeneratedMessageLite.MethodToInvoke method,
      Object arg0, Object arg1) {
    switch (method) {
      case NEW_MUTABLE_INSTANCE: {
        return new EventMessage$AttributeMap();
      }
      case NEW_BUILDER: {
        return new Builder();
      }
      case BUILD_MESSAGE_INFO: {
          Object[] objects = new Object[] {
            "attribute_",
            ValueFieldMapEntryDefaults.DEFAULT_ENTRY,
          };
          String info =
              "\u0000\u0001\u0000\u0000\u0001\u0001\u0001\u0001\u0000\u0000\u00012";
          return newMessageInfo(DEFAULT_INSTANCE, info, objects);
      }
      case GET_DEFAULT_INSTANCE: {
        return DEFAULT_INSTANCE;
      }
      case GET_PARSER: {
        com.google.protobuf.Parser<EventMessage$AttributeMap> parser = PARSER;
        if (parser == null) {
          synchronized (EventMessage$AttributeMap.class) {
            parser = PARSER;
            if (parser == null) {
              parser =
                  new DefaultInstanceBasedParser<EventMessage$AttributeMap>(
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

  private static final EventMessage$AttributeMap DEFAULT_INSTANCE;
  static {
    EventMessage$AttributeMap defaultInstance = new EventMessage$AttributeMap();
    DEFAULT_INSTANCE = defaultInstance;
    GeneratedMessageLite.registerDefaultInstance(
      EventMessage$AttributeMap.class, defaultInstance);
  }

  public static EventMessage$AttributeMap getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  private static volatile com.google.protobuf.Parser<EventMessage$AttributeMap> PARSER;

  public static com.google.protobuf.Parser<EventMessage$AttributeMap> parser() {
    return DEFAULT_INSTANCE.getParserForType();
  }
}

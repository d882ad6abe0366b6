/*
 * Read-only accessors for an event: a timestamp with a presence check, a type string, a
 * string-keyed map of value fields, and two extension messages, each with its own presence check.
 */
package com.crittercism.proto;

import com.google.protobuf.Timestamp;
import com.google.protobuf.MessageLiteOrBuilder;

public
interface EventMessage$EventOrBuilder extends
    MessageLiteOrBuilder {

  boolean hasTimestamp();

  Timestamp getTimestamp();

  java.lang.String getType();

  /**
   * Gives the type as a protobuf ByteString instead of a Java String.
   */
  com.google.protobuf.ByteString
      getTypeBytes();

  int getAttributeCount();

  boolean containsAttribute(
      java.lang.String key);

  /**
   * Deprecated map getter with the same return type as getAttributeMap below.
   */
  @java.lang.Deprecated
  java.util.Map<java.lang.String, EventMessage$ValueField>
  getAttribute();

  java.util.Map<java.lang.String, EventMessage$ValueField>
  getAttributeMap();

EventMessage$ValueField getAttributeOrDefault(
      java.lang.String key,
EventMessage$ValueField defaultValue);

  EventMessage$ValueField getAttributeOrThrow(
      java.lang.String key);

  boolean hasEventExt();

  EventMessage$EventExtension getEventExt();

  boolean hasEntityExt();

  EventMessage$EntityExtension getEntityExt();

  public ExtensionCase getExtensionCase();
}

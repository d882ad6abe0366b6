/*
 * Read-only accessors shared by IDField and its Builder: a name string and an optional ValueField.
 */
package com.crittercism.proto;

public interface EventMessage$IDFieldOrBuilder extends

    com.google.protobuf.MessageLiteOrBuilder {

  java.lang.String getName();
  com.google.protobuf.ByteString
      getNameBytes();

  boolean hasValue();
  EventMessage$ValueField getValue();
}

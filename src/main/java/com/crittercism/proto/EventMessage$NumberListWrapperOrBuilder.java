/*
 * Read access, shared by NumberListWrapper and its Builder, to a repeated list of longs.
 */
package com.crittercism.proto;

public interface EventMessage$NumberListWrapperOrBuilder extends

    com.google.protobuf.MessageLiteOrBuilder {

  java.util.List<java.lang.Long> getValueList();
  int getValueCount();
  long getValue(int index);
}

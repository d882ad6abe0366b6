package com.crittercism.proto;

import com.google.protobuf.MessageLiteOrBuilder;

/**
 * Read-only accessors for repeated field value, implemented by both the message and its Builder.
 */
public interface EventMessage$AttributeListWrapperOrBuilder extends
    MessageLiteOrBuilder {

  /**
   * <code>repeated AttributeList value = 1;</code>
   */
  java.util.List<EventMessage$AttributeList> 
      getValueList();
  /**
   * <code>repeated AttributeList value = 1;</code>
   */
  EventMessage$AttributeList getValue(int index);
  /**
   * <code>repeated AttributeList value = 1;</code>
   */
  int getValueCount();
}

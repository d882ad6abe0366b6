/*
 * Read accessors for the event ID, shared by EventExtension and its Builder.
 */
package com.crittercism.proto;

import com.google.protobuf.MessageLiteOrBuilder;

  public interface EventMessage$EventExtensionOrBuilder extends
      MessageLiteOrBuilder {

    boolean hasEventId();

    EventMessage$UUIDWrapper getEventId();
  }

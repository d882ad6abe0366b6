/*
 * Read accessors for a list of events, shared by EventMessage$Events and its Builder.
 */
package com.crittercism.proto;

import com.google.protobuf.MessageLiteOrBuilder;

public
interface EventMessage$EventsOrBuilder extends
    MessageLiteOrBuilder {

  java.util.List<EventMessage$Event>
      getEventList();

  EventMessage$Event getEvent(int index);

  int getEventCount();
}

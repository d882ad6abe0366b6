package com.lanrilor.log.eventreporting;

import com.google.gson.annotations.SerializedName;

/**
 * One changed attribute and its new value. Both are stored as given, null included.
 */
public class EventAttribute {

    @SerializedName("Attribute")
    String attribute;
    @SerializedName("NewValue")
    String newValue;

    /**
     Constructor to create an EventAttribute Object.

     @param attribute Name of the attribute changed.
     @param newValue New value of the attribute.
     */
    public EventAttribute(String attribute, String newValue) {
        this.attribute = attribute;
        this.newValue = newValue;
    }
}

/*
 * Holds one attribute name and its new value, which Gson maps to the JSON keys Attribute and
 * NewValue, and which EventInformation.toJson reads directly through the package-private fields.
 */
package com.lanrilor.log.eventreporting;

import com.google.gson.annotations.SerializedName;

public class Attribute {

    @SerializedName("Attribute")

    String attribute;

    @SerializedName("NewValue")

    String newValue;

    public Attribute(String attribute, String newValue) {
        this.attribute = attribute;
        this.newValue = newValue;
    }
}

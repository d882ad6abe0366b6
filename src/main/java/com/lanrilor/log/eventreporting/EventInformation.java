/*
 * Bundles a list of Attribute pairs with a creation time and notes. toJson turns them into a
 * JSONObject whose keys match the Gson names, with the attributes as an array of objects.
 */
package com.lanrilor.log.eventreporting;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EventInformation {

    @SerializedName("EventData")
    List<Attribute> eventData;

    @SerializedName("CreatedOn")
    String createdOn;

    @SerializedName("EventNotes")
    String eventNotes;

    public EventInformation(List<Attribute> eventData, String createdOn, String eventNotes) {
        this.eventData = eventData;
        this.createdOn = createdOn;
        this.eventNotes = eventNotes;
    }

    public JSONObject toJson() throws JSONException {

        // A null or empty list still produces an empty EventData array rather than a missing key.
        JSONArray jsonAttributes = new JSONArray();
        if (eventData != null && !eventData.isEmpty()) {
            for (Attribute attribute : eventData) {
                JSONObject jsonAttribute = new JSONObject();
                jsonAttribute.put("Attribute", attribute.attribute);
                jsonAttribute.put("NewValue", attribute.newValue);
                jsonAttributes.put(jsonAttribute);
            }
        }

        JSONObject json = new JSONObject();
        json.put("EventData", jsonAttributes);
        // A null createdOn or eventNotes drops that key from the result, because JSONObject.put
        // with a null value removes it.
        json.put("CreatedOn", createdOn);
        json.put("EventNotes", eventNotes);

        return json;
    }
}

/*
 * Builds one reporting event from typed inputs, keeping the type and category as strings and the
 * severity as its integer value. It turns the event into a JSON object whose keys match the Gson
 * serialized names.
 */
package com.lanrilor.log.eventreporting;

import com.google.gson.annotations.SerializedName;
import org.json.JSONException;
import org.json.JSONObject;

public class EventRecord {

    @SerializedName("EventType")
    String eventType;
    @SerializedName("Category")
    String category;
    @SerializedName("Action")
    String action;
    @SerializedName("Severity")
    int severity;

    /**
     Constructor to create an EventRecord Object.

     @param eventType EventType.
     @param category Category.
     @param action Action.
     @param severity Severity.
     */
    public EventRecord(EventType eventType, Category category, String action, EventSeverity severity) {

        // A null type or category becomes an empty string rather than null.
        this.eventType = eventType == null ? "" : eventType.toString();
        this.category = category == null ? "" : category.toString();
        this.action = action;
        // A null severity falls back to the Debug level's numeric value, so this field always
        // holds an integer.
        this.severity = severity == null ? EventSeverity.Debug.getValue() : severity.getValue();
    }

    public JSONObject toJson() throws JSONException {

        return new JSONObject().put("EventType", this.eventType).put("Category", this.category).put("Action", this.action).put("Severity", this.severity);
    }
}

/*
 * Carries one event's type, category, action and numeric severity, and can be serialised either by
 * Gson through the SerializedName keys or by hand through toJson, which writes the same four keys.
 */
package com.lanrilor.log.eventreporting;

import com.google.gson.annotations.SerializedName;

import org.json.JSONException;
import org.json.JSONObject;

public class Event {

    @SerializedName("EventType")
    String eventType;

    @SerializedName("Category")
    String category;

    @SerializedName("Action")
    String action;

    @SerializedName("Severity")
    int severity;

    public Event(EventType type, Category category, String action, EventSeverity severity) {
        // A null type or category becomes an empty string, and a null severity falls back to the
        // Debug level's value. Action is kept as given, so a null action leaves the Action key out
        // of toJson, because JSONObject.put with null removes the key.
        this.eventType = (type == null) ? "" : type.toString();
        this.category = (category == null) ? "" : category.toString();
        this.action = action;
        this.severity = (severity == null) ? EventSeverity.Debug.getValue() : severity.getValue();
    }

    public JSONObject toJson() throws JSONException {

        JSONObject json = new JSONObject();
        json.put("EventType", eventType);
        json.put("Category", category);
        json.put("Action", action);
        json.put("Severity", severity);

        return json;
    }
}

/*
 * Holds one event as an Event plus its EventInformation and serializes it to a single JSON line of
 * the form {"Event": {...}, "EventInfo": [{...}]}. Events are made through builder(), which fills
 * defaults and stamps a UTC time when none is set. EventLoggerDelegate filters them by
 * getSeverity(), and PersistTask writes each toString() result as one line of the log file.
 */
package com.lanrilor.log.eventreporting;

import com.lanrilor.util.Logger;
import com.lanrilor.util.StringUtils;
import com.google.gson.annotations.SerializedName;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class represents an event in our system
 */
public class LogEvent {
    /**
     * The SerializedName values give Gson the same keys that toString writes.
     */
    @SerializedName("Event")Event event;
    @SerializedName("EventInfo")EventInformation eventInfo;

    private static final String logTag = "EventLog";
    private static final String dateFormatPattern = "yyyy-MM-dd HH:mm:ss";

    public LogEvent(Event event, EventInformation eventInfo) {
        this.event = event;
        this.eventInfo = eventInfo;
    }

    /**
     * The events needs to be converted into a particular format before sending to the server. This happens
     * in this method.
     * @return the event as a JSON string, or an empty string on error
     */
    @Override
    public String toString() {

        String logString;
        try {
            // The event info goes into a one-element array, so the JSON holds EventInfo as a list
            // even for a single entry.
            JSONObject event = (new JSONObject()).put("Event", this.event.toJson());
            JSONArray eventInfoJSON = (new JSONArray()).put(eventInfo.toJson());
            event.put("EventInfo", eventInfoJSON);
            logString = event.toString();
        } catch (JSONException e) {
            Logger.error(logTag,"error while parsing the json");
            // PersistTask treats an empty line as a stop: it drops this event and leaves the later
            // ones queued.
            return "";
        }
        return logString;
    }

    public int getSeverity() {
        return event.severity;
    }

    public static EventBuilder builder() {
        return new EventBuilder();
    }

    public static class EventBuilder {
        private EventType type;
        private Category category;
        private String message = "";
        /**
         * Unset fields default to Debug severity and empty strings; type and category stay null if
         * never set.
         */
        private EventSeverity severity = EventSeverity.Debug;
        private List<Attribute> attributes = new ArrayList<>();
        private String timestamp = "";
        private String details = "";

        public EventBuilder setType(EventType type) {
            this.type = type;
            return this;
        }

        public EventBuilder setCategory(Category category) {
            this.category = category;
            return this;
        }

        public EventBuilder setMessage(String message) {
            this.message = message;
            return this;
        }

        public EventBuilder setSeverity(EventSeverity severity) {
            this.severity = severity;
            return this;
        }

        public EventBuilder addAttribute(String key, String value) {
            attributes.add(new Attribute(key, value));
            return this;
        }

        public EventBuilder setDetails(String details) {
            this.details = details;
            return this;
        }

        /**
         * Formats epoch milliseconds in UTC, e.g. 0 becomes 1970-01-01 00:00:00; a new formatter
         * is made on each call.
         */
        public EventBuilder setTimestamp(long timestamp) {
            DateFormat dateFormat = new SimpleDateFormat(dateFormatPattern);
            dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            this.timestamp = dateFormat.format(timestamp);
            return this;
        }

        public LogEvent build() {
            // The current time is used only when setTimestamp was never called.
            if (StringUtils.isEmpty(timestamp)) {
                setTimestamp(System.currentTimeMillis());
            }
            return new LogEvent(new Event(type, category, message, severity), new EventInformation(attributes, timestamp, details));
        }
    }
}

/*
 * Holds one detail entry of an event: attribute and new-value pairs, a creation-time string and
 * notes. It builds the JSON object written to the log, using the same top-level keys as the Gson
 * annotations.
 */
package com.lanrilor.log.eventreporting;

import java.util.List;

import com.google.gson.annotations.SerializedName;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EventDetails
{
	@SerializedName("EventData")
	List<EventAttribute> attributes;
	@SerializedName("CreatedOn")
	String createdOn;
	@SerializedName("EventNotes")
	String eventNotes;

	public EventDetails(List<EventAttribute> attributes, String createdOn, String eventNotes)
	{
		this.attributes = attributes;
		this.createdOn = createdOn;
		this.eventNotes = eventNotes;
	}

	public JSONObject toJson() throws JSONException
	{
		JSONArray attributesJson = new JSONArray();
		// A null or empty list gives an empty array, so EventData is always present.
		if (this.attributes != null && !attributes.isEmpty())
		{
			for (EventAttribute attribute : this.attributes)
			{
				JSONObject attributeJson = new JSONObject()
						.put("Attribute", attribute.attribute)
						.put("NewValue", attribute.newValue);
				attributesJson.put(attributeJson);
			}
		}

		// org.json's put with a null value removes the key, so a null createdOn or eventNotes
		// leaves that key out.
		JSONObject eventInfoJson =
				new JSONObject()
						.put("EventData", attributesJson)
						.put("CreatedOn", this.createdOn)
						.put("EventNotes", this.eventNotes);

		return eventInfoJson;
	}
}

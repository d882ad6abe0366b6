/*
 * Models one audit event as an EventRecord header (type, category, description, severity) plus a
 * list of EventDetails entries. toString turns the event into a single JSON line with Event and
 * EventInfo keys, and the persist task writes one such line per event. Builder collects the header
 * fields and the entries. Its timestamp, attribute and notes setters act on the last committed
 * entry, creating and committing one if none exists. build converts each committed entry in order.
 */
package com.lanrilor.log.eventreporting;

import android.text.TextUtils;

import app.util2.Logger2;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.google.gson.annotations.SerializedName;

public class EventLog
{
	public static final String TAG = "EventLog";

	public static final String KEY_EVENT_INFO = "EventInfo";
	public static final String KEY_EVENT = "Event";
	/**
	 * Used with UTC in setCreatedOn; for example, timestamp 0 formats as 1970-01-01 00:00:00.
	 */
	public static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";

	@SerializedName(KEY_EVENT)
	EventRecord event;
	@SerializedName(KEY_EVENT_INFO)
	ArrayList<EventDetails> infos;

	public EventLog(EventRecord event, ArrayList<EventDetails> infos)
	{
		this.event = event;
		this.infos = infos;
	}

	public int getSeverityLevel()
	{
		// Throws NullPointerException when event is null; audit relies on this value for
		// filtering.
		return event.severity;
	}

	public static Builder builder()
	{
		return new Builder();
	}

	@Override
	public String toString()
	{
		try
		{
			final JSONObject jsonObject = new JSONObject();
			// A null event or infos list throws NullPointerException here, which the JSONException
			// catch does not handle.
			jsonObject.put(KEY_EVENT, this.event.toJson());

			final JSONArray infosJson = new JSONArray();
			for (EventDetails info : this.infos)
			{
				infosJson.put(info.toJson());
			}
			jsonObject.put(KEY_EVENT_INFO, infosJson);

			return jsonObject.toString();
		}
		catch (JSONException e)
		{
			Logger2.error(TAG, "error while parsing the json", e);
		}
		// A JSON failure yields an empty string, which makes the persist task stop writing.
		return "";
	}

	public static class Builder
	{
		public EventType type;
		public Category category;
		public String description = "";
		/**
		 * Applies when setSeverity is never called.
		 */
		public EventSeverity severity = EventSeverity.Debug;

		/**
		 * Holds only committed entries; an entry from addEntry joins this list only after commit.
		 */
		public ArrayList<EntryBuilder> entries = new ArrayList<>(4);

		public Builder()
		{
		}

		public Builder setCategory(Category category)
		{
			this.category = category;
			return this;
		}

		public Builder setType(EventType eventType)
		{
			this.type = eventType;
			return this;
		}

		public Builder setDescription(String description)
		{
			this.description = description;
			return this;
		}

		public Builder setSeverity(EventSeverity severity)
		{
			this.severity = severity;
			return this;
		}

		public Builder setTimestamp(long timestamp)
		{
			// The timestamp goes to the most recent entry, not to the event header.
			currentEntry().setCreatedOn(timestamp);
			return this;
		}

		public Builder addAttribute(String attribute, String attributeValue)
		{
			currentEntry().addAttribute(attribute, attributeValue);
			return this;
		}

		public Builder setNotes(String notes)
		{
			currentEntry().setNotes(notes);
			return this;
		}

		public final EntryBuilder currentEntry()
		{
			// On the first call an entry is created and committed, which stamps it with the
			// current time. A later setTimestamp overwrites that time.
			if (entries.isEmpty())
			{
				EntryBuilder newEntry = this.addEntry();
				newEntry.commit();
				return newEntry;
			}
			// An entry from addEntry that has not been committed is never returned here, so these
			// setters cannot reach it.
			return entries.get(entries.size() - 1);
		}

		public EventLog build()
		{
			// Entries are built in commit order.
			ArrayList<EventDetails> details = new ArrayList<>(entries.size());
			for (EntryBuilder entry : entries)
			{
				details.add(entry.build());
			}

			return new EventLog(
					new EventRecord(type, category, description, severity),
					details);
		}

		public EntryBuilder addEntry()
		{
			// The inner instance is bound to this builder so that commit can add the entry to its
			// owner.
			return this.new EntryBuilder();
		}

		public class EntryBuilder
		{
			public final List<EventAttribute> attributes = new ArrayList<>(4);
			public String createdOn;
			public String notes;
			public final Builder owner;

			public EntryBuilder()
			{
				this.owner = Builder.this;
			}

			public EntryBuilder addAttributes(Map<String, String> attributes)
			{
				if (attributes != null)
				{
					for (Map.Entry<String, String> entry : attributes.entrySet())
					{
						this.attributes.add(new EventAttribute(entry.getKey(), entry.getValue()));
					}
				}
				return this;
			}

			public EntryBuilder addAttribute(String attribute, String attributeValue)
			{
				this.attributes.add(new EventAttribute(attribute, attributeValue));
				return this;
			}

			public EntryBuilder setCreatedOn(long timestamp)
			{
				final SimpleDateFormat formatter = new SimpleDateFormat(DATE_FORMAT);
				formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
				// Formats the epoch milliseconds in UTC with DATE_FORMAT.
				this.createdOn = formatter.format(timestamp);

				return this;
			}

			public EntryBuilder setNotes(String notes)
			{
				this.notes = notes;
				return this;
			}

			public Builder commit()
			{
				// An entry with no time gets the current time when it is committed.
				if (TextUtils.isEmpty(createdOn))
				{
					setCreatedOn(System.currentTimeMillis());
				}
				// There is no duplicate check: committing the same entry twice adds it twice and
				// yields two identical EventInfo items.
				owner.entries.add(this);
				return this.owner;
			}

			public final EventDetails build()
			{
				// The same attribute list is passed on, so attributes added after build also show
				// up in the built details.
				return new EventDetails(attributes, createdOn, notes);
			}
		}
	}
}

package com.lanrilor.sdk.profile;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Analytics Queue class for the SDK
 * This class will hold and create a collection of AnalyticsEvents for bulk processing.
 */
public class AnalyticsEventQueue
{
    /**
     * The session id field below is static, so every queue shares one UUID value.
     */
    private static final String logTag = AnalyticsEventQueue.class.getSimpleName();

    /**
     * Stays null until the first add and again after clearEvents. getEvents then returns null, and
     * getEventCount throws NullPointerException.
     */
    private List<AnalyticsEvent> events = null;
    private String queueName;
    private String queueOwner;
    private String queueSource;
    private String sessionUuid;
    private static UUID uuid;


    /**
     * The constructor will check for a sessionUUID for this queue.
     */
    public AnalyticsEventQueue()
    {
        // This field is always null while the constructor runs, so each new queue draws a fresh
        // random UUID. That replaces the shared static value seen by later queues.
        if (sessionUuid == null)
        {
            uuid = UUID.randomUUID();
        }
        sessionUuid = uuid.toString();
    }

    /**
     * Add method to add AnalyticsEvent to events List of this queue.
     * @param key
     * @param value
     * @return If addeing event was successfull. boolean
     */
    public boolean addEvent(String key, String value)
    {
        boolean success = false;
        if (events == null)
        {
            events = new ArrayList<>();
        }
        if (events != null)
        {
            AnalyticsEvent event = new AnalyticsEvent(key, value);
            events.add(event);
            success = true;
        }
        return success;
    }

    /**
     * Just sets the events List to null.
     * @return boolean result if wipe was successful
     */
    public boolean clearEvents()
    {
        // The next addEvent or appendEvent starts a new empty list.
        events = null;
        return true;
    }


    /**
     * return events List as part of this AnalyticsEventQueue
     * @return List<AnalyticsEvent> array list of Analytics Events
     */
    public List<AnalyticsEvent> getEvents()
    {
        return events;
    }

    /**
     * return the number of events in the Queue
     * @return integer
     */
    public int getEventCount()
    {
        return events.size();
    }


    /**
     * Get the UUID associated with this session.
     * @return UUID
     */
    public String getSessionUuid()
    {
        return sessionUuid;
    }

    /**
     * returns the name of the queue
     * @return queue name
     */
    public String getQueueName()
    {
        return queueName;
    }

    public void setQueueName(String name)
    {
        queueName = name;
    }

    /**
     * Gets who created the queue
     * @return Queue Owner
     */
    public String getQueueOwner()
    {
        return queueOwner;
    }

    public void setQueueOwner(String owner)
    {
        queueOwner = owner;
    }

    /**
     * Gets the platform the queue was created from
     * @return Platform that queue was created from.
     */
    public String getQueueSource()
    {
        return queueSource;
    }

    public void setQueueSource(String source)
    {
        queueSource = source;
    }

    public void setSessionUuid(String uuidInfo)
    {
        sessionUuid = uuidInfo;
    }


    /**
     * This method will be used by the fromJson method to build a collection of events.
     * @param event
     * @return boolean result
     */
    private boolean appendEvent(AnalyticsEvent event)
    {
        boolean success = false;
        if(events == null)
        {
            events = new ArrayList<>();
        }

        if (events != null)
        {
            events.add(event);
            success = true;
        }
        return success;
    }

    /**
     * Method call will take an entire SDK Analytics Event Queue Json document and return it to an AnalyticsEventQueue.
     * @param json - String representing a serialized AnalyticsEventQueue
     * @return AnalyticsEventQueue
     */
    public static AnalyticsEventQueue fromJson(String json)
    {
        AnalyticsEventQueue queue = new AnalyticsEventQueue();

        try
        {
            JSONObject jsonObject = new JSONObject(json);
            // sessionUUID is required. If it is missing, a JSONException skips all events and the
            // queue keeps its constructor-generated id.
            queue.setSessionUuid(jsonObject.getString("sessionUUID"));

            //Get JSONArray first, and then create the events for the Queue
            JSONArray jsonEvents = jsonObject.optJSONArray("analyticsEventQueue");

            if (jsonEvents != null && jsonEvents.length() > 0)
            {
                for (int i = 0; i < jsonEvents.length(); i++)
                {
                    JSONObject arrayObject = jsonEvents.getJSONObject(i);
                    String eventKey = arrayObject.getString("analyticsKey");
                    String eventValue = arrayObject.getString("analyticsValue");
                    // Every element needs analyticsKey, analyticsValue and date. A missing one
                    // stops parsing there, but events appended before it are kept.
                    long eventDate = arrayObject.getLong("date");
                    AnalyticsEvent event = new AnalyticsEvent(eventKey, eventValue);
                    event.setDate(eventDate);
                    queue.appendEvent(event);
                }
            }
        }
        catch (JSONException je)
        {
            Log.e(logTag, "Error parsing the json string back to analyticsEventQueue object. " + je);
        }

        // On a JSON error a queue is still returned, holding whatever was parsed before the error.
        return queue;
    }
}

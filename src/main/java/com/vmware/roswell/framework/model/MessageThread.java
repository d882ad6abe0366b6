package com.vmware.roswell.framework.model;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.vmware.roswell.framework.json.GsonHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A MessageThread is a collection of {@link Message}s that represents a conversation
 */
public class MessageThread {
    /**
     * Holds messages in insertion order. addMessage never stores null, so every element is
     * non-null.
     */
    private final List<Message> messages = new ArrayList<>();

    /**
     * Get all messages in this thread
     *
     * @return An unmodifiable list of messages (in the order they were added)
     */
    @NonNull
    public List<Message> getMessages() {
        // The returned view is read-only but live: it shows messages added later, and modifying it
        // throws UnsupportedOperationException.
        return Collections.unmodifiableList(messages);
    }

    /**
     * Add a message to the thread
     *
     * @param message The message to add
     */
    public void addMessage (@Nullable final Message message) {
        // A null message is ignored, not stored, which keeps the list free of nulls.
        if (message != null) {
            messages.add (message);
        }
    }

    /**
     * Write the message thread to a JSON string
     *
     * @return A JSON string that represents this thread
     */
    @NonNull
    public String toJson () {
        return GsonHolder.getGson ().toJson (this);
    }

    @Override
    public String toString () {
        final StringBuilder sb = new StringBuilder (64);
        sb.append ("MessageThread: contains ").append (messages.size ()).append (" messages");

        for (Message message : messages) {
            sb.append ("\n\t").append (message);
        }

        return sb.toString ();
    }
}

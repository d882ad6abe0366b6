package com.jalvidor.unified.ui;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.jalvidor.unified.browse.ConversationCursor;
import com.jalvidor.unified.providers.Conversation;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import v.k1_2;
import v.n0_2;
import v.p0_2;

/**
 * A collection of {@link Conversation} instances that the user
 * has selected through  an interaction of some sort. This set
 * is mutable. It has built-in support for observers to be
 * notified of changes made to this set.
 * <p>
 * The {@link ConversationSelectionSet} is a utility that helps us to manage
 * the set of conversations the user has in progress for this
 * view. This class also does a basic map between URI and the underlying select
 * state base ID
 *
 */
public class ConversationSelectionSet implements Parcelable {

    /** Stores the selected state for each conversation, hashed by the conversation view ID */
    @k1_2
    public final Map<String, Conversation> conversationsById
            = new HashMap<String, Conversation>();

    /**
     * Maps a conversation uri string to its view id, so syncWithCursor can match the cursor's
     * updated uris.
     */
    public final Map<String, String> idsByUriString = new HashMap<String, String>();

    /**
     * Observers that we notify for changes made to this
     * selection set. Must retrieve the lock before
     * modifying it.
     */
    public final Set<ConversationSelectionListener> observers =
            new HashSet<ConversationSelectionListener>();

    /**
     * Maximum number of conversations that the user can have selected at once.
     */
    public static final int MAX_SELECTION_SIZE = 100;

    /** Access lock. */
    public final Object lock = new Object();

    /**
     * The loader variant lets Conversation entries be read with the caller's class loader; the
     * one-argument form passes null.
     */
    public static final Parcelable.ClassLoaderCreator<ConversationSelectionSet> CREATOR
            = new Parcelable.ClassLoaderCreator<ConversationSelectionSet>() {

        @Override
        public ConversationSelectionSet createFromParcel(Parcel source) {
            return new ConversationSelectionSet(source, null);
        }

        @Override
        public ConversationSelectionSet createFromParcel(Parcel source, ClassLoader loader) {
            return new ConversationSelectionSet(source, loader);
        }

        @Override
        public ConversationSelectionSet[] newArray(int size) {
            return new ConversationSelectionSet[size];
        }
    };

    /**
     * Empty constructor for instantiation.
     */
    public ConversationSelectionSet() {
    }

    public ConversationSelectionSet(Parcel source, ClassLoader loader) {
        final Parcelable[] selectArray = source.readParcelableArray(loader);
        for (Parcelable p : selectArray) {
            Conversation info = (Conversation) p;
            // Entries are keyed by each Conversation's own viewId; no observers exist yet, so
            // nothing is notified.
            addConversation(info.viewId, info);
        }
    }

    /**
     * Return max size of this SelectedConversationSet.
     */
    public static int getMaxSize() {
        return MAX_SELECTION_SIZE;
    }

    /**
     * Adds an observer to this {@link ConversationSelectionSet}.
     * Observers are notified when the state of this container changes
     */
    public void addObserver(ConversationSelectionListener observer) {
        synchronized (lock) {
            observers.add(observer);
        }
    }

    /*
     * Return all selected Conversations come from the same Uri
     */
    public boolean allHaveSameUri() {
        // Zero or one selected always counts as the same uri.
        if (size() <= 1)
            return true;

        Uri uri = null;

        for (Conversation info : getConversations()) {
            if (uri == null) {
                uri = info.sourceUri;
            } else if (!uri.equals(info.sourceUri)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Should be called when the user selects the mode change option
     */
    public void clearSelection() {
        // Delegate to remove all elements
        synchronized (lock) {
            // Observers are notified only when the set was not empty, changed first and emptied
            // second. They are iterated from a copy, so a listener may add or remove observers
            // during the callback.
            final boolean wasEmpty = conversationsById.isEmpty();
            conversationsById.clear();
            idsByUriString.clear();
            if (conversationsById.isEmpty() && !wasEmpty) {
                ArrayList<ConversationSelectionListener> list
                        = new ArrayList<ConversationSelectionListener>(observers);
                notifySelectionChanged(list);
                notifySelectionEmptied(list);
            }
        }
    }

    public boolean containsConversation(Conversation conversation) {
        synchronized (lock) {
            return containsId(conversation.viewId);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public final boolean containsId(String viewId) {
        synchronized (lock) {
            return conversationsById.containsKey(viewId);
        }
    }

    public void removeDeletedRows(ArrayList<String> idsToRemove) {
        // Each id is removed on its own, so observers get one change notice per id.
        for (String id : idsToRemove) {
            removeConversation(id);
        }
    }

    /**
     * Called when the selection set goes from empty to non-empty
     */
    public final void notifySelectionStarted(ArrayList<ConversationSelectionListener> list) {
        synchronized (lock) {
            for (ConversationSelectionListener observer : list) {
                observer.onSelectionUpdated(this);
            }
        }
    }

    public final void notifySelectionChanged(ArrayList<ConversationSelectionListener> list) {
        synchronized (lock) {
            for (ConversationSelectionListener observer : list) {
                observer.onSelectionChanged(this);
            }
        }
    }

    public final void notifySelectionEmptied(ArrayList<ConversationSelectionListener> list) {
        synchronized (lock) {
            for (ConversationSelectionListener observer : list) {
                observer.onSelectionCleared2();
            }
        }
    }

    /**
     * Receives the live observer set, not a copy; each observer gets MAX_SELECTION_SIZE.
     */
    public final void notifyLimitReached(final @n0_2 Set<ConversationSelectionListener> list) {
        synchronized (lock) {
            for (ConversationSelectionListener observer : list) {
                observer.onPositionChanged(MAX_SELECTION_SIZE);
            }
        }
    }

    public @p0_2
    Conversation getConversation(final String viewId) {
        synchronized (lock) {
            return conversationsById.get(viewId);
        }
    }

    public boolean isEmpty() {
        synchronized (lock) {
            return conversationsById.isEmpty();
        }
    }

    public Set<String> getConversationIds() {
        synchronized (lock) {
            // A live view of the map's keys: later changes show through it, and removing from it
            // removes from the selection.
            return conversationsById.keySet();
        }
    }

    public final void addConversation(String viewId, Conversation item) {
        synchronized (lock) {
            // Re-adding an existing id still notifies a change. Started is sent only on the move
            // from empty to non-empty. item.uri must not be null.
            final boolean wasEmpty = conversationsById.isEmpty();

            conversationsById.put(viewId, item);
            idsByUriString.put(item.uri.toString(), viewId);

            final ArrayList<ConversationSelectionListener> list
                    = new ArrayList<ConversationSelectionListener>(observers);

            notifySelectionChanged(list);
            if (wasEmpty) {
                notifySelectionStarted(list);
            }
        }
    }

    /**
     * Merges by view id; entries already present are replaced by those from selectedSet. null is
     * ignored.
     */
    public void addAllFrom(ConversationSelectionSet selectedSet) {
        if (selectedSet == null) {
            return;
        }

        final boolean wasEmpty = conversationsById.isEmpty();

        conversationsById.putAll(selectedSet.conversationsById);

        final ArrayList<ConversationSelectionListener> list
                = new ArrayList<ConversationSelectionListener>(observers);

        notifySelectionChanged(list);
        if (wasEmpty) {
            notifySelectionStarted(list);
        }
    }

    public final void removeConversation(String viewId) {
        synchronized (lock) {
            // Java monitors are reentrant, so taking the lock again inside removeConversations
            // does not block.
            removeConversations(Collections.singleton(viewId));
        }
    }

    public final void removeConversations(Collection<String> viewId) {
        synchronized (lock) {
            final boolean wasEmpty = conversationsById.isEmpty();

            // The uri map is matched by value, since it stores view ids as values.
            conversationsById.keySet().removeAll(viewId);
            idsByUriString.values().removeAll(viewId);

            final ArrayList<ConversationSelectionListener> list
                    = new ArrayList<ConversationSelectionListener>(observers);

            // A change is sent even if nothing was removed; emptied is sent only on the move from
            // non-empty to empty.
            notifySelectionChanged(list);
            if (conversationsById.isEmpty() && !wasEmpty) {
                notifySelectionEmptied(list);
            }
        }
    }

    public void removeObserver(ConversationSelectionListener observer) {
        synchronized (lock) {
            observers.remove(observer);
        }
    }

    @Override
    public String toString() {
        synchronized (lock) {
            return String.format("%s:%s", super.toString(), conversationsById);
        }
    }

    /**
     * Return total number of conversations that have been selected.
     */
    public int size() {
        synchronized (lock) {
            return conversationsById.size();
        }
    }

    /**
     * Tap on a list item performs a toggle action
     */
    public boolean toggleConversation(@n0_2 Conversation conversation) {
        // Returns false only when the limit is hit: with 99 selected the 100th is accepted and the
        // 101st refused.
        final String id = conversation.viewId;
        if (containsId(id)) {
            removeConversation(id);
        } else {
            if (size() == MAX_SELECTION_SIZE) {
                notifyLimitReached(observers);
                return false;
            }
            addConversation(id, conversation);
        }
        return true;
    }

    public void syncWithCursor(final ConversationCursor cursor) {
        synchronized (lock) {
            // Removes every selected id whose uri is among the cursor's updated uris, plus every
            // other id not in getDeletedIds. With {a,b,c} selected, a updated and deleted ids {b},
            // it removes a and c and keeps b. A null deleted set removes everything, and a null
            // cursor clears the selection.
            if (!isEmpty()) {
                if (cursor == null) {
                    clearSelection();
                    return;
                }
                final Set<String> ids = cursor.getUpdatedUris();
                final Set<String> changes = new HashSet<String>();
                for (String uriStr : ids) {
                    final String convId = idsByUriString.get(uriStr);
                    if (convId != null) {
                        changes.add(convId);
                    }
                }
                final Set<String> difference = new HashSet<String>(getConversationIds());
                difference.removeAll(changes);

                final Set<String> deletedIds = cursor.getDeletedIds();

                // Synchronize selection when elements have been deleted
                if (!difference.isEmpty() && deletedIds != null) {
                    difference.removeAll(deletedIds);
                }

                changes.addAll(difference);

                removeConversations(changes);
            }
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only the Conversation values are written; view ids come back from each Conversation's
        // viewId when read.
        dest.writeParcelableArray(getConversations().toArray(new Conversation[size()]), flags);
    }

    public Collection<Conversation> getConversations() {
        synchronized (lock) {
            // A live view of the map's values, not a snapshot.
            return conversationsById.values();
        }
    }


}

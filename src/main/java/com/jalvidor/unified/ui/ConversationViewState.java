/*
 * Keeps a conversation screen's view state so that it can be restored later: focus position,
 * scroll fraction, several sets of message ids (expanded bodies, shown images, expanded
 * recipients, expanded quoted text, visible expand buttons), a RecyclerView layout state and the
 * last calendar invite shown with its message id. The state travels through a Parcel. The Parcel
 * constructor must read values in exactly the order writeToParcel writes them. Any new parceled
 * field has to go at the same position in both methods, or every later value is read as the wrong
 * type.
 */
package com.jalvidor.unified.ui;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.recyclerview.widget.RecyclerView;

import javax.annotation.Nonnegative;

import com.jalvidor.unified.providers.CalendarInvite;

import annotations.NonNull;
import annotations.Nullable;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class ConversationViewState implements Parcelable {

    public int lastFocusPosition;
    public float scrollPercent;
    public Set<Long> expandedSet;
    public Set<Long> imagesShownSet;
    public Set<Long> recipientsExpandedSet;
    public Set<Long> quotedTextExpandedSet;
    public Set<Long> expandBtnVisibleSet;
    public Parcelable listState;
    public CalendarInvite lastShownCalendarInvite;
    public long lastShownMessage;

    public ConversationViewState() {}

    /**
     * A null parcel leaves every field at its default, so the sets stay null and the numbers stay
     * zero, just as with the no-argument constructor. Each id list read back is wrapped in a
     * HashSet, so duplicates collapse and the list order is not kept.
     */
    public ConversationViewState(@Nullable Parcel in){
        if(in != null) {
            lastFocusPosition = in.readInt();
            scrollPercent = in.readFloat();
            ArrayList<Long> expandedArray = new ArrayList<>();
            in.readList(expandedArray, Long.class.getClassLoader());
            expandedSet = new HashSet<>(expandedArray);
            ArrayList<Long> imagesShownArray = new ArrayList<>();
            in.readList(imagesShownArray, Long.class.getClassLoader());
            imagesShownSet = new HashSet<>(imagesShownArray);
            ArrayList<Long> recipientsShownArray = new ArrayList<>();
            in.readList(recipientsShownArray, Long.class.getClassLoader());
            recipientsExpandedSet = new HashSet<>(recipientsShownArray);
            ArrayList<Long> quotedExpandedArray = new ArrayList<>();
            in.readList(quotedExpandedArray, Long.class.getClassLoader());
            quotedTextExpandedSet = new HashSet<>(quotedExpandedArray);
            // The layout manager's class loader is used to unmarshal the saved list state, which
            // is the Parcelable returned by the RecyclerView's layout manager.
            listState = in.readParcelable(RecyclerView.LayoutManager.class.getClassLoader());
            lastShownCalendarInvite = in.readParcelable(CalendarInvite.class.getClassLoader());
            lastShownMessage = in.readLong();
        }
    }

    /**
     * Android uses this creator to rebuild the state from a Parcel, for example when a saved
     * instance state is restored.
     */
    public static final Creator<ConversationViewState> CREATOR = new Creator<ConversationViewState>() {

        @Override
        public ConversationViewState createFromParcel(final Parcel source) {
            return new ConversationViewState(source);
        }

        @Override
        public ConversationViewState[] newArray(final int size) {
            return new ConversationViewState[size];
        }
    };

    /**
     * @return Set of messages whose expand body action button is currently visible, or a new
     * empty set if none was stored.
     */
    public Set<Long> getExpandBtnVisibleSet() {
        // When nothing is stored, each call returns a different new empty set that is not kept.
        // Ids added to it are lost unless they are passed to setExpandBtnVisibleSet.
        return expandBtnVisibleSet == null ? new HashSet<>() : expandBtnVisibleSet;
    }

    @Nullable
    public Set<Long> getExpandedSet() {
        // This getter and the other set getters return null on a state made by the no-argument
        // constructor until the matching setter is called, so callers must check for null.
        return expandedSet;
    }

    @Nullable
    public Set<Long> getImagesShownSet() {
        return imagesShownSet;
    }

    public int getLastFocusPosition() {
        return lastFocusPosition;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the parcel.
        return 0;
    }

    /**
     * @return the last shown calendar invite.
     */
    public CalendarInvite getLastShownCalendarInvite() {
        return lastShownCalendarInvite;
    }

    /**
     * @return id of the last Message for which calendar invites were shown.
     */
    public long getLastShownMessage() {
        return lastShownMessage;
    }

    @Nullable
    public Set<Long> getQuotedTextExpandedSet() {
        return quotedTextExpandedSet;
    }

    @Nullable
    public Set<Long> getRecipientsExpandedSet() {
        return recipientsExpandedSet;
    }

    @Nullable
    public Parcelable getListState() {
        return listState;
    }

    public float getScrollPercent() {
        return scrollPercent;
    }
    public void setExpandBtnVisibleSet(@NonNull final Set<Long> expandBtnVisibleSet) {
        this.expandBtnVisibleSet = expandBtnVisibleSet;
    }

    public void setExpandedSet(@NonNull final Set<Long> expandedSet) {
        this.expandedSet = expandedSet;
    }

    public void setImagesShownSet(@NonNull final Set<Long> imagesShownSet) {
        this.imagesShownSet = imagesShownSet;
    }

    /**
     * The annotation marks the position as an index that cannot be negative. Nothing here checks
     * it at runtime.
     */
    public void setLastFocusPosition(@Nonnegative final int lastFocusPosition) {
        this.lastFocusPosition = lastFocusPosition;
    }

    /**
     * @param calendarInvite the last shown calendar invite.
     */
    public void setLastShownCalendarInvite(final CalendarInvite calendarInvite) {
        this.lastShownCalendarInvite = calendarInvite;
    }

    /**
     * Sets the id of the last message whose calendar invites were shown.
     * @param messageId id of the message.
     */
    public void setLastShownMessage(final long messageId) {
        this.lastShownMessage = messageId;
    }

    public void setQuotedTextExpandedSet(@NonNull final Set<Long> quotedTextExpandedSet) {
        this.quotedTextExpandedSet = quotedTextExpandedSet;
    }

    public void setRecipientsExpandedSet(@NonNull final Set<Long> recipientsExpandedSet) {
        this.recipientsExpandedSet = recipientsExpandedSet;
    }

    public void setListState(@NonNull final Parcelable listState) {
        this.listState = listState;
    }

    @Override
    public String toString() {
        // A null set or a null invite prints as "[]", so in this output a missing value and an
        // empty set look the same.
        return "ConversationViewState{" +
                "lastFocusPosition=" + lastFocusPosition +
                ", scrollPercent=" + scrollPercent +
                ", expandedSet=" + ((null == expandedSet) ? "[]" : expandedSet.toString()) +
                ", imagesShownSet=" + ((null == imagesShownSet) ? "[]" : imagesShownSet.toString()) +
                ", recipientsExpandedSet=" + ((null == recipientsExpandedSet) ? "[]" : recipientsExpandedSet.toString()) +
                ", quotedTextExpandedSet=" + ((null == quotedTextExpandedSet) ? "[]" : quotedTextExpandedSet.toString()) +
                ", lastShownCalendarInvite=" + ((null == lastShownCalendarInvite) ? "[]" : lastShownCalendarInvite.toString()) +
                ", lastShownMessage=" + lastShownMessage +
                '}';
    }

    public void setScrollPercent(final float scrollPercent) {
        this.scrollPercent = scrollPercent;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The field order here is the contract with the Parcel constructor. For example, the int,
        // then the float, then four id lists, then two parcelables, then the long.
        dest.writeInt(lastFocusPosition);
        dest.writeFloat(scrollPercent);
        // All four sets must be non-null before parceling, because the ArrayList copy constructor
        // throws NullPointerException on null. A state built with the no-argument constructor
        // needs its setters called first.
        dest.writeList(new ArrayList<Long>(expandedSet));
        dest.writeList(new ArrayList<Long>(imagesShownSet));
        dest.writeList(new ArrayList<Long>(recipientsExpandedSet));
        dest.writeList(new ArrayList<Long>(quotedTextExpandedSet));
        dest.writeParcelable(listState, 0);
        dest.writeParcelable(lastShownCalendarInvite, 0);
        dest.writeLong(lastShownMessage);
    }
}

/*
 * Holds the focus, scroll and expansion state of a conversation list so it can be saved in a
 * Parcel and restored. Builder fills a fresh instance field by field, and writeToParcel stores the
 * four fields. CREATOR rebuilds an instance through the private parcel constructor, which reads
 * the fields back in the same order. The getters expose the values within the package.
 */
package com.jalvidor.unified.ui;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnegative;

public class NewConversationViewState implements Parcelable {
    private int lastFocusPosition;
    private float scrollPercent;
    private List<Integer> expandedPositions;
    private Parcelable layoutManagerState;

    NewConversationViewState() {}

    /**
     * The four reads must follow the order of writeToParcel exactly; changing one without the
     * other misaligns every later field. A null parcel leaves all fields at their defaults: 0, 0f,
     * a null list and null layout state.
     */
    private NewConversationViewState(@Nullable Parcel parcel) {
        if (parcel != null) {
            lastFocusPosition = parcel.readInt();
            scrollPercent = parcel.readFloat();
            // A new list is created here because readList fills a list it is given rather than
            // returning one.
            expandedPositions = new ArrayList<>();
            parcel.readList(expandedPositions, Integer.class.getClassLoader());
            layoutManagerState = parcel.readParcelable(RecyclerView.LayoutManager.class.getClassLoader());
        }
    }

    int getLastFocusPosition() {
        return lastFocusPosition;
    }

    float getScrollPercent() {
        return scrollPercent;
    }

    @Nullable
    List<Integer> getExpandedPositions() {
        return expandedPositions;
    }

    @Nullable
    Parcelable getLayoutManagerState() {
        return layoutManagerState;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(lastFocusPosition);
        dest.writeFloat(scrollPercent);
        dest.writeList(expandedPositions);
        dest.writeParcelable(layoutManagerState, 0);
    }

    @Override
    public String toString() {
        // layoutManagerState is left out of the text.
        return "NewConversationViewState{" +
                "lastFocusPosition=" + lastFocusPosition +
                ", scrollPercent=" + scrollPercent +
                ", expandedPositions=" + expandedPositions +
                '}';
    }

    public static final Creator<NewConversationViewState> CREATOR = new Creator<NewConversationViewState>() {
        @Override
        public NewConversationViewState createFromParcel(Parcel parcel) {
            return new NewConversationViewState(parcel);
        }

        @Override
        public NewConversationViewState[] newArray(int size) {
            return new NewConversationViewState[size];
        }
    };

    /**
     * Every setter writes into the single instance created with the builder, and build returns
     * that same instance, so calling a setter after build changes state that was already handed
     * out.
     */
    static class Builder {
        private final NewConversationViewState state = new NewConversationViewState();

        @NonNull
        Builder setLastFocusPosition(@Nonnegative int lastFocusPosition) {
            state.lastFocusPosition = lastFocusPosition;
            return this;
        }

        @NonNull
        Builder setScrollPercent(float scrollPercent) {
            state.scrollPercent = scrollPercent;
            return this;
        }

        @NonNull
        Builder setExpandedPositions(@NonNull List<Integer> expandedPositions) {
            state.expandedPositions = expandedPositions;
            return this;
        }

        @NonNull
        Builder setLayoutManagerState(@NonNull Parcelable layoutManagerState) {
            state.layoutManagerState = layoutManagerState;
            return this;
        }

        @NonNull
        NewConversationViewState build() {
            return state;
        }
    }
}

/*
 * Toggles the flag on the selected conversations: if every one is starred, all are unstarred,
 * otherwise all are starred. performAction sets starred on the in-memory objects first, then
 * writes through the cursor or, with no cursor, an async update batch. initiate may show an alert
 * dialog first but still returns the base initiate's result.
 */
package com.jalvidor.unified.providers.executor;

import android.content.ContentValues;
import android.os.Parcel;

import com.jalvidor.unified.browse.ConversationCursor;
import com.jalvidor.unified.providers.Conversation;
import com.jalvidor.unified.providers.action.Action;
import com.jalvidor.unified.ui.GsuiteFlagAlertDialogFragment;

import java.util.List;

import annotation.NonNull;

/**
 * Actor class for flagging a {@link com.jalvidor.unified.providers.Conversation}.
 */
public class FlagActionExecutor extends ActionExecutor {
    public FlagActionExecutor(Action action) {
        super(action);
    }

    @Override
    public String getTitle() {
        return "Flag an email";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean performAction() {

        // newValue is true when all are flagged, and !newValue is written. Example: one starred
        // and one not gives false, so both become starred; two starred gives true, so both become
        // unstarred.
        final boolean newValue = conversationsAreAllFlagged(conversations);
        for (final Conversation conversation : conversations) {
            conversation.starred = !newValue;
        }

        final ConversationCursor cursor = callback.getCursor();
        if (cursor != null) {
            cursor.updateBoolean(conversations, "starred", !newValue, getMailboxKey());
        } else {
            final ContentValues values = new ContentValues(1);
            values.put("starred", !newValue);
            // The operation is null, so each update carries only the starred column.
            updateConversations(values, null);
        }
        return true;
    }

    /**
     * Returns `true` if all {@param conversations} are flagged.
     *
     * @return `true` if all conversations are flagged.
     */
    private static boolean conversationsAreAllFlagged(final List<Conversation> conversations) {
        // Stops at the first unstarred conversation; an empty list returns true.
        boolean allAreChecked = true;
        for (Conversation conversation : conversations) {
            if (!conversation.starred) {
                allAreChecked = false;
                break;
            }
        }
        return allAreChecked;
    }

    public static final Creator<FlagActionExecutor> CREATOR = new Creator<FlagActionExecutor>() {
        @Override
        public FlagActionExecutor createFromParcel(Parcel source) {
            return new FlagActionExecutor(source);
        }

        @Override
        public FlagActionExecutor[] newArray(int size) {
            return new FlagActionExecutor[size];
        }
    };

    public FlagActionExecutor(Parcel in) {
        super(in);
    }

    @Override
    public InitiateStatus initiate(@NonNull List<Conversation> conversations,
                                   boolean fromConversationView,
                                   @NonNull Callback callback) {
        // The dialog does not block the action: super.initiate still runs and returns its own
        // status.
        if (Conversation.shouldShowFlagAlert(conversations)){
            GsuiteFlagAlertDialogFragment.showDialog(callback.getActivity().getSupportFragmentManager());
        }
        return super.initiate(conversations, fromConversationView, callback);
    }
}

/*
 * Makes the flag action's title depend on the selected conversations, offering to flag when any
 * non-null one is unflagged and to clear the flag otherwise; icons and parceling come from Action.
 */
package com.jalvidor.unified.providers.action;

import android.content.res.Resources;
import android.database.Cursor;
import android.os.Parcel;

import androidx.annotation.NonNull;

import com.jalvidor.email.R;
import com.jalvidor.unified.providers.Conversation;

import java.util.Collection;

public class FlagAction extends Action {
    @SuppressWarnings("hiding")
    public static final Creator<FlagAction> CREATOR = new Creator<FlagAction>() {
        @Override
        public FlagAction createFromParcel(Parcel source) {
            return new FlagAction(source);
        }

        @Override
        public FlagAction[] newArray(int size) {
            return new FlagAction[size];
        }
    };

    public FlagAction(Cursor actionCursor) {
        super(actionCursor);
    }

    public FlagAction(Parcel source) {
        super(source);
    }

    @NonNull
    @Override
    public String getTitle(final Resources res, final Collection<? extends Conversation> conversations) {

        // Returns at the first unflagged conversation, so [flagged, unflagged] gives the flag
        // string, while an empty collection or only flagged or null entries gives the clear-flag
        // string.
        for (Conversation conversation : conversations) {
            if (conversation != null && !conversation.flagged) {
                return res.getString(R.string.action_flag);
            }
        }

        return res.getString(R.string.action_clear_flag);
    }
}

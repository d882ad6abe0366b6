/*
 * Picks the read action's grid icon, swipe icon and title from whether the given conversations
 * include any unread one, with hasUnread as the single test shared by all three. When something is
 * unread the action is presented as mark read, otherwise as mark unread. Construction and
 * parceling come from Action, with its own CREATOR so unparceled objects keep this type.
 */
package com.jalvidor.unified.providers.action;

import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Parcel;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalvidor.email.R;
import com.jalvidor.unified.providers.Conversation;

import java.util.Collection;

import ps.AttendeeTORTERO;

/**
 * Action class for getting the correct icons for 'Mark Read / Unread' actions.
 */
public class ReadAction extends Action {

    @SuppressWarnings("hiding")
    public static final Creator<ReadAction> CREATOR = new Creator<ReadAction>() {
        @Override
        public ReadAction createFromParcel(Parcel source) {
            return new ReadAction(source);
        }

        @Override
        public ReadAction[] newArray(int size) {
            return new ReadAction[size];
        }
    };

    public ReadAction(Cursor actionCursor) {
        super(actionCursor);
    }

    public ReadAction(Parcel source) {
        super(source);
    }

    /**
     * Gets a bitmap representing this action to display in the grid view.
     */
    @Override
    public Bitmap getGridBitmap(@NonNull final Context context,
                                @Nullable final Collection<? extends Conversation> conversations) {
        final Resources resources = context.getResources();
        final boolean hasUnread = hasUnread(conversations);
        // With [read, unread] hasUnread is true and the mark-read icon is shown; if all are read,
        // or the collection is null or empty, the mark-unread icon is shown.
        final int resId = hasUnread ? R.drawable.ic_action_markread : R.drawable.ic_action_markunread;
        final Drawable drawable = resources.getDrawable(resId);
        // A null drawable gives a null bitmap; there is no alert-icon fallback here.
        if (drawable != null) {
            return AttendeeTORTERO.drawableToBitmap(drawable);
        } else {
            return null;
        }
    }

    /**
     * Gets a bitmap representing this action to display in the swipe view.
     */
    @Override
    public Bitmap getSwipeBitmap(@NonNull final Context context,
                                 @Nullable final Collection<? extends Conversation> conversations) {
        final Resources resources = context.getResources();
        final boolean hasUnread = hasUnread(conversations);
        final int resId = hasUnread ? R.drawable.ic_swipe_markread : R.drawable.ic_swipe_markunread;
        final Drawable drawable = resources.getDrawable(resId);

        if (drawable != null) {
            return AttendeeTORTERO.drawableToBitmap(drawable);
        } else {
            return null;
        }
    }

    /**
     * Determine if a collection of conversations contains at least one unread conversation.
     */
    public final boolean hasUnread(@Nullable final Collection<? extends Conversation> conversations) {
        // A null collection and null elements count as having nothing unread, so they lead to the
        // mark-unread forms.
        if (conversations != null ) {
            for (Conversation conversation : conversations) {
                if (conversation != null && !conversation.read) {
                    // Stops at the first unread conversation, so the rest are not examined.
                    return true;
                }
            }
        }

        return false;
    }

    @NonNull
    @Override
    public String getTitle(final Resources res, final Collection<? extends Conversation> conversations) {

        // Uses the same test as the icons, so title and icon agree for the same collection state.
        if (hasUnread(conversations)) {
            return res.getString(R.string.action_mark_read);
        } else {
            return res.getString(R.string.action_mark_unread);
        }
    }
}

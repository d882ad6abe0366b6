/*
 * Specializes the file action so its grid icon, swipe icon and title switch between a label form
 * and a move form depending on the accounts behind the given conversations. Each override resolves
 * every non-null conversation's account through MailAppProvider.getAccountForUri and keeps the
 * label form only if all of them support capability 8192; an account that cannot be found counts
 * as unsupported. Parcel and cursor construction go straight to Action, so the fields and their
 * parcel order are those of the base class.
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
import com.jalvidor.unified.providers.Account;
import com.jalvidor.unified.providers.Conversation;
import com.jalvidor.unified.providers.MailAppProvider;

import java.util.Collection;

import ps.AttendeeTORTERO;

/**
 * Action class for getting the correct icons for 'FileAction' actions.
 */
public class FileAction extends Action {

    /**
     * A separate CREATOR is needed because unparceling looks up the CREATOR field of the concrete
     * class; without it a FileAction would come back as a plain Action and lose these overrides.
     */
    @SuppressWarnings("hiding")
    public static final Creator<FileAction> CREATOR = new Creator<FileAction>() {
        @Override
        public FileAction createFromParcel(Parcel source) {
            return new FileAction(source);
        }

        @Override
        public FileAction[] newArray(int size) {
            return new FileAction[size];
        }
    };

    public FileAction(Parcel source) {
        super(source);
    }

    public FileAction(Cursor actionCursor) {
        super(actionCursor);
    }

    /**
     * Gets a bitmap representing this action to display in the grid view.
     */
    @Override
    public Bitmap getGridBitmap(@NonNull final Context context,
                                @Nullable final Collection<? extends Conversation> conversations) {
        final Resources resources = context.getResources();

        // Labels are used only when every conversation's account supports capability 8192
        boolean canLabel = true;
        // A null or empty collection leaves canLabel true, so the label icon is the default; null
        // elements are skipped rather than counted against labeling.
        if (conversations != null) {
            for (Conversation conversation : conversations) {
                if (conversation != null) {
                    Account account = MailAppProvider.getAccountForUri(conversation.accountUri);
                    // One failing account is enough: with accounts [supports, not found] the loop
                    // stops at the second and the move icon is chosen.
                    if (account == null || !account.supportsCapability(8192)) {
                        canLabel = false;
                        break;
                    }
                }
            }
        }
        int resId = (canLabel) ? R.drawable.ic_action_grid_label : R.drawable.ic_action_move;
        final Drawable drawable = resources.getDrawable(resId);

        // A null drawable yields a null bitmap, unlike Action.loadDrawableBitmap, which falls back
        // to the system alert icon.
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
        // Same rule as the grid icon, choosing between the swipe label and swipe move drawables.
        boolean canLabel = true;
        if (conversations != null) {
            for (Conversation conversation : conversations) {
                if (conversation != null) {
                    Account account = MailAppProvider.getAccountForUri(conversation.accountUri);
                    if (account == null || !account.supportsCapability(8192)) {
                        canLabel = false;
                        break;
                    }
                }
            }
        }
        int resId = (canLabel) ? R.drawable.ic_swipe_label : R.drawable.ic_swipe_moveto;
        final Drawable drawable = resources.getDrawable(resId);

        if (drawable != null) {
            return AttendeeTORTERO.drawableToBitmap(drawable);
        } else {
            return null;
        }
    }

    /**
     * @return the title of this action to be displayed in various places in the UI. Ex:
     * an overflow menu.  This method can be overridden for more complex contextual logic.
     */
    @Override
    @NonNull
    public String getTitle(final Resources r, final Collection<? extends Conversation> conversations) {
        // The same account check picks the title; Action.getLabel does not reach this for the file
        // key, since it returns its own move-or-label string first.
        boolean canLabel = true;
        if (conversations != null) {
            for (Conversation conversation : conversations) {
                if (conversation != null) {
                    Account account = MailAppProvider.getAccountForUri(conversation.accountUri);
                    if (account == null || !account.supportsCapability(8192)) {
                        canLabel = false;
                        break;
                    }
                }
            }
        }

        return ((canLabel) ? r.getString(R.string.action_label) : r.getString(R.string.action_move));
    }
}

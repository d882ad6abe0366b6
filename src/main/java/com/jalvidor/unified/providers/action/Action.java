package com.jalvidor.unified.providers.action;

import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;
import androidx.core.content.ContextCompat;

import com.jalvidor.email.R;
import com.jalvidor.unified.providers.Conversation;
import com.jalvidor.unified.providers.executor.ActionExecutor;
import com.jalvidor.unified.providers.executor.ActionsActionExecutor;
import com.jalvidor.unified.providers.executor.ArchiveActionExecutor;
import com.jalvidor.unified.providers.executor.DeleteActionExecutor;
import com.jalvidor.unified.providers.executor.FileActionExecutor;
import com.jalvidor.unified.providers.executor.FlagActionExecutor;
import com.jalvidor.unified.providers.executor.NotebookActionExecutor;
import com.jalvidor.unified.providers.executor.PhishingActionExecutor;
import com.jalvidor.unified.providers.executor.QuickActionExecutor;
import com.jalvidor.unified.providers.executor.ReadActionExecutor;
import com.jalvidor.unified.providers.executor.SpamActionExecutor;

import java.util.Collection;

import ps.AttendeeTORTERO;

/**
 * An Action represents an operation that can be taken on a collection of conversations, such as delete.
 */
public class Action implements Parcelable {

    /**
     * Subclasses declare their own CREATOR so that each unparcels as its own type, and "hiding"
     * silences the warning about hiding this field.
     */
    @SuppressWarnings("hiding")
    public static final Creator<Action> CREATOR = new Creator<Action>() {
        @Override
        public Action createFromParcel(Parcel source) {
            return new Action(source);
        }

        @Override
        public Action[] newArray(int size) {
            return new Action[size];
        }
    };
    /**
     * Unique Uri identifier for this Action.
     */
    public Uri uri;
    /**
     * String key corresponding to this Action's class.
     */
    public String key;
    /**
     * Drawable resource name for the icon to be used in swipe operations.
     */
    public String swipeIcon;
    /**
     * Drawable resource name for the icon to be used in grid operations.
     */
    @VisibleForTesting(otherwise = 3)
    public String gridIcon;
    /**
     * Message to display wrt this Action.
     */
    public String statusMessage;
    /**
     * Flag that determines whether this Action can be undone.
     */
    public boolean canUndo;
    /**
     * Field containing any metadata associated with this Action.
     */
    public String actionMeta;
    /**
     * String identifier used for analytics reporting.
     */
    public String analyticsGenus;
    /**
     * Flag indicating whether this Action is disabled or not.
     */
    public boolean disabled;
    /**
     * The order in which this action should be displayed
     */
    public int sortOrder;

    public Action() {

    }

    /**
     * Fields are read in exactly the order writeToParcel writes them, and booleans come back from
     * ints where 1 means true. Adding, removing or reordering a field here without the same change
     * in writeToParcel corrupts every later field.
     */
    public Action(Parcel source) {
        uri = source.readParcelable(Uri.class.getClassLoader());
        key = source.readString();
        swipeIcon = source.readString();
        gridIcon = source.readString();
        statusMessage = source.readString();
        // Only 1 counts as true; any other stored int reads as false.
        canUndo = source.readInt() == 1;
        actionMeta = source.readString();
        analyticsGenus = source.readString();
        disabled = source.readInt() == 1;
        sortOrder = source.readInt();
    }

    /**
     * Constructs an Action from a cursor. A null cursor leaves all fields unset.
     */
    public Action(final Cursor actionCursor) {
        // A null cursor yields an Action whose fields are all null, false or 0. Such an Action
        // cannot be hashed, compared, titled or coloured, because those methods use uri or key
        // without a null check.
        if (actionCursor == null) {
            return;
        }

        uri = Uri.parse(actionCursor.getString(actionCursor.getColumnIndex("actionUri")));
        key = actionCursor.getString(actionCursor.getColumnIndex("key"));
        swipeIcon = actionCursor.getString(actionCursor.getColumnIndex("swipeIcon"));
        gridIcon = actionCursor.getString(actionCursor.getColumnIndex("gridIcon"));
        statusMessage = actionCursor.getString(actionCursor.getColumnIndex("statusMessage"));
        // As with the Parcel form, only a stored 1 makes canUndo or disabled true.
        canUndo = actionCursor.getInt(actionCursor.getColumnIndex("canUndo")) == 1;
        actionMeta = actionCursor.getString(actionCursor.getColumnIndex("actionMeta"));
        analyticsGenus = actionCursor.getString(actionCursor.getColumnIndex("analyticsGenus"));
        disabled = actionCursor.getInt(actionCursor.getColumnIndex("disabled")) == 1;
        sortOrder = actionCursor.getInt(actionCursor.getColumnIndex("sortOrder"));
    }

    /**
     * @return the title of this action to be displayed in various places in the UI. Ex:
     * an overflow menu.  This method can be overridden for more complex contextual logic.
     */
    @NonNull
    public String getTitle(final Resources r, final Collection<? extends Conversation> conversations) {
        // The key must be non-null, because a switch on a null String throws. Unknown keys return
        // an empty string so the @NonNull contract still holds.
        switch (key) {
            case "notebook":
                return r.getString(R.string.action_notebook);
            case "delete":
                return r.getString(R.string.action_delete);
            case "archive":
                return r.getString(R.string.action_archive);
            case "read":
                return r.getString(R.string.action_mark_read);
            case "flag":
                return r.getString(R.string.action_flag);
            case "file":
                return r.getString(R.string.action_move);
            case "spam":
                return r.getString(R.string.action_spam);
            case "report":
                return r.getString(R.string.action_report_phishing);
            case "quick":
                return r.getString(R.string.action_quick);
            case "action":
                return r.getString(R.string.action_actions);
            default:
                return "";
        }
    }

    /**
     * @return the title of this action that should be displayed in the overflow menu.
     * This method is a way for Actions provide different titles for the overflow menu depending
     * on whether the action is applied.
     */
    @NonNull
    public String getLabel(final Resources r, final Collection<? extends Conversation> conversations) {
        // Read and file get labels that cover both states of the action; every other key uses the
        // same text as getTitle.
        switch (key) {
            case "read":
                return r.getString(R.string.action_read_or_unread);
            case "flag":
                return r.getString(R.string.action_flag);
            case "file":
                return r.getString(R.string.action_move_or_label);
            default:
                return getTitle(r, conversations);
        }
    }

    /**
     * Gets a bitmap representing this action to display in the grid view.
     */
    @Nullable
    public Bitmap getGridBitmap(@NonNull final Context context,
                                @Nullable final Collection<? extends Conversation> conversations) {
        return loadDrawableBitmap(context, gridIcon);
    }

    /**
     * Gets a bitmap representing this action to display in the swipe view.
     */
    @Nullable
    public Bitmap getSwipeBitmap(@NonNull final Context context,
                                 @Nullable final Collection<? extends Conversation> conversations) {
        return loadDrawableBitmap(context, swipeIcon);
    }

    /**
     * @see Parcelable#describeContents()
     */
    @Override
    public int describeContents() {
        // 0 means this Parcelable writes no file descriptors.
        return 0;
    }

    /**
     * @see Parcelable#writeToParcel(Parcel, int)
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // order is very important here because the read/write operations must match
        dest.writeParcelable(uri, flags);
        // From here on the order must match the Parcel constructor field for field.
        dest.writeString(key);
        dest.writeString(swipeIcon);
        dest.writeString(gridIcon);
        dest.writeString(statusMessage);
        // Booleans are written as 1 or 0 because the reader checks for 1.
        dest.writeInt(canUndo ? 1 : 0);
        dest.writeString(actionMeta);
        dest.writeString(analyticsGenus);
        dest.writeInt(disabled ? 1 : 0);
        dest.writeInt(sortOrder);
    }

    /**
     * @see Object#hashCode()
     */
    @Override
    public int hashCode() {
        // Only uri takes part, matching equals, so two Actions with the same uri always share a
        // hash. The uri must be set before this is called.
        return uri.hashCode();
    }

    @Override
    public boolean equals(Object object) {
        if (object == null) {
            return false;
        }

        if (object == this) {
            return true;
        }

        // Exact class match means a FileAction never equals a plain Action with the same uri, even
        // though both hash alike.
        if (!getClass().equals(object.getClass())) {
            return false;
        }

        return ((Action) object).uri.equals(uri);
    }

    /**
     * Loads the named drawable resource as a bitmap, falling back to the system alert icon.
     */
    @Nullable
    public final Bitmap loadDrawableBitmap(final Context context, final String name) {
        final Resources resources = context.getResources();
        // getIdentifier returns 0 when no drawable of that name exists in this package.
        final int resourceId = resources.getIdentifier(name, "drawable", context.getPackageName());

        if (resourceId != 0) {
            return AttendeeTORTERO.drawableToBitmap(resources.getDrawable(resourceId));
        } else {
            // Missing icons fall back to the platform alert icon. The result is null only when
            // that icon is not a BitmapDrawable.
            Drawable alert = resources.getDrawable(android.R.drawable.ic_dialog_alert);

            if (alert instanceof BitmapDrawable) {
                return ((BitmapDrawable) alert).getBitmap();
            } else {
                return null;
            }
        }
    }

    /**
     * Factory method to create an {@link ActionExecutor} for this action
     */
    @NonNull
    public ActionExecutor createExecutor() {
        // The keys here must stay in step with getTitle and getBackgroundColor. An unknown key, or
        // a null one, reaches the exception rather than a NullPointerException, because the
        // literal is the receiver of equals.
        if ("action".equals(key)) {
            return new ActionsActionExecutor(this);
        } else if ("delete".equals(key)) {
            return new DeleteActionExecutor(this);
        } else if ("archive".equals(key)) {
            return new ArchiveActionExecutor(this);
        } else if ("read".equals(key)) {
            return new ReadActionExecutor(this);
        } else if ("flag".equals(key)) {
            return new FlagActionExecutor(this);
        } else if ("file".equals(key)) {
            return new FileActionExecutor(this);
        } else if ("spam".equals(key)) {
            return new SpamActionExecutor(this);
        } else if ("quick".equals(key)) {
            return new QuickActionExecutor(this);
        } else if ("report".equals(key)) {
            return new PhishingActionExecutor(this);
        } else if ("notebook".equals(key)) {
            return new NotebookActionExecutor(this);
        }

        throw new IllegalArgumentException("Unrecognized action: " + this);
    }

    public int getBackgroundColor(@NonNull final Context context) {
        // The key must be non-null. Any key not listed gets the neutral background instead of
        // failing, unlike createExecutor.
        switch (key) {
            case "action":
                return ContextCompat.getColor(context, R.color.swipeActionsBackground);
            case "delete":
                return ContextCompat.getColor(context, R.color.swipeDeleteBackground);
            case "archive":
                return ContextCompat.getColor(context, R.color.swipeArchiveBackground);
            case "read":
                return ContextCompat.getColor(context, R.color.swipeMarkReadUnreadBackground);
            case "flag":
                return ContextCompat.getColor(context, R.color.swipeFlagBackground);
            case "file":
                return ContextCompat.getColor(context, R.color.swipeLabelBackground);
            case "spam":
                return ContextCompat.getColor(context, R.color.swipeSpamBackground);
            case "quick":
                return ContextCompat.getColor(context, R.color.swipeQuickBackground);
            case "report":
                return ContextCompat.getColor(context, R.color.swipePhishingBackground);
            case "notebook":
                return ContextCompat.getColor(context, R.color.swipeNotebookBackground);
            default:
                return ContextCompat.getColor(context, R.color.swipeNeutralActionBackground);
        }
    }
}

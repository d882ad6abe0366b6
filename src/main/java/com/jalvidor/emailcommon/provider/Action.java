/*
 * Holds a row of ten values and moves it between a database cursor, ContentValues for writing, and
 * a Parcel. The values are the id, a key, two icon strings, a status message, undo and disabled
 * flags, meta and analytics strings, and a sort order. Reading from a cursor and both Parcel
 * directions depend on one fixed field order. toContentValues writes every field except the id.
 * Equality and hashing use the id alone.
 */
package com.jalvidor.emailcommon.provider;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

public class Action extends EmailContent implements EmailContent.Persistable, Parcelable {

    public static final String TAG = "Action";

    public static final int ACTION_TYPE_0 = 0;
    public static final int ACTION_TYPE_1 = 1;
    public static final int ACTION_TYPE_2 = 2;
    public static final int ACTION_TYPE_3 = 3;
    public static final int ACTION_TYPE_4 = 4;
    public static final int ACTION_TYPE_5 = 5;
    public static final int ACTION_TYPE_6 = 6;
    public static final int ACTION_TYPE_7 = 7;
    public static final int ACTION_TYPE_8 = 8;
    public static final int ACTION_TYPE_9 = 9;

    public String actionKey;
    public String swipeIcon;
    public String gridIcon;
    public String statusMessage;
    public boolean canUndo;
    public String actionMeta;
    public String analyticsGenus;
    public boolean disabled;
    public int sortOrder;

    public Action() {
        baseUri = EmailContent.CONTENT_URI;
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them; reordering one side without
     * the other shifts every later value into the wrong field. Booleans arrive as ints, and only 1
     * reads as true.
     */
    public Action(Parcel in) {
        super();

        id = in.readLong();
        actionKey = in.readString();
        swipeIcon = in.readString();
        gridIcon = in.readString();
        statusMessage = in.readString();
        canUndo = in.readInt() == 1;
        actionMeta = in.readString();
        analyticsGenus = in.readString();
        disabled = in.readInt() == 1;
        sortOrder = in.readInt();
    }

    @Override
    public int describeContents() {
        // Zero, because the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }

        if (o == null) {
            return false;
        }

        // Requiring the exact same class keeps equals symmetric with subclasses. Two objects of
        // one class with equal ids are equal even if every other field differs.
        if (!(getClass().equals(o.getClass()))) {
            return false;
        }

        return ((Action) o).id == id;
    }

    @Override
    public int hashCode() {
        // Boxing to Long gives the standard hash of a long, so equal ids give equal hashes, as
        // equals requires.
        Long lid = id;
        return lid.hashCode();
    }

    @Override
    public void restoreFromCursor(Cursor cursor) {
        // Columns are read by position, not by name, so the query projection must list the id
        // first and then the nine fields in this order. A projection that swapped swipeIcon and
        // gridIcon would silently swap the two icons.
        int i = 0;

        id = cursor.getLong(i++);
        actionKey = cursor.getString(i++);
        swipeIcon = cursor.getString(i++);
        gridIcon = cursor.getString(i++);
        statusMessage = cursor.getString(i++);
        canUndo = cursor.getInt(i++) == 1;
        actionMeta = cursor.getString(i++);
        analyticsGenus = cursor.getString(i++);
        disabled = cursor.getInt(i++) == 1;
        sortOrder = cursor.getInt(i++);
    }

    @Override
    public ContentValues toContentValues() {
        final ContentValues values = new ContentValues();

        // The id is left out, and actionKey is written under the column name "key".
        values.put("key", actionKey);
        values.put("swipeIcon", swipeIcon);
        values.put("gridIcon", gridIcon);
        values.put("statusMessage", statusMessage);
        // Booleans are stored as 1 or 0, which matches restoreFromCursor treating only 1 as true.
        values.put("canUndo", canUndo ? 1 : 0);
        values.put("actionMeta", actionMeta);
        values.put("analyticsGenus", analyticsGenus);
        values.put("disabled", disabled ? 1 : 0);
        values.put("sortOrder", sortOrder);

        return values;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();

        builder.append("_id: ").append(id).append(", ")
                .append("key: ").append(actionKey).append(", ")
                .append("swipeIcon: ").append(swipeIcon).append(", ")
                .append("gridIcon: ").append(gridIcon).append(", ")
                .append("statusMessage: ").append(statusMessage).append(", ")
                .append("canUndo: ").append(canUndo).append(", ")
                .append("actionMeta: ").append(actionMeta).append(", ")
                .append("analyticsGenus: ").append(analyticsGenus).append(", ")
                .append("disabled: ").append(disabled).append(", ")
                .append("sortOrder: ").append(sortOrder);

        return builder.toString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must mirror the Parcel constructor field for field.
        dest.writeLong(id);
        dest.writeString(actionKey);
        dest.writeString(swipeIcon);
        dest.writeString(gridIcon);
        dest.writeString(statusMessage);
        dest.writeInt(canUndo ? 1 : 0);
        dest.writeString(actionMeta);
        dest.writeString(analyticsGenus);
        dest.writeInt(disabled ? 1 : 0);
        dest.writeInt(sortOrder);
    }

    /**
     * Lets Android rebuild single objects and arrays from parcels; createFromParcel defers to the
     * Parcel constructor.
     */
    public static final Parcelable.Creator<Action> CREATOR = new Parcelable.Creator<Action>() {

        @Override
        public Action createFromParcel(Parcel in) {
            return new Action(in);
        }

        @Override
        public Action[] newArray(int size) {
            return new Action[size];
        }
    };
}

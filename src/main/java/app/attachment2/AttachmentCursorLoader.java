/*
 * Loads rows through a CursorLoader with the fixed action projection and wraps the resulting
 * cursor so each row can become an Action subtype chosen by its "key" column. loadInBackground
 * runs the normal query first and then wraps the cursor it returns. Callers move the ActionCursor
 * to a row and then call getAction.
 */
package app.attachment2;

import android.content.Context;
import android.content.CursorLoader;
import android.database.Cursor;
import android.database.CursorWrapper;
import android.net.Uri;

import com.jalvidor.unified.providers.AccountColumns;
import com.jalvidor.unified.providers.action.Action;
import com.jalvidor.unified.providers.action.FileAction;
import com.jalvidor.unified.providers.action.FlagAction;
import com.jalvidor.unified.providers.action.ReadAction;

/**
 * CursorLoader that wraps its cursor in an ActionCursor to produce Action objects.
 */
public class AttachmentCursorLoader extends CursorLoader {


    public AttachmentCursorLoader(Uri uri, Context context) {
        // Selection, selection arguments and sort order are all null, so every row the uri yields
        // is loaded in the provider's default order.
        super(context, uri, AccountColumns.ACTION_PROJECTION, null, null, null);
    }

    @Override
    public Cursor loadInBackground() {
        // wrap the cursor in an action cursor
        return new ActionCursor(super.loadInBackground());
    }

    public static class ActionCursor extends CursorWrapper {

        public ActionCursor(Cursor cursor) {
            super(cursor);
        }

        public Action getAction() {
            Cursor cursor = this.getWrappedCursor();
            // Reads the current row, so the cursor must already be positioned; getColumnIndex
            // returns -1 when the projection lacks a "key" column.
            final String key = cursor.getString(cursor.getColumnIndex("key"));

            // Comparing from the literal side keeps a null key from throwing, so a null key falls
            // through to the base Action; each Action receives this wrapper, not the wrapped
            // cursor.
            if ("read".equals(key)) {
                return new ReadAction(this);
            }
            else if ("flag".equals(key)) {
                return new FlagAction(this);
            }
            else if ("file".equals(key)) {
                return new FileAction(this);
            }

            // default to just the base Action class.
            return new Action(this);
        }

    }
}

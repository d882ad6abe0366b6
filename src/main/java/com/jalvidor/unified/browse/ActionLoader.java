/*
 * Queries the given URI with UIProvider.ACTION_PROJECTION and no selection or sort order. The
 * cursor is wrapped in ActionCursor on the background thread, so consumers receive the wrapper,
 * which turns its current row into a typed Action.
 */
package com.jalvidor.unified.browse;

import android.content.Context;
import android.content.CursorLoader;
import android.database.Cursor;
import android.database.CursorWrapper;
import android.net.Uri;

import com.jalvidor.unified.providers.UIProvider;
import com.jalvidor.unified.providers.action.Action;
import com.jalvidor.unified.providers.action.FileAction;
import com.jalvidor.unified.providers.action.FlagAction;
import com.jalvidor.unified.providers.action.ReadAction;

/**
 * Loader to fetch actions from the given URI.
 */
public class ActionLoader extends CursorLoader {

    public ActionLoader(Uri allActionsUri, Context context) {
        super(context, allActionsUri, UIProvider.ACTION_PROJECTION, null, null, null);
    }

    @Override
    public Cursor loadInBackground() {
        return new ActionCursor(super.loadInBackground());
    }

    public static class ActionCursor extends CursorWrapper {

        private ActionCursor(Cursor real) {
            super(real);
        }

        public Action getAction() {
            // Reads the wrapped cursor at its current position, so the caller must move to a row
            // before calling.
            Cursor c = getWrappedCursor();
            String key = c.getString(c.getColumnIndex("key"));
            // Example: key "flag" gives a FlagAction; any other value, including null, falls
            // through to a plain Action.
            if ("read".equals(key)) {
                // Each action gets this wrapper, so it reads the same current row.
                return new ReadAction(this);
            } else if ("flag".equals(key)) {
                return new FlagAction(this);
            } else if ("file".equals(key)) {
                return new FileAction(this);
            }

            // Unknown action
            return new Action(this);
        }
    }

}

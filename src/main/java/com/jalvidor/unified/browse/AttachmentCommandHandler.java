/*
 * Sends asynchronous updates for attachment rows through the context's content resolver, acting
 * only on Uris that end in a numeric id.
 */
package com.jalvidor.unified.browse;

import android.content.AsyncQueryHandler;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;

public class AttachmentCommandHandler extends AsyncQueryHandler {

    public AttachmentCommandHandler(Context context) {
        super(context.getContentResolver());
    }
    /**
     * Update the attachment specified by the content provider Uri with the values provided
     */
    public void updateAttachment(final Uri uri, ContentValues values) {
        try {
            long id = -1;

            if (uri != null) {
                id = ContentUris.parseId(uri);
            }

            // id stays -1 when the uri is null or parseId finds no last path segment, so no update
            // starts.
            if (id != -1) {
                // Token 0, null cookie and no selection, so the provider picks the rows from the
                // Uri alone.
                startUpdate(0, null, uri, values, null, null);
            }
        } catch (NumberFormatException ex) {
            // Ignore
        }
    }
}

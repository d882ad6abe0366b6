package com.jalvidor.unified.browse;

import android.content.Context;
import android.database.Cursor;
import android.database.CursorWrapper;
import android.net.Uri;
import androidx.loader.content.CursorLoader;

import com.jalvidor.unified.providers.Attachment;
import com.jalvidor.unified.providers.UIProvider;

import java.util.HashMap;
import java.util.Map;

/**
 * A loader to asynchronously load a Attachment fields from a database.
 */
public class AttachmentLoader extends CursorLoader {

    public AttachmentLoader(Context context, Uri attModeUri) {
        super(context, attModeUri, UIProvider.ATTACHMENT_PROJECTION, null, null, null);
    }

    @Override
    public Cursor loadInBackground() {
        Cursor result = super.loadInBackground();
        // Every result is wrapped, so callers can cast the returned cursor to AttachmentCursor.
        result = new AttachmentCursor(result);
        return result;
    }


    /**
     * Cursor wrapper to help convert Attachment information from a database cursor.
     */
    public static class AttachmentCursor extends CursorWrapper {

        /**
         * The cache lives per cursor. Rows sharing a column 2 value return the Attachment built
         * from the first such row read.
         */
        private Map<String, Attachment> mAttachments = new HashMap<>();

        private AttachmentCursor(final Cursor inner) {
            super(inner);
        }

        public Attachment getAttachment() {
            // Attachments are cached by the value of column 2
            final String uri = getWrappedCursor().getString(2);
            Attachment attachment = mAttachments.get(uri);

            if (attachment == null) {
                // Built from the cursor's current row.
                attachment = new Attachment(this);
                mAttachments.put(uri, attachment);
            }

            return attachment;
        }


    }
}

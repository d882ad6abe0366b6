/*
 * Wraps a cursor so that getString on the compressedBody column returns the text produced by
 * GzipUtility.decompress, while every other column is passed through unchanged.
 */
package app.conversation;

import android.database.Cursor;
import android.database.CursorWrapper;

import com.jalvidor.common.logging.LogTags;

import java.io.IOException;

import com.jalvidor.exchange.utility.GzipUtility;

import app.logging11.Logger2;

/**
 * Wraps a Cursor to decompress the compressedBody column of the Body table.
 */
public class DecompressingCursor extends CursorWrapper {

    public DecompressingCursor(Cursor cursor) {
        super(cursor);
    }

    @Override
    public String getString(int columnIndex) {
        final String raw;
        // The column index is looked up by name on every call. If the cursor has no compressedBody
        // column, the lookup returns -1 and no valid index matches.
        if (columnIndex == getColumnIndex("compressedBody")) {
            try {
                raw = GzipUtility.decompress(super.getString(columnIndex));
            } catch (IOException e) {
                Logger2.errorWithThrowable(LogTags.BASE_TAG, e, "Failed to decompress body");
                // A failed decompression is logged and reported as null rather than as the
                // compressed text.
                return null;
            }
        } else {
            raw = super.getString(columnIndex);
        }

        return raw;
    }
}

package app.content;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.text.format.Formatter;
import android.widget.Toast;

import com.jalvidor.unified.browse.AttachmentCommandHandler;

import java.io.File;
import java.util.List;

/**
 * File helpers of the file manager and the attachment screens: sizes for display, the toast that
 * tells a save has finished, and removing local copies.
 */
public final class FileUtils2 {

    private FileUtils2() {
    }

    /** {@code size} bytes in the short form a file list shows, e.g. "1.2 MB". */
    public static String formatFileSize(Context context, long size) {
        return Formatter.formatFileSize(context, size);
    }

    /** Shows {@code text} (such as the path a file was saved to) in a short toast. */
    public static void showToast(String text, Context context) {
        Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT).show();
    }

    /** Deletes the local files; one that is already gone is skipped. */
    public static void deleteFiles(List<File> files) {
        for (File file : files) {
            if (file != null && file.exists()) {
                file.delete();
            }
        }
    }

    /**
     * Queues the download of the attachment at {@code uri} to {@code destinationPath}: the values
     * BaseAttachmentPresenter.enqueueDownloadWithPath writes to the attachment's uri (state 2,
     * destination, destinationPath), sent only when {@code saveEnabled} (the caller's isSaveEnabled:
     * not yet saved and not already queued).
     */
    public static void enqueueDownload(AttachmentCommandHandler handler, String uri,
            String destinationPath, int destination, boolean saveEnabled) {
        if (!saveEnabled) {
            return;
        }
        final ContentValues values = new ContentValues(3);
        values.put("state", 2);
        values.put("destination", destination);
        values.put("destinationPath", destinationPath);
        handler.updateAttachment(Uri.parse(uri), values);
    }
}

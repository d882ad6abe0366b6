package lifecycle;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.SystemClock;
import android.webkit.WebView;

import com.jalvidor.unified.providers.Attachment;
import com.jalvidor.unified.ui.AbsConvWebClient;

import app.logging11.Logger2;
import app.logging11.Redactor;

/**
 * Downloads one inline image of a message for the conversation WebView (AbsConvWebClient): it asks
 * the provider for the attachment as the message view does (state "downloading" on the attachment's
 * URI, into the cache), then follows the attachment's state until the file is saved or the
 * download failed, and tells the listener, which swaps the page's placeholder for the image or
 * clears it. It runs on the download queue's thread, one download after the other, and stops
 * following a download once its view is no longer active.
 */
public class InlineImageDownloadTask implements Runnable {

    /** Told of the outcome of an inline image download. */
    public interface DownloadListener {
        void onDownloadSucceeded(WebView view, Uri uri);

        void onDownloadFailed(WebView view, Uri uri);
    }

    private static final String LOG_TAG = "InlineImageDownload";

    /** How often the attachment's state is read again while the download runs. */
    private static final long POLL_INTERVAL_MS = 500L;

    /** How long a download may take, from the request, before it counts as failed. */
    private static final long TIMEOUT_MS = 60_000L;

    private final WebView webView;
    private final DownloadListener listener;
    private final AbsConvWebClient.VisibilityCallback visibilityCallback;
    private final Uri inlineImageUri;
    private final Attachment attachment;
    private final Context context;
    private final long requestTime;

    public InlineImageDownloadTask(WebView webView, DownloadListener listener,
            AbsConvWebClient.VisibilityCallback visibilityCallback, Uri inlineImageUri,
            Attachment attachment, Context context, long requestTime) {
        this.webView = webView;
        this.listener = listener;
        this.visibilityCallback = visibilityCallback;
        this.inlineImageUri = inlineImageUri;
        this.attachment = attachment;
        this.context = context;
        this.requestTime = requestTime;
    }

    @Override
    public void run() {
        if (!visibilityCallback.isActive()) {
            // The view went away while the task waited in the queue: nothing shows the image.
            return;
        }
        if (attachment.uri == null) {
            listener.onDownloadFailed(webView, inlineImageUri);
            return;
        }
        requestDownload();
        while (true) {
            final int state = readState();
            if (state == Attachment.STATE_SAVED) {
                listener.onDownloadSucceeded(webView, inlineImageUri);
                return;
            }
            if (state < 0 || state == Attachment.STATE_FAILED || state == Attachment.STATE_TOO_LARGE
                    || state == Attachment.STATE_NOT_SAVED) {
                Logger2.info(LOG_TAG, "Inline image download ended in state %d: %s", state,
                        Redactor.redactUri(inlineImageUri));
                listener.onDownloadFailed(webView, inlineImageUri);
                return;
            }
            if (!visibilityCallback.isActive()) {
                return;
            }
            if (System.currentTimeMillis() - requestTime > TIMEOUT_MS) {
                Logger2.info(LOG_TAG, "Inline image download timed out: %s", Redactor.redactUri(inlineImageUri));
                listener.onDownloadFailed(webView, inlineImageUri);
                return;
            }
            SystemClock.sleep(POLL_INTERVAL_MS);
        }
    }

    /** The provider's download request, as the message view asks for an attachment (into the cache). */
    private void requestDownload() {
        final ContentValues values = new ContentValues(3);
        values.put(Attachment.STATE, Attachment.STATE_DOWNLOADING);
        values.put(Attachment.DESTINATION, Attachment.DESTINATION_CACHE);
        values.put("rendition", 1);
        context.getContentResolver().update(attachment.uri, values, null, null);
    }

    /** The attachment's current state, or -1 when it is no longer there. */
    private int readState() {
        try (Cursor cursor = context.getContentResolver().query(attachment.uri,
                new String[] {Attachment.STATE}, null, null, null)) {
            if (cursor == null || !cursor.moveToFirst()) {
                return -1;
            }
            return cursor.getInt(0);
        }
    }
}

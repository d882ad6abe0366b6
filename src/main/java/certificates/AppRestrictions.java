package certificates;

import android.content.Context;

import app.logging11.Logger2;

/**
 * The body-fetch failure record of one message (EmailBodyFetchService.reportFailure: a status code
 * and an error text). Nothing in the tree reads such a record and no message column holds it, so it
 * is logged, as the tree's other write-only records are (ProviderQueries.recordFailure).
 */
public final class AppRestrictions {

    private static final String TAG = "BodyFetchFailure";

    private final long messageId;

    public AppRestrictions(Context context, long messageId) {
        this.messageId = messageId;
    }

    public void setStatus(int status) {
        Logger2.info(TAG, "Body fetch status %d recorded for message [%d]", status, messageId);
    }

    public void setErrorText(String errorText) {
        Logger2.info(TAG, "Body fetch error recorded for message [%d]: %s", messageId, errorText);
    }
}

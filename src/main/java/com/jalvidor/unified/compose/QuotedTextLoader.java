package com.jalvidor.unified.compose;

import android.content.Context;
import android.text.TextUtils;

import com.jalvidor.emailcommon.provider.EmailContent;

import app.di4.AppComponent;
import app.task.FullCallback;

/**
 * Loads the quoted part of a compose body: the stored body of the message that the new message
 * quotes (by its message key), handed to the callback as HTML on the task executor's callback
 * thread. A message without a stored body fails the load.
 */
public class QuotedTextLoader {

    private final Context context;

    private final long messageKey;

    /** The body last loaded; null until a load has found it. */
    private volatile EmailContent.Body message;

    public QuotedTextLoader(Context context, long messageKey) {
        this.context = context.getApplicationContext();
        this.messageKey = messageKey;
    }

    /** The body of the quoted message, once loadQuotedText has read it; else null. */
    public EmailContent.Body getMessage() {
        return message;
    }

    /**
     * Reads the quoted message's body off the UI thread: its HTML, else its text escaped with
     * line breaks as {@code <br>}.
     */
    public void loadQuotedText(final FullCallback<String> callback) {
        AppComponent.get().taskExecutor()
                .submitCallable(0, () -> {
                    final EmailContent.Body body =
                            EmailContent.Body.restoreByMessageKey(context, messageKey);
                    if (body == null) {
                        throw new IllegalStateException("No body for message " + messageKey);
                    }
                    message = body;
                    if (!TextUtils.isEmpty(body.htmlContent)) {
                        return body.htmlContent;
                    }
                    return TextUtils.htmlEncode(TextUtils.isEmpty(body.textContent) ? "" : body.textContent)
                            .replace("\n", "<br>");
                })
                .addCallback(callback);
    }
}

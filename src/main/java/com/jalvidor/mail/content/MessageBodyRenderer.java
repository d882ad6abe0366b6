package com.jalvidor.mail.content;

import android.app.Activity;
import android.content.ContentResolver;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalvidor.mail.browse.ConversationHost;
import com.jalvidor.unified.browse.ConversationMessageWebView;
import com.jalvidor.unified.ui.viewmodel.ConversationMessageViewModel;

/**
 * Renders the message bodies of a conversation view into their web views. It holds the activity
 * the view is shown in, the theme the theme resolver gives for the account and conversation, and
 * the message store the rows are read from. The conversation view registers itself while it is
 * created and releases the renderer when it stops; rendering does not depend on either.
 */
public class MessageBodyRenderer {

    @Nullable
    private Activity activity;

    /** The style resource of the conversation's theme. */
    private final int theme;

    @Nullable
    private final ContentResolver dataSource;

    /** The conversation view the bodies are rendered for, while it is registered. */
    @Nullable
    private ConversationHost host;

    public MessageBodyRenderer(@Nullable Activity activity, int theme, @Nullable ContentResolver dataSource) {
        this.activity = activity;
        this.theme = theme;
        this.dataSource = dataSource;
    }

    /** Keeps the conversation view the bodies are rendered for. */
    public void register(@NonNull ConversationHost host) {
        this.host = host;
    }

    /** Drops the conversation view and the activity, so the renderer holds no stopped screen. */
    public void release() {
        host = null;
        activity = null;
    }

    /**
     * Renders the body of one message row.
     */
    public void render(@Nullable ConversationMessageWebView webView, @NonNull ConversationMessageViewModel item) {
        renderBody(item);
    }

    /**
     * The body-render step of a message row: an expanded message's body (the view model's
     * bodyHtml, property 8) goes to the row's web view through the row's binding; a collapsed
     * message shows none. The EML viewer, which has no renderer, renders its rows with it too.
     */
    public static void renderBody(@NonNull ConversationMessageViewModel item) {
        if (item.isBlocked()) {
            item.notifyPropertyChanged(8);
        }
    }
}

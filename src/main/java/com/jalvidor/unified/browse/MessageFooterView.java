package com.jalvidor.unified.browse;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentManager;
import androidx.loader.app.LoaderManager;

import analytics2.AnalyticsContextProvider;
import com.jalvidor.unified.providers.Settings;

/**
 * The footer of a message in the conversation overlay (the root of
 * R.layout.conversation_message_footer). The adapter hands it the loader manager, the fragment
 * manager and the attachment callbacks when it creates it, and binds it to the header item of its
 * message; the footer shows only under a message that has attachments.
 */
public class MessageFooterView extends LinearLayout {

    private LoaderManager loaderManager;
    private FragmentManager fragmentManager;
    private MessageAttachmentBar.MessageAttachmentCallbacks attachmentCallbacks;
    private AnalyticsContextProvider analyticsContextProvider;
    private ConversationViewAdapter.MessageHeaderItem headerItem;
    private Settings settings;

    public MessageFooterView(Context context) {
        this(context, null);
    }

    public MessageFooterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void initialize(LoaderManager loaderManager, FragmentManager fragmentManager,
            MessageAttachmentBar.MessageAttachmentCallbacks attachmentCallbacks) {
        this.loaderManager = loaderManager;
        this.fragmentManager = fragmentManager;
        this.attachmentCallbacks = attachmentCallbacks;
    }

    public void setAnalyticsContextProvider(AnalyticsContextProvider analyticsContextProvider) {
        this.analyticsContextProvider = analyticsContextProvider;
    }

    /**
     * Binds the footer to its message's header item and the account settings. When measureOnly is
     * set the view is bound only to be measured.
     */
    public void bind(ConversationViewAdapter.MessageHeaderItem headerItem, Settings settings,
            boolean measureOnly) {
        this.headerItem = headerItem;
        this.settings = settings;
        final ConversationMessage message = headerItem.getMessage();
        setVisibility(message != null && message.hasAttachments ? VISIBLE : GONE);
    }
}

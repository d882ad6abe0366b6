/*
 * Reports page load events of a message web view to the conversation adapter. After a page
 * finishes, it may inject the selection script and the table-fit style, depending on a feature
 * flag. It then reports the position stored by bindWebViewPosition to the adapter's
 * emailLoadedListener, and passes the view to notifyMobileFlowsRendered. When a page starts, the
 * same position is reported as cleared.
 */
package com.jalvidor.unified.ui;

import android.graphics.Bitmap;
import android.webkit.WebView;

import androidx.fragment.app.FragmentActivity;

import com.jalvidor.unified.browse.ConversationMessageWebView;
import com.jalvidor.unified.providers.Account;

import app.di4.AppComponent;

/**
 * Web view client that reports page loads with the position of the web view.
 */
public class PositionAwareWebViewClient extends ConversationMessageAdapter.ConversationWebViewClient {
    /**
     * The listener is read from the adapter on each event, so one set later still receives
     * reports.
     */
    private final ConversationMessageAdapter adapter;

    public PositionAwareWebViewClient(final ConversationMessageAdapter adapter,
                                      final Account account, final FragmentActivity
                                      activity) {
        // The parent client is an inner class of the adapter, so its constructor has to be called
        // on the adapter instance.
        adapter.super(account, activity);
        this.adapter = adapter;
    }

    @Override
    public void onPageFinished(final WebView view, final String url) {
        super.onPageFinished(view, url);

        if (view instanceof ConversationMessageWebView) {
            final ConversationMessageWebView conversationMessageWebView =
                    (ConversationMessageWebView) view;

            // Inject the selection script and the table fitting css
            if (AppComponent.get().getFeatureFlags().isEnabled("force_signature_direction")) {
                // The script and style go in only while the feature flag is enabled.
                conversationMessageWebView.loadScript("selection.js");
                conversationMessageWebView.evaluateJavascript(ConversationMessageAdapter.TABLE_FIT_SCRIPT, null);
            }

            if (adapter.emailLoadedListener != null) {
                adapter.emailLoadedListener.onPositionSelected(conversationMessageWebView.getPosition());
            }
            // A finished mobile flows card tells the conversation view (it scrolls to the card).
            adapter.notifyMobileFlowsRendered(conversationMessageWebView);
        }
    }

    @Override
    public void onPageStarted(final WebView view, final String url,
                              final Bitmap favicon) {
        super.onPageStarted(view, url, favicon);

        if (view instanceof ConversationMessageWebView && adapter.emailLoadedListener != null) {
            adapter.emailLoadedListener.onPositionCleared(((ConversationMessageWebView) view).getPosition());
        }
    }
}

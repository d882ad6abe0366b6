package com.jalvidor.unified.ui;

import android.content.Context;
import android.net.Uri;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import com.jalvidor.email.R;

import java.util.HashMap;
import java.util.Map;

import annotation.NonNull;
import annotation.Nullable;
import annotation.WorkerThread;

/**
 * Intercepts inline image requests of a conversation web view. While the fragment is not visible
 * to the user, a loading indicator resource is returned instead.
 */
public class ConversationImageInterceptor {

    public final Context context;

    public final AbsConvWebClient webViewClient;

    public final AbsConvWebClient.VisibilityCallback visibilityCallback;


    public ConversationImageInterceptor(@NonNull AbsConvWebClient conversationWebViewClient,
            @NonNull Context context,  @NonNull AbsConvWebClient.VisibilityCallback fragmentVisibilityCallback) {
        this.context = context;
        this.webViewClient = conversationWebViewClient;
        this.visibilityCallback = fragmentVisibilityCallback;
    }

    /**
     * Synchronized to prevent two invocations from running concurrently.
     * @param view View requesting the resource.
     * @param url URL of the resource to retrieve.
     * @return WebResourceResponse of the attachment, or of the loading indicator.
     */
    @WorkerThread
    @Nullable
    public synchronized WebResourceResponse shouldInterceptRequest(@NonNull final WebView view,
            @NonNull final Uri url) {
        // When visible, the real inline attachment is loaded. Otherwise a placeholder SVG from raw
        // resources is returned.
        if (visibilityCallback.isVisibleToUser()) {
            return webViewClient.interceptInlineAttachment(context, view, url, visibilityCallback);
        } else {
            // Each call opens a new stream over the resource for the WebView to read.
            WebResourceResponse response = new WebResourceResponse("image/svg+xml", "UTF-8",
                    context.getResources().openRawResource(R.raw.image_download_progress));

            Map<String,String> headers = new HashMap<>();
            // Prevents the WebView from caching the placeholder under the image URL, so the
            // request is made again once the fragment is visible.
            headers.put("Cache-Control", "no-cache, no-store, must-revalidate");
            response.setResponseHeaders(headers);

            return response;
        }
    }
}

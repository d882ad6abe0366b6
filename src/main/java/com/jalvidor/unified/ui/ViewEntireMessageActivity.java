/*
 * Shows one message's entire body in a full-screen web view. onCreateSecure reads the message id
 * and account URI from the intent and sets up the toolbar and, when an account is given, the web
 * view. It then runs MessageBodyCallable on the app's task executor to read the stored body from
 * the email provider. The result goes to showLoadedBody or showLoadError; both end in displayBody,
 * which wraps the text in a ConversationMessageViewModel and loads its HTML.
 * EntireMessageWebViewClient answers bcid image and attachment requests from the provider, and
 * onDestroy cancels the pending load and destroys the web view.
 */
package com.jalvidor.unified.ui;

import android.annotation.SuppressLint;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentActivity;

import com.jalvidor.common.activity.SecureActivity;
import com.jalvidor.email.EmailConnectivityManager;
import com.jalvidor.email.R;
import com.jalvidor.email.prefs.EmailPreferences;
import com.jalvidor.email.provider.EmailProvider;
import com.jalvidor.emailcommon.provider.EmailContent;
import com.jalvidor.unified.browse.ConversationMessage;
import com.jalvidor.unified.browse.ConversationMessageWebView;
import com.jalvidor.unified.providers.Account;
import com.jalvidor.unified.providers.UIProvider;
import com.jalvidor.unified.providers.Attachment;
import com.jalvidor.unified.providers.MailAppProvider;
import com.jalvidor.unified.providers.Message;
import com.jalvidor.unified.ui.viewmodel.ConversationMessageViewModel;

import app.attachment2.AttachmentInputStream;
import com.jalvidor.unified.browse.WebViewContextMenu;
import app.di4.AppComponent;
import app.extensions.EdgeToEdgeExtKt;
import app.lifecycle.ConversationFontHelper;
import app.lifecycle.UiUtils;
import app.logging11.Logger2;
import com.jalvidor.common.app.AWApplicationWrapper;
import app.task.FullCallback;
import app.ui.binding.EntireMessageBinding;

import annotation.Keep2;
import annotation.NonNull2;
import annotation.Nullable;

import dagger.android.AndroidInjection;

import java.lang.ref.WeakReference;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import javax.inject.Inject;

public class ViewEntireMessageActivity extends SecureActivity implements WebViewContextMenu
        .Callbacks {

    /**
     * Log tag for this activity and for its nested callable and web view client.
     */
    public static final String LOG_TAG33 = "ViewEntireMessage";
    /**
     * Long extra holding the message id; when it is absent, onCreateSecure reads -1.
     */
    public static final String EXTRA_MESSAGE_ID = "MessageId";
    /**
     * String extra holding the account URI; without it no account is looked up and the web view is
     * left unconfigured.
     */
    public static final String EXTRA_ACCOUNT_URI = "AccountUri";
    public static final String PLACEHOLDER_THREAD_URI = "x-thread://2345345/342342342";
    /**
     * Wraps a message in a centered div for String.format; showLoadError fills it with the
     * unable-to-load text.
     */
    public static final String CENTERED_HTML_FORMAT_SECOND = "<div " +
            "style=\"text-align:center;vertical-align: middle;\">%s</div>";

    /**
     * Format used by MessageBodyCallable for the no-network notice.
     */
    @Keep2
    public static final String CENTERED_HTML_FORMAT = "<div style=\"text-align:center;vertical-align: middle;\">%s</div>";

    /**
     * Format used by showLoadedBody when the body is null or empty.
     */
    @Keep2
    public static final String CENTERED_HTML_FORMAT_ALT = "<div style=\"text-align:center;vertical-align: middle;\">%s</div>";

    /**
     * Message shown here, or -1 when the intent lacked it; also passed to replaceCidImages.
     */
    public long messageId;
    public Toolbar toolbar;
    @Keep2
    public ConversationMessageWebView messageWebView;
    @Keep2
    public ProgressBar progressBar;
    @Keep2
    public TextView errorTextView;
    /**
     * Null unless the account URI extra was present; handed to the web view client.
     */
    public Account account;

    @Inject
    public AWApplicationWrapper awApplicationWrapper;

    @Keep2
    public WebViewContextMenu conversationMessageWebViewHelper;

    @Keep2
    public String bodyHtml;

    /**
     * Pending body load, cancelled in onDestroy.
     */
    public FutureTask loadTask;

    /**
     * Always reports visible and active, so the image interceptor built in createWebViewClient
     * treats this page as on screen.
     */
    public AbsConvWebClient.VisibilityCallback webViewCallbacks = new AbsConvWebClient
            .VisibilityCallback() {

        @Override
        public boolean isVisibleToUser() {
            return true;
        }

        @Override
        public boolean isActive() {
            return true;
        }
    };

    @Override
    public void onCreateSecure(@Nullable Bundle savedInstanceState) {
        // Fills awApplicationWrapper, which initToolbarAndWebView reads below, so this must stay
        // first.
        AndroidInjection.inject(this);
        super.onCreateSecure(savedInstanceState);
        // The view fields come from the binding, so they are set before initToolbarAndWebView and
        // the load use them.
        EntireMessageBinding binding = EntireMessageBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        toolbar = binding.entireMessageToolbar;
        messageWebView =  binding.entireMessageView;
        progressBar = binding.headerProgress;
        errorTextView = binding.fetchingMessage;

        messageId = getIntent().getLongExtra(EXTRA_MESSAGE_ID, -1);

        // A missing id shows a short toast and finishes the activity.
        if (messageId == -1) {
            Toast.makeText(this, R.string.message_could_not_be_loaded, Toast.LENGTH_SHORT).show();
            finish();
        }

        // Configures the web view and its client before the load starts, so the body lands in a
        // prepared view.
        initToolbarAndWebView();

        // The callable gets the application context, which it holds weakly, rather than the
        // activity.
        MessageBodyCallable messageBodyCallable= new MessageBodyCallable(messageId,
                getApplicationContext());

        loadEntireMessage(messageBodyCallable);
    }

    private void initToolbarAndWebView() {
        final String accountUri = getIntent().getStringExtra(EXTRA_ACCOUNT_URI);

        EdgeToEdgeExtKt.applyVerticalPadding(toolbar, true, true, false); // consumeInsets: the extension's default
        // Pads the content container for edge-to-edge insets.
        EdgeToEdgeExtKt.applyPaddingForEdgeToEdge(findViewById(R.id.entire_message_content),
                true, true);
        setSupportActionBar(toolbar);

        // The up arrow is enabled only when an action bar exists; its click reaches
        // onOptionsItemSelected as android.R.id.home.
        if(getSupportActionBar()!=null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // The account lookup, the context menu helper and the web view configuration all happen
        // only with an account URI; otherwise the view keeps its defaults and account stays null.
        if (!TextUtils.isEmpty(accountUri)) {
            account = MailAppProvider.getAccountForUri(Uri.parse(accountUri));
            // Registers this activity as the helper's callbacks, which it answers through
            // getAccount and getAttachment.
            conversationMessageWebViewHelper = new WebViewContextMenu(this, null, awApplicationWrapper.getCopyPasteManager());
            conversationMessageWebViewHelper.setCallbacks(this);
            configureWebView(messageWebView);
        }


    }

    @Override
    public boolean requiresWatermark() {
        return true;
    }

    @Keep2
    @NonNull2
    public String getDefaultTemplate() {
        // What the view model takes as its script key: the value ConversationMessageFragment passes there.
        return UiUtils.getUserAgent();
    }

    @Keep2
    @NonNull2
    public EntireMessageWebViewClient createWebViewClient(@NonNull2 Context context) {

        // Called from configureWebView after account is set, so the client receives the looked-up
        // account.
        EntireMessageWebViewClient emwvClient = new EntireMessageWebViewClient(account, context,
                this);

        // The interceptor wraps the client and uses webViewCallbacks; shouldInterceptRequest sends
        // bcid URLs to it.
        emwvClient.setImageResourceDelegate(new ConversationImageInterceptor(emwvClient, getApplicationContext(),
                            webViewCallbacks));

        return emwvClient;
    }

    @Nullable
    @Override
    public Account getAccount() {
        return account;
    }

    @Keep2
    public ConversationMessageViewModel createMessageViewModel(@NonNull2 Context context, @NonNull2 ConversationMessage msg, @NonNull2 String baseUri) {

        ConversationMessageViewModel mvm = new ConversationMessageViewModel(getApplicationContext(),msg, getDefaultTemplate());

        return mvm;
    }

    @Override
    public Attachment getAttachment(String cid) {
        return null;
    }


    /**
     * Loads the entire email body by making a worker call so that we don't perform
     * database call on UI thread.
     *
     * @param messageBodyCallable provides the message id and context which then fetches compressed
     *                            body from the database based on the id.
     */
    @Keep2
    public void loadEntireMessage(@NonNull2 final MessageBodyCallable messageBodyCallable) {
        // Success goes to showLoadedBody and failure to showLoadError; the returned handle is kept
        // so onDestroy can cancel it.
        loadTask = AppComponent.get().getTaskExecutor().newTask(0, messageBodyCallable)
                .execute(new FullCallback<String>() {
                    @Override
                    public void onSuccess(String emailBody) {
                        showLoadedBody(emailBody);
                    }

                    @Override
                    public void onFailure(Exception exception) {
                        showLoadError(exception);
                    }
                });
    }

    /**
     * Displays the given body in the webview.
     *
     * @param body body to be displayed in the webview
     */
    @Keep2
    public void displayBody(@NonNull2 final String body) {
        // A message with no cursor serves only as the view model's carrier for the given body.
        ConversationMessage msg = new ConversationMessage(getApplicationContext(), null);
         ConversationMessageViewModel mvm =
                 createMessageViewModel(getApplicationContext(), msg, getDefaultTemplate());
        // The dark theme's flag (the view model adds the dark reader for it), set before initialize as its siblings do.
        mvm.showQuotedText = UiUtils.isSurfaceBackgroundEnabled(this);
        mvm.initialize();
        // The entire message: the quoted text is not hidden on load.
        mvm.quotedTextHidden = true;
        // setBody produces the HTML kept in bodyHtml; the asset base URL lets relative references
        // in it resolve to the app's bundled assets.
        mvm.setBody(body);
        bodyHtml = mvm.bodyHtml;
        messageWebView.loadDataWithBaseURL("file:///android_asset/", bodyHtml,
                "text/html", "utf-8", null);
    }

    @Keep2
    public void showLoadError(@NonNull2 final Exception exception) {
        // Same visibility switch as showLoadedBody: the progress bar and status text are hidden,
        // and the web view is shown with a centered unable-to-load notice.
        progressBar.setVisibility(View.GONE);
        errorTextView.setVisibility(View.GONE);
        messageWebView.setVisibility(View.VISIBLE);

        displayBody(String.format(CENTERED_HTML_FORMAT_SECOND,
                getString(R.string.unable_to_load_data)));
        Logger2.errorWithThrowable(LOG_TAG33, exception, "Exception Occurred While Fetching");

    }

    /**
     * Null or empty bodies show the centered no-data notice; these include the null that
     * MessageBodyCallable returns when its context is gone, or when nothing is stored and the
     * device is online. Anything else is displayed after replaceCidImages.
     */
    @Keep2
    public void showLoadedBody(@Nullable String body) {
        progressBar.setVisibility(View.GONE);
        errorTextView.setVisibility(View.GONE);
        messageWebView.setVisibility(View.VISIBLE);

        if (!TextUtils.isEmpty(body)) {
            // Rewrites cid image sources using this message's id; a cid URL that still reaches
            // EntireMessageWebViewClient is logged as unexpected.
            final String replaceCidImgSrcs = MessageHtmlProcessor.replaceCidImages(body, messageId);
            displayBody(replaceCidImgSrcs);
        } else {
            displayBody(String.format(CENTERED_HTML_FORMAT_ALT, getString(R.string.no_data_found)));
        }
    }

    /**
     * Sets JavaScript, zoom, font scale, rendering mode, the console logger, the web view client
     * and the context menu; a null view is left alone.
     */
    @SuppressLint("SetJavaScriptEnabled")
    public void configureWebView(final ConversationMessageWebView webView) {
        Context context = getApplicationContext();

        if (webView != null) {

            webView.setFocusable(true);
            final WebSettings settings = webView.getSettings();

            settings.setJavaScriptEnabled(true);

            settings.setAllowContentAccess(false);

            // Font scaling needs resources, so it is skipped if the application context or its
            // resources are missing.
            if (context!= null && context.getResources() != null) {
                ConversationFontHelper.applyFontScale(context.getResources(),settings);
            }

            settings.setGeolocationEnabled(false);

            webView.setBackgroundColor(UiUtils.getBackgroundColor(this));


            // Pinch zoom works, but no on-screen zoom buttons are drawn.
            settings.setBuiltInZoomControls(true);
            settings.setSupportZoom(true);
            settings.setDisplayZoomControls(false);

            // debug console
            webView.setWebChromeClient(new WebChromeClient() {

                @Override
                public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                    // Invalid script-src CSP warnings drop to verbose, other errors log as
                    // warnings and the rest as info, each with its source and line.
                    if (consoleMessage.message().startsWith(
                            "JS: The source list for Content Security Policy " +
                                    "directive 'script-src' contains an " + "invalid source:")) {
                        Logger2.verbose(LOG_TAG33, "JS: %s (%s:%d)", consoleMessage
                                .message(), consoleMessage.sourceId(), consoleMessage.lineNumber
                                ());
                    } else if (consoleMessage.messageLevel() == ConsoleMessage.MessageLevel
                            .ERROR) {
                        Logger2.warn(LOG_TAG33, "JS: %s (%s:%d)", consoleMessage
                                .message(), consoleMessage.sourceId(), consoleMessage.lineNumber
                                ());
                    } else {
                        Logger2.info(LOG_TAG33, "JS: %s (%s:%d)", consoleMessage
                                .message(), consoleMessage.sourceId(), consoleMessage.lineNumber
                                ());
                    }
                    // Returning true marks every console message as handled, so WebView does not
                    // log it itself.
                    return true;
                }

            });

            // Uses a software layer only when the user preference asks for software rendering.
            if (context!=null
                    && EmailPreferences.getInstance(context)
                    .isConversationSoftwareRendering()) {
                webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

            }

            webView.setWebViewClient(createWebViewClient(context));

            if (conversationMessageWebViewHelper != null) {
                webView.setOnCreateContextMenuListener(conversationMessageWebViewHelper);
            }

        }
    }

    /**
     * Cancels the load with interruption allowed and destroys the web view before the superclass
     * teardown.
     */
    @Override
    public void onDestroy() {
        if (loadTask != null) {
            loadTask.cancel(true);
        }

        if(messageWebView != null) {
            messageWebView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Home (the up arrow) goes through the back dispatcher, so it acts like a system back
        // press.
        switch (item.getItemId()) {
            case android.R.id.home:
                getOnBackPressedDispatcher().onBackPressed();
                return (true);
        }
        return (super.onOptionsItemSelected(item));
    }

    /**
     * Releases the context menu helper's permissions listener each time the screen stops.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (conversationMessageWebViewHelper != null) {
            conversationMessageWebViewHelper.releasePermissionsListener();
        }
    }

    /**
     * Provides compressed body from the database based on given message id. Creates and returns
     * error message if there is no connection.
     */
    @Keep2
    public final static class MessageBodyCallable implements Callable<String> {
        /**
         * Id appended to the entire-body URI in queryCompressedBody.
         */
        public final long messageId;
        /**
         * Held weakly, so a running task does not keep the context alive; once the reference is
         * cleared, call returns null.
         */
        public final WeakReference<Context> contextRef;

        public MessageBodyCallable(long messageId, Context context) {
            this.messageId = messageId;
            contextRef = new WeakReference<>(context);
        }

        @Override
        public String call() {
            final Context context = contextRef.get();
            final String compressedBody, errorMessage;
            // A stored body wins even offline. With no body, offline returns the no-network notice
            // and online returns null; for example, id 42 missing on Wi-Fi gives null, which
            // showLoadedBody turns into the no-data notice.
            if (context != null && (compressedBody = queryCompressedBody(context)) != null) {
                return compressedBody;
            } else if (context != null && !EmailConnectivityManager.hasConnectivity(context)) {
                errorMessage = String.format(CENTERED_HTML_FORMAT,
                        context.getString(R.string.no_network_connection_found));
                return errorMessage;
            }
            return null;
        }

        /**
         * Provides compressed body from database and null if there is none.
         *
         * @param context gets content resolver for the query
         * @return null if no compressed body is found in the database for this id.
         */
        @Nullable
        public final String queryCompressedBody(final Context context) {
            // Appends the id to the provider's uiEntireBody path, so id 42 gives
            // .../uiEntireBody/42, and asks only for the compressedBody column.
            final Uri entireBodyUri = ContentUris.withAppendedId(Uri.parse(EmailContent.CONTENT_URI +
                    "/uiEntireBody"), messageId);
            final Cursor cursor = context.getContentResolver()
                    .query(entireBodyUri, new String[]{"compressedBody"},
                            null, null, null);

            // A provider that returns no cursor counts as no body.
            if (cursor == null) {
                return null;
            }

            try {
                String compressedBody = null;
                // Reads the first row only; an empty cursor yields null, and the finally block
                // closes the cursor on every path.
                if (cursor.moveToFirst()) {
                    compressedBody = cursor.getString(0);
                }
                return compressedBody;
            } finally {
                cursor.close();
            }
        }
    }


    /**
     * Web view client for this screen: resolves a message's attachments from the provider, streams
     * their content, and routes bcid image URLs to the image interceptor or to an inline response.
     */
    public static class EntireMessageWebViewClient extends AbsConvWebClient {
        public final Context context;

        public EntireMessageWebViewClient(Account account, Context context, FragmentActivity fa) {
            super(account);
            this.context = context;
            setActivity(fa);
        }

        @Override
        @Nullable
        public Attachment getAttachment2(final long messageId, final String contentId) {
            // Reads the message row for messageId; a missing cursor or an empty result gives null.
            final Cursor messageCursor = context.getContentResolver().query(
                    EmailProvider.uiUri("uimessage", messageId),
                    UIProvider.MESSAGE_PROJECTION, null, null, null);
            if (messageCursor == null) {
                return null;
            }

            try {
                if (!messageCursor.moveToFirst()) {
                    return null;
                }

                final Message dummyMessage = new ConversationMessage(context, messageCursor);
                // Null unless the row is this message and it has an attachment list URI.
                if (dummyMessage.getId() != messageId || dummyMessage.attachmentListUri == null) {
                    return null;
                }

                // Matches the content id among the message's attachments, then looks it up again
                // in the attachment list query.
                final Attachment attachment = findAttachmentByContentId(dummyMessage.getAttachments(), contentId);
                final Cursor c = context.getContentResolver().query(dummyMessage.attachmentListUri,
                        UIProvider.ATTACHMENT_PROJECTION, null, null, null);
                if (c == null) {
                    return null;
                }
                return findAttachmentInCursor(c, attachment, contentId);
            } finally {
                messageCursor.close();
            }
        }

        @Override
        @NonNull2
        public WebResourceResponse createAttachmentResponse(@NonNull2 final Attachment attachment) {
            // Streams the attachment from the content resolver, using its own content type and no
            // encoding.
            final AttachmentInputStream fi =
                    new AttachmentInputStream(attachment, context.getContentResolver());
            return new WebResourceResponse(attachment.getContentType(), null, fi);
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            Uri uri = Uri.parse(url);
            if (uri.getScheme() != null) {
                // The scheme match ignores case; bcid goes to the image delegate when one is set,
                // and otherwise to createInlineResponse.
                if (uri.getScheme().equalsIgnoreCase("bcid")) {
                    ConversationImageInterceptor imageInterceptor = getImageResourceDelegate();
                    if (imageInterceptor != null) {
                        return imageInterceptor.shouldInterceptRequest(view, uri);
                    } else {
                        return createInlineResponse(context, uri);
                    }
                } else if (uri.getScheme().equalsIgnoreCase("cid")) {
                    Logger2.logWtf(LOG_TAG33, "Content ID URI not replaced: " + url);
                }
            }
            return super.shouldInterceptRequest(view, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return super.shouldOverrideUrlLoading(view, url);
        }

    }
}

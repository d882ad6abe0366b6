package com.jalvidor.unified.print;

import android.content.Context;
import android.print.PrintAttributes;
import android.print.PrintManager;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.jalvidor.emailcommon.internet.EmailHtmlUtil;
import com.jalvidor.unified.browse.MessageCursor;
import com.jalvidor.unified.providers.Address;
import com.jalvidor.unified.providers.Message;

import java.util.Map;

/**
 * Prints a message or a conversation through the platform's print framework: the messages' HTML
 * is loaded into a WebView, whose print document adapter is handed to {@link PrintManager}.
 */
public final class PrintUtils {

    private PrintUtils() {}

    /**
     * Prints one message. The address cache and the background-content flag are not read: the
     * printed page is the message's own HTML.
     */
    public static void printMessage(Context context, Message message, String subject,
            Map<String, Address> addressCache, String baseUri, boolean hasBgContent) {
        print(context, subject, baseUri, bodyHtml(message));
    }

    /**
     * Prints every message of the cursor, one after the other. The address cache and the last
     * flag are not read: the printed page is the messages' own HTML.
     */
    public static void printConversation(Context context, MessageCursor cursor,
            Map<String, Address> addressCache, String baseUri, boolean useJavascript) {
        if (cursor == null) {
            return;
        }
        final StringBuilder html = new StringBuilder();
        String subject = null;
        // The cursor is the fragment's own: its position is put back after the walk.
        final int savedPosition = cursor.getPosition();
        int position = -1;
        while (cursor.moveToPosition(++position)) {
            final Message message = cursor.getMessage();
            if (subject == null) {
                subject = message.subject;
            }
            html.append(bodyHtml(message)).append("<hr>");
        }
        cursor.moveToPosition(savedPosition);
        print(context, subject, baseUri, html.toString());
    }

    /** The message's HTML body, else its text body as HTML. */
    private static String bodyHtml(Message message) {
        if (!TextUtils.isEmpty(message.bodyHtml)) {
            return message.bodyHtml;
        }
        return TextUtils.isEmpty(message.bodyText) ? "" : EmailHtmlUtil.textToHtml(message.bodyText);
    }

    /** Loads the HTML into a WebView and prints it once the page has loaded. */
    private static void print(Context context, String subject, String baseUri, String html) {
        final String jobName = TextUtils.isEmpty(subject) ? context.getPackageName() : subject;
        final WebView webView = new WebView(context);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                final PrintManager printManager =
                        (PrintManager) context.getSystemService(Context.PRINT_SERVICE);
                printManager.print(jobName, view.createPrintDocumentAdapter(jobName),
                        new PrintAttributes.Builder().build());
            }
        });
        webView.loadDataWithBaseURL(baseUri, html, "text/html", "utf-8", null);
    }
}

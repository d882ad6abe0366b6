package com.jalvidor.unified.compose;

import android.content.Context;
import android.net.Uri;
import android.text.Html;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.jalvidor.email.R;
import com.jalvidor.unified.providers.Message;

import app.attachment2.LinkOpener;
import app.ui.binding.QuotedTextBinding;

/**
 * The quoted text below a reply or forward being written (layout quoted_text): the quoted message
 * shown in a web view, a check box that leaves it out of the message, and a button that moves it
 * into the body to be answered inline.
 *
 * The quoted block is marked in the HTML by {@link #QUOTE_BEGIN}, so the typed body and the quoted
 * part can be told apart again when a draft is reopened ({@link #getQuotedTextOffset(String)}).
 */
public class QuotedTextView extends LinearLayout {

    /** Told when the user chooses to answer inline, with the quoted text as plain text. */
    public interface QuotedTextListener {
        void onRespondInline(String text);
    }

    private static final String QUOTE_BEGIN = "<div class=\"quote\">";

    private static final String QUOTE_END = "</div>";

    private static final int ACTION_FORWARD = 2;

    private final QuotedTextBinding binding;

    private CharSequence quotedText;

    private QuotedTextListener respondInlineListener;

    public QuotedTextView(Context context) {
        this(context, null);
    }

    public QuotedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        binding = QuotedTextBinding.inflate(LayoutInflater.from(context), this, true);
        binding.hideQuotedText.setOnCheckedChangeListener((button, hide) ->
                binding.quotedTextWebView.setVisibility(hide ? View.GONE : View.VISIBLE));
        binding.respondInlineButton.setOnClickListener(view -> respondInline());
    }

    /**
     * The quoted block of a reply (action 0 or 1: "On ..., ... wrote:" over the message in a
     * blockquote) or of a forward (action 2: the message's headers over the message).
     */
    public static CharSequence getQuotedText(int action, Message message, Context context) {
        final String date = DateUtils.formatDateTime(context, message.timestamp,
                DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_YEAR);
        final String from = TextUtils.htmlEncode(TextUtils.isEmpty(message.from) ? "" : message.from);
        final String body = !TextUtils.isEmpty(message.bodyHtml) ? message.bodyHtml
                : TextUtils.htmlEncode(TextUtils.isEmpty(message.bodyText) ? "" : message.bodyText)
                        .replace("\n", "<br>");
        final StringBuilder quoted = new StringBuilder(QUOTE_BEGIN);
        if (action == ACTION_FORWARD) {
            quoted.append(context.getString(R.string.quoted_text_forward_header)).append("<br>")
                    .append(context.getString(R.string.quoted_text_from, from)).append("<br>")
                    .append(context.getString(R.string.quoted_text_date, date)).append("<br>")
                    .append(context.getString(R.string.quoted_text_subject,
                            TextUtils.htmlEncode(TextUtils.isEmpty(message.subject) ? "" : message.subject)))
                    .append("<br>")
                    .append(context.getString(R.string.quoted_text_to,
                            TextUtils.htmlEncode(TextUtils.isEmpty(message.to) ? "" : message.to)))
                    .append("<br>");
            if (!TextUtils.isEmpty(message.cc)) {
                quoted.append(context.getString(R.string.quoted_text_cc, TextUtils.htmlEncode(message.cc)))
                        .append("<br>");
            }
            quoted.append("<br>").append(body);
        } else {
            quoted.append(context.getString(R.string.quoted_text_reply_header, date, from))
                    .append("<br><blockquote>").append(body).append("</blockquote>");
        }
        return quoted.append(QUOTE_END).toString();
    }

    /** Where the quoted block starts in the given text, or -1 if it has none. */
    public static int getQuotedTextOffset(String text) {
        return text == null ? -1 : text.indexOf(QUOTE_BEGIN);
    }

    /** The colour of the resource as #RRGGBB, for CSS. */
    public static String getHexColor(Context context, int colorRes) {
        return String.format("#%06X", 0xFFFFFF & ContextCompat.getColor(context, colorRes));
    }

    /** Quotes the reference message; when quoting is not allowed (a forward) it cannot be left out. */
    public void setQuotedText(int action, Message refMessage, boolean allowQuotedText) {
        setQuotedTextFromHtml(getQuotedText(action, refMessage, getContext()), true);
        binding.quotedTextButtonBar.setVisibility(allowQuotedText ? View.VISIBLE : View.GONE);
    }

    public void setQuotedTextFromHtml(CharSequence html, boolean showDivider) {
        quotedText = html;
        binding.hideQuotedText.setChecked(false);
        binding.dividerBar.setVisibility(showDivider ? View.VISIBLE : View.GONE);
        binding.quotedTextWebView.loadDataWithBaseURL(null, html == null ? "" : html.toString(),
                "text/html", "utf-8", null);
    }

    public CharSequence getQuotedText() {
        return quotedText;
    }

    /** The quoted text unless the user left it out, else null. */
    public CharSequence getQuotedTextIfIncluded() {
        return isTextIncluded() ? quotedText : null;
    }

    public boolean isTextIncluded() {
        return !TextUtils.isEmpty(quotedText) && !binding.hideQuotedText.isChecked();
    }

    public boolean isEmpty() {
        return TextUtils.isEmpty(quotedText);
    }

    public void setShowQuotedText(boolean show) {
        setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void setUpperDividerVisible(boolean visible) {
        binding.upperQuotedTextDividerBar.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setRespondInlineListener(QuotedTextListener listener) {
        respondInlineListener = listener;
    }

    /** Links tapped in the quoted text are opened by the handler instead of the web view. */
    public void setWebLinkClickHandler(final LinkOpener linkOpener) {
        binding.quotedTextWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                linkOpener.open(Uri.parse(url));
                return true;
            }
        });
    }

    /** The quoted text goes into the body, and leaves this view, so it is not sent twice. */
    private void respondInline() {
        if (respondInlineListener != null && !TextUtils.isEmpty(quotedText)) {
            final String text = Html.fromHtml(quotedText.toString(), Html.FROM_HTML_MODE_LEGACY).toString();
            quotedText = null;
            setShowQuotedText(false);
            respondInlineListener.onRespondInline(text);
        }
    }
}

package com.jalvidor.unified.ui;

import android.content.Context;
import android.text.TextUtils;

import com.jalvidor.common.logging.LogTags;
import com.jalvidor.unified.providers.Attachment;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import annotation2.Keep2;
import annotation2.NonNull2;
import annotation2.Nullable2;

import logging.LogUtils;

public class MessageHtmlProcessor extends TemplateBuilder {
    public static final Pattern IMG_SRC_HTTP_PATTERN = Pattern.compile(
            "(<\\s*img\\s+(?:[^>]*\\s+)?)src(\\s*=[\\s'\"]*http)",
            Pattern.CASE_INSENSITIVE | Pattern.MULTILINE);

    public static final Pattern META_REFRESH_PATTERN = Pattern.compile(
            "(http-equiv\\s*=\\s*['\"]?refresh['\"]?)",
            Pattern.CASE_INSENSITIVE | Pattern.MULTILINE);

    public static final Pattern CID_SRC_PATTERN = Pattern.compile(
            "src\\s*=\\s*['\"]?cid:([^\\s'\"]+)['\"]?([\\s\\/>])",
            Pattern.CASE_INSENSITIVE);

    public static final Pattern IMG_CROSSORIGIN_PATTERN = Pattern.compile(
            "<\\s*img\\s[^>]*crossorigin=\"anonymous\"[^>]*>",
            Pattern.CASE_INSENSITIVE | Pattern.MULTILINE);

    public static final Pattern LINK_PREFETCH_PATTERN = Pattern.compile(
            "<\\s*link\\s[^>]*rel=\"[^\">]*prefetch[^\">]*\"[^>]*>",
            Pattern.CASE_INSENSITIVE | Pattern.MULTILINE);

    public static final Pattern SCRIPT_PATTERN = Pattern.compile(
            "<\\s*script[^>]*>(.*?)<\\s*/script[^>]*>",
            Pattern.CASE_INSENSITIVE | Pattern.MULTILINE | Pattern.DOTALL);

    public static final Pattern IFRAME_PATTERN = Pattern.compile(
            "<\\s*iframe[^>]*>(.*?)<\\s*/iframe[^>]*>",
            Pattern.CASE_INSENSITIVE | Pattern.MULTILINE | Pattern.DOTALL);

    public static final Pattern OBJECT_PATTERN = Pattern.compile(
            "<\\s*object[^>]*>(.*?)<\\s*/object[^>]*>",
            Pattern.CASE_INSENSITIVE | Pattern.MULTILINE | Pattern.DOTALL);

    public static final Pattern BODY_PATTERN = Pattern.compile("(?:<\\s*body[^>]*>)(.*)(?:<\\s*/\\s*body\\s*>)",
            Pattern.CASE_INSENSITIVE | Pattern.DOTALL);

    public static final Pattern HEAD_PATTERN = Pattern.compile("(?:<\\s*head[^>]*>)(.*)(?:<\\s*/\\s*head\\s*>)",
            Pattern.CASE_INSENSITIVE | Pattern.DOTALL);

    public static final Pattern HTML_OPEN_PATTERN = Pattern.compile("(?:<\\s*html[^>]*>)(.*)(?:<\\s*body[^>]*>)",
            Pattern.CASE_INSENSITIVE | Pattern.DOTALL);

    public static final Pattern HTML_CLOSE_PATTERN = Pattern.compile("(?:<\\s*/\\s*body\\s*>)(.*)(?:<\\s*/\\s*html\\s*>)",
            Pattern.CASE_INSENSITIVE | Pattern.DOTALL);

    public static final String BLOCKED_SRC_REPLACEMENT = "$1src='' blocked-src$2";
    public static final String CID_SRC_REGEX = "src\\s*=\\s*['\"]?cid:%s['\"]?([\\s\\/>])";
    public static final String CROSSORIGIN_ATTRIBUTE = "crossorigin=\"anonymous\"";
    public static final String PREFETCH_ATTRIBUTE = "prefetch";

    public static final String DARK_READER_JS_ASSET = "darkreader.js";
    public static final String DARK_READER_ENABLE_SCRIPT = "DarkReader.enable(\"%s\",{\n" +
            "        contrast: 100" +
            "    })";

    public static final String HTML_BODY_PREFIX = "<html><body>";
    public static final String HTML_BODY_SUFFIX = "</body></html>";

    public static final String BCID_SRC_REPLACEMENT = "src=\"bcid:%d/$1\"$2";
    public static final String BCID_HIDDEN_REPLACEMENT = "src=\"bcid:%d/%s\" style=\"opacity:0\"$1";
    public static final String LOG_TAG = LogTags.prefixTag("Email");

    public MessageHtmlProcessor(@NonNull2 Context context) {
        super(context);
    }

    @NonNull2
    public static String buildInlineImageHtml(@NonNull2 Attachment attachment) {
        return String.format(Locale.US, "<html><body><img src=\"cid:%s\" /></body></html>", attachment.getCid());
    }

    @Keep2
    public static StringBuilder buildCspHead(String cspHtmlStylePolicy) {
        return new StringBuilder("<head>")
                .append(null != cspHtmlStylePolicy ? cspHtmlStylePolicy : "")
                .append("</head>");
    }

    @Keep2
    @NonNull2
    public static StringBuilder buildHeadWithScripts(@NonNull2 String nonce, @NonNull2 Context context) {
        return new StringBuilder("<head>")
                .append(loadDarkReaderScript(nonce, context))
                .append(buildDarkReaderInitScript(nonce))
                .append("</head>");
    }

    @Keep2
    @NonNull2
    public static String buildDarkReaderInitScript(@NonNull2 String nonce) {
        return String.format(Locale.US, "%n" +
                "<script nonce=\"%s\" type=\"text/javascript\">%n" +
                "document.addEventListener('DOMContentLoaded',"
                + DARK_READER_ENABLE_SCRIPT + ");%n" +
                "</script>", nonce, nonce);
    }

    public static boolean hasRemoteImages(String message) {
        return null != message && IMG_SRC_HTTP_PATTERN.matcher(message).find();
    }

    /**
     * Scans the attachments for inline images and replaces occurrences of the appropriate
     * <code>cid:</code> links with <code>bcid:</code>.
     */
    @NonNull2
    public static String replaceInlineImages(@NonNull2 ConversationMessage2 message,
                                             @Nullable2 List<Attachment> attachments,
                                             @NonNull2 String txt) {
        if (null != attachments) {
            for (Attachment attachment : attachments) {
                if (attachment.isInline() && !TextUtils.isEmpty(attachment.getContentId())) {
                    txt = markInlineImageHidden(txt, message.getId(), attachment.getContentId());
                }
            }
        }
        return txt;
    }


    /**
     * Inject a CSP into the existing html. If no html/head/body structure is found, a new one
     * will be created. The passed in html will be placed in this structure.
     *
     * @param html the html to process
     * @param cspHtmlStylePolicy the CSP string
     *
     * @return the new html with the CSP injected
     */
    @NonNull2
    public static String injectCsp(@NonNull2 String html, @NonNull2 String cspHtmlStylePolicy) {
        html = ensureHtmlWrapper(html);

        final Matcher m = HEAD_PATTERN.matcher(html);
        if (m.find()) {
            StringBuilder sb = new StringBuilder(html);
            sb.insert(m.start(1), cspHtmlStylePolicy);
            html = sb.toString();
        } else {
            html = insertIntoBody(html, buildCspHead(cspHtmlStylePolicy));
        }

        return html;
    }


    /**
     * Inject the DarkReader tags into the existing html. If no html/head/body structure is found, a new one
     * will be created. The passed in html will be placed in this structure.
     *
     * @param html the html to process
     * @param nonce a nonce string
     *
     * @return the new html with the DarkReader injected
     */
    @NonNull2
    public static String injectDarkReaderHead(@NonNull2 String html, @NonNull2 String nonce, @NonNull2 Context context) {
        html = ensureHtmlWrapper(html);

        final Matcher m = HEAD_PATTERN.matcher(html);
        if (m.find()) {
            StringBuilder sb = new StringBuilder(html);
            final int start = m.start(1);
            sb.insert(start, buildDarkReaderInitScript(nonce));
            sb.insert(start, loadDarkReaderScript(nonce, context));
            html = sb.toString();
        } else {
            html = insertIntoBody(html, buildHeadWithScripts(nonce, context));
        }

        return html;
    }

    @NonNull2
    public static String insertIntoBody(@NonNull2 String html, @NonNull2 StringBuilder content) {
        final Matcher m = BODY_PATTERN.matcher(html);
        if (m.find()) {
            StringBuilder sb = new StringBuilder(html);
            sb.insert(m.start(), content);
            return sb.toString();
        } else { // something weird is going with the html -- this should never happen!
            LogUtils.wtf(LOG_TAG, "Missing body tag in processed html");
        }
        return html;
    }

    @Keep2
    @NonNull2
    public static String loadDarkReaderScript(@NonNull2 String nonce, @NonNull2 Context context) {
        final StringBuilder sb = new StringBuilder();
        sb.append(String.format(Locale.US, "%n<script nonce=\"%s\">%n", nonce));
        try (InputStream is = context.getResources().getAssets().open(DARK_READER_JS_ASSET);
             BufferedReader br = new BufferedReader(new InputStreamReader(is, StandardCharsets.UTF_8))) {
            for (String line; (line = br.readLine()) != null; ) {
                sb.append(line).append('\n');
            }
        } catch (IOException e) {
            LogUtils.wtf(LOG_TAG, "Unable to load js for dark mode", e);
        }
        sb.append("</script>");
        return sb.toString();
    }

    /**
     * The main function for processing a message. This function applies various policies around
     * rendering, script execution, image processing, etc. to make the message html safe to show
     * in the webview.
     *
     * @param message the {@link ConversationMessage2} message
     * @param allowImageLoading if false, remote images are blocked for messages that report external images
     * @param atts a list of attachments for this message
     */
    @NonNull2
    public static String buildMessageHtml(@NonNull2 final ConversationMessage2 message,
                                          final boolean allowImageLoading,
                                          @Nullable2 List<Attachment> atts) {
        String html = message.getBody();
        if (TextUtils.isEmpty(html)) {
            return html;
        }

        html = html.replaceFirst("gmail_quote", "elided-text");

        // Block images, if requested
        if (message.hasExternalImages() && !allowImageLoading) {
            html = blockRemoteImages(html);
        }

        // Drop meta refresh, then replace inline images
        html = replaceCidImages(replaceInlineImages(message, atts, removeMetaRefresh(html)), message.getId());

        // Remove potential security issues
        boolean h2plus = message.hasExternalImages();
        if (h2plus) {
            html = removeCrossoriginAttributes(html);
        }
        html = removePrefetchAttributes(html);
        html = removeScripts(html);
        html = removeIframes(html);
        html = removeObjects(html);

        return html;
    }

    @NonNull2
    public static String ensureHtmlWrapper(@NonNull2 String html) {
        final Matcher open = HTML_OPEN_PATTERN.matcher(html);
        if (!open.find()) {
            html = HTML_BODY_PREFIX + html;
        }

        final Matcher close = HTML_CLOSE_PATTERN.matcher(html);
        if (!close.find()) {
            html += HTML_BODY_SUFFIX;
        }

        return html;
    }

    /**
     * Remove crossorigin attributes from img elements.
     */
    @Keep2
    @NonNull2
    public static String removeCrossoriginAttributes(@NonNull2 String html) {
        final StringBuffer sb = new StringBuffer();
        final Matcher m = IMG_CROSSORIGIN_PATTERN.matcher(html);
        while (m.find()) {
            final String orig = m.group();
            final String replacement = orig.replace(CROSSORIGIN_ATTRIBUTE, "");
            m.appendReplacement(sb, replacement);
        }
        m.appendTail(sb);
        return sb.toString();
    }

    /**
     * Remove iframe elements.
     */
    @Keep2
    @NonNull2
    public static String removeIframes(@NonNull2 String html) {
        return IFRAME_PATTERN.matcher(html).replaceAll("");
    }

    /**
     * Remove object elements.
     */
    @Keep2
    @NonNull2
    public static String removeObjects(@NonNull2 String html) {
        return OBJECT_PATTERN.matcher(html).replaceAll("");
    }

    /**
     * Remove prefetch from the rel attribute of link elements.
     */
    @Keep2
    @NonNull2
    public static String removePrefetchAttributes(@NonNull2 String html) {
        final StringBuffer sb = new StringBuffer();
        final Matcher m = LINK_PREFETCH_PATTERN.matcher(html);
        while (m.find()) {
            final String orig = m.group();
            final String replacement = orig.replace(PREFETCH_ATTRIBUTE, "");
            m.appendReplacement(sb, replacement);
        }
        m.appendTail(sb);

        return sb.toString();
    }

    /**
     * Remove all script elements.
     */
    @Keep2
    @NonNull2
    public static String removeScripts(@NonNull2 String html) {
        return SCRIPT_PATTERN.matcher(html).replaceAll("");
    }

    /**
     * Replace remote image source with blank empty image.
     */
    @Keep2
    public static String blockRemoteImages(String html) {
        return IMG_SRC_HTTP_PATTERN.matcher(html).replaceAll(BLOCKED_SRC_REPLACEMENT);
    }

    /**
     * Replace inline cid links with bcid for processing.
     */
    @NonNull2
    public static String replaceCidImages(@NonNull2 String html, long id) {
        return CID_SRC_PATTERN.matcher(html).replaceAll(String.format(Locale.US, BCID_SRC_REPLACEMENT, id));
    }

    @NonNull2
    public static String removeMetaRefresh(@NonNull2 String html) {
        return META_REFRESH_PATTERN.matcher(html).replaceAll("");
    }

    /**
     * Marks the inline image as hidden using opacity.
     */
    @Keep2
    @NonNull2
    public static String markInlineImageHidden(@NonNull2 String txt, long id, @NonNull2 String contentId) {
        // replace the cid link with a hidden bcid link; the content id is matched literally
        final Pattern cidPattern = Pattern.compile(String.format(Locale.US, CID_SRC_REGEX, Pattern.quote(contentId)),
            Pattern.CASE_INSENSITIVE);
        return cidPattern.matcher(txt).replaceAll(String.format(Locale.US, BCID_HIDDEN_REPLACEMENT, id,
            Matcher.quoteReplacement(contentId)));
    }
}

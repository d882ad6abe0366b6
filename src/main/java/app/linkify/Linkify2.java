/*
 * Turns plain e-mail addresses, phone numbers and web addresses in an HTML string into anchor
 * links and returns the re-serialized document. linkifyHtml parses the HTML with Jsoup and walks
 * it with a LinkifyVisitor. For each text node outside an anchor, the visitor finds matches of all
 * three kinds, sorts them and drops overlaps, then builds a replacement HTML string and inserts it
 * before that node. The visitor keeps the original nodes in linkedNodes, and they are removed only
 * after the walk ends. anchorDepth is shared between enterNode and exitNode so that text nested
 * inside an existing <a> is left untouched.
 */
package app.linkify;

import app.prefs.HashUtils;

import android.util.Patterns;
import android.util.SparseArray;

import com.jalvidor.common.logging.LogTags;
import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;

import concurrency.Tasks;

import app.prefs.LinkPatterns;
import app.prefs.TextFilters;
import app.prefs.TimeoutBlockKt;

import app.lifecycle.UiUtils;

import app.logging11.Logger2;
import app.logging11.Redactor;

import annotation2.Annotated;
import annotation2.Keep2;
import annotation2.NonNull2;
import annotation2.Nullable2;

import traversal.TreeVisitor;

import org.jsoup.Jsoup;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.nodes.Node;
import org.jsoup.nodes.TextNode;
import org.jsoup.select.NodeTraversor;

/** Turns e-mail addresses, phone numbers and web URLs found in HTML text into anchor links. */
public class Linkify2
{
    public static final String TAG = LogTags.prefixTag("Linkify");

    public static final long linkifyTimeoutMs = 2000L;

    /**
     * Both timings are taken with System.nanoTime and divided by 1e6 to log milliseconds. The
     * return value is the whole document's outerHtml, so Jsoup wraps even a bare fragment in html,
     * head and body tags.
     */
    public static String linkifyHtml(String html) {
        long start = System.nanoTime();
        Document doc = Jsoup.parse(html);
        Logger2.debug(TAG, "Jsoup parsing took %.1fms", (System.nanoTime() - start) / 1e6f);
        long start2 = System.nanoTime();
        LinkifyVisitor visitor = new LinkifyVisitor();
        NodeTraversor.traverse(visitor, doc);
        for (Node node : visitor.linkedNodes) {
            // The linked text node's links stand before it now (TextNode.before): it is removed.
            if (node.parentNode() != null) {
                // Jsoup's remove() needs a parent, so nodes that are already detached are skipped.
                node.remove();
            }
        }
        Logger2.debug(TAG, "Linkify process took %.1fms", (System.nanoTime() - start2) / 1e6f);
        return doc.outerHtml();
    }

    public static String linkifyWithTimeout(final @NonNull2 String html, long timeoutInMs) {
        final long startTime = System.currentTimeMillis();
        // The elapsed time is measured around the whole runWithTimeout call. If it exceeds
        // timeoutInMs, the same input is handed to reportSlowLinkify on a high-priority task and
        // the caller still gets the result.
        String linkified = TimeoutBlockKt.runWithTimeout(timeoutInMs, html, () -> linkifyHtml(html));

        final long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > timeoutInMs) {
            Tasks.submitHighPriority(() -> reportSlowLinkify(html));
        }
        return linkified;
    }

    /** Parses and walks the HTML again without using the result. */
    @Annotated
    public static void reportSlowLinkify(final @NonNull2 String html) {
        Document doc = Jsoup.parse(html);
        NodeTraversor.traverse(new LinkifyVisitor(), doc);
    }

    /**
     * Keeps state for one traversal (open anchor depth, match counters and replaced nodes), so a
     * fresh instance is made per document.
     */
    public static final class LinkifyVisitor implements TreeVisitor
    {
        /**
         * A negative lookahead that stops a phone match from starting on a dotted quad such as
         * 10.0.0.1.
         */
        public static final String NOT_IP_ADDRESS = "(?!\\d{1,3}\\.\\d{1,3}\\.\\d{1,3}\\.\\d{1,3})";
        public static final String NOT_WHITESPACE = "(?!\\s)";
        public static final String SEPARATOR = "[.\\-\\s/]";
        public static final String OPTIONAL_SEPARATOR = SEPARATOR + "?";
        public static final String ALTERNATION = "|";
        public static final String INTERNATIONAL_PREFIX = "(?:\\+|00|011|010|0011)";
        public static final String INTERNATIONAL_PREFIX_CODE = "(?:" + INTERNATIONAL_PREFIX + "\\s?\\(?[1-9]{1,3}\\)?)?";
        public static final String AREA_CODE = "\\(?\\d{1,4}\\)?";
        public static final String OPTIONAL_AREA_CODE = "\\(?\\d{0,4}\\)?";
        public static final String PHONE_GROUPS = "(\\([0-9]+\\)[\\- \\.]*)?([0-9][0-9\\- \\.]+[0-9])";

        /**
         * There are four alternatives: 7 to 12 bare digits, an area code followed by 4 to 8
         * capital letters, bracketed groups such as "(888) 0000-0000", or up to four separated
         * digit groups. The pattern is compiled without CASE_INSENSITIVE, so the letter branch
         * matches only upper case.
         */
        public static final String PHONE_NUMBER_REGEX = "(?:\\d{7,12}" //International long-form
                + ALTERNATION + AREA_CODE + OPTIONAL_SEPARATOR +
                "[A-Z]{4,8}"
                + ALTERNATION + PHONE_GROUPS  //(888) 0000-0000
                + ALTERNATION + AREA_CODE + OPTIONAL_SEPARATOR + AREA_CODE + SEPARATOR + "\\d{1,4}"  //(000)(000)-0000
                + "(?:" + SEPARATOR + "\\d{1,4}" + ")?" + ")";

        public static final String WORD_BOUNDARY = "\\b";

        /**
         * Each match is one optional separator character, so replaceAll strips them all. For
         * example, "(555) 123-4567" becomes "5551234567", while a leading "+" is kept.
         */
        public static final Pattern PHONE_SEPARATORS = Pattern.compile("[.\\-\\s/()]?");

        /**
         * The match may not begin with whitespace or an IP address. An optional international
         * prefix and an optional area code come before the number, and the match must end on a
         * word boundary.
         */
        public static final Pattern PHONE_MATCH_PATTERN = Pattern.compile(
                NOT_WHITESPACE
                        + NOT_IP_ADDRESS
                        + INTERNATIONAL_PREFIX_CODE + OPTIONAL_SEPARATOR
                        + OPTIONAL_AREA_CODE + OPTIONAL_SEPARATOR
                        + PHONE_NUMBER_REGEX + WORD_BOUNDARY
        );

        /**
         * Keyed by the *_TYPE constants. Each entry is replaced for every text node by
         * collectMatches.
         */
        public final SparseArray<Matcher> matchers = new SparseArray<>(3);
        public final List<Node> linkedNodes = new ArrayList<>();

        /**
         * Greater than zero while the walk is inside one or more <a> elements.
         */
        public int anchorDepth;
        public int emailCount = 0, webCount = 0, phoneCount = 0;

        /**
         * A type other than the three constants appends nothing.
         */
        public static void appendLink(final @NonNull2 String text, int type, final @NonNull2 StringBuilder spannable) {
            switch (type) {
                case EMAIL_ADDRESS_TYPE:
                    appendEmailLink(text, spannable);
                    break;
                case PHONE_NUMBER_TYPE:
                    appendPhoneLink(text, spannable);
                    break;
                case WEB_URL_TYPE:
                    appendWebLink(text, spannable);
                    break;
            }
        }

        public static void appendEmailLink(final String url, final StringBuilder spannable) {
            spannable.append(String.format(Locale.US, "<a href=\"mailto:%s\">%s</a>", url, url));
        }

        public static void appendPhoneLink(final String url, final StringBuilder spannable) {
            String sanitizedPhone = PHONE_SEPARATORS.matcher(url).replaceAll("");
            // The href gets the digits with separators stripped, while the visible text keeps the
            // original formatting.
            spannable.append(String.format(Locale.US, "<a href=\"tel:%s\">%s</a>", sanitizedPhone, url));
        }

        public static void appendWebLink(final String url, final StringBuilder spannable) {
            // a bare IP address without a scheme is left as plain text
            boolean exceptional = LinkPatterns.IP_ADDRESS_PATTERN.matcher(url).matches() && !url.toLowerCase().matches("^\\w+://.*");
            String httpUrl = url.toLowerCase().matches("^\\w+://.*") ? url : "http://" + url;
            if (!exceptional)
                spannable.append(String.format(Locale.US, "<a href=\"%s\" target=\"_blank\">%s</a>", httpUrl, url));
            else spannable.append(url);
        }

        public static boolean isPhoneNumber(final @NonNull2 String text) {
            // A dotted quad is rejected before libphonenumber can read it as digits.
            if (LinkPatterns.IP_ADDRESS_PATTERN.matcher(text).matches()) {
                return false;
            }
            try {
                PhoneNumberUtil phoneNumberUtil = PhoneNumberUtil.getInstance();
                // The number is parsed against the default locale's country as its region. Vanity
                // numbers with letters pass through isAlphaNumber, and any parse failure yields
                // false.
                return phoneNumberUtil.isValidNumber(phoneNumberUtil.parse(text, Locale.getDefault().getCountry()))
                        || phoneNumberUtil.isAlphaNumber(text);
            } catch (NumberParseException e) {
                return false;
            }
        }

        @Override
        public void enterNode(final Node node, int depth) {
            // Only <a> elements matter here, and other elements pass through unchanged. The return
            // skips text handling because the node is an element.
            if (node instanceof Element) {
                final Element elem = (Element) node;
                final String nodeName = elem.tagName();
                if (nodeName.equalsIgnoreCase("a")) {
                    stripEmptyHref(elem);
                    anchorDepth++;
                    return;
                }
            } else if (anchorDepth == 0 && node instanceof TextNode) {
                final TextNode textNode = (TextNode) node;
                // toString gives the node's HTML form, so entities stay escaped and the rebuilt
                // string can later be parsed as HTML by before().
                final String text = textNode.toString();
                if (TextFilters.shouldSkip(text)) {
                    return;
                }
                // Matchers must be renewed before building LinkMatches, which consumes them with
                // find().
                collectMatches(text);
                final LinkMatches linkedMatches = new LinkMatches(matchers.get(EMAIL_ADDRESS_TYPE), matchers.get(WEB_URL_TYPE),
                        matchers.get(PHONE_NUMBER_TYPE));
                int curPos = 0;
                StringBuilder spannable = null;
                int matchIndex = 0;
                for (int matchCount = LinkMatches.countMatches(linkedMatches); matchIndex < matchCount; matchIndex++) {
                    final LinkMatch matchData = LinkMatches.getMatchAt(linkedMatches, matchIndex);
                    // Matches are sorted and non-overlapping, so the curPos check mainly guards
                    // positions already passed. The builder is created only at the first real
                    // match, with 30% extra room for the added markup.
                    if (matchData != null && LinkMatch.getStart(matchData) >= curPos) {
                        if (spannable == null) {
                            spannable = new StringBuilder((int) (text.length()*1.3));
                        }
                        // Copies the plain text between the previous position and this match.
                        spannable.append(text.substring(curPos, LinkMatch.getStart(matchData)));
                        if (LinkMatch.getType(matchData) == PHONE_NUMBER_TYPE && !isPhoneNumber(LinkMatch.getText(matchData))) {
                            // don't linkify, this is a false positive
                            spannable.append(LinkMatch.getText(matchData));
                        } else {
                            // link detected, append it translated
                            appendLink(LinkMatch.getText(matchData), LinkMatch.getType(matchData), spannable);
                        }
                        countMatch(matchData);
                        curPos = LinkMatch.getEnd(matchData); // update the processing position
                        if (spannable.length() > 0) { // content in spannable builder
                            // copy the text up to the next match
                            LinkMatch nextMatch = LinkMatches.getMatchAt(linkedMatches, matchIndex + 1);
                            if (nextMatch != null) {
                                spannable.append(text.substring(curPos, LinkMatch.getStart(nextMatch)));
                                curPos = LinkMatch.getStart(nextMatch); // skip through that for further preprocessing
                            }
                        }
                    }
                }
                // The builder is non-null only if at least one match was processed. Text after the
                // last match is then appended.
                if (spannable != null && spannable.length() > 0) {
                    if (curPos < text.length()) { // append remainder
                        spannable.append(text.substring(curPos));
                    }
                    final String changed = spannable.toString();
                    if (UiUtils.isDebugBuild()) {
                        // Only the original node is redacted in the log, and only in debug builds.
                        Logger2.debug(Linkify2.getTag(), "Linkify replaced text node - original: %s, updated: %s",
                                Redactor.redactNullableString(textNode.outerHtml()), changed);
                    }
                    // The new markup is parsed and inserted as siblings before the original node.
                    // The original is queued so linkifyHtml can remove it after the walk.
                    textNode.before(changed);
                    linkedNodes.add(textNode);
                }
            }
        }

        @Override
        public void exitNode(final Node node, int depth) {
            // Mirrors the increment in enterNode, so anchorDepth returns to zero after the
            // outermost <a> closes.
            if (node instanceof Element && ((Element) node).tagName().equalsIgnoreCase("a")) {
                anchorDepth--;
            }
        }

        public final void stripEmptyHref(final @NonNull2 Element elem) {
            // A whitespace-only href is removed, but the element still counts as an anchor, so its
            // text is not linkified.
            if (elem.hasAttr("href") && elem.attr("href").trim().isEmpty()) {
                elem.removeAttr("href");
            }
        }

        public final void countMatch(final @NonNull2 LinkMatch matchData) {
            // Counters only grow, and nothing in the walk reads them.
            if (LinkMatch.getType(matchData) == EMAIL_ADDRESS_TYPE) emailCount++;
            if (LinkMatch.getType(matchData) == PHONE_NUMBER_TYPE) phoneCount++;
            if (LinkMatch.getType(matchData) == WEB_URL_TYPE) webCount++;
        }

        public final void collectMatches(final @NonNull2 String text) {
            matchers.put(EMAIL_ADDRESS_TYPE, Patterns.EMAIL_ADDRESS.matcher(text));
            matchers.put(PHONE_NUMBER_TYPE, PHONE_MATCH_PATTERN.matcher(text));
            matchers.put(WEB_URL_TYPE, LinkPatterns.WEB_URL_PATTERN.matcher(text));
        }

    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface LinkMask {
    }

    public static final class LinkMatches {
        public final List<LinkMatch> matches = new ArrayList<>();

        public LinkMatches(final @NonNull2 Matcher emailMatcher, final @NonNull2 Matcher webMatcher,
                    final @NonNull2 Matcher phoneMatcher) {
            // Matches of all three types are pooled, then sorted by compareTo, so overlaps can be
            // pruned in a single forward pass.
            matches.addAll(findMatches(EMAIL_ADDRESS_TYPE, emailMatcher));
            matches.addAll(findMatches(PHONE_NUMBER_TYPE, phoneMatcher));
            matches.addAll(findMatches(WEB_URL_TYPE, webMatcher));
            Collections.sort(matches);
            removeOverlaps(matches);
        }

        public static LinkMatch getMatchAt(LinkMatches matches, int position) {
            return matches.getMatch(position);
        }

        public static int countMatches(LinkMatches matches) {
            return matches.size();
        }

        /**
         * Each kept match deletes every following match that starts before its end. For spans
         * [0,20), [5,12) and [20,25), the second is dropped and the third kept because 20 is not
         * less than 20. The loop bound rereads size() after each removal.
         */
        public final void removeOverlaps(final @NonNull2 List<LinkMatch> matchDataList) {
            for (int curPos = 0; curPos < matchDataList.size() - 1; curPos++) {
                final LinkMatch match = matchDataList.get(curPos);
                int childPos = curPos + 1;
                while (matchDataList.size() > childPos &&
                        LinkMatch.getStart(matchDataList.get(childPos)) < LinkMatch.getEnd(match)) {
                    matchDataList.remove(childPos);
                }
            }
        }

        public final @Nullable2 LinkMatch getMatch(int position) {
            // Returns null past the end, which lets enterNode look one match ahead without a
            // bounds check.
            if (position < size()) {
                return matches.get(position);
            }
            return null;
        }

        public final int size() {
            return matches.size();
        }

        /**
         * Runs the matcher to exhaustion, recording each whole match (group 0) with its start and
         * end offsets.
         */
        public final @NonNull2 List<LinkMatch> findMatches(final int type, final @NonNull2 Matcher matcher) {
            final List<LinkMatch> matchDataList = new ArrayList<>();
            while (matcher.find()) {
                matchDataList.add(new LinkMatch(type, matcher.start(), matcher.end(), matcher.group(0)));
            }
            return matchDataList;
        }

    }

    @Keep2
    public static final class LinkMatch implements Comparable<LinkMatch> {
        public final int type;
        public final int start;
        public final int end;
        public final String text;

        @Keep2
        public LinkMatch(final int type, final int start, final int end, final @NonNull2 String text) {
            this.type = type;
            this.start = start;
            this.end = end;
            this.text = text;
        }

        public static String getText(LinkMatch match) {
            return match.text;
        }

        public static int getEnd(LinkMatch match) {
            return match.end;
        }

        public static int getStart(LinkMatch match) {
            return match.start;
        }

        public static int getType(LinkMatch match) {
            return match.type;
        }

        @Override
        public boolean equals(final Object o) {
            // Text is ignored, so equality and hashCode both rest on start, end and type alone.
            if (this == o) return true;
            if (!(o instanceof LinkMatch)) return false;

            LinkMatch linkMatch = (LinkMatch) o;

            return start == linkMatch.start && end == linkMatch.end && type == linkMatch.type;
        }

        @Override
        public int compareTo(final @NonNull2 LinkMatch other) {
            // Offsets are non-negative string indexes, so the subtraction cannot overflow.
            if (start != other.start) {
                return start - other.start; // earlier start first
            } else if (end != other.end) {
                return other.end - end; // longer match first
            } else {
                // For identical spans the lower constant sorts first, and removeOverlaps keeps
                // that one. An e-mail therefore wins over a web URL covering the same characters.
                return type - other.type; // same place, different transformation
            }
        }

        @Override
        public int hashCode() {
            return HashUtils.hash(start, end, type);
        }

    }

    public static String getTag() {
        return TAG;
    }

    /**
     * Used both as SparseArray keys and as the final tie-break in compareTo.
     */
    public static final int EMAIL_ADDRESS_TYPE = 0;
    public static final int PHONE_NUMBER_TYPE = 1;
    public static final int WEB_URL_TYPE = 2;
}

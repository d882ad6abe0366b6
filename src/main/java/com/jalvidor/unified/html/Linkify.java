/*
 * Rewrites an HTML string so that email addresses, phone numbers and web URLs found in text become
 * anchor markup. linkify builds a document with Jsoup.a and walks it with a LinkifyNodeVisitor,
 * whose head and tail calls keep a count of enclosing "a" elements. For each text node outside any
 * anchor, head runs three matchers, and MatchController merges their hits into one sorted list
 * with no overlaps. head then builds the new text, hands it to the node and records the node in
 * modifiedNodes. After the walk, linkify revisits those nodes and returns document.g().
 */
package com.jalvidor.unified.html;

import android.support.annotation.IntDef;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Patterns;
import android.util.SparseArray;

import com.jalvidor.common.logging.LogUtils;
import com.jalvidor.common.logging.Logging;
import app.prefs.LinkPatterns;
import com.jalvidor.unified.utils.Utils;
import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.nodes.Node;
import org.jsoup.nodes.TextNode;
import org.jsoup.select.NodeTraversor;
import org.jsoup.select.NodeVisitor;

/**
 * <p>Linkifies email addresses, phone numbers and web URLs in an entire HTML document.</p>
 *
 * <p>The document is parsed via Jsoup, the tree is traversed and text nodes outside of anchor
 * elements are linkified. After the document is processed, it is serialized into string form.</p>
 */
public class Linkify {

    /**
     * Log tag shared by both timing messages and the test-build replacement message.
     */
    private static final String TAG = Logging.subTag("Linkify");
    /** Index for Java regular expression representing email addresses. */
    private static final int TYPE_EMAIL = 0;
    /** Index for Java regular expression representing phone numbers. */
    private static final int TYPE_PHONE = 1;
    /** Index for Java regular expression representing web URLs. */
    private static final int TYPE_WEB = 2;

    /**
     * Parsing and linkifying are timed separately with nanoTime and logged in milliseconds:
     * 2_500_000 ns divided by 1_000_000f logs as "2.5ms".
     */
    public static String linkify(final String html) {
        final long start = System.nanoTime();
        final Document document = Jsoup.a(html);
        final long parseDur = System.nanoTime() - start;

        LogUtils.debug(TAG, "Jsoup parsing took %.1fms", parseDur / 1_000_000f);

        final long linkifyStart = System.nanoTime();
        final LinkifyNodeVisitor visitor = new LinkifyNodeVisitor();
        final NodeTraversor traversor = new NodeTraversor(visitor);
        // NodeTraversor calls head when entering a node and tail when leaving it, so each anchor's
        // increment of linkDepth is matched by a decrement after its children.
        traversor.traverse(document);

        // process modified nodes that are still attached to the document
        for (final Node node : visitor.modifiedNodes) {
            if (node.Q() != null) {
                node.ab();
            }
        }
        final long linkifyDur = System.nanoTime() - linkifyStart;

        LogUtils.debug(TAG, "Linkify process took %.1fms", linkifyDur / 1_000_000f);

        return document.g();
    }

    /**
     * Limits MatchData.type and the appendLink argument to the three TYPE_ constants for lint
     * checks; SOURCE retention keeps the annotation out of class files.
     */
    @IntDef({TYPE_EMAIL, TYPE_PHONE,TYPE_WEB})
    @Retention(RetentionPolicy.SOURCE)
    @interface PatternMatcher {}

    /**
     * One regex hit within a text node: start is inclusive, end is exclusive, and group is the
     * matched text. It implements raw Comparable, so compareTo casts and would throw
     * ClassCastException for any other type.
     */
    private static final class MatchData implements Comparable {
        private final @PatternMatcher int type;
        private final int start;
        private final int end;
        @NonNull
        private final String group;

        @Override
        public int compareTo(@NonNull Object other) {
            return compareByPosition((MatchData) other);
        }

        private MatchData(@PatternMatcher int type, int start, int end, @NonNull String group) {
            this.type = type;
            this.start = start;
            this.end = end;
            this.group = group;
        }

        /**
         * Earlier start sorts first. For equal starts, the longer match sorts first: comparing
         * (5,12) with (5,20) gives 20 - 12 = 8, so (5,12) goes after. Full ties fall back to type
         * order: email, then phone, then web. Plain subtraction is used because offsets are
         * non-negative and types are 0 to 2.
         */
        public int compareByPosition(@NonNull MatchData other) {
            int retVal;

            if (start != other.start) {
                retVal = start - other.start;

            } else if (end != other.end) {
                retVal = other.end - end;
            } else {
                retVal = type - other.type;
            }

            return retVal;
        }
    }

    private static final class MatchController {

        private final List<MatchData> matches = new ArrayList<>();

        /**
         * The constructor parameter order (email, web, phone) differs from the order of the
         * findMatches calls. Order doesn't matter here, since the sort fixes the final order.
         */
        private MatchController(@NonNull Matcher emailMatcher,
                @NonNull Matcher webMatcher,
                @NonNull Matcher phoneMatcher) {
            matches.addAll(findMatches(TYPE_EMAIL, emailMatcher));
            matches.addAll(findMatches(TYPE_PHONE, phoneMatcher));
            matches.addAll(findMatches(TYPE_WEB, webMatcher));
            Collections.sort(matches);
            removeOverlaps(matches);
        }

        private int count() {
            return matches.size();
        }

        /**
         * Returns null past the end instead of throwing, which lets head look ahead at i + 1
         * without a bounds check.
         */
        @Nullable
        private MatchData getMatch(int index) {
            return index < matches.size()
                   ? matches.get(index)
                   : null;
        }

        @NonNull
        private List<MatchData> findMatches(@PatternMatcher int type, @NonNull Matcher matcher) {
            List<MatchData> localMatches = new ArrayList<>();

            while (matcher.find()) {
                localMatches.add(new MatchData(type, matcher.start(), matcher.end(),
                        matcher.group(0)));
            }

            return localMatches;
        }

        /**
         * Relies on the sorted order: every entry that starts before the kept entry's end is
         * dropped, so the earliest, longest match wins. With web (0,15), email (4,15) and phone
         * (20,30), the email is removed and the phone is kept. Later entries start no earlier than
         * the next one, so the result has no overlaps.
         */
        private void removeOverlaps(@NonNull List<MatchData> list) {
            for (int i = 0; i < list.size() - 1; i++) {
                final MatchData current = list.get(i);

                while (list.size() > i + 1) {
                    final MatchData next = list.get(i + 1);
                    if (next.start < current.end) {
                        // overlap, drop next
                        list.remove(i + 1);
                    } else {
                        break;
                    }
                }
            }
        }

    }

    private static final class LinkifyNodeVisitor implements NodeVisitor {

        /** A slightly stricter phone pattern. */
        private static final Pattern PHONE_PATTERN = Pattern.compile(
                // Don't start with a space
                "(?! )"
                        // Optional prefix: a non-word character, plus signs or zeros and a
                        // country code.
                        + "(\\(?[^|\\:\\w\\,]\\(?[\\+\\ |00]*\\(?[1-9]*\\)?[\\-\\ \\.]*)?"
                        // Optional area code.
                        + "(\\(*[0-9]+\\)*[\\-\\ \\.]*)?"
                        // First number group is required; it can also contain dashes, spaces,
                        // dots and slashes.
                        + "(\\(*[0-9\\-\\ \\.\\/]*[0-9]\\)*)+"
                        // Second number group may also contain capital letters.
                        + "([0-9 A-Z\\-\\ \\.\\/]*[A-Z 0-9])+"
                        // Don't end with a space.
                        + "(?<! )"
        );

        /** Pattern for delimiters in a phone number. */
        private static final Pattern SEPARATOR_PATTERN = Pattern.compile("[.\\-\\s\\(\\)]*");

        /**
         * Number of enclosing anchor elements; text is only linkified when this is zero
         * (i.e. not within a link).
         */
        private int linkDepth;
        /**
         * Holds one matcher per TYPE_ key over the current text node; putMatchers overwrites all
         * three for each node.
         */
        private final SparseArray<Matcher> matchers = new SparseArray<>(3);

        /**
         * Package-private so linkify can read it once the traversal has finished.
         */
        final List<Node> modifiedNodes = new ArrayList<>();

        @Override
        public void head(Node node, int depth) {
            // Text inside any "a" element, compared ignoring case, is skipped; tail decrements on
            // the same test, so nested anchors are counted correctly.
            if (node instanceof Element) {
                final String tagName = ((Element) node).o();
                if (tagName.equalsIgnoreCase("a")) {
                    linkDepth++;
                }
            } else {
                if (linkDepth == 0 && node instanceof TextNode) {
                    final TextNode tn = (TextNode) node;
                    // Match offsets refer to this toString() result, so every substring below must
                    // be taken from nodeStr.
                    final String nodeStr = tn.toString();
                    if (! TextUtils.isEmpty(nodeStr)) {
                        putMatchers(nodeStr);
                        MatchController controller = new MatchController(
                                matchers.get(TYPE_EMAIL),
                                matchers.get(TYPE_WEB),
                                matchers.get(TYPE_PHONE));

                        // Stays null until a usable match is found; a node with no matches is
                        // neither changed nor recorded.
                        StringBuilder replacement = null;

                        MatchData match;
                        int cursor = 0;
                        for (int i = 0, size = controller.count(); i < size; i++) {
                            match = controller.getMatch(i);

                            // Because overlaps were removed, the look-ahead below leaves cursor
                            // exactly at the next match's start, so this test only skips nulls or
                            // stray overlaps.
                            if (match == null || match.start < cursor) {
                                // Match is invalid for whatever reason; skip.
                                continue;
                            }

                            if (replacement == null) {
                                // Pad the replacement a bit to leave room for the added markup.
                                replacement = new StringBuilder((int) (nodeStr.length() * 1.3));
                            }

                            replacement.append(nodeStr.substring(cursor, match.start));

                            // Phone candidates that isPhoneNumber rejects are copied back
                            // unchanged as plain text.
                            if (match.type == TYPE_PHONE
                                    && ! isPhoneNumber(match.group)) {
                                replacement.append(match.group);
                            } else {
                                appendLink(match.group, match.type, replacement);
                            }

                            // Trace for "see x.com now" with a web match at (4,9): "see " is
                            // appended, then the link, and cursor becomes 9. There is no next
                            // match, so " now" is added after the loop.
                            cursor = match.end;
                            // The look-ahead copies the gap up to the next match, so the next
                            // iteration's substring(cursor, start) is empty.
                            if (replacement.length() > 0) {
                                // If we added something and there's more, append the text up to the next match.
                                match = controller.getMatch(i + 1);
                                if (match != null) {
                                    replacement.append(nodeStr.substring(cursor, match.start));
                                    cursor = match.start;
                                }
                            }
                        }

                        if (replacement != null && replacement.length() > 0) {
                            if (cursor < nodeStr.length()) {
                                replacement.append(nodeStr.substring(cursor));
                            }

                            final String linkifiedString = replacement.toString();

                            // The original and updated text are logged only in test builds.
                            if (Utils.isTestBuild()) {
                                LogUtils.debug(TAG, "Linkify replaced text node - original: %s, updated: %s",
                                        tn.g(), linkifiedString);
                            }
                            // The node gets the markup-bearing text via H and is queued for the
                            // pass in linkify.
                            tn.H(linkifiedString);
                            modifiedNodes.add(tn);
                        }
                    }
                }
            }
        }

        @Override
        public void tail(Node node, int depth) {
            if (node instanceof Element) {
                final String tagName = ((Element) node).o();
                if (tagName.equalsIgnoreCase("a")) {
                    linkDepth--;
                }
            }
        }

        private void putMatchers(@NonNull String cs) {
            matchers.put(TYPE_EMAIL, Patterns.EMAIL_ADDRESS.matcher(cs));
            matchers.put(TYPE_PHONE, PHONE_PATTERN.matcher(cs));
            matchers.put(TYPE_WEB, LinkPatterns.WEB_URL_PATTERN.matcher(cs));
        }

        /**
         * The region passed with the input is the country code of the default locale. Any
         * NumberParseException makes the candidate count as not a phone number.
         */
        private static boolean isPhoneNumber(@NonNull String input) {
            final boolean isValid;
            try {
                final PhoneNumberUtil phonenumberUtil = PhoneNumberUtil.getInstance();
                isValid = phonenumberUtil.h(phonenumberUtil
                        .b(input, Locale.getDefault().getCountry())) ||
                        phonenumberUtil.m(input);
            } catch (NumberParseException e) {
                return false;
            }
            return isValid;
        }

        /**
         * A type outside the three constants appends nothing.
         */
        private static void appendLink(@NonNull String group,
                @PatternMatcher int type,
                @NonNull StringBuilder builder) {
            switch (type) {
                case TYPE_EMAIL:
                    appendEmailLink(group, builder);
                    break;

                case TYPE_PHONE:
                    appendPhoneLink(group, builder);
                    break;

                case TYPE_WEB:
                    appendWebLink(group, builder);
                    break;
            }
        }

        private static void appendEmailLink(String email, StringBuilder builder) {
            builder.append(String.format(Locale.US, "<a href=\"mailto:%s\">%s</a>", email, email));
        }

        private static void appendWebLink(String url, StringBuilder builder) {
            final String href = url.toLowerCase().matches("^\\w+://.*") ? url
                                                                        : "http://" + url;
            builder.append(String.format(Locale.US, "<a href=\"%s\" target=\"_blank\">%s</a>",
                    href, url));
        }

        /**
         * Dots, hyphens, whitespace and parentheses are stripped for the tel: target only: "(555)
         * 123-4567" links to tel:5551234567 but still shows the original text, and a leading "+"
         * is kept.
         */
        private static void appendPhoneLink(String phoneNumber, StringBuilder builder) {
            // Remove all delimiter characters from the number used in the tel: link.
            final String matchingDigits = SEPARATOR_PATTERN.matcher(phoneNumber).replaceAll("");
            builder.append(String.format(Locale.US, "<a href=\"tel:%s\">%s</a>",
                    matchingDigits, phoneNumber));
        }
    }

}

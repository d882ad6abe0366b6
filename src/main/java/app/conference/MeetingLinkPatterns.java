package app.conference;

import annotations.NotNull;

/**
 * Regular expressions for conference and meeting links.
 */
public final class MeetingLinkPatterns {
    public static final int LINK_TYPE_1 = 1;
    public static final int LINK_TYPE_2 = 2;
    public static final int LINK_TYPE_3 = 3;
    public static final int LINK_TYPE_4 = 4;
    public static final int LINK_TYPE_5 = 5;

    /**
     * Boundary around a link: a word boundary, the start or end of the input,
     * an HTML tag bracket, or nothing at all.
     */
    public static final @NotNull String LINK_BOUNDARY = "(?:\\b|$|^|>|<|)";

    /**
     * A URL character: anything except ^, ", <, > or whitespace.
     */
    public static final @NotNull String URL_CHARACTER = "[^^<>\\\"\\s]";

    /**
     * Scheme prefix of Cisco telephone links.
     */
    public static final @NotNull String CISCOTEL_PREFIX = "ciscotel://";

    /**
     * Conference service URLs.
     */
    public static final @NotNull String LYNC_MEET_URL = "https://meet\\.lync\\.com/" + URL_CHARACTER + "+";
    public static final @NotNull String ZOOM_SKYPE_URL = "https://(?:\\S)+\\.zoom\\.us/skype/" + URL_CHARACTER + "+";
    public static final @NotNull String LYNC_URL = "https://lync\\.(?:\\S)+\\.(?:\\w)+/meet/" + URL_CHARACTER + "+";
    public static final @NotNull String ZOOM_JOIN_URL = "https://(?:\\S)+\\.zoom\\.us/j/" + URL_CHARACTER + "+";
    public static final @NotNull String ZOOMUS_CN_URL = "https://(?:\\S)+\\.zoomus\\.cn/w/" + URL_CHARACTER + "+";
    /**
     * The lookahead rejects paths that begin with mwmeetings/globalcallin, and accepts other webex
     * paths.
     */
    public static final @NotNull String WEBEX_URL = "https://(?:\\S)+\\.webex\\.com/(?!mwmeetings\\/globalcallin)" + URL_CHARACTER + "+";
    /**
     * Fixed host; no subdomain is allowed.
     */
    public static final @NotNull String TEAMS_URL = "https://teams\\.microsoft\\.com/" + URL_CHARACTER + "+";

    /**
     * Weak heuristic for separating meeting details from the message body: a line of at least
     * 80 underscores, some text and another such line, optionally wrapped in a span element.
     * These separators are found and removed.
     */
    public static final @NotNull String SEPARATOR_LINE_REGEX = "(<span(.)*)*[_]{80,}.+[_]{80,}((.)*/span>)*";

    /**
     * Cisco-specific phone links, which begin with ciscotel://
     */
    public static final @NotNull String CISCOTEL_URL = CISCOTEL_PREFIX + "(?:\\S)+" + URL_CHARACTER + "+";
}

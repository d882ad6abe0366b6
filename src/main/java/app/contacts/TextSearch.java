package app.contacts;

import internal.Internal2;

public class TextSearch {

    /**
     * Trims leading and trailing non-alphanumeric chars from string. All other non-alphanumeric
     * chars are kept.
     */
    public static String trimToAlphanumeric(String str) {
        int start = 0;
        int end = 0;

        // find the first alphanumeric char.
        for (; start < str.length(); start += Character.charCount(str.codePointAt(start))) {
            final int startCodePoint = str.codePointAt(start);
            if (Character.isLetterOrDigit(startCodePoint)) {
                break;
            }
        }

        // If str is empty or only contains symbols early exit.
        if (start == str.length()) {
            return "";
        }

        // find the last alphanumeric char. Start at the back end.
        for (end = str.length() - 1; end > -1; end--) {
            final char cVal = str.charAt(end);
            if (Character.isLowSurrogate(cVal)) {
                // Unicode characters outside of the BMP will be represented as surrogate pairs. The
                // low value of the pair will be on the right. If this char is a  low surrogate, then
                // the next char in the string should be the high surrogate; therefore skip that
                // char.
                end--;
            }
            if (Character.isLetterOrDigit(str.codePointAt(end))) {
                break;
            }
        }

        // +1 because of indexing: new string is [start, end)
        return str.substring(start, end + 1);
    }

    /**
     * Performs case-insensitive keyword search in where each matched pattern starts with the word
     * boundary. Expects the pattern to be a valid keyword and will not manipulate it, unless
     * specified otherwise.
     *
     * @return The first found index of {@param substring} in {@param where}. Returns {@code -1} if
     * not found.
     */
    @Internal2
    public static int indexOfIgnoreCase(String where, String substring) {
        if (where.length() < substring.length()) {
            return -1;
        }

        // Only the text side is lower-cased below, so the keyword is expected in lower case.
        int[] subArray = new int[substring.length()];
        int count = 0;
        for (int i = 0; i < substring.length(); i += Character.charCount(substring.codePointAt(i)))
            subArray[count++] = Character.codePointAt(substring, i);

        // Only word starts are tried: index 0, then each result of nextWordStart. For example,
        // "foo bar" with "ba" tries 0, then 4, and returns 4. An empty keyword matches at 0 in any
        // non-empty text.
        for (int i = 0; i < where.length(); i = nextWordStart(where, i)) {
            int matches = 0;
            for (int j = i; j < where.length() && matches < count; j += Character
                    .charCount(where.codePointAt(j)), ++matches) {
                if (Character.toLowerCase(where.codePointAt(j)) != subArray[matches]) {
                    break;
                }
            }
            // matches counts code points, so reaching count means the whole keyword matched.
            if (matches == count) {
                return i;
            }
        }
        return -1;
    }

    public static class MatchedLine {
        /**
         * The line contained in the text
         */
        public String text;

        /**
         * The start index of the matched pattern.
         */
        public int startIndex = -1;

        @Override
        public String toString() {
            return "MatchedLine{" +
                    "line='" + text + '\'' +
                    ", startIndex=" + startIndex +
                    '}';
        }
    }

    /**
     * Performs a search ignoring the case on text contained in a line starting and ending with \n.
     *
     * @param where   The string whose lines are searched
     * @param keyword The keyword that is searched for. The case will be ignored.
     * @return A {@link MatchedLine} that contains a found line or {@code null} together with the
     * start index of the found keyword.
     */
    public static MatchedLine findMatchingLine(String where, String keyword) {
        // Always returns an object, never null. With no match, text stays null and startIndex
        // stays -1. For example, "ab\ncd ef" with "ef" gives idx 6 and lastIdx 2, so text is "cd
        // ef" and startIndex is 3.
        int idx = indexOfIgnoreCase(where, keyword);
        MatchedLine matchedLine = new MatchedLine();
        if (idx != -1) {
            int lastIdx = idx - 1;
            while (lastIdx > -1 && where.charAt(lastIdx) != '\n') {
                lastIdx--;
            }
            int nextIdx = idx + 1;
            while (nextIdx < where.length() && where.charAt(nextIdx) != '\n') {
                nextIdx++;
            }
            // +1 since \n is never included.
            matchedLine.text = where.substring(lastIdx + 1, nextIdx);
            // Index of the pattern relative to the start of the line.
            matchedLine.startIndex = idx - (lastIdx + 1);
        }
        return matchedLine;
    }

    /**
     * Finds the start of the next word starting from the given index. Last character in the line is
     * considered to be a word boundary.
     *
     * @param line       Search space
     * @param startIndex Index from which the next word start is searched.
     */
    @Internal2
    public static int nextWordStart(String line, int startIndex) {
        // Skips the rest of the current word, then any non-alphanumeric run, and returns
        // line.length() when no word follows. For startIndex < length the result is always
        // greater, which lets indexOfIgnoreCase's loop end.
        for (; startIndex <= line.length(); startIndex += Character
                .charCount(line.codePointAt(startIndex))) {
            // The length check runs before codePointAt so that no read goes past the end.
            if (startIndex == line.length() || !Character
                    .isLetterOrDigit(line.codePointAt(startIndex))) {
                break;
            }
        }
        for (; startIndex <= line.length() && startIndex != line.length(); startIndex += Character
                .charCount(line.codePointAt(startIndex))) {
            if (Character.isLetterOrDigit(line.codePointAt(startIndex))) {
                break;
            }
        }
        return startIndex;
    }
}

/*
 * Static string predicates and helpers that accept null without throwing. isTrivialPassword()
 * flags empty input, any three consecutive characters whose codes rise or fall by one, or any
 * doubled character, using the scanners below it.
 */
package com.lanrilor.util;

import android.text.TextUtils;

public final class AWStringUtils {

    public static final String EMPTY = "";

    private AWStringUtils() {
    }

    public static boolean isRepeatedChar(String str) {
        // Needs at least two characters, all equal, since matches() tests the whole string: "aa"
        // and "777" match, "a" and "aab" do not.
        return str != null && str.matches("(.)\\1+");
    }

    public static boolean isTrivialPassword(String pwd) {
        // Flags e.g. "abc1", "987x" or "pass" (double s), while "a1b2" passes all three tests.
        return (TextUtils.isEmpty(pwd) ||
                AWStringUtils.hasSequence(pwd) ||
                AWStringUtils.hasAdjacentRepeat(pwd));
    }

    public static boolean containsDigitAndLetter(String str) {
        return containsDigit(str) && containsLetter(str);
    }

    public static boolean containsLetter(String str) {
        // Only ASCII letters count, so "é1" has a digit but no letter here.
        return str != null && str.matches(".*[a-zA-Z]+.*");
    }

    public static boolean containsDigit(String str) {
        return str != null && str.matches(".*\\d+.*");
    }

    public static boolean hasAscendingSequence(String str) {
        if (str == null || str.length() < 3) {
            return false;
        }

        // Each window of three ends at i, so "xyz" hits at i=2 because y is x+1 and z is y+1.
        // Character codes are compared, so "123" and "abc" both match.
        for (int i = 2; i < str.length(); i++) {
            //Check if consecutive characters have ascending character values
            if (str.charAt(i) == str.charAt(i - 1) + 1 &&
                    str.charAt(i - 1) == str.charAt(i - 2) + 1) {
                return true;
            }
        }
        return false;
    }

    public static boolean hasDescendingSequence(String str) {
        if (str == null || str.length() < 3) {
            return false;
        }

        for (int i = 2; i < str.length(); i++) {
            //Check if consecutive characters have descending character values
            if (str.charAt(i) == str.charAt(i - 1) - 1 &&
                    str.charAt(i - 1) == str.charAt(i - 2) - 1) {
                return true;
            }
        }

        return false;
    }

    public static boolean hasSequence(String str) {
        return hasAscendingSequence(str) || hasDescendingSequence(str);
    }

    public static boolean hasAdjacentRepeat(String str) {
        if (str == null || str.length() < 2) {
            return false;
        }

        for (int i = 1; i < str.length(); i++) {
            //Check to see if two consecutive characters are the same, if so return true
            if (str.charAt(i) == str.charAt(i - 1)) {
                return true;
            }
        }

        return false;
    }

    /**
     * An empty separator yields "" and an absent one returns text whole: ("a.b.c", ".") gives "a",
     * ("abc", "x") gives "abc".
     */
    public static String substringBefore(final String text, final String separator) {
        if (isEmpty(text) || separator == null) {
            return text;
        }
        if (separator.isEmpty()) {
            return EMPTY;
        }
        final int pos = text.indexOf(separator);
        if (pos == -1) {
            return text;
        }
        return text.substring(0, pos);
    }

    /**
     * Null entries in searchStrings are skipped, and an empty entry matches any non-empty string.
     */
    public static boolean startsWithAny(final String string, final String... searchStrings) {
        if (isEmpty(string) || searchStrings == null || searchStrings.length == 0) {
            return false;
        }
        for (final String searchString : searchStrings) {
            if (searchString != null && string.startsWith(searchString)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isEmpty(final CharSequence cs) {
        return cs == null || cs.length() == 0;
    }
}

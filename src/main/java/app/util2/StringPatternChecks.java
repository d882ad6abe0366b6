package app.util2;

import java.util.regex.Pattern;

/**
 * Utility class for detecting common string patterns.
 */
public final class StringPatternChecks {
    public static final String EMPTY = "";

    public static boolean matchesPattern(String input) {
        if (input == null) {
            return false;
        }
        return matchesPattern(input.toCharArray());
    }

    /**
     * Checks if a char array matches the pattern.
     *
     * @param inputText input text to be matched.
     * @return true if input text matches the pattern
     */
    public static boolean matchesPattern(char[] inputText) {
        if (inputText == null) {
            return false;
        }
        String regex = EMPTY;
        return Pattern.matches(regex, new String(inputText));
    }

    /**
     *
     * @param inputText input text to be matched against both patterns.
     * @return true if input text matches the base pattern and the pattern
     */
    public static boolean matchesBothPatterns(String inputText) {
        if (inputText == null) {
            return false;
        }
        return matchesBasePattern(inputText.toCharArray()) && matchesPattern(inputText.toCharArray());
    }

    /**
     * Checks if a char array matches both the base pattern and the pattern.
     *
     * @param inputText input text to be matched against both patterns.
     * @return true if input text matches both patterns
     */
    public static boolean matchesBothPatterns(char[] inputText) {
        return matchesBasePattern(inputText) && matchesPattern(inputText);
    }

    /**
     * Finds a three-character sequence strictly increasing by consecutive values.
     *
     * @param input Input string to apply complexity rule on.
     * @return True if the input contains an ascending sequence, False otherwise.
     */
    public static boolean hasAscendingSequence(String input) {
        if (input == null) {
            return false;
        }
        return hasAscendingSequence(input.toCharArray());
    }

    /**
     * Checks if a char array contains three consecutive characters that are ascending.
     *
     * @param input Input char array to apply complexity rule on.
     * @return True if the input contains an ascending sequence. False otherwise.
     */
    public static boolean hasAscendingSequence(char[] input) {
        if (input == null || input.length < 3) {
            return false;
        }
        for (int i = 2; i < input.length; i++) {
            if (input[i] == (input[i - 1] + 1)
                    && (input[i - 1] == (input[i - 2] + 1))) {
                // Ascending sequence is detected.
                // Example: abc.
                return true;
            }
        }
        return false;
    }

    /**
     * Finds characters that repeat adjacently in the input string.
     *
     * @param input Input string to apply complexity rule on.
     * @return True if password has adjacent repeat, False otherwise.
     */
    public static boolean hasRepeatedAdjacent(String input) {
        if (input == null) {
            return false;
        }
        return hasRepeatedAdjacent(input.toCharArray());
    }


    /**
     * Finds duplicate adjacent character in char array.
     *
     * @param input Input char array to apply complexity rule on.
     * @return True if char array has adjacent repeat, False otherwise.
     */
    public static boolean hasRepeatedAdjacent(char[] input) {
        if (input == null || input.length < 2) {
            return false;
        }
        for (int i = 1; i < input.length; i++) {
            if (input[i] == input[i - 1]) {
                // Adjacent repeat found.
                // Example: aa.
                return true;
            }
        }
        return false;
    }

    /**
     * Identifies if input string has an ascending or descending sequence.
     *
     * @param input Input string to apply complexity rule on.
     * @return True if input string has an ascending or descending sequence.
     */
    public static boolean hasSequentialRun(String input) {
        return input != null && (hasAscendingSequence(input) || hasDescendingSequence(input));
    }

    /**
     * Identifies if input string has any pattern of weak password including ascending or descending sequence.
     *
     * @param input Input char array to apply complexity rule on.
     * @return True if input char array is of ascending or descending order.
     */
    public static boolean hasSequentialRun(char[] input) {
        return hasAscendingSequence(input) || hasDescendingSequence(input);
    }

    /**
     * Finds descending sequence of characters in input string.
     *
     * @param input Input string to apply complexity rule on.
     * @return True if password has descending sequence, False otherwise.
     */
    public static boolean hasDescendingSequence(String input) {
        if (input == null) {
            return false;
        }
        return hasDescendingSequence(input.toCharArray());
    }

    /**
     * Checks if a char array contains three consecutive characters that are descending.
     *
     * @param input Input char array to apply complexity rule on.
     * @return True if the input contains a descending sequence, False otherwise.
     */
    public static boolean hasDescendingSequence(char[] input) {
        if (input == null || input.length < 3) {
            return false;
        }
        for (int i = 2; i < input.length; i++) {
            if (input[i] == (input[i - 1] - 1)
                    && (input[i - 1] == (input[i - 2] - 1))) {
                // Descending sequence is detected.
                // Example: 3210
                return true;
            }
        }
        return false;
    }

    /**
     * Checks if string matches the base pattern.
     *
     * @param inputText input text to be matched.
     * @return true if input text matches the base pattern
     */
    public static boolean matchesBasePattern(String inputText) {
        if (inputText == null) {
            return false;
        }
        return matchesBasePattern(inputText.toCharArray());
    }

    /**
     * Checks if char array matches the base pattern.
     *
     * @param inputText input text to be matched.
     * @return true if input text matches the base pattern
     */
    public static boolean matchesBasePattern(char[] inputText) {
        if (inputText == null) {
            return false;
        }
        String regex = EMPTY;
        return Pattern.matches(regex, new String(inputText));
    }

    /**
     * Checks if a CharSequence is empty ("") or null.
     *
     * @param cs the CharSequence to check, may be null
     * @return true if the CharSequence is empty or null
     */
    public static boolean isEmptySequence(final CharSequence cs) {
        return cs == null || cs.length() == 0;
    }

    /**
     * Finds if password has weak security check including ascending, descending, repeated adjacent or null or empty password
     *
     * @param password the password to check
     * @return True if password weak check fails.
     */
    public static boolean isWeakPassword(String password) {
        if (password == null) {
            return true;
        }

        return isWeakPassword(password.toCharArray());
    }

    /**
     * Checks if a char array contains a sequential character pattern, a repeated adjacent character pattern.
     *
     * @param password the string to be checked
     * @return whether the string is valid or not
     */
    public static boolean isWeakPassword(char[] password) {
        // Empty, sequential or repeated characters count as weak
        return ArrayUtils.isEmpty(password)
                || StringPatternChecks.hasSequentialRun(password)
                || StringPatternChecks.hasRepeatedAdjacent(password);

    }

    /**
     * Checks if the given string matches the extra pattern.
     *
     * @param input Input string to match.
     */
    public static boolean matchesExtraPattern(String input) {
        if (input == null) {
            return false;
        }
        return matchesExtraPattern(input.toCharArray());
    }

    /**
     * Checks if a char array matches the extra pattern.
     *
     * @param input Input char array to match.
     */
    public static boolean matchesExtraPattern(char[] input) {
        if (input == null) {
            return false;
        }
        String regexPattern = EMPTY;
        return Pattern.matches(regexPattern, new String(input));
    }

    /**
     * Tests if a String starts with any of the given prefixes.
     *
     * @param sequence The String to check, may be null
     * @param searchStrings the prefixes to be searched in sequence
     * @return true if the String starts with any of the prefixes, case-sensitive
     */
    public static boolean startsWithAny(String sequence, String... searchStrings) {
        if (isEmptySequence(sequence) || searchStrings == null || searchStrings.length == 0) {
            return false;
        }
        for (String searchString : searchStrings) {
            if (searchString == null) {
                continue;
            }
            if (sequence.startsWith(searchString)) {
                return true;
            }
        }
        return false;
    }

    /**
     * <p>
     * Gets the substring before the first occurrence of a separator. The
     * separator is not returned.
     * </p>
     *
     * <p>
     * A {@code null} string input will return {@code null}. An empty ("")
     * string input will return the empty string. A {@code null}
     * separator will return the input string.
     * </p>
     *
     * <p>
     * If nothing is found, the string input is returned.
     * </p>
     *
     * <pre>
     * TextUtils.substringBefore(null, *)      = null
     * TextUtils.substringBefore("", *)        = ""
     * TextUtils.substringBefore("abc", "a")   = ""
     * TextUtils.substringBefore("abcba", "b") = "a"
     * TextUtils.substringBefore("abc", "c")   = "ab"
     * TextUtils.substringBefore("abc", "d")   = "abc"
     * TextUtils.substringBefore("abc", "")    = ""
     * TextUtils.substringBefore("abc", null)  = "abc"
     * </pre>
     *
     * @param str the String to get a substring from, may be null
     * @param separator the String to search for, may be null
     * @return the substring before the first occurrence of the separator,
     *         {@code null} if null String input
     */
    public static String substringBefore(final String str, final String separator) {
        if (isEmptySequence(str) || separator == null) {
            return str;
        }
        if (separator.isEmpty()) {
            return EMPTY;
        }
        final int pos = str.indexOf(separator);
        if (pos == -1) {
            return str;
        }
        return str.substring(0, pos);
    }
}

package com.lanrilor.util;

import java.nio.charset.Charset;

/**
 * Utility class for common string operations
 */
public final class StringUtils
{

    /**
     * Static helpers only, so the class cannot be instantiated.
     */
    private StringUtils()
    {
    }

    /**
     * Same value String.indexOf returns when there is no match.
     */
    public static final int INDEX_NOT_FOUND = -1;

    /**
     * Holds the empty string as a constant.
     */
    public static final String EMPTY = "";

    /**
     * Represents the UTF-8 charset.
     */
    public static final Charset UTF_8 = Charset.forName("UTF-8");

    /**
     * <p>
     * Checks whether the given CharSequence is null or empty.
     * </p>
     * <pre>
     * StringUtils.isEmpty(null)      = true
     * StringUtils.isEmpty("")        = true
     * StringUtils.isEmpty(" ")       = false
     * StringUtils.isEmpty("bob")     = false
     * StringUtils.isEmpty("  bob  ") = false
     * </pre>
     */
    public static boolean isEmpty(final CharSequence cs)
    {
        // Only the length is checked, so whitespace counts as content.
        return cs == null || cs.length() == 0;
    }

    /**
     * <p>
     * Encode the given String into a sequence of bytes using the UTF-8 charset,
     * storing the result into a new byte array.
     * </p>
     * <p/>
     * This method accepts {@code null} input and simply returns {@code null} in such case.
     * </p>
     *
     * @param in the String to encode
     * @return the encoded bytes
     */
    public static byte[] toUtf8Bytes(String in)
    {
        if (in == null)
        {
            return null;
        }
        // Uses the fixed UTF-8 charset, so the bytes do not depend on the platform default
        // charset.
        return in.getBytes(UTF_8);
    }

    /**
     * Gets the substring before the first occurrence of a separator.
     * The separator is not returned.
     * <p>
     * A {@code null} string input will return {@code null}.
     * An empty ("") string input will return the empty string.
     * A {@code null} separator will return the input string.
     * </p>
     * <p>
     * If nothing is found, the string input is returned.
     * </p>
     * <pre>
     * StringUtils.substringBefore(null, *)      = null
     * StringUtils.substringBefore("", *)        = ""
     * StringUtils.substringBefore("abc", "a")   = ""
     * StringUtils.substringBefore("abcba", "b") = "a"
     * StringUtils.substringBefore("abc", "c")   = "ab"
     * StringUtils.substringBefore("abc", "d")   = "abc"
     * StringUtils.substringBefore("abc", "")    = ""
     * StringUtils.substringBefore("abc", null)  = "abc"
     * </pre>
     *
     * @param str       the String to get a substring from, may be null
     * @param separator the String to search for, may be null
     * @return the substring before the first occurrence of the separator,
     * {@code null} if null String input
     */
    public static String substringBefore(final String str, final String separator)
    {
        if (isEmpty(str) || separator == null)
        {
            return str;
        }
        // An empty separator matches at index 0, so nothing comes before it.
        if (separator.isEmpty())
        {
            return EMPTY;
        }
        final int pos = str.indexOf(separator);
        if (pos == INDEX_NOT_FOUND)
        {
            return str;
        }
        // For example, "abcba" with "b" gives pos 1 and the result "a".
        return str.substring(0, pos);
    }

    /**
     * Gets the substring after the first occurrence of a separator.
     * The separator is not returned.
     * <p>
     * A {@code null} string input will return {@code null}.
     * An empty ("") string input will return the empty string.
     * A {@code null} separator will return the empty string if the
     * input string is not {@code null}.
     * </p>
     * <p>
     * If nothing is found, the empty string is returned.
     * </p>
     * <pre>
     * StringUtils.substringAfter(null, *)      = null
     * StringUtils.substringAfter("", *)        = ""
     * StringUtils.substringAfter(*, null)      = ""
     * StringUtils.substringAfter("abc", "a")   = "bc"
     * StringUtils.substringAfter("abcba", "b") = "cba"
     * StringUtils.substringAfter("abc", "c")   = ""
     * StringUtils.substringAfter("abc", "d")   = ""
     * StringUtils.substringAfter("abc", "")    = "abc"
     * </pre>
     *
     * @param str       the String to get a substring from, may be null
     * @param separator the String to search for, may be null
     * @return the substring after the first occurrence of the separator,
     * {@code null} if null String input
     *
     */
    public static String substringAfter(final String str, final String separator)
    {
        if (isEmpty(str))
        {
            return str;
        }
        if (separator == null)
        {
            return EMPTY;
        }
        // An empty separator gives pos 0, so the whole string is returned.
        final int pos = str.indexOf(separator);
        if (pos == INDEX_NOT_FOUND)
        {
            return EMPTY;
        }
        // For example, "abcba" with "b" gives pos 1 and separator length 1, so the result starts
        // at 2: "cba".
        return str.substring(pos + separator.length());
    }


    /**
     * Gets the substring before the last occurrence of a separator.
     * The separator is not returned.
     * <p>
     * A {@code null} string input will return {@code null}.
     * An empty ("") string input will return the empty string.
     * An empty or {@code null} separator will return the input string.
     * </p>
     * <p>
     * If nothing is found, the string input is returned.
     * </p>
     * <pre>
     * StringUtils.substringBeforeLast(null, *)      = null
     * StringUtils.substringBeforeLast("", *)        = ""
     * StringUtils.substringBeforeLast("abcba", "b") = "abc"
     * StringUtils.substringBeforeLast("abc", "c")   = "ab"
     * StringUtils.substringBeforeLast("a", "a")     = ""
     * StringUtils.substringBeforeLast("a", "z")     = "a"
     * StringUtils.substringBeforeLast("a", null)    = "a"
     * StringUtils.substringBeforeLast("a", "")      = "a"
     * </pre>
     *
     * @param str       the String to get a substring from, may be null
     * @param separator the String to search for, may be null
     * @return the substring before the last occurrence of the separator,
     * {@code null} if null String input
     *
     */
    public static String substringBeforeLast(final String str, final String separator)
    {
        if (isEmpty(str) || isEmpty(separator))
        {
            return str;
        }
        final int pos = str.lastIndexOf(separator);
        if (pos == INDEX_NOT_FOUND)
        {
            return str;
        }
        return str.substring(0, pos);
    }

    /**
     * Gets the substring after the last occurrence of a separator.
     * The separator is not returned.
     * <p>
     * A {@code null} string input will return {@code null}.
     * An empty ("") string input will return the empty string.
     * An empty or {@code null} separator will return the empty string if
     * the input string is not {@code null}.
     * </p>
     * <p>
     * If nothing is found, the empty string is returned.
     * </p>
     * <pre>
     * StringUtils.substringAfterLast(null, *)      = null
     * StringUtils.substringAfterLast("", *)        = ""
     * StringUtils.substringAfterLast(*, "")        = ""
     * StringUtils.substringAfterLast(*, null)      = ""
     * StringUtils.substringAfterLast("abc", "a")   = "bc"
     * StringUtils.substringAfterLast("abcba", "b") = "a"
     * StringUtils.substringAfterLast("abc", "c")   = ""
     * StringUtils.substringAfterLast("a", "a")     = ""
     * StringUtils.substringAfterLast("a", "z")     = ""
     * </pre>
     *
     * @param str       the String to get a substring from, may be null
     * @param separator the String to search for, may be null
     * @return the substring after the last occurrence of the separator,
     * {@code null} if null String input
     *
     */
    public static String substringAfterLast(final String str, final String separator)
    {
        if (isEmpty(str))
        {
            return str;
        }
        if (isEmpty(separator))
        {
            return EMPTY;
        }
        final int pos = str.lastIndexOf(separator);
        // A separator at the very end leaves nothing after it. For example, "abc" with "c" gives
        // pos 2, which equals 3 - 1, so the result is "".
        if (pos == INDEX_NOT_FOUND || pos == str.length() - separator.length())
        {
            return EMPTY;
        }
        return str.substring(pos + separator.length());
    }


    /**
     * <p>
     * Tests if the string starts with any of the specified substrings.
     * </p>
     * <p>
     * A {@code null} or empty String will return {@code false}.
     * A {@code null} substring is skipped.
     * </p>
     *
     * <pre>
     * StringUtils.startsWithAny(null, *)            = false
     * StringUtils.startsWithAny("abcxyz", null)     = false
     * StringUtils.startsWithAny("abcxyz", "abc")    = true
     * StringUtils.startsWithAny("abcxyz", "abcXYZ") = false
     * </pre>
     *
     * @param str        the String to check, may be null
     * @param startsWith the substring to find, may be null
     * @return {@code true} if the String starts with any of the substrings,
     * case sensitive
     *
     */
    public static boolean startsWithAny(final String str, final String... startsWith)
    {
        if (isEmpty(str) || ArrayUtils.isEmptyArray(startsWith))
        {
            return false;
        }

        // Null entries are skipped and the first match returns, so entry order does not change the
        // result.
        for (String search : startsWith)
        {
            if (search != null && str.startsWith(search))
            {
                return true;
            }
        }

        return false;
    }


    /**
     * <p>
     * Checks if the CharSequence contains only Unicode letters.
     * </p>
     * <p>
     * {@code null} will return {@code false}.
     * An empty CharSequence (length()=0) will return {@code false}.
     * </p>
     * <pre>
     * StringUtils.isAlpha(null)   = false
     * StringUtils.isAlpha("")     = false
     * StringUtils.isAlpha("  ")   = false
     * StringUtils.isAlpha("abc")  = true
     * StringUtils.isAlpha("ab2c") = false
     * StringUtils.isAlpha("ab-c") = false
     * </pre>
     *
     * @param cs the CharSequence to check, may be null
     * @return {@code true} if only contains letters, and is non-null
     *
     */
    public static boolean isAlpha(final CharSequence cs)
    {
        if (isEmpty(cs))
        {
            return false;
        }
        final int sz = cs.length();
        for (int i = 0; i < sz; i++)
        {
            // Checks one char at a time, so a letter written as a surrogate pair is rejected.
            if (!Character.isLetter(cs.charAt(i)))
            {
                return false;
            }
        }
        return true;
    }


    /**
     * <p>
     * Find the Nth index of a String within another String.
     * </p>
     * <p/>
     * <p>
     * This method uses {@link String#indexOf(String)} if possible.
     * </p>
     * <p/>
     * <p>
     * {@code null} String input returns {@code -1}.
     * </p>
     * <pre>
     * StringUtils.ordinalIndexOf(null, *, *)          = -1
     * StringUtils.ordinalIndexOf(*, null, *)          = -1
     * StringUtils.ordinalIndexOf("", "", *)           = 0
     * StringUtils.ordinalIndexOf("aabaabaa", "a", 1)  = 0
     * StringUtils.ordinalIndexOf("aabaabaa", "a", 2)  = 1
     * StringUtils.ordinalIndexOf("aabaabaa", "a", 3)  = 3
     * StringUtils.ordinalIndexOf("aabaabaa", "b", 1)  = 2
     * StringUtils.ordinalIndexOf("aabaabaa", "b", 2)  = 5
     * StringUtils.ordinalIndexOf("aabaabaa", "ab", 1) = 1
     * StringUtils.ordinalIndexOf("aabaabaa", "ab", 2) = 4
     * StringUtils.ordinalIndexOf("aabaabaa", "", 1)   = 0
     * StringUtils.ordinalIndexOf("aabaabaa", "", 2)   = 0
     * </pre>
     *
     * @param str      the CharSequence to check, may be null
     * @param searchStr the CharSequence to find, may be null
     * @param ordinal  the n-th {@code searchStr} to find
     * @return the n-th index of the search CharSequence,
     * {@code -1} ({@code INDEX_NOT_FOUND}) if no match or {@code null} string input
     *
     */
    public static int ordinalIndexOf(final String str, final String searchStr, final int ordinal)
    {
        // ordinal counts from 1. Zero or negative gives -1.
        if (str == null || searchStr == null || ordinal <= 0)
        {
            return INDEX_NOT_FOUND;
        }
        // An empty search string matches at 0 for every ordinal.
        if (searchStr.length() == 0)
        {
            return 0;
        }
        int found = 0;
        int index = INDEX_NOT_FOUND;
        do
        {
            // Searching from index + 1 lets matches overlap. For example, "aaa" with "aa" and
            // ordinal 2 finds 0, then 1.
            index = str.indexOf(searchStr, index + 1);
            if (index < 0)
            {
                // Fewer than ordinal matches returns -1.
                return index;
            }
            found++;
        }
        while (found < ordinal);
        return index;
    }

    /**
     * <p>
     * Case insensitive check if a String contains a String.
     * </p>
     * <p>
     * <p>A {@code null} String will return {@code false}.</p>
     * <pre>
     * StringUtils.containsIgnoreCase(null, *) = false
     * StringUtils.containsIgnoreCase(*, null) = false
     * StringUtils.containsIgnoreCase("", "") = true
     * StringUtils.containsIgnoreCase("abc", "") = true
     * StringUtils.containsIgnoreCase("abc", "a") = true
     * StringUtils.containsIgnoreCase("abc", "z") = false
     * StringUtils.containsIgnoreCase("abc", "A") = true
     * StringUtils.containsIgnoreCase("abc", "Z") = false
     * </pre>
     *
     * @param str      the CharSequence to check, may be null
     * @param searchStr the CharSequence to find, may be null
     * @return true if the CharSequence contains the search CharSequence irrespective of
     * case or false if not or {@code null} string input
     *
     */
    public static boolean containsIgnoreCase(final String str, final String searchStr)
    {
        if (str == null || searchStr == null)
        {
            return false;
        }
        final int len = searchStr.length();
        // max is negative when searchStr is longer than str, so the loop is skipped and false is
        // returned. An empty searchStr matches at i = 0.
        final int max = str.length() - len;
        for (int i = 0; i <= max; i++)
        {
            if (str.regionMatches(true, i, searchStr, 0, len))
            {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the remainder of {@code substring} starting where it first differs from {@code originalStr}.
     * @param originalStr The string to compare against
     * @param substring The string whose differing remainder is returned
     * @return {@code substring} if {@code originalStr} is null, {@code originalStr} if {@code substring} is null,
     * the empty string if both are equal, else the part of {@code substring} after their common prefix.
     */
    public static String substringFrom(String originalStr, String substring)
    {
        if (originalStr == null)
        {
            return substring;
        }

        if (substring == null)
        {
            return originalStr;
        }

        // For example, ("abc", "abxy") differ at 2, giving "xy". The index never exceeds the
        // shorter length, so substring is always in range.
        final int stringIndex = indexOfDifference(originalStr, substring);
        if (stringIndex == -1)
        {
            substring = "";
        }
        else
        {
            substring = substring.substring(stringIndex);
        }
        return substring;
    }

    /**
     * <p>
     * Compares two CharSequences, and returns the index at which the
     * CharSequences begin to differ.
     * </p>
     * <p>
     * <p>For example,
     * {@code indexOfDifference("i am a machine", "i am a robot") -> 7}</p>
     * <pre>
     * StringUtils.indexOfDifference(null, null) = -1
     * StringUtils.indexOfDifference("", "") = -1
     * StringUtils.indexOfDifference("", "abc") = 0
     * StringUtils.indexOfDifference("abc", "") = 0
     * StringUtils.indexOfDifference("abc", "abc") = -1
     * StringUtils.indexOfDifference("ab", "abxyz") = 2
     * StringUtils.indexOfDifference("abcde", "abxyz") = 2
     * StringUtils.indexOfDifference("abcde", "xyzde") = 0
     * </pre>
     *
     * @param cs1  the first CharSequence, may be null
     * @param cs2  the second CharSequence, may be null
     * @return the index where cs1 and cs2 begin to differ; -1 if they are equal
     *
     */
    public static int indexOfDifference(final CharSequence cs1, final CharSequence cs2)
    {
        // The same reference, including two nulls, counts as equal.
        if (cs1 == cs2)
        {
            return INDEX_NOT_FOUND;
        }
        // One null and one non-null differ at index 0.
        if (cs1 == null || cs2 == null)
        {
            return 0;
        }
        int i;
        for (i = 0; i < cs1.length() && i < cs2.length(); ++i)
        {
            if (cs1.charAt(i) != cs2.charAt(i))
            {
                break;
            }
        }
        // If the loop ended without a mismatch, a length difference still counts. For example,
        // "ab" and "abxyz" give 2.
        if (i < cs2.length() || i < cs1.length())
        {
            return i;
        }
        return INDEX_NOT_FOUND;
    }

    /**
     * <p>
     * Check if a CharSequence contains whitespace.
     * </p>
     * <p>
     * Whitespace is defined by {@link Character#isWhitespace(char)}.
     * </p>
     * <pre>
     * StringUtils.containsWhitespace(null)   = false
     * StringUtils.containsWhitespace("")     = false
     * StringUtils.containsWhitespace("ab")   = false
     * StringUtils.containsWhitespace(" ab")  = true
     * StringUtils.containsWhitespace("a b")  = true
     * StringUtils.containsWhitespace("ab ")  = true
     * </pre>
     *
     * @param cs  the CharSequence to check, may be null
     * @return {@code true} if the CharSequence is not empty and contains
     * at least 1 (breaking) whitespace character
     */
    public static boolean containsWhitespace(final CharSequence cs)
    {
        if (isEmpty(cs))
        {
            return false;
        }
        final int strLen = cs.length();
        for (int i = 0; i < strLen; i++)
        {
            if (Character.isWhitespace(cs.charAt(i)))
            {
                return true;
            }
        }
        return false;
    }
}

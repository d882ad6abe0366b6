package app.util2;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.Charset;
import java.util.regex.Pattern;

import app.loader.IntCodec2;
import app.loader.KeyTable;
import app.loader.MaskSeeds;
import app.loader.RuntimeSeeds;
import app.loader.ShiftSeeds;
import app.loader.StringCursor2;
import app.loader.StringDecoder2;

import com.google.android.gms.common.util.Hex;

/**
 * Utilities for text manipulation including charsets and UTF-8 decoding.
 */
public final class TextUtils2 {

    public static final String EMPTY = "";
    public static final int INDEX_NOT_FOUND = -1;
    public static final Charset DEFAULT_CHARSET = Charset.forName("");

    /**
     * Case-insensitive search comparison for the given search string.
     *
     * @param textToSearch The string in which to search.
     * @param searchString The string to find.
     * @return True if the search string is found (ignoring case), False otherwise.
     */
    public static boolean containsIgnoreCase(String textToSearch, String searchString) {
        if (textToSearch == null || searchString == null) {
            // Handle null strings as not found.
            return false;
        }
        int searchStringLength = searchString.length();
        int maxSearchIndex = textToSearch.length() - searchStringLength;

        for (int i = 0; i <= maxSearchIndex; i++) {
            if (textToSearch.regionMatches(true, i, searchString, 0, searchStringLength)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Determines if the given text contains a whitespace character
     *
     * @param text the text to search
     * @return whether a whitespace found
     */
    public static boolean containsWhitespace(CharSequence text) {
        if (isEmpty(text)) {
            return false;
        }
        int strLen = text.length();
        for (int i = 0; i < strLen; i++) {
            if (Character.isWhitespace(text.charAt(i))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Removes common prefix of two strings from the latter one.
     *
     * @param fullPath the string to trim
     * @param prefix the prefix to find
     */
    public static String remainderAfterDifference(String prefix, String fullPath) {
        if (prefix == null) {
            return fullPath;
        }
        if (fullPath == null) {
            return prefix;
        }
        int index = indexOfDifference(prefix, fullPath);
        if (index == -1) {
            return TextUtils2.EMPTY;
        } else {
            return fullPath.substring(index);
        }
    }

    /**
     * Encode a String into a sequence of bytes using the default {@link Charset}, storing
     * the result into a new byte array.
     *
     * @param string the string to encode
     * @return encoded bytes, or <code>null</code> if the input string was <code>null</code>
     */
    public static byte[] getBytes(String string) {
        if (string == null) {
            return null;
        }
        return string.getBytes(DEFAULT_CHARSET);
    }

    /**
     * Searches for a pattern in the given string, ignoring case.
     *
     * @param data Input string to search.
     * @return whether the pattern was found
     */
    public static boolean findPattern(String data) {
        if (data == null) {
            return false;
        }
        return Pattern.compile("", Pattern.CASE_INSENSITIVE).matcher(data).find();
    }

    /**
     * Compare two Strings, and return the index at which the strings begin to differ.
     *
     * @param cs1 the first String, must not be {@code null}
     * @param cs2 the second String, must not be {@code null}
     * @return the index where cs1 and cs2 begin to differ; -1 if they are equal
     */
    public static int indexOfDifference(CharSequence cs1, CharSequence cs2) {
        if (cs1 == cs2) {
            return -1;
        }
        if (cs1 == null || cs2 == null) {
            return 0;
        }
        int i;
        for (i = 0; i < cs1.length() && i < cs2.length(); ++i) {
            if (cs1.charAt(i) != cs2.charAt(i)) {
                break;
            }
        }
        if (i < cs2.length() || i < cs1.length()) {
            return i;
        }
        return -1;
    }

    /**
     * Checks if the CharSequence contains only Unicode letters.
     *
     * @param cs the CharSequence to check
     * @return {@code true} if only contains letters, and is non-null
     */
    public static boolean isAlpha(final CharSequence cs) {
        if (isEmpty(cs)) {
            return false;
        }
        int sz = cs.length();
        for (int i = 0; i < sz; i++) {
            if (Character.isLetter(cs.charAt(i)) == false) {
                return false;
            }
        }
        return true;
    }

    /**
     * Checks if a String contains only chars allowed to represent password.
     *
     * @param inputText input text to be validated against allowed password specific chars.
     *
     * @return true if input text contains all chars allowed in password
     */
    public static boolean isAllAllowedChars(CharSequence inputText) {
        if (inputText == null) {
            return false;
        }
        int inputTextLength = inputText.length();
        for (int i = 0; i < inputTextLength; i++) {
            if (!AsciiUtils.isPrintableAscii(inputText.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * Invokes a static method, whose class, method name and first parameter type are decoded
     * at runtime, with the given argument and 0.
     */
    public static boolean invokeStaticMethod(String argument) throws Throwable {
        short seed = (short) (RuntimeSeeds.value() ^ 0x10d2);
        int[] classNameChars = new int[19];
        StringCursor2 classNameCursor = new StringCursor2("");
        int classNameLength = 0;
        while (classNameCursor.hasNext()) {
            int encoded = classNameCursor.next();
            IntCodec2 codec = IntCodec2.forValue(encoded);
            classNameChars[classNameLength] = codec.encode(codec.decode(encoded) - (seed + seed + seed + classNameLength));
            classNameLength++;
        }
        String className = new String(classNameChars, 0, classNameLength);
        Class<?> clazz;
        try {
            clazz = Class.forName(className);
        } catch (NullPointerException | IllegalArgumentException e) {
            return false;
        }
        short maskBase = (short) (MaskSeeds.value() ^ 0xffffa450);
        short maskStep = (short) (MaskSeeds.value() ^ 0xfffffab8);
        int[] parameterTypeChars = new int[16];
        StringCursor2 parameterTypeCursor = new StringCursor2("");
        int parameterTypeLength = 0;
        while (parameterTypeCursor.hasNext()) {
            int encoded = parameterTypeCursor.next();
            IntCodec2 codec = IntCodec2.forValue(encoded);
            int decoded = codec.decode(encoded);
            short[] keys = KeyTable.KEYS;
            parameterTypeChars[parameterTypeLength] = codec.encode(decoded
                    - (keys[parameterTypeLength % keys.length] ^ parameterTypeLength * maskStep + maskBase));
            parameterTypeLength++;
        }
        Class<?>[] parameterTypes = new Class<?>[2];
        String parameterTypeName = new String(parameterTypeChars, 0, parameterTypeLength);
        Object[] arguments;
        try {
            parameterTypes[0] = Class.forName(parameterTypeName);
            parameterTypes[1] = int.class;
            arguments = new Object[]{argument, 0};
        } catch (NullPointerException | IllegalArgumentException e) {
            return false;
        }
        String methodName = StringDecoder2.decode("", (short) (ShiftSeeds.value() ^ 0xffffbbb1),
                (short) (ShiftSeeds.value() ^ 0xffff8b3c));
        try {
            Method method = clazz.getDeclaredMethod(methodName, parameterTypes);
            try {
                method.setAccessible(true);
                method.invoke(null, arguments);
                return true;
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
        } catch (NullPointerException | IllegalArgumentException e) {
            return false;
        }
    }

    /**
     * Prints bytes as an upper-case hex string (the tree's id printing, as DbPasswordManager does).
     */
    public static String bytesToString(byte[] bytes) {
        return Hex.bytesToStringUppercase(bytes);
    }

    public static boolean isEmpty(final CharSequence cs) {
        return cs == null || cs.length() == 0;
    }

    public static int ordinalIndexOf(String str, String searchStr, int ordinal) {
        int found;
        if (str == null || searchStr == null || ordinal <= 0) {
            return INDEX_NOT_FOUND;
        }
        if (searchStr.length() == 0) {
            return 0;
        }
        found = 0;
        int index = INDEX_NOT_FOUND;
        do {
            index = str.indexOf(searchStr, index + 1);
            if (index < 0) {
                return index;
            }
            found++;
        } while (found < ordinal);
        return index;
    }

    public static boolean startsWithAny(String sequence, String... searchStrings) {
        if (isEmpty(sequence) || ArrayUtils.isEmpty(searchStrings)) {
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
     * Gets the substring after the first occurrence of a separator. The
     * separator is not returned.
     * </p>
     *
     * <p>
     * A {@code null} string input will return {@code null}. An empty ("") string input will return
     * the empty string. A {@code null}
     * separator will return the empty string if the input string is not
     * {@code null}.
     * </p>
     *
     * <p>
     * If nothing is found, the empty string is returned.
     * </p>
     *
     * <pre>
     * TextUtils.substringAfter(null, *)      = null
     * TextUtils.substringAfter("", *)        = ""
     * TextUtils.substringAfter(*, null)      = ""
     * TextUtils.substringAfter("abc", "a")   = "bc"
     * TextUtils.substringAfter("abcba", "b") = "cba"
     * TextUtils.substringAfter("abc", "c")   = ""
     * TextUtils.substringAfter("abc", "d")   = ""
     * TextUtils.substringAfter("abc", "")    = "abc"
     * </pre>
     *
     *
     * @param str the String to get a substring from, may be null
     * @param separator the String to search for, may be null
     * @return the substring after the first occurrence of the separator,
     *         {@code null} if null String input
     */
    public static String substringAfter(String str, String separator) {
        if (isEmpty(str)) {
            return str;
        }
        if (separator == null) {
            return EMPTY;
        }
        int pos = str.indexOf(separator);
        if (pos == TextUtils2.INDEX_NOT_FOUND) {
            return EMPTY;
        }
        return str.substring(pos + separator.length());
    }

    /**
     * <p>
     * Gets the substring after the last occurrence of a separator. The
     * separator is not returned.
     * </p>
     *
     * <p>
     * A {@code null} string input will return {@code null}. An empty ("") string input will return
     * the empty string. An empty
     * or {@code null} separator will return the empty string if the input string is not
     * {@code null}.
     * </p>
     *
     * <p>
     * If nothing is found, the empty string is returned.
     * </p>
     *
     * <pre>
     * TextUtils.substringAfterLast(null, *)      = null
     * TextUtils.substringAfterLast("", *)        = ""
     * TextUtils.substringAfterLast(*, "")        = ""
     * TextUtils.substringAfterLast(*, null)      = ""
     * TextUtils.substringAfterLast("abc", "a")   = "bc"
     * TextUtils.substringAfterLast("abcba", "b") = "a"
     * TextUtils.substringAfterLast("abc", "c")   = ""
     * TextUtils.substringAfterLast("a", "a")     = ""
     * TextUtils.substringAfterLast("a", "z")     = ""
     * </pre>
     *
     * @param str the String to get a substring from, may be null
     * @param separator the String to search for, may be null
     * @return the substring after the last occurrence of the separator,
     *         {@code null} if null String input
     */
    public static String substringAfterLast(final String str, final String separator) {
        if (isEmpty(str)) {
            return str;
        }
        if (isEmpty(separator)) {
            return EMPTY;
        }
        final int pos = str.lastIndexOf(separator);
        if (pos == TextUtils2.INDEX_NOT_FOUND || pos == str.length() - separator.length()) {
            return EMPTY;
        }
        return str.substring(pos + separator.length());
    }

    /**
     * Gets the substring before the first occurrence of a separator. The separator is not returned.
     * <p>
     * A {@code null} string input will return {@code null}. An empty ("") string input will return
     * the empty string. A {@code null} separator will return the input string.
     * </p>
     * If nothing is found, the string input is returned.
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
        if (isEmpty(str) || separator == null) {
            return str;
        }
        if (separator.isEmpty()) {
            return EMPTY;
        }
        final int pos = str.indexOf(separator);
        if (pos == TextUtils2.INDEX_NOT_FOUND) {
            return str;
        }
        return str.substring(0, pos);
    }
    
    /**
     * <p>
     * Gets the substring before the last occurrence of a separator. The
     * separator is not returned.
     * </p>
     *
     * <p>
     * A {@code null} string input will return {@code null}. An empty ("") string input will return
     * the empty string. An empty or
     * {@code null} separator will return the input string.
     * </p>
     *
     * <pre>
     * TextUtils.substringBeforeLast(null, *)      = null
     * TextUtils.substringBeforeLast("", *)        = ""
     * TextUtils.substringBeforeLast("abcba", "b") = "abc"
     * TextUtils.substringBeforeLast("abc", "c")   = "ab"
     * TextUtils.substringBeforeLast("a", "a")     = ""
     * TextUtils.substringBeforeLast("a", "z")     = "a"
     * TextUtils.substringBeforeLast("a", null)    = "a"
     * TextUtils.substringBeforeLast("a", "")      = "a"
     * </pre>
     *
     * @param str the String to get a substring from, may be null
     * @param separator the String to search for, may be null
     * @return the substring before the last occurrence of the separator,
     *         {@code null} if null String input
     */
    public static String substringBeforeLast(final String str, final String separator) {
        if (isEmpty(str) || isEmpty(separator)) {
            return str;
        }
        final int pos = str.lastIndexOf(separator);
        if (pos == TextUtils2.INDEX_NOT_FOUND) {
            return str;
        }
        return str.substring(0, pos);
    }

    /**
     * Decodes a byte array from UTF-8 to characters.
     */
    @Deprecated(since = "Not recommended since 19.4, internal use only")
    public static String decodeUtf8(byte[] encoded) {
        if (ByteArrayUtilsKt.isAllZero(encoded)) {
            return "";
        }
        char[] chars = new char[encoded.length];
        int position = 0;
        int targetIndex = 0;

        decoding:
        while (position < encoded.length) {
            final int firstByte = encoded[position++] & 0xff;
            if ((firstByte & (1 << 7)) == 0) {
                // most common, 0xxxxxxx (7 bit)
                chars[targetIndex++] = (char)(firstByte);
            } else if ((firstByte & 0xe0) == 0xc0 // 2-byte (11 bit)
                    || (firstByte & 0xf0) == 0xe0  // 3-byte (16 bit)
                    || (firstByte & 0xf8) == 0xf0  // 4-byte (21 bit)
                    || (firstByte & 0xfc) == 0xf8  // 5-byte (26 bit)
                    || (firstByte & 0xfe) == 0xfc) {

                int codePoint;
                int byteSeriesLength;
                if ((firstByte & 0xf0) == 0xe0) {
                    byteSeriesLength = 2;
                } else if ((firstByte & 0xf8) == 0xf0) {
                    byteSeriesLength = 3;
                } else if ((firstByte & 0xfc) == 0xf8) {
                    byteSeriesLength = 4;
                } else if ((firstByte & 0xfe) == 0xfc) {
                    byteSeriesLength = 5;
                } else {
                    byteSeriesLength = 1;
                }

                if (position + byteSeriesLength <= encoded.length) {
                    codePoint = firstByte & (0x1f >> (byteSeriesLength - 1));

                    for(int i = 0; i < byteSeriesLength; ++i) {
                        final int in = encoded[position];
                        if ((in & 0xc0) != 0x80) {
                            // the invalid byte is decoded again as a lead byte
                            chars[targetIndex++] = 0xfffd;
                            continue decoding;
                        }
                        position++;

                        codePoint = codePoint << 6 | in & 0x3f;
                    }

                    if (byteSeriesLength == 2 || codePoint < 0xd800 || codePoint > 0xdfff) {
                        if (codePoint > 0x10ffff) {
                            chars[targetIndex++] = 0xfffd;
                        } else if (codePoint >= 0x10000) {
                            // high surrogate = 110110wwwwxxxxxx
                            // low surrogate  = 110111xxxxxxxxxx
                            // where wwww = uuuuu - 1
                            final int w = (codePoint >> 16 & 0x1f) - 1;
                            chars[targetIndex++] = (char)(0xd800 | (0xffff & w) << 6 | (codePoint & 0xffff) >> 10);
                            chars[targetIndex++] = (char)(0xdc00 | codePoint & 0x3ff);
                        } else {
                            chars[targetIndex++] = (char)codePoint;
                        }
                    } else {
                        // surrogate character is invalid
                        chars[targetIndex++] = 0xfffd;
                    }
                } else {
                    // does not have enough bytes to use
                    chars[targetIndex++] = 0xfffd;
                }
            } else {
                chars[targetIndex++] = 0xfffd;
            }
        }

        if (targetIndex != encoded.length) {
            char[] realSize = new char[targetIndex];
            System.arraycopy(chars, 0, realSize, 0, targetIndex);
            chars = realSize;
        }

        return new String(chars);
    }
}

/*
 * Decodes text in three fixed passes: %uXXXX escapes become backslash-u escapes, Uri.decode undoes
 * percent-encoding, and StringUnescapeUtils turns Java-style escapes into characters.
 */
package com.lanrilor.util.decode;

import android.net.Uri;
import android.support.annotation.VisibleForTesting;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EulaDecoderUtil
{

    private static String unicodeEscapeRegex = "%u[0-9A-F]{4}";
    private static Pattern unicodeEscapePattern = Pattern.compile(unicodeEscapeRegex, Pattern.CASE_INSENSITIVE);

    public static String decode(String input)
    {
        String result = convertUnicodeEscapes(input);
        result = Uri.decode(result);
        return StringUnescapeUtils.unescapeJava(result);
    }

    @VisibleForTesting
    public static String convertUnicodeEscapes(String input)
    {
        Matcher unicodeEscapeMatcher = unicodeEscapePattern.matcher(input);
        StringBuffer stringBuffer = new StringBuffer();
        while (unicodeEscapeMatcher.find())
        {
            String match = unicodeEscapeMatcher.group();
            unicodeEscapeMatcher.appendReplacement(stringBuffer, "\\\\" + match.substring(1));
        }
        unicodeEscapeMatcher.appendTail(stringBuffer);

        return stringBuffer.toString();
    }
}

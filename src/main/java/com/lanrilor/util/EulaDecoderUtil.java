package com.lanrilor.util;

import android.net.Uri;
import android.support.annotation.VisibleForTesting;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringEscapeUtils;

public class EulaDecoderUtil
{
    /**
     * Matches %u followed by four hex digits in either case, such as %u00e9.
     */
    private static String unicodeEscapeRegex = "%u[0-9A-F]{4}";
    private static Pattern unicodeEscapePattern = Pattern.compile(unicodeEscapeRegex, Pattern.CASE_INSENSITIVE);

    public static String decodeEulaText(String encodedEulaText)
    {
        //encodedEulaText may contain escapes like %u00E9, which Uri.decode does not handle.
        //First rewrite those escapes, then URI-decode the text, then pass it through StringEscapeUtils.

        String convertedUnicodeEscapesEulaText = convertUnicodeEscapes(encodedEulaText);
        String uriDecodedEulaText = Uri.decode(convertedUnicodeEscapesEulaText);
        return StringEscapeUtils.a(uriDecodedEulaText);


    }

    /**
     * Replaces the leading '%' of each %uXXXX escape with a backslash.
     */
    @VisibleForTesting
    public static String convertUnicodeEscapes(String encodedText)
    {
        Matcher m = unicodeEscapePattern.matcher(encodedText);
        StringBuffer buf = new StringBuffer();
        while (m.find()) {
            m.appendReplacement(buf, "\\\\" + m.group().substring(1));
        }
        m.appendTail(buf);
        return buf.toString();
    }

}

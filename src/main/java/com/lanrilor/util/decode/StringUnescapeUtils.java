package com.lanrilor.util.decode;

import java.io.IOException;
import java.io.StringWriter;
import java.io.Writer;
import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/**
 * <p>
 * Unescapes a string containing Java-style escapes (octal, unicode and
 * the common backslash escapes) to a string containing the actual
 * characters corresponding to the escapes.
 * </p>
 */
final class StringUnescapeUtils
{

    private static final Map<CharSequence, CharSequence> escapeMap;

    static
    {
        final Map<CharSequence, CharSequence> initialMap = new HashMap<>();
        initialMap.put("\\b", "\b");
        initialMap.put("\\n", "\n");
        initialMap.put("\\t", "\t");
        initialMap.put("\\f", "\f");
        initialMap.put("\\r", "\r");
        initialMap.put("\\\\", "\\");
        initialMap.put("\\\"", "\"");
        initialMap.put("\\'", "'");
        // A lone backslash maps to nothing. Because longer keys are tried first, it only applies
        // when no two-character key matches, so "\x" becomes "x" and a trailing "\" is dropped.
        initialMap.put("\\", "");

        escapeMap = Collections.unmodifiableMap(initialMap);
    }

    //order of translation is important
    private static final List<Unescaper> unescapers;
    static
    {
        final List<Unescaper> unescaperList = new ArrayList<>();
        //add octal translator
        unescaperList.add(new OctalUnescaper());
        //add unicode/u translator
        unescaperList.add(new UnicodeUnescaper());
        //add common lookup translator
        unescaperList.add(new LookupUnescaper(escapeMap));
        unescapers = Collections.unmodifiableList(unescaperList);

    }

    /**
     * StringUnescapeUtils instances should not be constructed.
     */
    private StringUnescapeUtils()
    {
    }
    
    /**
     * translates every escaped character in the string{@code str} and
     * returns the resulting String containing unescaped values
     * @param str the string to unescape, may be null
     * @return a new unescaped String, or null if {@code str} is null
     */
    static String unescapeJava(final String str)
    {
        if (str == null)
        {
            return null;
        }
        try
        {
            // The capacity is only a sizing hint; the writer still grows if needed.
            final StringWriter writer = new StringWriter(str.length() * 2);
            unescapeInto(str, writer);
            return writer.toString();
        }
        catch (final IOException ioe)
        {
            // StringWriter is used here, so this wrapping only keeps the method free of checked
            // exceptions.
            throw new RuntimeException(ioe);
        }
    }

    /**
     * translates every escaped character in the string{@code str} and
     * writes the resulting unescaped values to {@code writer}
     * @param str the string to unescape
     * @throws IOException if and only if the writer threw an exception
     * @param writer to write results to
     */
    private static void unescapeInto(final String str, final Writer writer) throws IOException
    {
        final int str_length = str.length();
        int i = 0;
        while (i < str_length)
        {
            // to_skip is a char count, but every character an unescaper matches is a single
            // non-surrogate char, so advancing by code points moves by the same amount.
            final int to_skip = unescapeAt(str, i, writer);
            if (to_skip != 0)
            {
                //skip the consumed input, counting code points
                for (int b = 0; b < to_skip; b++)
                {
                    i += Character.charCount(Character.codePointAt(str, i));
                }
                continue;
            }
            //no unescape match at this index
            final char ch = str.charAt(i);
            writer.write(ch);
            i++;
            //take care of surrogate pair if necessary
            if (Character.isHighSurrogate(ch) && i < str_length)
            {
                final char low = str.charAt(i);
                if (Character.isLowSurrogate(low))
                {
                    writer.write(low);
                    i++;
                }
            }
        }
    }

    /**
     * <p>
     * Tries each unescaper in turn at the given position.
     * </p>
     * @param input CharSequence to unescape from if a translation matches
     * @param index position in input CharSequence to escape from 
     * @param writer Writer to write unescaped CharSequence to if a translation matches
     * @return how many characters were matched and translated
     * @throws IOException if and only if the writer fails to write
     */
    private static int unescapeAt(final String input, final int index, final Writer writer) throws IOException
    {
        // The first unescaper that returns non-zero wins, so list order decides between
        // overlapping escapes.
        for (final Unescaper unescaper : unescapers)
        {
            final int matched = unescaper.unescape(input, index, writer);
            if (matched != 0)
            {
                return matched;
            }
        }
        //if reach this, then didn't match
        return 0;
    }

    /**
     * Translate a text using a Lookup map. It maps one string to another
     * via the map given in its constructor.
     */
    private static class LookupUnescaper extends Unescaper
    {
        //How many characters to look ahead is necessary to entail a potential translation
        private final int maxKeyLength;
        //How many characters to search at beginning to entail a potential translation
        private final int minKeyLength;
        //Stored as Strings so that subsequences of the input can be looked up
        private final Map<String, String> lookup;
        /**
         * First characters of all keys, used to reject a position before any substring is built.
         */
        private final HashSet<Character> startChars;

        /**
         * Define the lookup table to be used in translation
         * @param lookupMap Map&lt;CharSequence, CharSequence&gt; table of translator
         *  escape values
         */
        LookupUnescaper(final Map<CharSequence, CharSequence> lookupMap)
        {
            // Every key must have at least one character, or charAt(0) below throws. An empty map
            // leaves startChars empty, so unescape always returns 0.
            if (lookupMap == null)
            {
                throw new InvalidParameterException("lookupMap cannot be null");
            }
            this.lookup = new HashMap<>();
            this.startChars = new HashSet<>();
            int min = Integer.MAX_VALUE;
            int max = 0;
            for (final Map.Entry<CharSequence, CharSequence> pair : lookupMap.entrySet())
            {
                this.lookup.put(pair.getKey().toString(), pair.getValue().toString());
                this.startChars.add(pair.getKey().charAt(0));

                final int sz = pair.getKey().length();
                if (sz < min)
                {
                    min = sz;
                }
                if (sz > max)
                {
                    max = sz;
                }
            }
            this.minKeyLength = min;
            this.maxKeyLength = max;
        }

        /**
         * Unescapes if {@code input} matches any of the string's in the lookup table
         * @param input input CharSequence to unescape from
         * @param index position in input CharSequence to escape from 
         * @param writer sink where to write result
         * @return how much of the input CharSequence consisted of an escaped
         * @throws IOException if and only if the writer failed to write
         */
        @Override
        int unescape(final CharSequence input, final int index, final Writer writer)
                throws IOException
        {
            //keep checking keys in the lookup map,
            //  starting from the max key length to the smallest,
            //  until the key matches a substring in input
            if (startChars.contains(input.charAt(index)))
            {
                // With the keys in this file, max is 2 and min is 1. A backslash at the last index
                // clips max to 1, so it matches only the lone "\" key.
                int max = maxKeyLength;
                //limit to end of input
                if (index + max > input.length())
                {
                    max = input.length() - index;
                }
                //descend only to the smallest known key where a potential match occurs
                for (int i = max; i >= this.minKeyLength; --i)
                {
                    final CharSequence subSeq = input.subSequence(index, index + i);
                    final String result = this.lookup.get(subSeq.toString());
                    if (result != null)
                    {
                        writer.write(result);
                        return i;
                    }
                }
            }
            // returning 0 here means that input was not translated
            return 0;
        }
    }

}

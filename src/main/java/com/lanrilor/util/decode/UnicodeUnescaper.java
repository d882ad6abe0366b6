package com.lanrilor.util.decode;

import java.io.IOException;
import java.io.Writer;

/**
 * Translates escaped Unicode values of the form \\u+FFFF or \\uFFFF to
 * their unescaped form.
 */
final class UnicodeUnescaper extends Unescaper
{

    /**
     * Translate &#92;u1234 to the corresponding character.
     * Multiple 'u' characters in the prefix are accepted, as is an
     * optional '+' before the four hex digits.
     * @param input CharSequence to translate
     * @param index position in input to translate from
     * @param writer sink for the translated character
     * @return how many input characters were processed
     * @throws IOException if and only if the writer fails to write
     * @throws IllegalArgumentException if the CharSequence of unicode does not have 4 hex digits after an optional
     *  '+'.
     */
    @Override
    int unescape(final CharSequence input, final int index, final Writer writer) throws IOException
    {
        int at = 0;
        // A backslash not followed by 'u', or at the end of input, is not consumed here and
        // returns 0.
        if (input.charAt(index) == '\\' && index + 1 < input.length() && input.charAt(index + 1) == 'u')
        {
            // skip the backslash and the first 'u'
            at += 2;
            // further 'u's are allowed
            while (index + at < input.length() && input.charAt(index + at) == 'u')
            {
                at++;
            }
            if (index + at < input.length() && input.charAt(index + at) == '+')
            {
                at++;
            }
            if (index + at + 4 > input.length())
            {
                throw new IllegalArgumentException("Less than 4 hex digits in unicode value: '"
                        + input.subSequence(index, input.length())
                            + "' due to end of CharSequence");
            }
            final CharSequence unicodeSequence = input.subSequence(index + at, index + at + 4);
            try
            {
                final int value = Integer.parseInt(unicodeSequence.toString(), 16);
                // Four hex digits give at most 0xFFFF, so the cast never truncates. A surrogate
                // value is written as a lone char.
                writer.write((char) value);
            }
            catch (final NumberFormatException nfe)
            {
                throw new IllegalArgumentException("Unable to parse unicode value: " + unicodeSequence, nfe);
            }
            at = at + 4;
        }
        return at;
    }
}

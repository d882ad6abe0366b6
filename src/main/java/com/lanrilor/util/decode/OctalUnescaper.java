package com.lanrilor.util.decode;

import java.io.IOException;
import java.io.Writer;

/**
 * Translates octal escapes (a backslash followed by up to three octal digits)
 * into the corresponding character. The largest value accepted is 0377.
 */
final class OctalUnescaper extends Unescaper
{

    /**
     * Translate up to 3 octal digits following a backslash to the appropriate character.
     * @param input CharSequence to translate
     * @param index position in input to translate from
     * @param writer sink for the translated character
     * @return how many input characters were processed
     * @throws IOException if and only if the Writer throws an IOException
     *
     */
    @Override
    int unescape(CharSequence input,
                  int index, Writer writer) throws IOException
    {
        // Counts the characters after index; for example, length 5 and index 3 gives 1.
        int remainingChars = input.length()-index-1;
        int next = 0;
        StringBuilder octalDigits = new StringBuilder();

        // For example, "\101" writes 'A' (65) and returns 4. "\8" does not match and returns 0.
        if (input.charAt(index) == '\\' && remainingChars > 0 && isOctalDigit(input.charAt(index + 1)))
        {
            //read all legal octal characters up to 3
            octalDigits.append(input.charAt(index+1));
            next = 2;
            if (remainingChars > 1 && isOctalDigit(input.charAt(index + 2)))
            {
                octalDigits.append(input.charAt(index+2));
                next = 3;
                //a third digit is only taken if the first is 0-3, keeping the value within 0377
                if (remainingChars > 2 && isOctalDigitUpToThree(input.charAt(index+1)) && isOctalDigit(input.charAt(index + 3)))
                {
                    octalDigits.append(input.charAt(index + 3));
                    next = 4;
                }
            }
            writer.write(Integer.parseInt(octalDigits.toString(), 8));
        }
        else
        {
            // Returning 0 lets the next unescaper in the chain try the same position.
            return 0;
        }

        return next;
    }

    /**
     * Test if a character represents one of the eight digits in an octal system.
     * @param ch character to test
     * @return true if {@code ch} is an octal digit, false otherwise
     */
    private boolean isOctalDigit(char ch)
    {
        return ch >= '0' && ch <= '7';
    }

    /**
     * Test if a character represents one of the four digits in an octal system.
     * @param ch character to test
     * @return true if {@code ch} is between 0-3, false otherwise
     */
    private boolean isOctalDigitUpToThree(char ch)
    {
        return ch >= '0' && ch <= '3';
    }

}

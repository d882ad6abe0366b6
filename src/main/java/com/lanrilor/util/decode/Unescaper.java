package com.lanrilor.util.decode;

import java.io.IOException;
import java.io.Writer;

/**
 * Base class for escape decoders.
 * Unescape implementations are chained until one can complete the unescape,
 * however partial matches are not possible.
 */
abstract class Unescaper
{
    /**
    * Convert the Input CharSequence to the designated form pre-escape,
    * which is then written into the {@code writer}.
    *
    * @param input CharSequence to unescape
    * @param index index in input char sequence
    * @param writer sink for result
    * @return how much of the input CharSequence has been translated (starting from index)
    * @throws IOException if and only if writer fails to write
    */
    abstract int unescape(CharSequence input, int index, Writer writer) throws IOException;
}

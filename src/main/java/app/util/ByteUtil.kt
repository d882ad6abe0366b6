package app.util

/**
 * Takes the characters of an entered secret (password, PIN) into a char array, so that no String of
 * it is made and the caller can clear the array after use.
 */
object ByteUtil {

    /** The first [maxLength] characters of [text] (all of them when shorter); null for null text. */
    @JvmStatic
    fun toCharArray(text: CharSequence?, maxLength: Int): CharArray? {
        if (text == null) {
            return null
        }
        return CharArray(minOf(text.length, maxLength)) { text[it] }
    }

    /** The same as [toCharArray]. */
    @JvmStatic
    fun getChars(text: CharSequence?, maxLength: Int): CharArray? = toCharArray(text, maxLength)
}

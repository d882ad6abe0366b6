/*
 * Holds eight parallel arrays and, when run, passes them all to the engine's spell-check
 * wrong-list call with the constant 5 and the length of words as the count.
 */
package unnamed;

import com.privenex.office.evengine.EvInterface;

public final class SpellCheckRunnable implements Runnable{

    public final String[] words;
    public final int[] startIndices;
    public final int[] endIndices;
    public final int[] leftOffsets;
    public final int[] rightOffsets;
    public final int[] topOffsets;
    public final int[] bottomOffsets;
    public final int[] suggestionCounts;

    /**
     * Arguments land by position, not by name: a_format fills words, a_word fills startIndices,
     * a_suggestion fills endIndices and a_loopCount fills suggestionCounts; the arrays are kept by
     * reference.
     */
    public SpellCheckRunnable(
            String[] a_format,
            int[] a_word,
            int[] a_suggestion,
            int[] a_left,
            int[] a_right,
            int[] a_top,
            int[] a_bottom,
            int[] a_loopCount)
    {
        words = a_format;
        startIndices = a_word;
        endIndices = a_suggestion;
        leftOffsets = a_left;
        rightOffsets = a_right;
        topOffsets = a_top;
        bottomOffsets = a_bottom;
        suggestionCounts = a_loopCount;
    }

    public void run()
    {
        // The count comes from words alone, so words must be non-null.
        EvInterface.getInterface().ISpellCheckWrongList(
                words,
                startIndices,
                endIndices,
                leftOffsets,
                rightOffsets,
                topOffsets,
                bottomOffsets,
                suggestionCounts,
                5,
                words.length);
    }
}

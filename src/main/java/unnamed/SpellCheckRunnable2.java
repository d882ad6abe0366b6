/*
 * Runnable that hands one batch of spell-check results to the engine when run. The parallel arrays
 * are kept by reference, so changes a caller makes before run() are what the engine receives.
 */
package unnamed;

import com.privenex.office.evengine.EvInterface;

public final class SpellCheckRunnable2 implements Runnable {

    public final String[] words;
    public final int[] wordStarts;
    public final int[] wordEnds;
    public final int[] wordTypes;
    public final int[] wordFlags;
    public final int[] wordLengths;
    public final int[] wordIndexes;
    public final int[] wordCodes;

    public SpellCheckRunnable2(String[] words, int[] starts, int[] ends, int[] types, int[] flags, int[] lengths, int[] indexes, int[] codes) {
        this.words = words;
        this.wordStarts = starts;
        this.wordEnds = ends;
        this.wordTypes = types;
        this.wordFlags = flags;
        this.wordLengths = lengths;
        this.wordIndexes = indexes;
        this.wordCodes = codes;
    }

    /**
     * The word count comes from words.length, so every other array must hold at least that many
     * entries; the value 5 is passed unchanged with each call.
     */
    @Override
    public void run() {
        EvInterface.getInterface().ISpellCheckWrongList(
                this.words, this.wordStarts, this.wordEnds,
                this.wordTypes, this.wordFlags,
                this.wordLengths, this.wordIndexes, this.wordCodes,
                5, this.words.length
        );
    }
}
